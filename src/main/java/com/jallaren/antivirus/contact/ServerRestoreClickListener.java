package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the network restore row starts the server restore, or signup when there is no account.
 */
class ServerRestoreClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.startServerRestore();
    }

    final ContactGuide guide;

    ServerRestoreClickListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
