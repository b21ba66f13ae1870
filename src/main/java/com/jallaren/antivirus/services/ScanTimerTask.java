package com.jallaren.antivirus.services;

import com.jallaren.antivirus.scan.BackgroundScanHandler;

import java.util.TimerTask;

/**
 * Scans the APKs queued for the background scan. Command 8 ends the scan and lets the next queued
 * package post this task again.
 */
class ScanTimerTask extends TimerTask {

    final MainService service;

    ScanTimerTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.bgScanHandler == null) {
            service.bgScanHandler = new BackgroundScanHandler(service.getApplicationContext());
        }
        service.bgScanHandler.scan(service.scanStep);
    }
}
