package com.jallaren.antivirus.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallaren.antivirus.prefs.CommandExtraKey;

/**
 * Watches apps being installed, changed, updated and removed while the service runs, and hands
 * each to it with the package name: added 17, changed 18, updated 19, removed 20. An added app is
 * then taken from the queue into the background scan (command 26 with id 11).
 */
class ProcessMonitor extends BroadcastReceiver {

    private final Context context;

    ProcessMonitor(Context context) {
        this.context = context;
    }

    void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    void stop() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An update also sends removed and added with EXTRA_REPLACING; it counts as replaced only.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int command = 0;
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            command = 17;
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            command = 18;
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            command = 19;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            command = 20;
        }
        if (command == 0 || intent.getData() == null) {
            return;
        }
        Intent service = MainService.createIntent(context, command);
        service.putExtra("packageName", intent.getData().getSchemeSpecificPart());
        context.startService(service);
        if (command == 17) {
            context.startService(MainService.createIntent(context, 26).putExtra(CommandExtraKey.COMMAND, 11));
        }
    }
}
