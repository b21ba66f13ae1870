package com.jallaren.system;

import android.content.Context;

/** Stand-in: the system-level service manager, which needs the app in the system image. */
public class ServiceManager {

    public static ServiceManager getInstance(Context context) {
        return new ServiceManager();
    }

    public void start() {
    }

    public void stop() {
    }
}
