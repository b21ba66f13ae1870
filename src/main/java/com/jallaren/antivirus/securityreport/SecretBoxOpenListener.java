/*
 * Starts FirstDialogActivity with the extra "secretbox" set to "secretbox", the same extra
 * SecretBoxIntroduceListener puts on its PrivacyMemberIntroduce intent.
 * SecurityReportModel.refreshSecretBox records whether the box package is installed.
 */
package com.jallaren.antivirus.securityreport;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.FirstDialogActivity;

/** The secret box is installed: opens it through its reminder dialog. */
class SecretBoxOpenListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    SecretBoxOpenListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(panel.activity, FirstDialogActivity.class);
        intent.putExtra("secretbox", "secretbox");
        panel.activity.startActivity(intent);
    }
}
