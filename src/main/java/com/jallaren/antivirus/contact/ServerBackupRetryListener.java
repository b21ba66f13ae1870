package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * A click retries by calling ServerBackupDoing.startUpload directly; neither the dialog nor the
 * button pressed is checked.
 */
class ServerBackupRetryListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.startUpload();
    }

    final ServerBackupDoing doing;

    ServerBackupRetryListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
