/*
 * Starts VirusScanActivity from the panel's activity with a plain intent that carries no extras;
 * the clicked view is not used.
 */
package com.jallaren.antivirus.securityreport;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.scan.VirusScanActivity;

/** Starts a quick virus scan. */
class QuickScanClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    QuickScanClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(new Intent(panel.activity, VirusScanActivity.class));
    }
}
