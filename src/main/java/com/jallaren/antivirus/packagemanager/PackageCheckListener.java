/*
 * Keeps an item's checked flag in step with its row checkbox, then re-checks whether the action
 * button should be enabled.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

class PackageCheckListener implements View.OnClickListener {
	final PackageBackupedAdapter adapter;
	final ViewHolder holder;
	final AppItem item;

	PackageCheckListener(PackageBackupedAdapter adapter,
			ViewHolder holder, AppItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	public void onClick(View view) {
		// The checkbox has already toggled when onClick runs, so its new state is copied to the
		// item.
		if (holder.checkBox.isChecked())
			item.checked = true;
		else
			item.checked = false;
		adapter.refreshButton();
	}
}
