/*
 * Forwards any click on its dialog to openContacts of the ServerRestoreDoing given at
 * construction, whichever button index arrives.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * "Now" on the restore result opens the contacts app.
 */
class ServerRestoreViewContactsListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.openContacts();
    }

    final ServerRestoreDoing doing;

    ServerRestoreViewContactsListener(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
