package com.jallaren.antivirus;

import android.view.View;

/** Slides to the security report, which checks the phone when it shows. */
class HomeQuickScanClickListener implements View.OnClickListener {

    final HomeController owner;

    HomeQuickScanClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.slidePanelScrollbar.showPanel(0);
    }
}
