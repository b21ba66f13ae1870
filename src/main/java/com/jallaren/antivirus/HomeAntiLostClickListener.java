/*
 * Decides on every click, so the need for sign-in is checked anew each time.
 */
package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.antilost.ui.AntiLostMain;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.common.DeviceInfo;

/** Opens anti-lost; without an account the sign-in screen comes first. */
class HomeAntiLostClickListener implements View.OnClickListener {

    final HomeController owner;

    HomeAntiLostClickListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // needsSignup true opens AntiLostSignup, false opens AntiLostMain, both started from the
        // home activity.
        Class<?> screen = DeviceInfo.needsSignup(owner.activity) ? AntiLostSignup.class : AntiLostMain.class;
        owner.activity.startActivity(new Intent(owner.activity, screen));
    }
}
