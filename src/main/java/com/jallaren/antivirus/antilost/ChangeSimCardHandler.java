package com.jallaren.antivirus.antilost;

import android.content.Context;

/** Stand-in: the SIM change alert of anti-lost. With anti-lost off there is no one to tell. */
public class ChangeSimCardHandler {

    public ChangeSimCardHandler(Context context) {
    }

    public void start() {
    }
}
