/*
 * Deletes every checked backup off the UI thread, one at a time, then updates the list and shows
 * the result. For each item the worker reads the label, publishes it so the progress dialog names
 * the app, then deletes the item's files; it stops at the first nonzero code. Items deleted so far
 * are gathered in deleted and leave the adapter only in onPostExecute, so the worker thread never
 * changes the adapter's list.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteBackupsTask extends AsyncTask {
	final PackageBackupedActivity activity;
	private int resultCode = 0;
	/** The items whose files were deleted; they leave the list on the UI thread. */
	private final ArrayList<AppItem> deleted = new ArrayList<AppItem>();

	DeleteBackupsTask(PackageBackupedActivity activity) {
		this.activity = activity;
	}

	protected Integer deleteBackups(Void[] params) {
		ArrayList<?> checkedItems = activity.adapter.getCheckedItems();
		int count = 0;
		if ((checkedItems != null) && (checkedItems.size() > 0)) {
			// The returned count is the number of checked items, not the number deleted. It is
			// shown only when every deletion succeeded, and then the two are equal: three checked
			// and all deleted gives 3.
			count = checkedItems.size();
			Iterator<?> iterator = checkedItems.iterator();
			while (iterator.hasNext()) {
				AppItem item = (AppItem) iterator.next();
				Object[] appInfo = PackageBackupUtil.loadAppInfo(
						item.getPath(), activity.context);
				publishProgress(new CharSequence[] { (String) appInfo[0] });
				this.resultCode = PackageBackupUtil.deleteInstallFiles(
						item.getPath());
				// On failure the loop stops, so later checked items are left alone and the failing
				// item is not added to deleted.
				if (this.resultCode != 0)
					break;
				deleted.add(item);
			}
		}
		return Integer.valueOf(count);
	}

	protected void showDeleteResult(Integer checkedCount) {
		this.activity.progressDialog.dismiss();
		// This removal runs whatever resultCode is, so items deleted before a failure still leave
		// the list.
		for (AppItem item : deleted)
			this.activity.adapter.removeItem(item);
		this.activity.handler.sendEmptyMessage(0);
		Intent refreshIntent = PackageBackupedActivity.createRefreshIntent();
		this.activity.sendBroadcast(refreshIntent);
		if (this.resultCode == 0) {
			Toast.makeText(
					this.activity.getApplicationContext(),
					String.format(
							this.activity
									.getString(R.string.package_manager_delete_backups_completed),
							new Object[] { checkedCount }), Toast.LENGTH_LONG)
					.show();
			// The activity closes only after a full success; on failure it stays open behind the
			// dialog.
			this.activity.finish();
		} else if ((this.resultCode == 255) || (this.resultCode == 127)) {
			// 255 and 127 mean root permission was refused
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity,
					R.string.pm_root_permission_deny,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		} else {
			this.activity.dialog = DialogFactory.createMessageDialog(this.activity, R.string.pm_delete_failed,
					R.string.title_warm_reminder, R.string.label_ok);
			if (this.activity.dialog != null)
				this.activity.dialog.show();
		}

	}

	protected void updateProgressMessage(CharSequence[] appNames) {
		super.onProgressUpdate(appNames);
		activity.progressDialog.setMessage(appNames[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return deleteBackups((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDeleteResult((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgressMessage((CharSequence[]) values);
	}
}
