/*
 * Tile that opens software management, choosing the screen by CloudApkCache support. It logs
 * SOFTWARE_MANAGE to LogReporter and LogStatistics after starting the screen.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.packagemanager.PackageInstalledActivity;
import com.jallaren.antivirus.packagemanager.SoftwareManageActivity;
import com.jallaren.antivirus.prefs.LogReporter;

class SoftwareManageEntry extends HomeGridItem {

    final HomeGridPanel panel;

    SoftwareManageEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        // With cloud support, SoftwareManageActivity opens with type 0, while RomSoftwareEntry
        // uses type 1 for the same activity. Without support, PackageInstalledActivity opens
        // instead and gets no type extra.
        if (CloudApkCache.isSupported()) {
            it = SoftwareManageActivity.createIntent(panel.activity);
            
            it.putExtra("softwareActivityType", 0);
        } else {
            it = PackageInstalledActivity.createIntent(panel.activity);
        }
        panel.activity.startActivity(it);
        LogReporter.logEvent(LogEvents.SOFTWARE_MANAGE);
        LogStatistics.logEvent(panel.activity, LogEvents.SOFTWARE_MANAGE);
    }

}
