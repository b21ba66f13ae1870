/*
 * Package-manager size callback. It forwards a successful result to ApkInfoActivity through its
 * uiHandler, bundling the stats with the CacheInfoView to refresh, so the view is updated from
 * that handler and not from the callback thread.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Message;

/** Receives an app's sizes from the package manager and passes them to the details screen. */
class PackageSizeObserver extends IPackageStatsObserver.Stub {
    final ApkInfoActivity activity;
    final CacheInfoView view;

    PackageSizeObserver(ApkInfoActivity activity, CacheInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // On failure nothing is sent, and the view keeps its earlier values.
        if (!succeeded) {
            return;
        }
        Message message = activity.uiHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putParcelable("PackageStats", stats);
        // The handler must read the same two keys, PackageStats and UpdateView.
        data.putSerializable("UpdateView", view);
        message.setData(data);
        activity.uiHandler.sendMessage(message);
    }
}
