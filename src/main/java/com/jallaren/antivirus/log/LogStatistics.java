/*
 * Static helpers that forward activity binding and event logging to the StatisticsAgent for a
 * context. logEvent builds a map of the device uid, a shortened IMSI and numbered sub-ids, then
 * passes it on.
 */
package com.jallaren.antivirus.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;

import java.util.HashMap;

public class LogStatistics {
	private static String SUB_ID_PREFIX = "subId";

	public static void bindActivity(Activity activity) {
		StatisticsAgent.getInstance(activity).bindActivity(activity);
	}

	public static void logEvent(Context context, String evt, String... subIds) {
		// If the event, the sub-id array or the context is null, the event is dropped without
		// notice.
		if (evt != null && subIds != null && context != null) {
			HashMap args = new HashMap();
			args.put("uid", DeviceInfo.getUid(context));
			String imsi = ChannelHelper.getImsi(context.getApplicationContext());
			String imsiPrefix = "";
			// Keeps only the first six characters, and only when the IMSI is longer than six;
			// otherwise an empty prefix is passed and no imsi key is added.
			if (!TextUtils.isEmpty(imsi) && imsi.length() > 6) {
				imsiPrefix = imsi.substring(0, 6);
				args.put("imsi", imsiPrefix);
			}
			for(int i=0; i<subIds.length; i++) {
				// Keys follow argument order: logEvent(c, "scan", "a", "b") adds subId0=a and
				// subId1=b.
				args.put(SUB_ID_PREFIX + i, subIds[i]);
			}
			StatisticsAgent.getInstance(context).logEvent(context, evt, imsiPrefix, args);
		}
	}

	public static void unbindActivity(Activity activity) {
		StatisticsAgent.getInstance(activity).unbindActivity(activity);
	}
}
