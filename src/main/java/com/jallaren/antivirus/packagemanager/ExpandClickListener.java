/*
 * On a tap of the expand icon, swaps in the back icon and reports the row's current position and
 * view to the adapter's ItemActionListener; PopupDismissListener restores the icon later.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

import com.nqmobile.antivirus20.multilang.R;

class ExpandClickListener implements View.OnClickListener {
    final PackageViewHolder holder;

    final PackageInstalledAdapter adapter;

    ExpandClickListener(PackageInstalledAdapter adapter,
            PackageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.expandIcon.setImageResource(R.drawable.package_back_icon);
        adapter.listener.onItemExpand(holder.position, holder.itemView);
    }
}
