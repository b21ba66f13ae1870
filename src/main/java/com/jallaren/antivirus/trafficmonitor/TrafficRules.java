package com.jallaren.antivirus.trafficmonitor;

import android.content.Context;

/**
 * Stand-in: the traffic firewall, which blocks Wi-Fi or mobile data per app through the root
 * shell. It is not part of this app and sets no rule, so there is never a rule to undo.
 */
public class TrafficRules {

	public boolean needsReset(Context context, boolean force) {
		return false;
	}

	public void reset(Context context, boolean force) {
	}

	public void close() {
	}
}
