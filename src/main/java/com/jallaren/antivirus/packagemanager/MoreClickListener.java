package com.jallaren.antivirus.packagemanager;

import android.view.View;

/** Opens or folds the cloud's description of the app. */
class MoreClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    MoreClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.descriptionExpanded = !activity.descriptionExpanded;
        activity.updateDescriptionLayout();
    }
}
