/*
 * Confirm handler for the second no-backup warning: uninstalls the package using the label held by
 * its parent listener.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

class SecondUnbackupConfirmListener implements DialogInterface.OnClickListener {
    final SecondUnbackupUninstallListener parent;

    SecondUnbackupConfirmListener(
            SecondUnbackupUninstallListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.uninstallPackage(parent.label);
    }
}
