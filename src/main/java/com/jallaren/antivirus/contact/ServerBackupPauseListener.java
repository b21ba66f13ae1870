package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * This button turns off automatic backup through disableAutoBackup.
 */
class ServerBackupPauseListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.disableAutoBackup();
    }

    final ServerBackupDoing doing;

    ServerBackupPauseListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
