package com.jallaren.antivirus.order;

import android.content.Context;

import com.jallaren.antivirus.BaseActivity;
import com.jallaren.antivirus.order.task.PaymentTask;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Stand-in: the client of the vendor's order and activation server. The running order is kept
 * here; the activation server is not reached, so every card code and account sync is refused:
 * cardchargesuccess stays false and the app stays unactivated.
 */
public class PaymentManager {

	private static PaymentTask currentTask;

	public static PaymentTask getCurrentTask() {
		return currentTask;
	}

	/** An order arrives: it becomes the running one and the screen shows its instructions. */
	public static void startTask(BaseActivity activity, PaymentTask task) {
		currentTask = task;
		activity.setPaymentTask(task);
		activity.nextPaymentStep();
	}

	public static void activateCard(BaseActivity activity, Context context) {
		DebugLog.info("PaymentManager", "card refused: "
				+ SettingsManager.getInstance(context).jallarenPrefs.getString(SettingKey.cardchargenumber));
		activity.showHtmlDialog(context.getString(R.string.card_activate_refused));
		activity.onPaymentResult();
	}

	public static void syncAccount(BaseActivity activity, Object account) {
		activity.showHtmlDialog(activity.getString(R.string.card_sync_refused));
		activity.onPaymentResult();
	}
}
