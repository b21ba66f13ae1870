/*
 * Routes each message with what 12 to the owning ContactBackup's dispatchMessage and ignores all
 * other codes; every message also reaches the base Handler.handleMessage.
 */
package com.jallaren.antivirus.contact;

import android.os.Handler;
import android.os.Message;

class ContactBackupHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 12:
                backup.dispatchMessage(msg);
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }

    final ContactBackup backup;

    ContactBackupHandler(ContactBackup contactbackup) {
        backup = contactbackup;
    }

}
