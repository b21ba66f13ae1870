package com.jallaren.antivirus.securityreport;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.SettingsManager;

/**
 * The auto backup on Wi-Fi switch. Turning it on without an account unchecks it again (which
 * stores off) and opens the sign-in, as the contact guide's switch does.
 */
class WifiBackupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SecurityReportPanel panel;

    WifiBackupCheckListener(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked && DeviceInfo.needsSignup(panel.activity)) {
            button.setChecked(false);
            Intent intent = new Intent(panel.activity, AntiLostSignup.class);
            intent.putExtra("type", 17);
            panel.activity.startActivity(intent);
        } else {
            SettingsManager.getInstance(panel.activity).contactPrefs.put(ContactBackupKey.need_auto_backup, checked);
        }
        panel.updateAddressList();
    }
}
