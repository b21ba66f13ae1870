package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/** The user gave up waiting for the cloud: its late answer is dropped (see UpdateHandler). */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ApkInfoActivity activity;

    ProgressCancelListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
    }
}
