package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Runs the uninstall after confirmation. message holds the app label, not dialog text.
 */
class UninstallMessageListenerB implements DialogInterface.OnClickListener {
    final CharSequence message;

    final PackageInstalledActivity activity;

    UninstallMessageListenerB(
            PackageInstalledActivity activity, CharSequence label) {
        this.activity = activity;
        this.message = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uninstallPackage(message);
    }
}
