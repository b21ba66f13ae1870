/*
 * Forwards a click on the details screen's uninstall button to that screen's confirmUninstall; it
 * holds nothing but the screen.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

/** The details screen's uninstall button: asks first. */
class UninstallButtonListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    UninstallButtonListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmUninstall();
    }
}
