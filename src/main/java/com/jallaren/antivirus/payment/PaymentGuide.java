package com.jallaren.antivirus.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.ui.StandInActivity;

/**
 * Stand-in: the guide that sets up the operator's mobile payment app. It shows a plain screen.
 * Mobile payment is ready once that app is installed.
 */
public class PaymentGuide extends StandInActivity {

	public static boolean isReady(Context context) {
		return MobilePaymentUtil.isInstalled(context);
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, PaymentGuide.class));
	}
}
