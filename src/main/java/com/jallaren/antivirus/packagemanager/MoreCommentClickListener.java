/*
 * Tapping the details screen's more-comments view hands off to ApkInfoActivity.openCommentList;
 * the listener keeps no state besides the activity.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

class MoreCommentClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    MoreCommentClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCommentList();
    }
}
