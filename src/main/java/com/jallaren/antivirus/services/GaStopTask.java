package com.jallaren.antivirus.services;

import java.util.TimerTask;

/** Ends GAService a minute after its latest start. */
class GaStopTask extends TimerTask {

    final GAService service;

    GaStopTask(GAService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
