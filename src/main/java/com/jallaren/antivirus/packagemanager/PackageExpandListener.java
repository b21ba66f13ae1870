/*
 * Handles a tap on a row's expand arrow: it swaps the arrow's icon, then hands the row's current
 * position and view to the adapter's callback.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

import com.nqmobile.antivirus20.multilang.R;

class PackageExpandListener implements View.OnClickListener {
	final PackageBackupedAdapter adapter;
	final ViewHolder holder;

	PackageExpandListener(PackageBackupedAdapter adapter,
			ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onClick(View view) {
		holder.expandView.setImageResource(R.drawable.package_back_icon);
		adapter.callback.onItemExpand(holder.position, holder.rowView);
	}
}
