/*
 * Runs CommonUtils.exportContacts from the backup path to the upload file name and reports the
 * outcome as message 12 to the owner's handler.
 */
package com.jallaren.antivirus.contact;

import android.os.Message;
import android.text.TextUtils;

class ServerBackupPackRunnable implements Runnable {

    @Override
    public void run() {
        String error = com.jallaren.antivirus.common.CommonUtils.exportContacts(
                doing.backupFilePath,
                doing.uploadFileName);
        Message msg = new Message();
        msg.what = 12;
        // A null or empty result counts as success and gives arg1 42. Any text gives arg1 27, and
        // the text is carried in obj.
        if (!TextUtils.isEmpty(error)) {
            msg.arg1 = 27;
            msg.obj = error;
        } else {
            msg.arg1 = 42;
        }
        doing.handler.sendMessage(msg);
    }

    final ServerBackupDoing doing;

    ServerBackupPackRunnable(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
