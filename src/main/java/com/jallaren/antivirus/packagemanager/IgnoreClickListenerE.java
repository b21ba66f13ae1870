package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Does nothing on click. Used where a button needs a listener but no action.
 */
class IgnoreClickListenerE implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    IgnoreClickListenerE(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
