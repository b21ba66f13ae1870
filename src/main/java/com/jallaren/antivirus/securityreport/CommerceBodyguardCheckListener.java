/*
 * Turns financial protection on: writes true to its switch in the settings store, then starts
 * ProtectionService. ProtectionPrefs treats this switch as off until it is written, and
 * ProtectionOnClickListener calls turnOn here only for members.
 */
package com.jallaren.antivirus.securityreport;

import android.content.Context;

import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.protection.ProtectionService;

/** Turns financial protection (the "commerce bodyguard") on; only members see its checkbox. */
class CommerceBodyguardCheckListener extends TimeMonitoringCheckListener {

    CommerceBodyguardCheckListener(SecurityReportPanel panel) {
        super(panel);
    }

    @Override
    void turnOn(Context context) {
        SettingsManager.getInstance(context).settingPrefs.put(ProtectionKey.financial_security_protection, true);
        ProtectionService.getInstance(context).start();
    }
}
