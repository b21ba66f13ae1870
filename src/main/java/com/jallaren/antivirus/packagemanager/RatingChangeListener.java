/*
 * Turns the star value of the rating dialog's bar into a word in the description TextView, on
 * every change, whether made by the user or by code.
 */
package com.jallaren.antivirus.packagemanager;

import android.widget.RatingBar;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

/** Names the stars chosen in the rating dialog: up to 1 worst, 2 worse, 3 normal, 4 good, 5 best. */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ApkInfoActivity activity;
    final RatingBar ratingBar;
    final TextView description;

    RatingChangeListener(ApkInfoActivity activity, RatingBar ratingBar, TextView description) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.description = description;
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // Thresholds are checked in ascending order, so each value falls in the first band it does
        // not exceed. 0 and 1 give worst, 2.5 fails the 2.0 test and passes the 3.0 test for
        // normal, and anything above 4.0 gives best.
        if (rating <= 1.0F) {
            description.setText(R.string.rating_worst);
        } else if (rating <= 2.0F) {
            description.setText(R.string.rating_worse);
        } else if (rating <= 3.0F) {
            description.setText(R.string.rating_normal);
        } else if (rating <= 4.0F) {
            description.setText(R.string.rating_good);
        } else {
            description.setText(R.string.rating_best);
        }
    }
}
