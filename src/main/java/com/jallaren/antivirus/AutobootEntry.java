package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.packagemanager.PackageAutobootActivity;

/**
 * Grid entry for the autoboot screen. It is built only for code 3, which the home grid never adds.
 */
class AutobootEntry extends HomeGridItem {

    final HomeGridPanel panel;

    AutobootEntry(HomeGridPanel panel, String str, int res1, int res2) {
        super(str, res1, res2);
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent it = PackageAutobootActivity.createIntent(panel.activity);
        panel.activity.startActivity(it);
    }
}
