package com.jallaren.antivirus.securityreport;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.antilost.ui.AntiLostMain;

/**
 * Opens anti-lost to turn it on. Until the next check, the anti-lost section then offers its
 * other functions (the first-open hint) instead of the upgrade hint.
 */
class OpenAntiLostClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    OpenAntiLostClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.antiLostFirstOpen = true;
        panel.activity.startActivity(new Intent(panel.activity, AntiLostMain.class));
    }
}
