/*
 * Restores the backup at the selected position off the UI thread and reports the outcome. The
 * worker checks that the backup's disk usage fits in the free space. It then installs through
 * reinstallPackage or installSystemApp, chosen by installMode, passing the overwrite flag, and
 * stores the code in result. onRestoreFinished dismisses the popup and progress dialog and
 * branches on that code.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.dialog.DialogFactory;
import com.jallaren.util.PackageInfoUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

class RestoreTask extends AsyncTask {
	final PackageBackupedActivity activity;
	/**
	 * Passed to the install call. It defaults to true and must be set through setOverwrite before
	 * execute to take effect.
	 */
	private boolean overwrite = true;
	/**
	 * Stays -1 until the worker stores a code, so it never reads as success before then.
	 */
	private int result = -1;

	RestoreTask(PackageBackupedActivity activity) {
		this.activity = activity;
	}

	protected Void restoreInBackground(Void[] params) {
		String[] paths = new String[2];
		paths[0] = ((AppItem) activity.backupItems.get(activity.selectedPosition))
				.getPath();
		// As in RestoreAllTask, the usage check covers the file and its path without the last four
		// characters.
		paths[1] = paths[0].substring(0, paths[0].length() - 4);
		if (PackageBackupUtil.sumDiskUsage(paths) < PackageInfoUtil.getAvailableSpace()) {
			if (activity.installMode == 0) {
				result = PackageBackupUtil.reinstallPackage(
						activity,
						((AppItem) activity.backupItems.get(activity.selectedPosition))
								.getPath(), overwrite);
			} else
				result = PackageBackupUtil.installSystemApp(
						((AppItem) activity.backupItems
								.get(activity.selectedPosition))
								.getPath(), overwrite);
		} else
			// 48 marks too little free space for the restore
			result = 48;
		return null;
	}

	protected void onRestoreFinished(Void result) {
		this.activity.expandPopup.dismiss();
		this.activity.progressDialog.dismiss();
		if (this.result == 0) {
			// The label is loaded again here for the toast, because the worker returns nothing.
			Object[] appInfo = PackageBackupUtil.loadAppInfo(
					((AppItem) this.activity.backupItems.get(this.activity.selectedPosition))
							.getPath(), this.activity.context);
			Toast.makeText(
					this.activity.getApplicationContext(),
					String.format(
							this.activity
									.getString(R.string.package_manager_label_restore_finish),
							new Object[] { (String) appInfo[0] }), Toast.LENGTH_LONG)
					.show();
		} else if (this.result == 48) {
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_no_space_restore,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		} else if (this.activity.installMode == 0) {
			// fall back to the system package installer
			Intent installIntent = new Intent();
			// This branch is tested before the root check, so in install mode 0 every failure
			// other than 48, including 255 and 127, opens the installer instead of a dialog. The
			// root-denied dialog is reached only in other modes.
			installIntent.setAction(Intent.ACTION_VIEW);
			Uri apkUri = Uri
					.fromFile(new File(
							((AppItem) this.activity.backupItems
									.get(this.activity.selectedPosition)).getPath()));
			// The APK MIME type lets the system package installer handle this intent.
			installIntent.setDataAndType(apkUri,
					"application/vnd.android.package-archive");
			this.activity.startActivity(installIntent);
		} else if ((this.result == 255) || (this.result == 127)) {
			// 255 and 127 mean root permission was refused
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_root_permission_deny,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		} else {
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_restore_failed, R.string.title_warm_reminder,
					R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		}
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return restoreInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onRestoreFinished((Void) result);
	}
}
