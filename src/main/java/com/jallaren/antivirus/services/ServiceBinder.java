package com.jallaren.antivirus.services;

import android.os.Binder;

/** What a client that binds to MainService gets: the running service. */
class ServiceBinder extends Binder {

    final MainService service;

    ServiceBinder(MainService service) {
        this.service = service;
    }
}
