package com.jallaren.antivirus.packagemanager;

import android.view.View;

import com.nqmobile.antivirus20.multilang.R;

/** Opens the threat description in full, or folds it back to three lines. */
class ThreatMoreClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;
    private boolean expanded;

    ThreatMoreClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        activity.threatMoreText.setText(expanded ? R.string.less : R.string.more);
        activity.threatDescriptionText.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
    }
}
