package com.jallaren.antivirus.securityreport;

import android.content.DialogInterface;

import com.jallaren.antivirus.prefs.SecurityReportKey;

/**
 * "Cancel" in the membership dialog. Each refusal is counted; from the fourth on, the member
 * hints of the report can be ignored.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

    final SecurityReportPanel panel;

    DialogCancelListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int count = panel.reportPrefs.getInt(SecurityReportKey.security_report_show_member_hint_count, 1);
        panel.reportPrefs.put(SecurityReportKey.security_report_show_member_hint_count, count + 1);
        dialog.dismiss();
        panel.refreshCurrentSection();
    }
}
