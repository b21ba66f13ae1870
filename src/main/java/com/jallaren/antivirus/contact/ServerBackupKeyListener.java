package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Turns the back key into a cancel of the dialog and consumes it, so cancel listeners run. Any
 * other key returns false and is left to the default handling.
 */
class ServerBackupKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }

    final ServerBackupDoing doing;

    ServerBackupKeyListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
