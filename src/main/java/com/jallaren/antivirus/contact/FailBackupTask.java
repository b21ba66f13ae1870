package com.jallaren.antivirus.contact;

/**
 * Always passes false to finishBackup, whatever backupFinished holds.
 */
class FailBackupTask implements Runnable {
	final ContactBackup owner;
	FailBackupTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		owner.finishBackup(false);
	}
}
