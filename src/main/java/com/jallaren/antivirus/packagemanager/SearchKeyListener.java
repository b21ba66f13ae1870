/*
 * Key listener for a dialog that swallows the search key.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final PackageInstalledActivity activity;

    SearchKeyListener(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the search key; any other key returns false and goes on to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
