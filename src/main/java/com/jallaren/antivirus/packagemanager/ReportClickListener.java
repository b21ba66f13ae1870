/*
 * Forwards a click on its view to the details screen's openReport, keeping no state of its own.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    ReportClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openReport();
    }
}
