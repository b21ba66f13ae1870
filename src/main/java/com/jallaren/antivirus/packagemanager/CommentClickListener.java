package com.jallaren.antivirus.packagemanager;

import android.view.View;
import android.widget.Toast;

import com.nqmobile.antivirus20.multilang.R;

/** Opens the comment dialog (1) once the user has rated the app; before that it says so. */
class CommentClickListener implements View.OnClickListener {
    final ApkInfoActivity activity;

    CommentClickListener(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ApkInfoActivity.commentEnabled) {
            activity.showDialog(1);
        } else {
            Toast.makeText(activity, R.string.pm_rate_before_comment, Toast.LENGTH_SHORT).show();
        }
    }
}
