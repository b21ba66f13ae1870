/*
 * Before uninstalling, checks whether the package has a backup (using listType 1 as the flag). If
 * it has none, it shows a warning that names the app, and the warning's confirm button uninstalls.
 * If a backup exists, it uninstalls at once.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class SecondUnbackupUninstallListener implements
        DialogInterface.OnClickListener {
    final String packageName;

    final PackageInstalledActivity activity;

    final CharSequence label;

    SecondUnbackupUninstallListener(
            PackageInstalledActivity activity, String packageName,
            CharSequence label) {
        this.activity = activity;
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // hasBackup is called with the package name, but uninstallPackage is given the display
        // label.
        if (!PackageBackupUtil
                .hasBackup(packageName, activity.listType == 1)) {
            String message = String.format(activity.getString(R.string.pm_continue_uninstall_unbackup_app), label);
            DialogFactory.showConfirmDialog(activity, message,
                    R.string.title_warm_reminder, R.string.label_ok,
                    R.string.label_cancel, new SecondUnbackupConfirmListener(this), new SecondUnbackupCancelListener(this));
        } else {
            // With a backup present, no warning is shown.
            activity.uninstallPackage(label);
        }
    }
}
