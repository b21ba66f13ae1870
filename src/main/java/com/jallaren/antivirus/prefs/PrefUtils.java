/*
 * Static helpers that forward each read and write to SettingsManager's imConfigPrefs store. They
 * give false or "" when a key is absent.
 */
package com.jallaren.antivirus.prefs;

import android.content.Context;

/** The app-state values, in the imconfig store where LogReporter and the receivers read them. */
public class PrefUtils {

    private static PrefStore store(Context context) {
        // Looked up on each call rather than cached here.
        return SettingsManager.getInstance(context).imConfigPrefs;
    }

    public static boolean getBoolean(Context context, Enum<?> key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, Enum<?> key, boolean defValue) {
        return store(context).getBoolean(key, defValue);
    }

    public static Boolean getBooleanValue(Context context, Enum<?> key) {
        // Autoboxes the primitive result, so it never returns null.
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, Enum<?> key, boolean value) {
        store(context).putBoolean(key, value);
    }

    public static String getString(Context context, Enum<?> key) {
        // Absent keys give "".
        return getStringValue(context, key, "");
    }

    public static String getStringValue(Context context, Enum<?> key, String defValue) {
        return store(context).getString(key, defValue);
    }

    public static void putString(Context context, Enum<?> key, String value) {
        store(context).putString(key, value);
    }
}
