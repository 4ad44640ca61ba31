package com.fennomex.app.adapters;

/**
 * Media track held by the home screen.
 */
public class CustomMediaPlayer {
}
