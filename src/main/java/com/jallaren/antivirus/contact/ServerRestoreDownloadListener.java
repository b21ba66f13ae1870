/*
 * Forwards any click on its dialog to the ServerRestoreDoing given at construction; the dialog and
 * the which index are ignored.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * This button's click starts the download through startDownload.
 */
class ServerRestoreDownloadListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.startDownload();
    }

    final ServerRestoreDoing doing;

    ServerRestoreDownloadListener(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
