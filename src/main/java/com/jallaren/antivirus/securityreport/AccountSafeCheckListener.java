/*
 * Turns account protection on by writing true to its switch in the settings store, the same switch
 * ProtectionPrefs and SecurityReportModel read, then starts ProtectionService.
 * ProtectionOnClickListener also calls this directly.
 */
package com.jallaren.antivirus.securityreport;

import android.content.Context;

import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.protection.ProtectionService;

/** Turns account protection on. */
class AccountSafeCheckListener extends TimeMonitoringCheckListener {

    AccountSafeCheckListener(SecurityReportPanel panel) {
        super(panel);
    }

    @Override
    void turnOn(Context context) {
        SettingsManager.getInstance(context).settingPrefs.put(ProtectionKey.account_protection, true);
        ProtectionService.getInstance(context).start();
    }
}
