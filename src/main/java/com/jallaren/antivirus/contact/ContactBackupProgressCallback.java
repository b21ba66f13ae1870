/*
 * Turns vCard export progress into UI updates. Each onProgress posts a
 * ContactBackupProgressRunnable to the given handler, so the progress dialog is changed on that
 * handler's thread. onStart and onFinish do nothing, and the Context argument is not stored.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.contact.vcard.VCardEntry;
import com.jallaren.antivirus.contact.vcard.VCardProgressListener;

public class ContactBackupProgressCallback implements VCardProgressListener {
    private Handler handler = null;
    com.jallaren.antivirus.common.ProgressTextDialog progressHolder = null;

    public ContactBackupProgressCallback(
            com.jallaren.antivirus.common.ProgressTextDialog view,
            Context context, Handler handler) {
        this.handler = handler;
        this.progressHolder = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(VCardEntry progressData) {
        // Without a dialog or a handler, progress events are dropped without any error.
        if (progressHolder != null && this.handler != null) {
            handler.post(new ContactBackupProgressRunnable(this,
                    progressData));
        }
    }

    @Override
    public void onFinish() {

    }

}
