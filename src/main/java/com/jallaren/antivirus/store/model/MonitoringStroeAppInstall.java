package com.jallaren.antivirus.store.model;

import android.content.Context;

/** Stand-in: the app store's watch on installs of apps it downloaded; none are pending. */
public class MonitoringStroeAppInstall {

    public static void onAppInstalled(Context context, String packageName) {
    }
}
