package com.jallaren.antivirus.securityreport;

import android.view.View;

/** Backs the contacts up to the server, after signing in when there is no account. */
class BackupClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    BackupClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.openBackupOrAntiLost();
    }
}
