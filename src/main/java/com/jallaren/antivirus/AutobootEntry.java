/*
 * Home grid tile that, when tapped, opens the autoboot manager screen through the intent from
 * PackageAutobootActivity.createIntent, started from the owning panel's activity.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.packagemanager.PackageAutobootActivity;

class AutobootEntry extends HomeGridItem {

    final HomeGridPanel panel;

    AutobootEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent it = PackageAutobootActivity.createIntent(panel.activity);
        panel.activity.startActivity(it);
    }
}
