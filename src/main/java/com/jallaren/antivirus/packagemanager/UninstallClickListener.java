/*
 * Handles the recycle icon: opens the system uninstall screen for this row's package.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallaren.antivirus.data.AppInfo;

class UninstallClickListener implements View.OnClickListener {
    final AppInfo appInfo;

    final PackageInstalledAdapter adapter;

    UninstallClickListener(PackageInstalledAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View arg0) {
        // A "package:" URI with ACTION_DELETE asks the system to uninstall that package, and the
        // adapter's context starts the activity.
        Uri packageURI = Uri.fromParts("package", appInfo.getPackageName(), null);
        Intent uninstallIntent = new Intent(
                Intent.ACTION_DELETE, packageURI);
        adapter.context.startActivity(uninstallIntent);
    }
}
