/*
 * Keeps the parent's click path (summary, score animation, mask) but replaces ignore(), clearing
 * the anti-lost hint flag instead of the financial one.
 */
package com.jallaren.antivirus.securityreport;

import com.jallaren.antivirus.prefs.SecurityReportKey;

/** Dismisses the anti-lost upgrade hint for good. */
class IgnoreAntiLostHintClickListener extends IgnoreRealtimeHintClickListener {

    IgnoreAntiLostHintClickListener(SecurityReportPanel panel) {
        super(panel);
    }

    @Override
    void ignore() {
        panel.reportPrefs.put(SecurityReportKey.security_report_anti_lost_hint, false);
        panel.updateAntiLost();
    }
}
