package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Runs the uninstall after confirmation. message holds the app label passed to uninstallPackage.
 */
class UninstallMessageListenerC implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    final CharSequence message;

    UninstallMessageListenerC(
            PackageInstalledActivity activity, CharSequence label) {
        this.activity = activity;
        this.message = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uninstallPackage(this.message);
    }
}
