package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * A click on the privacy row shows the privacy promise.
 */
class PrivacyPromiseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.showPrivacyPromise();
    }

    final ContactGuide guide;

    PrivacyPromiseClickListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
