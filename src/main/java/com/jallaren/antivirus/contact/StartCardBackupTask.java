package com.jallaren.antivirus.contact;

/**
 * Stores the new thread in doing.exportThread before starting it, replacing any earlier reference.
 */
class StartCardBackupTask implements Runnable {
	final CardBackupDoing doing;
	StartCardBackupTask(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void run() {
		doing.exportThread = new CancellableContactExportThread(
				doing.backupPath, doing, doing.handler, doing.progressListener);
		doing.exportThread.start();
	}
}
