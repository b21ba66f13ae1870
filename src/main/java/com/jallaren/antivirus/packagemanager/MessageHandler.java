/*
 * Runs on the thread whose looper created it. Every message, whatever its what, goes to
 * updateCacheSize unfiltered.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.Handler;
import android.os.Message;

/** Shows the sizes that PackageSizeObserver reported. */
class MessageHandler extends Handler {
    final ApkInfoActivity activity;

    MessageHandler(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateCacheSize(msg);
    }
}
