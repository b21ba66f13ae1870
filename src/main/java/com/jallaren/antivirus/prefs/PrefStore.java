/*
 * Wraps a SharedPreferences handle opened in multi-process mode. A read returns the stored value
 * or a default of false, 0 or "". Each write opens its own edit and commits it at once. The get,
 * getSecureString, setString and put methods only forward to the typed getters and setters.
 */
package com.jallaren.antivirus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Each key is stored under its enum constant's name(), so key
 * enums of different types reach the same value.
 */
public class PrefStore {

    private final Context context;

    private final String name;

    private SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        this.context = context;
        this.name = name;
        // Opening the file here means prefs is never null once the constructor has run.
        reload();
    }

    /** Opens the file again, so that values another process wrote are seen. */
    @SuppressWarnings("deprecation")
    public void reload() {
        // Replaces the cached handle; the deprecated mode flag is what lets values from other
        // processes show up.
        prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(Enum<?> key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(Enum<?> key, boolean defValue) {
        // A key stored under another type makes the SharedPreferences getter throw
        // ClassCastException; the same holds for the other typed getters.
        return prefs.getBoolean(key.name(), defValue);
    }

    public int getInt(Enum<?> key) {
        return getInt(key, 0);
    }

    public int getInt(Enum<?> key, int defValue) {
        return prefs.getInt(key.name(), defValue);
    }

    public long getLong(Enum<?> key) {
        return getLong(key, 0);
    }

    public long getLong(Enum<?> key, long defValue) {
        return prefs.getLong(key.name(), defValue);
    }

    public String getString(Enum<?> key) {
        return getString(key, "");
    }

    public String getString(Enum<?> key, String defValue) {
        return prefs.getString(key.name(), defValue);
    }

    public String get(Enum<?> key) {
        return getString(key);
    }

    /** The account password, as the sign-in screen stored it. */
    public String getSecureString(Enum<?> key) {
        // Returns the stored text as it is, with "" when the key is absent.
        return getString(key);
    }

    public void putBoolean(Enum<?> key, boolean value) {
        // commit writes synchronously before it returns, so a caller on the main thread waits for
        // the disk.
        prefs.edit().putBoolean(key.name(), value).commit();
    }

    public void putInt(Enum<?> key, int value) {
        prefs.edit().putInt(key.name(), value).commit();
    }

    public void putLong(Enum<?> key, long value) {
        prefs.edit().putLong(key.name(), value).commit();
    }

    public void putString(Enum<?> key, String value) {
        prefs.edit().putString(key.name(), value).commit();
    }

    /**
     * Same as putString.
     */
    public void setString(Enum<?> key, String value) {
        putString(key, value);
    }

    public void put(Enum<?> key, boolean value) {
        putBoolean(key, value);
    }

    public void put(Enum<?> key, int value) {
        putInt(key, value);
    }

    public void put(Enum<?> key, long value) {
        putLong(key, value);
    }
}
