package com.jallaren.antivirus.subscription;

import android.app.Activity;

/** Stand-in: the vendor's subscription service. No subscription runs, so there is no instance. */
public class SubscriptionManager {

    public static SubscriptionManager getInstance() {
        return null;
    }

    public void setActive(boolean active) {
    }

    /** Only members are offered this, and nobody is a member here: nothing to end. */
    public static void unsubscribe(Activity activity, Object callback) {
    }
}
