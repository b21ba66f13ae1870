/*
 * Applies a rating broadcast to the activity's app list. It reads the "packagename" and "rating"
 * extras, sets the rating on the first AppInfo whose package name matches, and refreshes the
 * adapter.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.data.AppInfo;

import java.util.Iterator;

class RatingUpdateReceiver extends BroadcastReceiver {
    final PackageInstalledActivity activity;

    RatingUpdateReceiver(
            PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("packagename");
        String rating = intent.getStringExtra("rating");
        // With no app list loaded yet, the broadcast is ignored.
        if (activity.apps != null) {
            Iterator iterator = this.activity.apps.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                AppInfo info = (AppInfo) iterator.next();
                // A missing package-name extra is null and matches no entry, so nothing changes.
                if (info.getPackageName().equals(packageName)) {
                    info.setRating(rating);
                    this.activity.adapter.notifyDataSetChanged();
                    // The loop stops at the first match, so only one entry is updated and the
                    // adapter is refreshed once.
                    break;
                }
            }
        }
    }
}
