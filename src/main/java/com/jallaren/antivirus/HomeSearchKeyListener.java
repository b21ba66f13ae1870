package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps a forced update dialog up: BACK does nothing either, only its buttons close it. */
class HomeSearchKeyListener extends HomeDialogKeyListener {

    HomeSearchKeyListener(HomeController owner) {
        super(owner);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKey(dialog, keyCode, event);
    }
}
