/*
 * Runnable the import thread posts after a parse failure, showing the parse error alert from the
 * handler's thread with the import thread's context.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class ShowVcardParseErrorTask implements Runnable {
	final VcardImportThread owner;

	ShowVcardParseErrorTask(VcardImportThread owner) {
		this.owner = owner;
	}

	public void run() {
		DialogFactory.showAlert(owner.context,
				R.string.text_error_fail_vcard_parse,
				R.string.app_name, R.string.label_ok);
	}
}
