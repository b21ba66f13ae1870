package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in: the analytics SDK's tracker (its name in the SDK is "i"): a() the tracker, a(account,
 * context) starts a session, a(event) tracks, b() dispatches, d() stops. Events are only logged.
 */
public class i {

    private static i instance;

    private String account;

    public static synchronized i a() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    public void a(String account, Context context) {
        this.account = account;
    }

    public void a(String event) {
        Log.d("Analytics", account + " " + event);
    }

    public boolean b() {
        return false;
    }

    public void d() {
        account = null;
    }
}
