package com.jallaren.antivirus.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen while the service runs and hands each change to it: on is command 22, off
 * is 23. The system delivers these only to receivers registered at run time.
 */
class StatusManager extends BroadcastReceiver {

    private final Context context;

    StatusManager(Context context) {
        this.context = context;
    }

    void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    void stop() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        context.startService(MainService.createIntent(context, on ? 22 : 23));
    }
}
