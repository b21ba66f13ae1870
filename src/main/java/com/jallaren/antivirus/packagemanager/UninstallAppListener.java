/*
 * A dialog button handler that hands the label captured when the dialog was built to the
 * installed-apps screen's uninstallPackage.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/**
 * Runs the uninstall after confirmation, passing the app's label to uninstallPackage.
 */
class UninstallAppListener implements DialogInterface.OnClickListener {
    final CharSequence label;

    final PackageInstalledActivity activity;

    UninstallAppListener(
            PackageInstalledActivity activity, CharSequence label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button this is set on uninstalls.
        activity.uninstallPackage(label);
    }
}
