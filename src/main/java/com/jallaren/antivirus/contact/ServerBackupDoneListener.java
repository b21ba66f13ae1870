/*
 * A dialog button listener that ignores the dialog and button and calls handleFirstBackup on the
 * ServerBackupDoing it was built with.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * This button's click is handled by handleFirstBackup.
 */
class ServerBackupDoneListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.handleFirstBackup();
    }

    final ServerBackupDoing doing;

    ServerBackupDoneListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
