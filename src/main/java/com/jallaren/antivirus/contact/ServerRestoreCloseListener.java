/*
 * A dialog button listener that ignores the dialog and button and calls closeDialogs on the
 * ServerRestoreDoing it was built with.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * The confirm button closes all restore dialogs.
 */
class ServerRestoreCloseListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        doing.closeDialogs();
    }

    final ServerRestoreDoing doing;

    ServerRestoreCloseListener(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
