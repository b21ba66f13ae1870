/*
 * Reacts to system locale changes once the first-start page is no longer pending. For Chinese it
 * turns the status-bar switch on and shows and refreshes a notification that opens
 * SlidePanelActivity. For any other language it cancels that notification and turns the switch
 * off.
 */
package com.jallaren.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.notification.NotificationUtils;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.notification.NotificationHelper;
import com.nqmobile.antivirus20.multilang.R;

import java.util.Locale;

public class LanguageReceiver extends BroadcastReceiver
{
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The flag defaults to true, so nothing happens until it has been written as false.
        // Broadcasts with any other action are ignored as well.
        boolean isFirstStart = PrefUtils.getBoolean(context, AppStateKey.ShowFirstPage, true);
        if (!isFirstStart && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()))
        {
            // getLanguage returns only the language code, so both zh_CN and zh_TW compare equal to
            // "zh".
            final String language = Locale.getDefault().getLanguage();
            DebugLog.info("LanguageReceiver", "system language is "+ language);
            PrefStore prefs = SettingsManager.getInstance(context).defaultPrefs;
            // the status bar notification is only shown for Chinese
            if (language.equals("zh"))
            {
                prefs.putBoolean(GeneralSwitchKey.status_bar, true);
                Intent mainIntent = new Intent(context, SlidePanelActivity.class);
                NotificationUtils.showNotification(context, mainIntent, context.getString(R.string.app_name), false);
                NotificationUtils.updateNotification(context);
            }else{
                NotificationHelper.cancel(context, NotificationUtils.STATUS_ID);
                prefs.putBoolean(GeneralSwitchKey.status_bar, false);
            }
        }
    }

}
