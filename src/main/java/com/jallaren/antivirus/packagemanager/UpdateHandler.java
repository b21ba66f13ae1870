package com.jallaren.antivirus.packagemanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nqmobile.antivirus20.multilang.R;

/**
 * The cloud's answer to a rating or comment: 1202 accepted, 1003 failed. An answer that comes
 * after the user cancelled the progress is dropped.
 */
class UpdateHandler extends Handler {
    final ApkInfoActivity activity;

    UpdateHandler(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogSafely(3);
        if (activity.cancelled) {
            return;
        }
        if (msg.what != 1202) {
            activity.showErrorToast(msg.what);
            return;
        }
        activity.showSuccessToast(msg.what);
        if ("0".equals(activity.actionType)) {
            // A rated app can be commented on, and the next rating changes this one.
            activity.firstRate = false;
            ApkInfoActivity.commentEnabled = true;
            activity.commentButton.setTextColor(activity.getResources().getColor(R.color.nq_color_purple));
            Intent intent = new Intent(PackageInstalledActivity.ACTION_RATING_UPDATE);
            intent.putExtra("packagename", activity.packageName);
            intent.putExtra("rating", activity.userRating);
            activity.sendBroadcast(intent);
        }
    }
}
