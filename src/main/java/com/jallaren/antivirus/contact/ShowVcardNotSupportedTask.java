/*
 * Runnable the import thread posts when a vCard error is reported; it shows the unsupported-vCard
 * alert on the handler's thread using that thread's context.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class ShowVcardNotSupportedTask implements Runnable {
    final VcardImportThread owner;
    
    ShowVcardNotSupportedTask(VcardImportThread owner) {
        this.owner = owner;
    }
    
	public void run() {
		DialogFactory.showAlert(owner.context, R.string.text_error_vcard_not_supported,
				R.string.app_name, R.string.label_ok);
	}
}
