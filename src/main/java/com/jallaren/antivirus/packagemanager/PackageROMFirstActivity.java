package com.jallaren.antivirus.packagemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Shown the first time the ROM apps are opened: it warns that they belong to the system. Going
 * on opens the manager on the ROM apps, and the warning is not shown again.
 */
public class PackageROMFirstActivity extends Activity implements View.OnClickListener {

    public static boolean shouldShow(Context context) {
        return !SettingsManager.getInstance(context).jallarenPrefs.getBoolean(FirstRunKey.romSoftwareIntroduced);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_rom_first);
        findViewById(R.id.rom_first_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SettingsManager.getInstance(this).jallarenPrefs.putBoolean(FirstRunKey.romSoftwareIntroduced, true);
        Intent intent = SoftwareManageActivity.createIntent(this);
        intent.putExtra(PackageInstalledActivity.EXTRA_TYPE, 1);
        startActivity(intent);
        finish();
    }
}
