package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.privacyspace.PrivacyMemberIntroduce;
import com.jallaren.util.PackageInfoUtil;

class SecretBoxEntry extends HomeGridItem {

    final HomeGridPanel panel;

    SecretBoxEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // This branches on whether package com.jallaren.ps is installed. If it is,
        // FirstDialogActivity opens; if not, the introduction screen opens. Both get the same
        // secretbox extra, and the logged 1 or 0 records which branch ran.
        if (PackageInfoUtil.getPackageInfo(panel.activity, "com.jallaren.ps") != null) {
            Intent intent = new Intent(panel.activity, FirstDialogActivity.class);
            intent.putExtra("secretbox", "secretbox");
            panel.activity.startActivity(intent);
            LogReporter.logEvent(LogEvents.SECRET_BOX, "1");
            LogStatistics.logEvent(panel.activity, LogEvents.SECRET_BOX, "1");
        } else {
            Intent intent = new Intent(panel.activity, PrivacyMemberIntroduce.class);
            intent.putExtra("secretbox", "secretbox");
            panel.activity.startActivity(intent);
            LogReporter.logEvent(LogEvents.SECRET_BOX, "0");
            LogStatistics.logEvent(panel.activity, LogEvents.SECRET_BOX, "0");
        }
    }
}
