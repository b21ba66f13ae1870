/*
 * Restores every checked backup off the UI thread and reports how many were installed. The worker
 * first sums the disk usage of all checked items and stops with code 48 unless the total is below
 * the free space. Otherwise it installs each item in list order, through reinstallPackage or
 * installSystemApp depending on the activity's installMode, and publishes each label to the
 * progress dialog. The last install code stays in resultCode, and onPostExecute picks a toast or a
 * dialog from it.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.dialog.DialogFactory;
import com.jallaren.util.PackageInfoUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;
import java.util.Iterator;

class RestoreAllTask extends AsyncTask {
	final PackageBackupedActivity activity;
	private int resultCode = 0;

	RestoreAllTask(PackageBackupedActivity activity) {
		this.activity = activity;
	}

	protected Integer restoreAll(Void[] params) {
		String[] paths = null;
		long sumDiskUsage = 0L;
		int i = 0;

		ArrayList<?> checkedItems = activity.adapter.getCheckedItems();
		if ((checkedItems != null) && (checkedItems.size() > 0)) {
			Iterator<?> sizeIterator = checkedItems.iterator();
			while (sizeIterator.hasNext()) {
				AppItem tempAppItem = (AppItem) sizeIterator.next();
				paths = new String[2];
				// Each item adds two paths: the file itself and the same path without its last
				// four characters, so /backup/app.apk also counts /backup/app.
				paths[0] = tempAppItem.getPath();
				paths[1] = tempAppItem.getPath().substring(0,
						tempAppItem.getPath().length() - 4);
				sumDiskUsage += PackageBackupUtil.sumDiskUsage(paths);
			}

			// The test is strictly below: a total equal to the free space counts as too little.
			if (sumDiskUsage < PackageInfoUtil.getAvailableSpace()) {
				Iterator<?> installIterator = checkedItems.iterator();
				if (activity.installMode == 0) {
					while (installIterator.hasNext()) {
						AppItem appItem1 = (AppItem) installIterator.next();
						Object[] appInfo = PackageBackupUtil
								.loadAppInfo(appItem1.getPath(),
										activity.context);
						// Items whose app info cannot be read are skipped; they are neither
						// counted nor treated as failures.
						if (appInfo == null)
							continue;
						publishProgress(new String[] { (String) appInfo[0] });
						resultCode = PackageBackupUtil.reinstallPackage(
								activity, appItem1.getPath(), true);
						// Stops at the first nonzero code, so i counts only the installs that
						// succeeded before it.
						if (resultCode != 0)
							break;
						i++;
					}
				} else {
					while (installIterator.hasNext()) {
						AppItem appItem2 = (AppItem) installIterator.next();
						Object[] appInfoObj = PackageBackupUtil
								.loadAppInfo(appItem2.getPath(),
										activity.context);
						if (appInfoObj == null)
							continue;
						publishProgress(new String[] { (String) appInfoObj[0] });
						resultCode = PackageBackupUtil.installSystemApp(
								appItem2.getPath(), true);
						if (resultCode != 0)
							break;
						i++;
					}
				}
			} else {
				// 48 marks too little free space for the restore
				resultCode = 48;
			}
		}
		// With no checked items nothing runs, resultCode stays 0 and the success toast reports 0.
		return Integer.valueOf(i);
	}

	protected void showRestoreAllResult(Integer restoredCount) {

		this.activity.progressDialog.dismiss();
		if (this.resultCode == 0) {
			Toast.makeText(
					this.activity.getApplicationContext(),
					String.format(
							this.activity
									.getString(R.string.package_manager_restore_softwares_completed),
							new Object[] { restoredCount }), Toast.LENGTH_LONG)
					.show();
			// The activity closes only after every install succeeded.
			this.activity.finish();
		} else if (this.resultCode == 48) {
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_no_space_restore,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		} else if ((this.resultCode == 255) || (this.resultCode == 127)) {
			// 255 and 127 mean root permission was refused
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_root_permission_deny,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		} else {
			// Any other nonzero code gets the generic restore-failed dialog.
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_restore_failed, R.string.title_warm_reminder,
					R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		}

	}

	protected void updateRestoreProgress(String[] appNames) {
		super.onProgressUpdate(appNames);
		activity.progressDialog.setMessage(appNames[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return restoreAll((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showRestoreAllResult((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateRestoreProgress((String[]) values);
	}

}
