package com.jallaren.antivirus.securityreport;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.antivirus.payment.MultiChargesActivity;

/**
 * "Details" in the membership dialog: opens the membership purchase screen, telling it which
 * function led there (126 all anti-lost functions, 124 financial protection).
 */
class DialogDetailListener implements DialogInterface.OnClickListener {

    final SecurityReportPanel panel;

    final int protectionType;

    DialogDetailListener(SecurityReportPanel panel, int protectionType) {
        this.panel = panel;
        this.protectionType = protectionType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(panel.activity, MultiChargesActivity.class);
        intent.putExtra("type", protectionType);
        panel.activity.startActivity(intent);
    }
}
