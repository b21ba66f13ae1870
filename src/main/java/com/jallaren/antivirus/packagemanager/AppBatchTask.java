package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.antivirus.data.AppInfo;
import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Works through the manager's selected apps one by one, naming each in the progress dialog, and
 * stops at the first failure. Then it shows the count, or why it stopped (255, 127: no root).
 */
abstract class AppBatchTask extends AsyncTask<Void, String, Integer> {
    final PackageInstalledActivity activity;
    private final int doneText;
    private final int failedText;
    private int count;

    AppBatchTask(PackageInstalledActivity activity, int doneText, int failedText) {
        this.activity = activity;
        this.doneText = doneText;
        this.failedText = failedText;
    }

    /** What must hold before the first app; 0 when it does. */
    int prepare() {
        return 0;
    }

    /** The root shell's exit code for one app. */
    abstract int process(AppInfo app);

    @Override
    protected Integer doInBackground(Void... params) {
        int result = prepare();
        for (int i = 0; result == 0 && i < activity.selectedApps.size(); i++) {
            AppInfo app = (AppInfo) activity.selectedApps.get(i);
            publishProgress(app.getLabel());
            result = process(app);
            if (result == 0) {
                count++;
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... labels) {
        activity.progressDialog.setMessage(labels[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.progressDialog.dismiss();
        if (result == 0) {
            Toast.makeText(activity, activity.getString(doneText, count), Toast.LENGTH_LONG).show();
        } else {
            DialogFactory.createMessageDialog(activity,
                    result == 255 || result == 127 ? R.string.pm_root_permission_deny : failedText,
                    R.string.title_warm_reminder, R.string.label_ok).show();
        }
    }
}
