package com.jallaren.antivirus.service.command;

import android.content.Context;

/** Stand-in: sends numbered commands to the app store's server; nothing is sent. */
public class CommandSender {

    public static CommandSender getInstance(Context context) {
        return new CommandSender();
    }

    public void send(String commandId) {
    }
}
