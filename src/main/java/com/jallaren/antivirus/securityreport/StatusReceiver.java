package com.jallaren.antivirus.securityreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The mobile payment app was installed or removed: its section and the score follow. */
class StatusReceiver extends BroadcastReceiver {

    final SecurityReportPanel panel;

    StatusReceiver(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        panel.updateMobilePayment();
        panel.updateSummary();
        panel.animateScore(panel.currentScore, panel.getScore(), 800);
        panel.updateMaskAnimation();
    }
}
