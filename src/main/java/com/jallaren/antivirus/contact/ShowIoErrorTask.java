/*
 * Runnable that the import thread posts to its handler, so an I/O error alert opens on the
 * handler's thread using the import thread's context.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class ShowIoErrorTask implements Runnable {
    final VcardImportThread owner;
    
    ShowIoErrorTask(VcardImportThread owner) {
        this.owner = owner;
    }
    
	public void run() {
		DialogFactory.showAlert(owner.context,
				R.string.text_error_io,
				R.string.app_name,
				R.string.label_ok);
	}
}
