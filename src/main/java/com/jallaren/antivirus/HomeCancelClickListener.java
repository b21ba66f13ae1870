package com.jallaren.antivirus;

import android.content.DialogInterface;

/** Declining a forced update, or exit on the incompatible version: the app closes. */
class HomeCancelClickListener implements DialogInterface.OnClickListener {

    final HomeController owner;

    HomeCancelClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
