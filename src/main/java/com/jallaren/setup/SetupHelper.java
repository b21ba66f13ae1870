package com.jallaren.setup;

import android.content.Context;

/** Stand-in: installs the native helper files of the suite; this build ships none. */
public class SetupHelper {

    public static void run(Context context) {
    }
}
