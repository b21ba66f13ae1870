package com.jallaren.antivirus.securityreport;

import android.view.View;

import com.jallaren.antivirus.prefs.SecurityReportKey;

/** Dismisses the financial protection hint for good: the section and the score stop counting it. */
class IgnoreRealtimeHintClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    IgnoreRealtimeHintClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ignore();
        panel.updateSummary();
        panel.animateScore(panel.currentScore, panel.getScore(), 800);
        panel.updateMaskAnimation();
    }

    void ignore() {
        panel.reportPrefs.put(SecurityReportKey.security_report_realtime_protection_hint, false);
        panel.updateProtectionItems();
    }
}
