/*
 * Dialog button handler whose body is empty, so a click has no effect of its own.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    IgnoreClickListener(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
