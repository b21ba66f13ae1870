package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.antivirus.softupdate.SoftwareUpdateDownloader;

/** OK on an update offer: the downloader when the update is already here, else the update screen. */
class HomeUpdateOkClickListener implements DialogInterface.OnClickListener {

    final HomeController owner;

    HomeUpdateOkClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.hasDownloadedUpdateApk()) {
            owner.activity.startActivity(new Intent(owner.activity, SoftwareUpdateDownloader.class));
        } else {
            owner.openSoftwareUpdate();
        }
    }
}
