package com.jallaren.antivirus.protection;

import android.content.Context;

/** Stand-in: what the protection dispatcher calls back; no event ever arrives. */
public class ProtectionCallback {

    public ProtectionCallback(Context context) {
    }
}
