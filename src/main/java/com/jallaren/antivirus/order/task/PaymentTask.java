package com.jallaren.antivirus.order.task;

import com.jallaren.antivirus.order.OrderInfo;
import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: a running order of the vendor's order server, with the order's instructions.
 */
public class PaymentTask {

	private final OrderInfo orderInfo;

	public PaymentTask(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	/** The store's billing screen is never opened in this build, so there is none to close. */
	public static void finishPaymentActivity() {
		DebugLog.info("PaymentTask", "no billing screen to close");
	}
}
