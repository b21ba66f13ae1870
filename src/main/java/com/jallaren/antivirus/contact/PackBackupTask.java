package com.jallaren.antivirus.contact;

import android.os.Message;
import android.text.TextUtils;

import com.jallaren.antivirus.common.ChannelHelper;

/**
 * Packs the export for upload, then sends message 12: arg1 27 with the error text when non-empty,
 * otherwise arg1 42.
 */
class PackBackupTask implements Runnable {
	final ContactBackup owner;
	PackBackupTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		String result = com.jallaren.antivirus.common.CommonUtils.exportContacts(
				owner.backupFilePath, owner.uploadFileName);
		Message msg = new Message();
		msg.what = 12;
		if(!TextUtils.isEmpty(result)) {
			msg.arg1 = 27;
			msg.obj = result;
		} else {
			msg.arg1 = 42;
		}
		owner.handler.sendMessage(msg);
	}
}
