package com.jallaren.antivirus.packagemanager;

import android.view.View;

class PackageCheckListener implements View.OnClickListener {
	final PackageBackupedAdapter adapter;
	final ViewHolder holder;
	final AppItem item;

	PackageCheckListener(PackageBackupedAdapter paramActionListener,
			ViewHolder paramViewHolder, AppItem paramAppItem) {
		adapter = paramActionListener;
		holder = paramViewHolder;
		item = paramAppItem;
	}

	/**
	 * The click has already toggled the box. Copy its state to the item, then re-evaluate whether
	 * the action button is enabled.
	 */
	public void onClick(View paramView) {
		if (holder.checkBox.isChecked())
			item.checked = true;
		else
			item.checked = false;
		adapter.refreshButton();
	}
}
