/*
 * Tile that starts PrivacyCallActivity when tapped, then records the PRIVACY_CALL event twice:
 * once through LogReporter and once through LogStatistics, with the panel's activity as context.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.privatesoft.PrivacyCallActivity;

class PrivacyCallEntry extends HomeGridItem {

    final HomeGridPanel panel;

    PrivacyCallEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(new Intent(panel.activity, PrivacyCallActivity.class));
        LogReporter.logEvent(LogEvents.PRIVACY_CALL);
        LogStatistics.logEvent(panel.activity, LogEvents.PRIVACY_CALL);
    }

}
