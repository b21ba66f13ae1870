package com.jallaren.system.dispatch;

import android.content.Context;

import com.jallaren.antivirus.protection.ProtectionCallback;

/** Stand-in: the system hook that reports guarded apps starting; it reports nothing. */
public class ProtectionDispatcher {

    public static ProtectionDispatcher getInstance(Context context) {
        return new ProtectionDispatcher();
    }

    public void register(ProtectionCallback callback) {
    }
}
