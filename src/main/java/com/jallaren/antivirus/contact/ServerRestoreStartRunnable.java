package com.jallaren.antivirus.contact;

/**
 * Creates a VcardImportThread for the download path and stores it in restoreTask before starting
 * it. Each run replaces the owner's previous reference.
 */
class ServerRestoreStartRunnable implements Runnable {

    @Override
    public void run() {
        doing.restoreTask = new VcardImportThread(
                doing.downloadPath, doing, doing.handler,
                doing.progressDialog);
        doing.restoreTask.start();
    }

    final ServerRestoreDoing doing;

    ServerRestoreStartRunnable(ServerRestoreDoing serverrestoredoing) {
        doing = serverrestoredoing;
    }

}
