package com.jallaren.antivirus.services;

/** Start-up work off the main thread: undoes traffic rules that a previous run left behind. */
class StartupThread extends Thread {

    final MainService service;

    StartupThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.clearDisallowedTraffic();
    }
}
