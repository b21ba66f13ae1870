package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the privacy row shows the privacy promise.
 */
class ContactGuideSkipListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.showPrivacyPromise();
    }

    final ContactGuide guide;

    ContactGuideSkipListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
