package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * "Yes" on the auto-backup offer turns automatic backup on through enableAutoBackup.
 */
class ServerBackupAutoBackupListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.enableAutoBackup();
    }

    final ServerBackupDoing doing;

    ServerBackupAutoBackupListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
