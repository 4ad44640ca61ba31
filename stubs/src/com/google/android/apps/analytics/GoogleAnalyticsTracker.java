package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics tracker, which is not rebuilt here: it only logs what the app
 * reports, and sends nothing.
 */
public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
        Log.i(TAG, "session " + accountId + " every " + dispatchPeriod + " s");
    }

    public void trackPageView(String page) {
        Log.i(TAG, "page " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void dispatch() {
    }

    public void stopSession() {
        Log.i(TAG, "session stopped");
    }
}
