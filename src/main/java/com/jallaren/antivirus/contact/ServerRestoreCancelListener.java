package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

/**
 * However the restore dialog is cancelled, the owning ServerRestoreDoing is asked to close its
 * dialogs.
 */
class ServerRestoreCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        doing.closeDialogs();
    }

    final ServerRestoreDoing doing;

    ServerRestoreCancelListener(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
