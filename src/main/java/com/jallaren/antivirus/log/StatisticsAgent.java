package com.jallaren.antivirus.log;

import android.app.Activity;
import android.content.Context;

import com.jallaren.antivirus.prefs.DebugLog;

import java.util.HashMap;

/**
 * Stand-in: the usage analytics agent. The analytics service is not part of this app; the agent
 * writes each event with its values, and each screen bound or unbound, to the debug log.
 */
public class StatisticsAgent {

	private static final String TAG = "StatisticsAgent";

	private static final StatisticsAgent instance = new StatisticsAgent();

	public static StatisticsAgent getInstance(Context context) {
		return instance;
	}

	public void bindActivity(Activity activity) {
		DebugLog.debug(TAG, "bind " + activity.getClass().getName());
	}

	public void unbindActivity(Activity activity) {
		DebugLog.debug(TAG, "unbind " + activity.getClass().getName());
	}

	public void logEvent(Context context, String evt, String imsiPrefix, HashMap args) {
		DebugLog.debug(TAG, "event " + evt + " " + imsiPrefix + " " + args);
	}
}
