/*
 * On the decline button, writes notRemind as true through PrefUtils, then softwareupdatetype as 0
 * through SettingsHelper; both writes run on every press.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingsHelper;

/** Declining the optional update: it is not offered again, nor noted on exit. */
class HomeNotRemindClickListener implements DialogInterface.OnClickListener {

    final HomeController owner;

    HomeNotRemindClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(owner.activity, AppStateKey.notRemind, true);
        SettingsHelper.putInt(owner.activity, JallarenKey.softwareupdatetype, 0);
    }
}
