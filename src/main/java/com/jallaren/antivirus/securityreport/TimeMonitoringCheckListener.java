package com.jallaren.antivirus.securityreport;

import android.content.Context;
import android.widget.CompoundButton;

import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.scan.MonitorHandler;

/**
 * A protection's checkbox, shown only while the protection is off: checking it turns the
 * protection on, then the section and the score follow. This one is realtime monitoring; the
 * other protections' listeners change only turnOn.
 */
class TimeMonitoringCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SecurityReportPanel panel;

    TimeMonitoringCheckListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            turnOn(panel.activity.getApplicationContext());
            refresh();
        }
    }

    /** Switched on as the service does at its start. */
    void turnOn(Context context) {
        PrefUtils.putBoolean(context, AppStateKey.IsRunMonitor, true);
        MonitorHandler.handleCommand(context, 1);
    }

    void refresh() {
        panel.updateProtectionItems();
        panel.updateSummary();
        panel.animateScore(panel.currentScore, panel.getScore(), 800);
        panel.updateMaskAnimation();
    }
}
