/*
 * Copies a row checkbox's state into that row's AppInfo, then has the adapter refresh the footer
 * button.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;

import com.jallaren.antivirus.data.AppInfo;

class CheckBoxClickListener implements View.OnClickListener {

    final PackageViewHolder holder;

    final AppInfo appInfo;

    final PackageInstalledAdapter adapter;

    CheckBoxClickListener(PackageInstalledAdapter adapter,
            PackageViewHolder holder, AppInfo appinfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.appInfo = appinfo;
    }

    @Override
    public void onClick(View view) {
        // The state is kept on the model, not the view, because getView rebinds each recycled
        // row's checkbox from item.checked.
        if (holder.checkBox.isChecked()) {
            appInfo.checked = true;
        } else {
            appInfo.checked = false;
        }
        adapter.updateButtons();
    }
}
