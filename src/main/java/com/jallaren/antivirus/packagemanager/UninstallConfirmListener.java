/*
 * Runs the confirmed uninstall of the selected apps: a background UninstallTask behind the
 * progress dialog when silent uninstall is possible, otherwise one system uninstall screen per
 * selected app.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

import java.util.Iterator;

class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final PackageInstalledActivity activity;

    UninstallConfirmListener(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is shown before the task starts, so it is already on screen while
        // the task runs.
        if (CloudApkCache.canUninstallSilently()) {
            activity.progressDialog
                    .setTitle(R.string.package_manager_label_uninstalling);
            activity.progressDialog.setMessage("");
            activity.progressDialog.show();
            new UninstallTask(
                    activity).execute();
        } else {
            // Every selected app gets its own ACTION_DELETE intent, so the system screens are
            // launched back to back, one for each app.
            Iterator iterator = activity.selectedApps.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = (AppInfo) iterator.next();

                Uri packageURI = Uri.fromParts("package", appInfo.getPackageName(),
                        null);
                Intent uninstallIntent = new Intent(
                        Intent.ACTION_DELETE, packageURI);
                activity.startActivity(uninstallIntent);
            }

        }
    }
}
