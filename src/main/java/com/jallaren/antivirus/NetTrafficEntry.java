/*
 * Home grid tile whose tap starts NetTrafficActivity from the owning panel's activity. The panel
 * reference is used only to reach that activity.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.ui.NetTrafficActivity;

class NetTrafficEntry extends HomeGridItem {

    final HomeGridPanel panel;

    NetTrafficEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.activity.startActivity(new Intent(panel.activity, NetTrafficActivity.class));
    }
}
