/*
 * Runnable that reports the owner's current backupFinished flag to its finishBackup method.
 */
package com.jallaren.antivirus.contact;

class FinishBackupTask implements Runnable {
	final ContactBackup owner;
	FinishBackupTask(ContactBackup owner) {
		this.owner = owner;
	}
	public void run() {
		owner.finishBackup(owner.backupFinished);
	}
}
