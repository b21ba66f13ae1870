package com.jallaren.antivirus.contact;

import android.os.Message;
import android.text.TextUtils;

/**
 * Runs CommonUtils.restoreContacts from the given path into the owner's download path and reports
 * the outcome as message 12 to the owner's handler.
 */
class ServerRestoreUnpackRunnable implements Runnable {

    @Override
    public void run() {
        String error = com.jallaren.antivirus.common.CommonUtils.restoreContacts(path, owner.downloadPath);
        Message msg = new Message();
        msg.what = 12;
        // A null or empty result counts as success and gives arg1 43. Any text gives arg1 27, and
        // the text is carried in obj.
        if (!TextUtils.isEmpty(error)) {
            msg.arg1 = 27;
            msg.obj = error;
        } else {
            msg.arg1 = 43;
        }
        owner.handler.sendMessage(msg);
    }

    final ServerRestoreDoing owner;
    final String path;

    ServerRestoreUnpackRunnable(ServerRestoreDoing serverrestoredoing, String s) {
        owner = serverrestoredoing;
        path = s;
    }

}
