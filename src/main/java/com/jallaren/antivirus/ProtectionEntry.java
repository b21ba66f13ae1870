/*
 * Tile that starts ProtectionMainActivity when tapped. The intent is built against the application
 * context but started from the panel's activity.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.protection.ProtectionMainActivity;

class ProtectionEntry extends HomeGridItem {

    final HomeGridPanel panel;

    ProtectionEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(new Intent(panel.activity.getApplicationContext(), ProtectionMainActivity.class));
    }
}
