package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Empty click handler. Selecting this button performs no further action.
 */
class IgnoreClickListenerF implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    IgnoreClickListenerF(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
