package com.jallaren.antivirus.contact;

import android.os.Message;
import android.text.TextUtils;

import com.jallaren.antivirus.common.ChannelHelper;

/**
 * Uploads the backup, then sends message 12: arg1 27 with the result text when non-empty,
 * otherwise arg1 42.
 */
class SendScanResultTask implements Runnable {
	final ContactBackup owner;
	SendScanResultTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		String result = com.jallaren.antivirus.common.CommonUtils.exportContacts(
				owner.backupName, owner.uploadFileName);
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
