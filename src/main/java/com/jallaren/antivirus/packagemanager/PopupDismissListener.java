/*
 * When the item popup closes, puts the expand icon back on the row stored in
 * activity.expandedItem, which must be non-null at that point.
 */
package com.jallaren.antivirus.packagemanager;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nqmobile.antivirus20.multilang.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PackageInstalledActivity activity;

    PopupDismissListener(PackageInstalledActivity packageinstallAct) {
        activity = packageinstallAct;
    }

    @Override
    public void onDismiss() {
        // This undoes the back icon that ExpandClickListener set when the row was expanded.
        ImageView expandIcon = (ImageView) activity.expandedItem
                .findViewById(R.id.expand_icon);
        expandIcon.setImageResource(R.drawable.package_expand_icon);
    }
}
