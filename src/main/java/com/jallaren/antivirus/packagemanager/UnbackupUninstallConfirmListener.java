/*
 * Confirm handler for the no-backup uninstall warning: calls uninstallPackage with the parent
 * listener's label.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

class UnbackupUninstallConfirmListener implements
        DialogInterface.OnClickListener {
    final UnbackupUninstallListener parent;

    UnbackupUninstallConfirmListener(UnbackupUninstallListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.uninstallPackage(parent.label);
    }
}
