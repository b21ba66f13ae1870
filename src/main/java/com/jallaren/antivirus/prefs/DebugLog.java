package com.jallaren.antivirus.prefs;

import android.content.Context;
import android.util.Log;

/** Log wrappers, plus page tracking: state 1 when a page is shown, 0 when it is left. */
public class DebugLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logPage(Context context, String page, int state) {
        Log.d("Page", (state == 1 ? "enter " : "leave ") + page);
    }
}
