/*
 * Starts an app-info update when a broadcast asks for one.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateRequestReceiver extends BroadcastReceiver {
    final PackageInstalledActivity activity;

    UpdateRequestReceiver(
            PackageInstalledActivity packageinstallAct) {
        activity = packageinstallAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only runs in mode 0 with no update task yet; otherwise the request is dropped, and no
        // second task is created.
        if (activity.currentMode == 0
                && activity.updateTask == null) {
            activity.updateTask = new UpdateAppInfoTask(
                    activity);
            activity.updateTask.execute();
        }
    }
}
