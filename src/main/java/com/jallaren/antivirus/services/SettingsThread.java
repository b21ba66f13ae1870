package com.jallaren.antivirus.services;

/**
 * Runs on the first start after installing, while the start flag is "0": it asks the service
 * for the post-install init (command 41), which marks the app initialized and restarts it.
 */
class SettingsThread extends Thread {

    final MainService service;

    SettingsThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startService(MainService.createIntent(service, 41));
    }
}
