package com.jallaren.antivirus.contact;

/**
 * Stores the new thread in doing.backupTask before starting it, replacing any earlier reference.
 */
class StartCardBackupTask implements Runnable {
	final CardBackupDoing doing;
	StartCardBackupTask(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void run() {
		doing.backupTask = new CancellableContactExportThread(
				doing.sdcardPath, doing, doing.handler, doing.progressDialog);
		// Back on the progress dialog cancels it, and so the export.
		doing.progressDialog.setOnCancelListener(doing.backupTask);
		doing.backupTask.start();
	}
}
