package com.jallaren.antivirus.antiradiation;

import android.content.Context;

/** Stand-in: the call-radiation reminder module; it has no settings on and does nothing. */
public class AntiRadiationManager {

    public AntiRadiationManager(Context context) {
    }

    public void start() {
    }
}
