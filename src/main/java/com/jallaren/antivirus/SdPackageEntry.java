/*
 * Tile that starts the SD card package manager through PackageSDActivity.createIntent. After
 * startActivity returns, it logs SD_PACKAGE_MANAGER to both LogReporter and LogStatistics.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.packagemanager.PackageSDActivity;
import com.jallaren.antivirus.prefs.LogReporter;

class SdPackageEntry extends HomeGridItem {

    final HomeGridPanel panel;

    SdPackageEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent it = PackageSDActivity.createIntent(panel.activity);
        panel.activity.startActivity(it);
        LogReporter.logEvent(LogEvents.SD_PACKAGE_MANAGER);
        LogStatistics.logEvent(panel.activity, LogEvents.SD_PACKAGE_MANAGER);
    }
}
