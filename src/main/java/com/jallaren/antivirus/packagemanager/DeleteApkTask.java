/*
 * Deletes the backup at the activity's selected position off the UI thread, then reports the
 * outcome on the UI thread. The worker reads the app label, deletes the files with
 * PackageBackupUtil.deleteInstallFiles and keeps the int code in resultCode. onPostExecute passes
 * the label to showDeleteApkResult, which branches on that code. selectedPosition must still point
 * at the same item when the task finishes, because both steps index backupItems with it.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class DeleteApkTask extends AsyncTask {
	final PackageBackupedActivity activity;
	private int resultCode = 0;

	DeleteApkTask(PackageBackupedActivity activity) {
		this.activity = activity;
	}

	protected String deleteApk(Void[] params) {
		// The label is read before deleting, while the backup file still exists, and is returned
		// so the finish toast can name the app.
		Object[] appInfo = PackageBackupUtil.loadAppInfo(
				((AppItem) activity.backupItems.get(activity.selectedPosition))
						.getPath(), activity.context);
		resultCode = PackageBackupUtil.deleteInstallFiles(((AppItem)
				activity.backupItems.get(activity.selectedPosition)).getPath());
		return (String) appInfo[0];
	}

	protected void showDeleteApkResult(String str) {
		activity.expandPopup.dismiss();
		activity.progressDialog.dismiss();
		// Zero is success: the row leaves the adapter and a refresh is broadcast. removeItemAt
		// does not notify the list itself.
		if (resultCode == 0) {
			activity.onItemDeleted();
			activity.adapter.removeItemAt(activity.selectedPosition);
			activity.handler.sendEmptyMessage(0);
			activity.sendBroadcast(PackageBackupedActivity.createRefreshIntent());
			Toast.makeText(
					activity.getApplicationContext(),
					String.format(
							activity.getString(R.string.package_manager_label_delete_apkfile_finish),
							str), Toast.LENGTH_LONG).show();
		} else if ((resultCode == 255) || (resultCode == 127)) {
			// 255 and 127 mean root permission was refused
			activity.dialog = DialogFactory.createMessageDialog(activity,
					R.string.pm_root_permission_deny,
					R.string.title_warm_reminder, R.string.label_ok);
			if (activity.dialog != null)
				activity.dialog.show();
		} else {
			// Any other nonzero code gets the generic delete-failed dialog.
			activity.dialog = DialogFactory.createMessageDialog(this.activity, R.string.pm_delete_failed,
					R.string.title_warm_reminder, R.string.label_ok);
			if (activity.dialog != null)
				activity.dialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return deleteApk((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDeleteApkResult((String) result);
	}
}
