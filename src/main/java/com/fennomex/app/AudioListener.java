/*
 * Callback for a play request, given a track URL or file name and whether it is stored locally.
 */
package com.fennomex.app;

public interface AudioListener {
    public void onPlayButtonClick(String fileName, boolean isOffline);
}
