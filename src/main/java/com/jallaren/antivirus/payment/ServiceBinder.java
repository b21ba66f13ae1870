package com.jallaren.antivirus.payment;

import android.os.Binder;
import android.os.Handler;
import android.os.Message;

/**
 * What a payment screen gets when it binds the payment service: a handler on the main thread that
 * hands each message of the screen to the service.
 */
class ServiceBinder extends Binder implements Handler.Callback {

	private final PaymentService service;

	private final Handler handler = new Handler(this);

	ServiceBinder(PaymentService service) {
		this.service = service;
	}

	Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {
		service.handleServiceMessage(msg);
		return true;
	}
}
