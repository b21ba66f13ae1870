package com.jallaren.antivirus;

import android.content.DialogInterface;

/** Install on the incompatible version: opens the update download, then the app closes. */
class HomeInstallClickListener implements DialogInterface.OnClickListener {

    final HomeController owner;

    HomeInstallClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openSoftwareUpdate();
        owner.activity.finish();
    }
}
