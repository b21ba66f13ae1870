package com.jallaren.antivirus.securityreport;

import android.view.View;

import com.jallaren.antivirus.packagemanager.PackageInstalledActivity;

/** Opens the installed apps with their cloud ratings, where the risky apps can be dealt with. */
class CautionDetailClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    CautionDetailClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(PackageInstalledActivity.createIntent(panel.activity));
    }
}
