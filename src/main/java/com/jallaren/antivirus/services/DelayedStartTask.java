package com.jallaren.antivirus.services;

import java.util.TimerTask;

/**
 * Runs 5 s after the screen came on. It ends the screen timer, so that the next screen-on
 * schedules again, and while the screen is still on it lets the anti-lost lock check its screen
 * password (command 36, which acts only while anti-lost runs).
 */
class DelayedStartTask extends TimerTask {

    final MainService service;

    DelayedStartTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.screenTimer != null) {
            service.screenTimer.cancel();
            service.screenTimer = null;
        }
        if (service.screenOn) {
            service.startService(MainService.createIntent(service, 36));
        }
    }
}
