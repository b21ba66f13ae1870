package com.jallaren.antivirus.store.points;

import android.app.Activity;

/** Stand-in: the vendor's app store and points mall, which this app only calls. */
public class StoreHelper {

    /** The store's work when the app is left; without the store there is none. */
    public static void onAppExit(Activity activity) {
    }
}
