package com.jallaren.antivirus.services;

/** Posted 60 s after the latest alarm (command 26): the alarm's work is over. */
class WakeLockReleaseRunnable implements Runnable {

    final MainService service;

    WakeLockReleaseRunnable(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.releaseWakeLock();
    }
}
