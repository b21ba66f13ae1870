package com.jallaren.antivirus.protection;

import android.content.Context;
import android.content.Intent;

/** Stand-in: the account and payment protection module; it guards no app here. */
public class ProtectionService {

    public static ProtectionService getInstance(Context context) {
        return new ProtectionService();
    }

    public static void handleCommand(Context context, Intent intent) {
    }

    public void start() {
    }
}
