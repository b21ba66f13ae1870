package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * Retry reopens the vCard view rather than repeating the download.
 */
class ServerRestoreRetryListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.openVcardView();
    }

    final ServerRestoreDoing doing;

    ServerRestoreRetryListener(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
