package com.jallaren.antivirus.contact;

/**
 * Passes the owner's backupFinished flag as read when this task runs.
 */
class RefreshProgressTask implements Runnable {
	final ContactBackup owner;
	RefreshProgressTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		owner.finishBackup(owner.backupFinished);
	}
}
