/*
 * Caches one list row's child views, plus its current position and root view, so that getView can
 * rebind a recycled row without looking them up again.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class PackageViewHolder {
    int position;

    View ratingLayout;

    View itemView;

    CheckBox checkBox;

    ImageView icon;

    TextView nameView;

    TextView descriptionView;

    TextView securityView;

    ImageView expandIcon;

    ImageView recycleIcon;

    RatingBar ratingBar;

    ImageView securityIcon;
}
