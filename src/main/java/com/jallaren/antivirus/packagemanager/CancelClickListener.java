package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;

/** The cancel button of the details screen's dialogs: it only closes the dialog. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ApkInfoActivity activity;

    CancelClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
