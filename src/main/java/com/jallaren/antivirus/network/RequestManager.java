package com.jallaren.antivirus.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/** Stand-in: the reports to the vendor's server. Nothing is sent, so no request is running. */
public class RequestManager {

    public static void sendInstallReport(Handler handler, Context context) {
    }

    public static void sendSimChangeReport(Handler handler, Context context) {
    }

    public static AsyncTask<?, ?, ?> getCurrent() {
        return null;
    }
}
