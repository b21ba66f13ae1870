package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * Forwards a click on the skip control to the guide's onSkipClick.
 */
class ContactGuideSkipListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.onSkipClick();
    }

    final ContactGuide guide;

    ContactGuideSkipListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
