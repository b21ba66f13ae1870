/*
 * Asks ApkInfoActivity for managed dialog id 2, which Activity.showDialog builds through
 * onCreateDialog.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

/** Opens the rating dialog (2). */
class RateClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    RateClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(2);
    }
}
