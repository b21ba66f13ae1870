package com.jallaren.antivirus.packagemanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.cloud.model.CloudScanTask;

/**
 * The cloud scan of the installed apps that the manager runs beside its list update. When the
 * cloud reports it done (1205) the manager hears it through the scan-finished broadcast
 * (ScanFinishedReceiver), unless stop() came first.
 */
class AppScanTask extends Handler {
    final PackageInstalledActivity activity;
    private boolean stopped;

    AppScanTask(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    void start() {
        new CloudScanTask(activity.getApplicationContext(), this).start();
    }

    void stop() {
        stopped = true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!stopped && msg.what == 1205) {
            activity.sendBroadcast(new Intent(PackageInstalledActivity.ACTION_SCAN_FINISHED));
        }
    }
}
