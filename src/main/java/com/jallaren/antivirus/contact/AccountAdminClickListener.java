package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the passport row opens the account management.
 */
class AccountAdminClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.openAccountAdmin();
    }

    final ContactGuide guide;

    AccountAdminClickListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
