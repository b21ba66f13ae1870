package com.jallaren.antivirus.softupdate;

import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.SettingsHelper;

/**
 * Stand-in: asks the update server for a newer version. The server is not asked; the answer is
 * "no update" (type 0), stored where the home screen reads it.
 */
public class SoftUpdateChecker {

    private final Context context;

    public SoftUpdateChecker(Context context, Handler handler) {
        this.context = context;
    }

    public void checkUpdate(int mode) {
        SettingsHelper.putInt(context, JallarenKey.softwareupdatetype, 0);
    }
}
