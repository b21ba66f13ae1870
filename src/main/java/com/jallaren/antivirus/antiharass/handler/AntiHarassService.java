package com.jallaren.antivirus.antiharass.handler;

import android.content.Context;
import android.content.Intent;

/** Stand-in: the call and SMS blocking. No block list is set, so nothing is blocked. */
public class AntiHarassService {

    public AntiHarassService(Context context) {
    }

    public void handleIntent(Context context, Intent intent) {
    }

    public void stop() {
    }
}
