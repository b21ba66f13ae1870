package com.jallaren.antivirus.services;

import com.jallaren.antivirus.protection.ProtectionHelper;

/** Brings the protection module up to date with the installed apps at start-up. */
class ProtectionThread extends Thread {

    final MainService service;

    ProtectionThread(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ProtectionHelper.refresh(service.getApplicationContext());
    }
}
