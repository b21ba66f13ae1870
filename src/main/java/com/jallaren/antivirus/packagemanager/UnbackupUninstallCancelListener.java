/*
 * Cancel handler for the no-backup uninstall warning; the empty body means the click has no effect
 * of its own.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

class UnbackupUninstallCancelListener implements DialogInterface.OnClickListener {
    final UnbackupUninstallListener parent;

    UnbackupUninstallCancelListener(
            UnbackupUninstallListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
