/*
 * Hands each click to the panel's startOptimizing; the panel, not this listener, keeps the
 * optimizing state.
 */
package com.jallaren.antivirus.securityreport;

import android.view.View;

class OneKeyCleanClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    OneKeyCleanClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.startOptimizing();
    }
}
