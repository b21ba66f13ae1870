/*
 * Consumes only the search key for the dialog it is set on; returning true stops that key from
 * acting on the dialog, and every other key passes through.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ServerBackupBlockKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    final ServerBackupDoing doing;

    ServerBackupBlockKeyListener(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
