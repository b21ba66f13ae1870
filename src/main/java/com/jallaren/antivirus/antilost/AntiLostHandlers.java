package com.jallaren.antivirus.antilost;

import android.os.Handler;

/** Stand-in: the anti-lost screens' handler; no anti-lost screen is open in this build. */
public class AntiLostHandlers {

    public static Handler getHandler() {
        return null;
    }
}
