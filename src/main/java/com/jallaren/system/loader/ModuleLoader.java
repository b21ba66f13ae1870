package com.jallaren.system.loader;

import android.content.Context;

/** Stand-in: loads the suite's downloadable modules; none are installed. */
public class ModuleLoader {

    public static void init(Context context) {
    }
}
