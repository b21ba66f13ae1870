package com.jallaren.antivirus.securityreport;

import android.view.View;

/** Closes the system performance section after a memory clean. */
class CollapseRunnable implements Runnable {

    final SecurityReportPanel panel;

    CollapseRunnable(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.systemPerformanceSubPart.setVisibility(View.GONE);
        panel.resetExpansionIcons();
        panel.collapseHandler = null;
    }
}
