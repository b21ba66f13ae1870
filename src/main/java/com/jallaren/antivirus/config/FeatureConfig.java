package com.jallaren.antivirus.config;

import android.content.Context;

import com.jallaren.antivirus.mobilepay.MobilePayHelper;

/** Which optional features this build offers. */
public class FeatureConfig {

    /** The same gate as the home grid's mobile payment entry. */
    public static boolean isMobilePaymentEnabled(Context context) {
        return MobilePayHelper.isEnabled(context);
    }
}
