/*
 * Advances the owner's progress bar by one step per call and writes progress/max into the
 * right-hand view, for example 4/20 after the fourth step of twenty. The entry passed to the
 * constructor is not kept.
 */
package com.jallaren.antivirus.contact;

import android.widget.ProgressBar;

import com.jallaren.antivirus.contact.vcard.VCardEntry;

class ContactBackupProgressRunnable implements Runnable {

    @Override
    public void run() {
        // The holder is checked again when the task runs, because it is read at run time and not
        // when the task was posted.
        if (owner.progressHolder != null) {
            ProgressBar progressBar = owner.progressHolder.getProgressBar();
            progressBar.incrementProgressBy(1);
            owner.progressHolder.getRightView().setText(
                    "" + progressBar.getProgress() + "/"
                            + progressBar.getMax());

        }
    }

    final ContactBackupProgressCallback owner;

    public ContactBackupProgressRunnable(
            ContactBackupProgressCallback contactbackupprogresscallback,
            VCardEntry progressdata) {
        owner = contactbackupprogresscallback;
    }

}
