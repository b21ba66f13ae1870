package com.jallaren.antivirus.services;

import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.prefs.DebugLog;

/** Receives the replies of the cloud scan that command 4 starts, on the service's thread. */
class ReceiverHandler extends Handler {

    final MainService service;

    ReceiverHandler(MainService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        DebugLog.log("AVService", "cloud scan reply " + msg.what);
    }
}
