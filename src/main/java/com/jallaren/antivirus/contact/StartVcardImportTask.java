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
     * error dialog appears only when showErrorDialog is set.
     */
    public void run() {
        try {
            doing.importThread = new VcardImportThread(
                    file.getCanonicalPath(), doing,
                    doing.handler, doing.progressListener);
            doing.importThread.start();
        } catch (IOException e) {
            if (doing.showErrorDialog) {
                DialogFactory.showAlert(doing, e.getLocalizedMessage(),
                        R.string.app_name,
                        R.string.label_ok);
            }
            e.printStackTrace();
        }
    }
}
