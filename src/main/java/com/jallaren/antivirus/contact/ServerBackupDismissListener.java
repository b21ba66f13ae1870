package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * A button click cancels the dialog rather than only dismissing it, so any cancel listener on it
 * runs too.
 */
class ServerBackupDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final ServerBackupDoing doing;

    ServerBackupDismissListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
