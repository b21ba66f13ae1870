package com.jallaren.antivirus.antilost;

import android.content.ContentValues;
import android.content.Context;

/**
 * Stand-in: the anti-lost module (remote lock, locate, wipe by SMS). No security number is set,
 * so no command has anything to act on.
 */
public class AntiLostController {

    public AntiLostController(Context context) {
    }

    public void start(boolean running) {
    }

    public void stop() {
    }

    public void refresh() {
    }

    public void runCommand(int command) {
    }

    public void handleCommand(ContentValues command) {
    }

    public void checkScreenPassword() {
    }
}
