package com.jallaren.antivirus.securityreport;

import android.view.View;

/** Asks whether to become a member for all anti-lost functions. */
class OpenAllAntiLostClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    OpenAllAntiLostClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.showOpenAllDialog();
    }
}
