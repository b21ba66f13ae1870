package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the passport row opens the account management.
 */
class ContactGuideDoneListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.openAccountAdmin();
    }

    final ContactGuide guide;

    ContactGuideDoneListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
