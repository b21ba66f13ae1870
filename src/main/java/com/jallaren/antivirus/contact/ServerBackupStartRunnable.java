package com.jallaren.antivirus.contact;

/**
 * Creates a CancellableContactExportThread for the backup path and stores it in backupTask before
 * starting it. Each run replaces the owner's previous reference.
 */
class ServerBackupStartRunnable implements Runnable {

    @Override
    public void run() {
        doing.backupTask = new CancellableContactExportThread(
                doing.backupFilePath, doing, doing.handler,
                doing.progressDialog);
        doing.backupTask.start();
    }

    final ServerBackupDoing doing;

    ServerBackupStartRunnable(ServerBackupDoing serverbackupdoing) {
        doing = serverbackupdoing;
    }

}
