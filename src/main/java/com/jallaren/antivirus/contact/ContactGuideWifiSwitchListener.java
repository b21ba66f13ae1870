/*
 * Keeps the need_auto_backup preference in step with the wifi auto-backup switch. Turning the
 * switch off stores false. Turning it on stores true, unless the device still needs signup: then
 * the box is unchecked, false is stored and AntiLostSignup opens with type 17.
 */
package com.jallaren.antivirus.contact;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.SettingsManager;

class ContactGuideWifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            if (com.jallaren.antivirus.common.DeviceInfo
                    .needsSignup(guide)) {
                // The box is reset before signup opens, so it does not show auto backup as on
                // while no account exists.
                guide.autoBackupCheckBox.setChecked(false);

                SettingsManager.getInstance(guide).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, false);
                // The guide Activity itself serves as the Context for the signup screen.
                Intent intent = new Intent(guide,
                        AntiLostSignup.class);
                intent.putExtra(
                        "type",
                        17);
                guide.startActivity(intent);
            } else {
                SettingsManager.getInstance(guide).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, true);
            }
        } else {
            SettingsManager.getInstance(guide).contactPrefs.putBoolean(ContactBackupKey.need_auto_backup, false);
        }
    }

    final ContactGuide guide;

    ContactGuideWifiSwitchListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
