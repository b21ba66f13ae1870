package com.jallaren.antivirus.protection;

import android.content.Context;

/** Stand-in: refreshes the protection module's list of guarded apps; it has none. */
public class ProtectionHelper {

    public static void refresh(Context context) {
    }
}
