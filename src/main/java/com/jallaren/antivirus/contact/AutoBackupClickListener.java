package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the auto-backup row turns auto backup on or off.
 */
class AutoBackupClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.toggleAutoBackup();
    }

    final ContactGuide guide;

    AutoBackupClickListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
