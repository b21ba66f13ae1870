package com.jallaren.antivirus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.guide.Guide;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Opens the licence until it is accepted, the card activation on a period-connect channel that is
 * not activated, the guide while the first page is pending, else the main screen; then ends the
 * splash.
 */
class SplashHandler extends Handler {

    private final AntiVirusSplash splash;

    SplashHandler(AntiVirusSplash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        if (splash.isFinishing()) {
            return;
        }
        if (!SettingsManager.getInstance(splash).jallarenPrefs.getBoolean(FirstRunKey.disclaimerAccepted)) {
            splash.startActivity(new Intent(splash, Disclaimer.class));
        } else if (ChannelHelper.usePeriodConnect(splash) && !DeviceInfo.isActivated(splash)) {
            splash.startActivity(CardChargeActivity.createIntent(splash));
        } else if (PrefUtils.getBoolean(splash, AppStateKey.ShowFirstPage)) {
            splash.startActivity(new Intent(splash, Guide.class));
        } else {
            splash.startActivity(new Intent(splash, SlidePanelActivity.class));
            splash.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
        splash.finish();
    }
}
