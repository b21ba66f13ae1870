/*
 * Lists one backup directory off the UI thread and adds each readable APK to the adapter as soon
 * as it is found. setPath must be called before execute. The worker publishes one AppItem for each
 * .apk file with a non-null label, and onProgressUpdate adds it on the UI thread. When the scan
 * ends, backupItems is sorted by label and the handler gets message 0.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;

import com.jallaren.util.PackageInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class ScanBackupsTask extends AsyncTask {
	ArrayList files;
	String path;
	final PackageBackupedActivity activity;
	AppItem item;

	ScanBackupsTask(PackageBackupedActivity activity) {
		this.activity = activity;
		files = new ArrayList();
		item = new AppItem();
	}

	protected Void scanInBackground(Void[] params) {
		scanDirectory(this.path);
		return null;

	}

	public void setPath(String path) {
		this.path = path;
	}

	protected void finishScan(Void params) {
		PackageNameComparator comparator = new PackageNameComparator(this);
		// Sorting waits for onPostExecute, after every published item has been added.
		Collections.sort(activity.backupItems, comparator);
		activity.handler.sendEmptyMessage(0);
	}

	protected void addScannedItems(AppItem[] params) {
		AppItem appItem = params[0];
		if (appItem != null)
			activity.adapter.addItem(appItem);
	}

	public void scanDirectory(String directory) {
		try {
			// The scan is not recursive. listFiles returns null when the path is not a readable
			// directory, and then nothing is added.
			File[] backupFiles = new File(directory).listFiles();
			if (backupFiles != null) {
				int i = backupFiles.length;
				for (int j = 0;j<i; j++) {
					File file = backupFiles[j];
					if (file.isFile()) {
						String fileName = file.getName();
						if (fileName.endsWith(".apk")) {
							String appLabel = PackageBackupUtil.getAppLabel(
									file.getAbsolutePath(), activity);
							if (appLabel != null) {
								publishProgress(new AppItem[] { new AppItem(fileName,
										file.getAbsolutePath(),
										PackageInfoUtil.formatSize(file
												.length()), appLabel) });
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			// An exception ends the scan, but items already published stay in the list.
			exception.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return scanInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishScan((Void) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		addScannedItems((AppItem[]) values);
	}
}
