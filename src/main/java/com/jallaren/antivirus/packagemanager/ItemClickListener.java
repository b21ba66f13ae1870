/*
 * Handles a tap on a list row's expand icon: it swaps that icon to the back drawable, then passes
 * the row's position and view to the adapter's host so it can expand the row.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

import com.nqmobile.antivirus20.multilang.R;

class ItemClickListener implements View.OnClickListener {
    final PackageListAdapter adapter;
    final PackageViewHolder holder;
    
    ItemClickListener(PackageListAdapter listAdapter, PackageViewHolder itemViewHolder) {
        adapter = listAdapter;
        holder = itemViewHolder;
    }
    
    @Override
    public void onClick(View v) {
        holder.expandIcon.setImageResource(R.drawable.package_back_icon);
        adapter.host.onItemExpand(holder.position, holder.itemView);
    }
}
