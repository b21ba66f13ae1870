/*
 * Hands each click to the panel's cleanMemory, just as OneKeyCleanClickListener hands its clicks
 * to startOptimizing.
 */
package com.jallaren.antivirus.securityreport;

import android.view.View;

class ClearMemoryClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    ClearMemoryClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.cleanMemory();
    }
}
