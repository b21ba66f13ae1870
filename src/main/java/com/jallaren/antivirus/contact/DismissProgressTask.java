package com.jallaren.antivirus.contact;

/**
 * Always passes false to finishBackup, whatever backupFinished holds.
 */
class DismissProgressTask implements Runnable {
	final ContactBackup owner;
	DismissProgressTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		owner.finishBackup(false);
	}
}
