package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.content.Intent;

/**
 * The installed-app manager as the home grid opens it while the cloud service is there; the
 * extra softwareActivityType picks the user's apps (0) or the ROM apps (1).
 */
public class SoftwareManageActivity extends PackageInstalledActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SoftwareManageActivity.class);
    }
}
