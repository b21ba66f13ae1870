package com.jallaren.antivirus.payment;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;

/**
 * Runs one payment at a time. The first start request is kept in startIntent, and later ones are
 * ignored until a destroy request clears it.
 */
public abstract class PaymentService extends Service {
	private IBinder binder = new ServiceBinder(this);

	private ServiceHandler handler;

	protected Activity activity;
	protected Intent startIntent;

	public static String currentAction;

	/**
	 * Keeps every start extra but replaces the action with the payment action extra.
	 */
	protected Intent copyStartIntent() {
		Intent intent = new Intent(startIntent);
		intent.setAction(startIntent.getStringExtra("com.jallaren.antivirus.payment.action"));
		return intent;
	}

	/**
	 * Reports the status to the handler if one exists, then stops and clears PaymentManager state.
	 */
	protected void stopWithStatus(int status) {
		if (handler != null) {
			handler.sendEmptyMessage(status);
		}

		stopSelf();
		PaymentManager.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only actions in the payment namespace bind. Any other action gets null, so its bind
		// fails.
		if (intent.getAction().startsWith(
				"com.jallaren.antivirus.payment.")) {
			return binder;
		} else {
			return null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract void handleStart(Intent intent);

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			if (intent.getBooleanExtra("destroy", false)) {
				// A destroy request is reported as -200 and clears startIntent so that a new start
				// is accepted.
				stopWithStatus(-200);
				startIntent = null;
			} else {
				// Updated on every non-destroy start, including ones ignored below.
				currentAction = intent.getStringExtra("com.jallaren.antivirus.payment.action");
				if ("com.jallaren.antivirus.payment.start".equals(intent.getAction())
						&& startIntent == null) {
					activity = PaymentManager.getActivity();
					handler = PaymentManager.getHandler(intent.getStringExtra(
							"com.jallaren.antivirus.payment.key"));

					startIntent = intent;

					// The prompt is shown first with status 1001. Without it, the reconfirm prompt
					// is shown with 1002. With neither, payment starts at once.
					String prompt = intent.getStringExtra("PaymentPrompt");
					String paymentReconfirm = intent.getStringExtra("PaymentReConfirmPrompt");
					int nPayType = intent.getIntExtra("PaymentType",
							-404);
					// Types 11 and 12 use the plain prompt, the others the single charges screen
					if (prompt != null && prompt.length() > 0) {
						if (nPayType == 11
								|| nPayType == 12) {
							showPrompt(prompt, 1001);
						} else {
							showSingleCharges(prompt, 1001);
						}
					} else if (paymentReconfirm != null
							&& paymentReconfirm.length() > 0) {
						if (nPayType == 11
								|| nPayType == 12) {
							showPrompt(paymentReconfirm, 1002);
						} else {
							showSingleCharges(paymentReconfirm, 1002);
						}
					} else {
						handleStart(copyStartIntent());
					}
				}
			}
		}
	}

	protected void showPrompt(String prompt, int nStatus) {
		Intent promptIntent = new Intent(this, PromptActivity.class);
		promptIntent.setAction(startIntent.getStringExtra("com.jallaren.antivirus.payment.action"));
		promptIntent.putExtra("PaymentPrompt", prompt);
		promptIntent.putExtra("com.jallaren.antivirus.payment.status", nStatus);
		promptIntent.putExtra("PaymentType", startIntent.getIntExtra(
				"PaymentType", -404));
		promptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(promptIntent);
	}

	// show single charges activity
	protected void showSingleCharges(String prompt, int nStatus) {
		Intent singlePayment = new Intent(this, SingleChargesActivity.class);

		int nPayType = startIntent.getIntExtra("PaymentType",
				-404);
		singlePayment.setAction(startIntent.getStringExtra("com.jallaren.antivirus.payment.action"));
		singlePayment.putExtra("PaymentPrompt", prompt);
		singlePayment.putExtra("com.jallaren.antivirus.payment.status", nStatus);
		singlePayment.putExtra("PaymentType", nPayType);
		singlePayment.putExtra("yesbuttonmessage", startIntent.getStringExtra("yesbuttonmessage"));
		singlePayment.putExtra("nobuttonmessage", startIntent.getStringExtra("nobuttonmessage"));
		singlePayment.putExtra("secretcall", startIntent.getBooleanExtra("secretcall", false));
		singlePayment.putExtra("freefunc", startIntent.getStringExtra("freefunc"));
		singlePayment.putExtra("memberfunc", startIntent.getStringExtra("memberfunc"));
		singlePayment.putStringArrayListExtra("featurename", startIntent.getStringArrayListExtra("featurename"));
		singlePayment.putStringArrayListExtra("featuremember", startIntent.getStringArrayListExtra("featuremember"));
		singlePayment.putStringArrayListExtra("featureuser", startIntent.getStringArrayListExtra("featureuser"));
		singlePayment.putExtra("featureList", startIntent.getSerializableExtra("featureList"));
		// Types 21, 22 and 61 hide the feature list. Other types leave the extra unset, so the
		// activity default applies.
		if (nPayType == 21
				|| nPayType == 22
				|| nPayType == 61) {
			singlePayment.putExtra("isShowFeature", false);
		}
		
		DebugLog.log("wwwwwwwwwwwwwwwwwwww", "SingleChargesActivity mActivity == null");

		singlePayment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Start Single Charges Activity
		startActivity(singlePayment);
	}

	protected void showProgress() {
		Intent progressIntent = new Intent(this, ProgressActivity.class);
		progressIntent.setAction(startIntent.getStringExtra("com.jallaren.antivirus.payment.action"));
		progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(progressIntent);
	}

	/**
	 * The progress screen is up; the payment kind closes it through the listener when it ends.
	 */
	protected abstract void onProgressBound(ProgressListener listener);

	/**
	 * 1001 moves on to the reconfirm prompt if one exists, else starts payment. 1002 logs the
	 * confirmation and starts. 1004 comes when the progress screen is bound. These return false and
	 * keep the service running. Any other code ends the payment and returns true.
	 */
	protected boolean handleServiceMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			String strPaymentReConfirm = startIntent
					.getStringExtra("PaymentReConfirmPrompt");
			if (strPaymentReConfirm != null
					&& strPaymentReConfirm.length() > 0) {
				// Payment begin reconfirm
				showPrompt(strPaymentReConfirm, 1002);
			} else {
				handleStart(copyStartIntent());
			}
			return false;
		case 1002:
			LogEvents.log(LogEvents.paymentConfirmEvent);
			LogReporter.logEvent(LogEvents.paymentConfirmEvent);
			// Needs the activity taken from PaymentManager to be non-null, or this throws.
			LogStatistics.logEvent(this.activity.getApplicationContext(),
					"1906");
			handleStart(copyStartIntent());
			return false;
		case 1004:
			onProgressBound((ProgressListener) msg.obj);
			return false;
		default:
			stopWithStatus(msg.what);
			return true;
		}
	}
}
