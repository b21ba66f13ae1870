/*
 * Turns the dialog's star choice into a rating request. The fields are set before submitRating,
 * and UpdateHandler reads cancelled, actionType and userRating when the cloud answers.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;
import android.widget.RatingBar;

/** Sends the chosen stars to the cloud behind the progress dialog (3). */
class RatingOkListener implements DialogInterface.OnClickListener {
    final ApkInfoActivity activity;
    final RatingBar ratingBar;

    RatingOkListener(ApkInfoActivity activity, RatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.userRating = String.valueOf(ratingBar.getRating());
        activity.actionType = "0";
        // An earlier cancel would otherwise make UpdateHandler drop this rating's answer.
        activity.cancelled = false;
        activity.showDialog(3);
        activity.submitRating();
    }
}
