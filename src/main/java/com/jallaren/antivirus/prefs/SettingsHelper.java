/*
 * Static getters and setters over the main "jallaren" store, each fetching the store from the
 * SettingsManager singleton on every call. Most keys come from the nested Key enum, but the
 * generic methods take any enum, and two readers use SettingKey and JallarenKey constants. String
 * getters default to "" except getLastVersion, which defaults to null. Int getters default to 0
 * unless a default is passed, and boolean getters default to false. Times are stored as text made
 * by DateUtils.formatDateTime.
 */
package com.jallaren.antivirus.prefs;

import android.content.Context;

import com.jallaren.util.DateUtils;

import java.util.Calendar;

/**
 * Static access to the main "jallaren" store: the generic key methods and the app's own state
 * values, which are kept under the keys below.
 */
public class SettingsHelper {

    /**
     * Key names for the app's own state values. The enum is package-private, so code outside this
     * package reaches these entries only through the methods below.
     */
    enum Key {
        versionCode, lastVersion, upgraded, connectFlag, updateState, optimizeShortcutName, status,
        initialized, installedApps, installState, secretBoxHidden, autoStartGuideDone,
        optionalUpdateMessage, forceUpdateMessage, lastPeriodScanTime, nextPeriodScanTime,
        firstCloudScanTime, firstCloudScanFlag
    }

    /** The virus database version that this package ships with. */
    private static final String PACKAGE_DATE = "2013101601";

    /**
     * The store is looked up again on every call rather than cached, so each method uses whatever
     * store the SettingsManager singleton holds.
     */
    private static PrefStore store(Context context) {
        return SettingsManager.getInstance(context).jallarenPrefs;
    }

    /**
     * Any enum constant is accepted as the key, so other classes can keep their own entries here,
     * as SecurityReportModel does with JallarenKey.neverscan.
     */
    public static void putString(Context context, Enum<?> key, String value) {
        store(context).putString(key, value);
    }

    /** Never null: "" when the key is absent. */
    public static String getString(Context context, Enum<?> key) {
        return store(context).getString(key, "");
    }

    public static void putInt(Context context, Enum<?> key, int value) {
        store(context).putInt(key, value);
    }

    /**
     * Absent and stored-as-0 look the same here; use getIntValueOrDefault when 0 is a real value.
     */
    public static int getIntValue(Context context, Enum<?> key) {
        return getIntValueOrDefault(context, key, 0);
    }

    /**
     * SecurityReportModel reads neverscan here with default 1 and counts the phone as scanned only
     * when the value is not 1. A phone that never stored the key therefore counts as not scanned.
     */
    public static int getIntValueOrDefault(Context context, Enum<?> key, int defValue) {
        return store(context).getInt(key, defValue);
    }

    public static int getVersionCode(Context context) {
        return store(context).getInt(Key.versionCode, 0);
    }

    public static void setVersionCode(Context context, int code) {
        store(context).putInt(Key.versionCode, code);
    }

    /** The version code that was installed before the last upgrade; 0 when there was none. */
    public static int getPreviousVersionCode(Context context) {
        // The SettingKey constant is read from this main store, not from settingPrefs, where
        // ProtectionPrefs reads its switches.
        return store(context).getInt(SettingKey.oldversionCode, 0);
    }

    public static void setUpgraded(Context context, boolean upgraded) {
        store(context).putBoolean(Key.upgraded, upgraded);
    }

    /** null until a version was stored. */
    public static String getLastVersion(Context context) {
        // Unlike the other string getters, this one defaults to null, so a caller can tell "never
        // stored" apart from a stored empty version.
        return store(context).getString(Key.lastVersion, null);
    }

    public static void setLastVersion(Context context, String version) {
        store(context).putString(Key.lastVersion, version);
    }

    public static void setConnectFlag(Context context, boolean flag) {
        store(context).putBoolean(Key.connectFlag, flag);
    }

    public static void setUpdateState(Context context, int state) {
        store(context).putInt(Key.updateState, state);
    }

    /** 0 no update, 1 optional, 2 forced; the same value HomeController reads directly. */
    public static int getSoftwareUpdateType(Context context, int defValue) {
        // This reads JallarenKey.softwareupdatetype, a different key from Key.updateState, which
        // setUpdateState writes.
        return store(context).getInt(JallarenKey.softwareupdatetype, defValue);
    }

    public static String getOptionalUpdateMessage(Context context) {
        return store(context).getString(Key.optionalUpdateMessage, "");
    }

    public static String getForceUpdateMessage(Context context) {
        return store(context).getString(Key.forceUpdateMessage, "");
    }

    /**
     * Ignores the context and returns the constant. SecurityReportModel uses it as the default
     * virus database version and counts any stored version that sorts below it as expired. For
     * example, "2013101501" compares below "2013101601".
     */
    public static String getPackageDate(Context context) {
        return PACKAGE_DATE;
    }

    public static String getOptimizeShortcutName(Context context) {
        return store(context).getString(Key.optimizeShortcutName, "");
    }

    public static void setOptimizeShortcutName(Context context, String name) {
        store(context).putString(Key.optimizeShortcutName, name);
    }

    /** A status of 2 stops the background service. */
    public static int getStatus(Context context, int defValue) {
        return store(context).getInt(Key.status, defValue);
    }

    public static boolean isInitialized(Context context) {
        return store(context).getBoolean(Key.initialized, false);
    }

    public static void setInitialized(Context context, boolean initialized) {
        store(context).putBoolean(Key.initialized, initialized);
    }

    public static void saveInstalledApps(Context context, String apps) {
        store(context).putString(Key.installedApps, apps);
    }

    public static void saveInstallState(Context context, boolean overwrite) {
        store(context).putBoolean(Key.installState, overwrite);
    }

    public static boolean isSecretBoxHidden(Context context) {
        return store(context).getBoolean(Key.secretBoxHidden, false);
    }

    public static void setSecretBoxHidden(Context context, boolean hidden) {
        store(context).putBoolean(Key.secretBoxHidden, hidden);
    }

    public static boolean isAutoStartGuideDone(Context context) {
        return store(context).getBoolean(Key.autoStartGuideDone, false);
    }

    public static void setLastPeriodScanTime(Context context, Calendar time) {
        // The Calendar is stored as DateUtils-formatted text, so the getters below return that
        // text, or "" when nothing was stored.
        store(context).putString(Key.lastPeriodScanTime, DateUtils.formatDateTime(time));
    }

    public static void setNextPeriodScanTime(Context context, Calendar time) {
        store(context).putString(Key.nextPeriodScanTime, DateUtils.formatDateTime(time));
    }

    public static String getLastPeriodScanTime(Context context) {
        return store(context).getString(Key.lastPeriodScanTime, "");
    }

    public static String getNextPeriodScanTime(Context context) {
        return store(context).getString(Key.nextPeriodScanTime, "");
    }

    public static void setFirstCloudScanTime(Context context, Calendar time) {
        store(context).putString(Key.firstCloudScanTime, DateUtils.formatDateTime(time));
    }

    public static String getFirstCloudScanTime(Context context) {
        return store(context).getString(Key.firstCloudScanTime, "");
    }

    public static boolean getFirstCloudScanFlag(Context context) {
        return store(context).getBoolean(Key.firstCloudScanFlag, false);
    }

    public static void setFirstCloudScanFlag(Context context, boolean done) {
        store(context).putBoolean(Key.firstCloudScanFlag, done);
    }
}
