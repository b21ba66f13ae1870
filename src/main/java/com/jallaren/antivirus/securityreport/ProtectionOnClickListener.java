package com.jallaren.antivirus.securityreport;

import android.content.Context;
import android.view.View;

import com.jallaren.antivirus.common.DeviceInfo;

/**
 * "Turn on": turns every protection on, financial protection for members only. A non-member whose
 * basic protections are all on is asked instead to become a member for financial protection.
 */
class ProtectionOnClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    ProtectionOnClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Context context = panel.activity.getApplicationContext();
        SecurityReportModel model = panel.securityModel;
        boolean member = DeviceInfo.isMember(context);
        if (!member && model.isRealtimeMonitoringOn() && model.isWebProtectionOn() && model.isAccountProtectionOn()) {
            panel.showMemberDialog(1);
            return;
        }
        TimeMonitoringCheckListener monitoring = new TimeMonitoringCheckListener(panel);
        monitoring.turnOn(context);
        new ProtectionInternetCheckListener(panel).turnOn(context);
        new AccountSafeCheckListener(panel).turnOn(context);
        if (member) {
            new CommerceBodyguardCheckListener(panel).turnOn(context);
        }
        monitoring.refresh();
    }
}
