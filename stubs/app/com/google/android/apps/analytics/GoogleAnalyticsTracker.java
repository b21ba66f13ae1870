package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in: the analytics SDK's tracker: getInstance() the tracker, start(account, context) starts
 * a session, trackPageView(page) tracks, dispatch() sends, stop() stops. Events are only logged.
 */
public class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker instance;

    private String account;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void start(String account, Context context) {
        this.account = account;
    }

    public void trackPageView(String page) {
        Log.d("Analytics", account + " " + page);
    }

    public boolean dispatch() {
        return false;
    }

    public void stop() {
        account = null;
    }
}
