package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Runs the uninstall after confirmation. The field named message holds the app label passed to
 * uninstallPackage.
 */
class UninstallMessageListenerA implements DialogInterface.OnClickListener {
    final CharSequence message;

    final PackageInstalledActivity activity;

    UninstallMessageListenerA(
            PackageInstalledActivity activity, CharSequence label) {
        this.activity = activity;
        this.message = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uninstallPackage(message);
    }
}
