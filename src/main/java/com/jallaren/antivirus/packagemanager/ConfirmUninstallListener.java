package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

import com.jallaren.antivirus.cloud.model.CloudApkCache;

/**
 * OK of the details screen's uninstall question. With silent uninstall the app goes behind the
 * progress dialog (4); otherwise the system's uninstall screen asks, and the details screen
 * closes on return once the app is gone.
 */
class ConfirmUninstallListener implements DialogInterface.OnClickListener {
    final ApkInfoActivity activity;

    ConfirmUninstallListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CloudApkCache.canUninstallSilently()) {
            activity.showDialog(4);
            new ApkUninstallTask(activity).execute();
        } else {
            PackageBackupUtil.startUninstall(activity, activity.packageName);
        }
    }
}
