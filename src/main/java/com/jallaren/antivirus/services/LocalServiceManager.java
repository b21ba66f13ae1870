package com.jallaren.antivirus.services;

import android.content.Context;
import android.content.Intent;

/**
 * Runs the app's own helper services beside MainService where the system-level service manager
 * is not supported: at start it reports the launch through GAService (key 1).
 */
class LocalServiceManager {

    private final Context context;

    private LocalServiceManager(Context context) {
        this.context = context;
    }

    static LocalServiceManager getInstance(Context context) {
        return new LocalServiceManager(context.getApplicationContext());
    }

    void start() {
        context.startService(GAService.createIntent(context, 1));
    }

    void stop() {
        context.stopService(new Intent(context, GAService.class));
    }
}
