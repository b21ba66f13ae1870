/*
 * Tile that logs a mobile payment event on tap, then opens payment through MobilePayHelper if
 * PaymentGuide reports it ready for the panel's activity, or starts PaymentGuide otherwise.
 */
package com.jallaren.antivirus;

import android.view.View;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.mobilepay.MobilePayHelper;
import com.jallaren.antivirus.payment.PaymentGuide;

class MobilePaymentEntry extends HomeGridItem {

	final HomeGridPanel panel;

	MobilePaymentEntry(HomeGridPanel panel, String title, int pressedIconRes, int iconRes) {
		super(title, pressedIconRes, iconRes);
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		LogEvents.log(LogEvents.MOBILE_PAYMENT);
		if(PaymentGuide.isReady(panel.activity)) {
			MobilePayHelper.open(panel.activity);
		} else {
			PaymentGuide.start(panel.activity);
		}
	}
}
