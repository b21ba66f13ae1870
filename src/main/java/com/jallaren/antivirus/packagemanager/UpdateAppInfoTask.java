/*
 * Builds the manager's app list on a background thread. It keeps each installed application whose
 * system flag matches listType, asks the cloud about it by package and version, and marks those on
 * the virus list. The list is then sorted by label. On the UI thread the result replaces
 * activity.apps and refreshes the adapter. The task shares the updating, updateTask and
 * loadFinished flags with the activity, and checks scanFinished before it closes the update
 * dialog.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.cloud.model.CloudQueryClient;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Loads the manager's list: the user's apps (list type 0) or the ROM apps (1), each with the
 * cloud's verdict and what the virus scan found, sorted by label. A failure reaches the
 * manager's handler as what 0.
 */
class UpdateAppInfoTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> implements Comparator<AppInfo> {
    final PackageInstalledActivity activity;

    UpdateAppInfoTask(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Cleared in onPostExecute only when a list arrives, and in onCancelled.
        activity.updating = true;
    }

    @Override
    protected ArrayList<AppInfo> doInBackground(Void... params) {
        try {
            return loadApps();
        } catch (Exception e) {
            e.printStackTrace();
            // A package removed between listing and getPackageInfo throws NameNotFoundException
            // here; the handler hears what 0, and the null tells onPostExecute there is no list.
            activity.handler.sendEmptyMessage(0);
            return null;
        }
    }

    private ArrayList<AppInfo> loadApps() throws PackageManager.NameNotFoundException {
        PackageManager manager = activity.getPackageManager();
        List virusApps = ChannelHelper.getVirusAppList(activity, Integer.MAX_VALUE);
        CloudQueryClient client = new CloudQueryClient(activity);
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (ApplicationInfo info : manager.getInstalledApplications(0)) {
            boolean romApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // With listType 1 only FLAG_SYSTEM apps pass; with 0, or any other value, only apps
            // without that flag pass.
            if (romApp != (activity.listType == 1)) {
                continue;
            }
            AppInfo app = new AppInfo(info, info.loadLabel(manager).toString());
            PackageInfo packageInfo = manager.getPackageInfo(info.packageName, 0);
            // The version code goes as text, so 42 becomes "42". A null answer leaves the app
            // without cloud info.
            CloudApkInfo cloudInfo = client.queryApkInfo(info.packageName,
                    String.valueOf(packageInfo.versionCode), packageInfo.versionName, null, true);
            if (cloudInfo != null) {
                app.setCloudInfo(cloudInfo);
            }
            // Matched on the package name.
            if (virusApps.contains(info.packageName)) {
                app.setDangerDesc(activity.getString(R.string.pm_virus_found));
            }
            result.add(app);
        }
        // One client serves every query in the loop and is closed after it.
        client.close();
        Collections.sort(result, this);
        return result;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        // Orders labels by Chinese-locale collation rules, not by char code; a Collator is fetched
        // on each comparison.
        return Collator.getInstance(Locale.CHINESE).compare(first.getLabel(), second.getLabel());
    }

    @Override
    protected void onPostExecute(ArrayList<AppInfo> result) {
        // Cleared whether or not a list came back.
        activity.updateTask = null;
        if (result == null) {
            return;
        }
        activity.updating = false;
        activity.apps.clear();
        activity.apps.addAll(result);
        activity.adapter.notifyDataSetChanged();
        activity.loadFinished = true;
        // The dialog closes here only if the scan side has already set scanFinished.
        if (activity.scanFinished && activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation keeps the old list and leaves loadFinished as it was.
        activity.updateTask = null;
        activity.updating = false;
    }
}
