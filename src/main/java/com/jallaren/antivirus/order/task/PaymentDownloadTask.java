package com.jallaren.antivirus.order.task;

import com.jallaren.antivirus.order.OrderInfo;
import com.jallaren.antivirus.payment.ServiceHandler;

/**
 * Stand-in: an order paid through the store's billing; the billing result goes to its handler.
 */
public class PaymentDownloadTask extends PaymentTask {

	private final ServiceHandler serviceHandler;

	public PaymentDownloadTask(OrderInfo orderInfo, ServiceHandler serviceHandler) {
		super(orderInfo);
		this.serviceHandler = serviceHandler;
	}

	public ServiceHandler getServiceHandler() {
		return serviceHandler;
	}
}
