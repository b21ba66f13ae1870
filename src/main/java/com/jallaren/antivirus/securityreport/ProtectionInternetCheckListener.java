/*
 * Turns web protection on by storing true under AppStateKey.IsRunWebBlock, the flag
 * SecurityReportModel.isWebProtectionOn reads, then starting WebBlockManager.
 * ProtectionOnClickListener calls this for members and non-members alike.
 */
package com.jallaren.antivirus.securityreport;

import android.content.Context;

import com.jallaren.antivirus.antimallink.WebBlockManager;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.PrefUtils;

/** Turns web protection (the malicious link block) on. */
class ProtectionInternetCheckListener extends TimeMonitoringCheckListener {

    ProtectionInternetCheckListener(SecurityReportPanel panel) {
        super(panel);
    }

    @Override
    void turnOn(Context context) {
        PrefUtils.putBoolean(context, AppStateKey.IsRunWebBlock, true);
        WebBlockManager.getInstance(context).start();
    }
}
