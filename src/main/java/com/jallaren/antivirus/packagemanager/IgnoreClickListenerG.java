package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Cancel of the not-backed-up warning. Does nothing, so nothing is uninstalled.
 */
class IgnoreClickListenerG implements DialogInterface.OnClickListener {
    final UnbackupUninstallListener parent;

    IgnoreClickListenerG(
            UnbackupUninstallListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
