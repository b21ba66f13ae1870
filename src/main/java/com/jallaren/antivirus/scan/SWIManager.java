package com.jallaren.antivirus.scan;

import android.content.Context;

/** Stand-in: the scan-when-installed module of the scan engine; it finds nothing to report. */
public class SWIManager {

    public static void onPackageAdded(Context context, String packageName) {
    }

    public static void onPackageRemoved(Context context, String packageName) {
    }

    public static class SWIReceiver {

        public static void handlePackage(Context context, String packageName) {
        }
    }
}
