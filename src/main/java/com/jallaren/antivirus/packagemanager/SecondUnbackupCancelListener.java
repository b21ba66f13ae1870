/*
 * Cancel handler for the second no-backup warning; its empty body does nothing when clicked.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

class SecondUnbackupCancelListener implements DialogInterface.OnClickListener {
    final SecondUnbackupUninstallListener parent;

    SecondUnbackupCancelListener(
            SecondUnbackupUninstallListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
