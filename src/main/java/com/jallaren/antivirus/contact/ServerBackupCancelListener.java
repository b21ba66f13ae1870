package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * However the dialog is cancelled, the owning ServerBackupDoing is asked to close its dialogs.
 */
class ServerBackupCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        doing.closeDialogs();
    }

    final ServerBackupDoing doing;

    ServerBackupCancelListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
