package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the optional update offer up when SEARCH is pressed. */
class HomeDialogKeyListener implements DialogInterface.OnKeyListener {

    HomeDialogKeyListener(HomeController owner) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
