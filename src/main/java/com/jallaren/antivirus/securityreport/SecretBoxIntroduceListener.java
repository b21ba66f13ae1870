package com.jallaren.antivirus.securityreport;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.privacyspace.PrivacyMemberIntroduce;

/** The secret box is not installed: shows its introduction, where it can be had. */
class SecretBoxIntroduceListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    SecretBoxIntroduceListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(panel.activity, PrivacyMemberIntroduce.class);
        intent.putExtra("secretbox", "secretbox");
        panel.activity.startActivity(intent);
    }
}
