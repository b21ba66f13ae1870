package com.jallaren.antivirus.subscription;

import android.app.Activity;
import android.content.Context;

/** Stand-in: registration by SMS with the vendor's subscription service. It sends nothing. */
public class SmsRegister {

    private static SmsRegister instance;

    public static synchronized SmsRegister getInstance(Context context) {
        if (instance == null) {
            instance = new SmsRegister();
        }
        return instance;
    }

    public void register(Object callback, Activity activity, Object extra) {
    }
}
