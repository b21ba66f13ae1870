/*
 * Turns a click on its view into a virus database update through ActionHelper, run with the owning
 * panel's activity.
 */
package com.jallaren.antivirus.securityreport;

import android.view.View;

import com.jallaren.antivirus.action.ActionHelper;

/** Starts the virus database update. */
class UpdateVirusDbClickListener implements View.OnClickListener {

    final SecurityReportPanel panel;

    UpdateVirusDbClickListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The activity is read from the panel at each click, not kept at construction; the first
        // argument is passed as null.
        ActionHelper.updateVirusDb(null, panel.activity);
    }
}
