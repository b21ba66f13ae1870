/*
 * Records that scanning has finished and closes the update dialog once loading has finished as
 * well.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanFinishedReceiver extends BroadcastReceiver {
    final PackageInstalledActivity activity;

    ScanFinishedReceiver(
            PackageInstalledActivity packageinstallAct) {
        activity = packageinstallAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.scanFinished = true;
        // The dialog only closes here if loadFinished is already true; otherwise it stays open.
        if (activity.scanFinished && activity.loadFinished) {
            if (activity.updateDialog.isShowing()) {
                activity.updateDialog.dismiss();
            }
        }
    }
}
