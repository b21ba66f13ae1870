package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.ui.StandInActivity;

/**
 * Stand-in: the autoboot manager (which apps start with the phone), a module that this app only
 * opens; switching other apps' start-up needs the root shell, which this phone lacks.
 */
public class PackageAutobootActivity extends StandInActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PackageAutobootActivity.class);
    }
}
