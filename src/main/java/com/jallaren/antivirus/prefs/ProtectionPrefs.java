package com.jallaren.antivirus.prefs;

import android.content.Context;

/**
 * The protection switches, kept in the settings store where LogReporter reads them: account
 * protection is on by default, financial protection off.
 */
public class ProtectionPrefs {

    public static boolean isEnabled(Context context, ProtectionKey key) {
        return SettingsManager.getInstance(context).settingPrefs.getBoolean(key,
                key == ProtectionKey.account_protection);
    }
}
