/*
 * Handles the confirm button of the backup prompt: it resets the shared progress dialog to the
 * backing-up title, shows it, then starts a BackupTask for the activity.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

import com.nqmobile.antivirus20.multilang.R;

class BackupConfirmListener implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    BackupConfirmListener(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message is cleared first because the same progress dialog is also used for
        // uninstalling and may still hold older text.
        activity.progressDialog.setMessage("");
        activity.progressDialog
                .setTitle(R.string.package_manager_label_backuping);
        activity.progressDialog.show();
        new BackupTask(activity).execute();
    }
}
