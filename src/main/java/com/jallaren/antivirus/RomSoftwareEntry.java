/*
 * Tile for ROM software management. A tap opens PackageROMFirstActivity while its shouldShow check
 * passes, and otherwise opens the software manager screen.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.packagemanager.PackageROMFirstActivity;
import com.jallaren.antivirus.packagemanager.SoftwareManageActivity;

class RomSoftwareEntry extends HomeGridItem {

    final HomeGridPanel panel;

    RomSoftwareEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
        super(title, pressedIconRes, iconRes);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (PackageROMFirstActivity.shouldShow(panel.activity)) {
            Intent root = new Intent();
            root.setClass(panel.activity, PackageROMFirstActivity.class);
            panel.activity.startActivity(root);
        } else {
            Intent it = SoftwareManageActivity.createIntent(panel.activity);
            // SoftwareManageEntry opens the same activity with type 0, so this extra is what tells
            // the two tiles' screens apart.
            it.putExtra("softwareActivityType", 1);
            panel.activity.startActivity(it);
        }
    }

}
