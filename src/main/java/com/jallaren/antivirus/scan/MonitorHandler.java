package com.jallaren.antivirus.scan;

import android.content.Context;
import android.content.Intent;

/** Stand-in: the real-time file monitor of the scan engine; it watches nothing. */
public class MonitorHandler {

    public static void handleCommand(Context context, Intent intent) {
    }

    public static void handleCommand(Context context, int command) {
    }
}
