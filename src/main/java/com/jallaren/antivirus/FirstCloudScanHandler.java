/*
 * Handler that passes only message 1205 from the cloud scan to
 * FirstCloudScanCheckTask.onFirstScanDone; every other message is ignored.
 */
package com.jallaren.antivirus;

import android.os.Handler;
import android.os.Message;

class FirstCloudScanHandler extends Handler {
    final FirstCloudScanCheckTask task;

    FirstCloudScanHandler(FirstCloudScanCheckTask task) {
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1205) {
            task.onFirstScanDone();
        }
    }
}
