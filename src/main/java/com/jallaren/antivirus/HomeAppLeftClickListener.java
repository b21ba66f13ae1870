package com.jallaren.antivirus;

import android.content.DialogInterface;

/** OK on the app-left notice: closes it. */
class HomeAppLeftClickListener implements DialogInterface.OnClickListener {

    HomeAppLeftClickListener(HomeController owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
