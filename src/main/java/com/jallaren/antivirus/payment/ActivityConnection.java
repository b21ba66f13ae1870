package com.jallaren.antivirus.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Gives a payment screen the service's handler once it is bound, before the screen's own bind
 * hook runs, and takes it away when the service goes.
 */
class ActivityConnection implements ServiceConnection {

	private final PaymentActivity activity;

	ActivityConnection(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.handler = ((ServiceBinder) binder).getHandler();
		activity.onServiceBound(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.handler = null;
	}
}
