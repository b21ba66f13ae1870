package com.jallaren.antivirus.contact;

/**
 * Each run creates and starts a new export thread for the owner's backupFilePath.
 */
class StartBackupThreadTask implements Runnable {
    final ContactBackup owner;
    
    StartBackupThreadTask(ContactBackup owner) {
        this.owner = owner;
    }
    
    public void run() {
        ContactExportThread thread = new ContactExportThread(
                owner.backupFilePath, owner.context, owner.handler);
        thread.start();
    }
}
