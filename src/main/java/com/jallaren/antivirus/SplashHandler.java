package com.jallaren.antivirus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.ui.guide.Guide;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

/** Opens the guide while the first page is pending, else the main screen, and ends the splash. */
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
        if (PrefUtils.getBoolean(splash, AppStateKey.ShowFirstPage)) {
            splash.startActivity(new Intent(splash, Guide.class));
        } else {
            splash.startActivity(new Intent(splash, SlidePanelActivity.class));
            splash.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
        splash.finish();
    }
}
