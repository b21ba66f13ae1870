package com.jallaren.antivirus.billing;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the connection to the store's in-app billing. No purchase is ever started in this
 * build, so cancel has nothing to stop.
 */
public class BillingHelper {

	public void cancel() {
		DebugLog.log("InAppBilling", "nothing to cancel");
	}
}
