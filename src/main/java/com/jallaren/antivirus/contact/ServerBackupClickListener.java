package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the network backup row starts the server backup, or signup when there is no account.
 */
class ServerBackupClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.startServerBackup();
    }

    final ContactGuide guide;

    ServerBackupClickListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
