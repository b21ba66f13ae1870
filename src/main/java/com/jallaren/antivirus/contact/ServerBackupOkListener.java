package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * A click on the dialog button starts the contact export through ServerBackupDoing.startExport;
 * which button was pressed is not checked.
 */
class ServerBackupOkListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.startExport();
    }

    final ServerBackupDoing doing;

    ServerBackupOkListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
