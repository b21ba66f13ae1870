package com.jallaren.antivirus.contact;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;
import java.io.IOException;

class StartVcardImportTask implements Runnable {
    final CardRestoreDoing doing;
    final File file;
    
    StartVcardImportTask(CardRestoreDoing doing, File file) {
        this.doing = doing;
        this.file = file;
    }
    
    /**
     * getCanonicalPath can throw IOException. In that case no import thread is created, and an
     * error dialog appears only while the screen is active.
     */
    public void run() {
        try {
            doing.restoreTask = new VcardImportThread(
                    file.getCanonicalPath(), doing,
                    doing.handler, doing.progressDialog);
            // Back on the progress dialog cancels it, and so the import.
            doing.progressDialog.setOnCancelListener(doing.restoreTask);
            doing.restoreTask.start();
        } catch (IOException e) {
            if (doing.isActive) {
                DialogFactory.showAlert(doing, e.getLocalizedMessage(),
                        R.string.app_name,
                        R.string.label_ok);
            }
            e.printStackTrace();
        }
    }
}
