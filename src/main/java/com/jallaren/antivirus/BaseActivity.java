/*
 * Shared base for screens that show progress, wait, bar, alert and HTML dialogs and run the
 * payment flow. onActivityResult turns the payment request's result into a message for the current
 * download task's handler and marks a successful payment as pending. nextPaymentStep then walks
 * the order's instruction list, opening one HTML dialog per call, and after the last one starts a
 * payment check if one is pending and none is running. Subclasses override the empty hooks to
 * react to network and payment events. The dismiss methods do nothing until onCreate has set
 * created, and onResume re-shows visible dialogs on SDK versions below 16.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.jallaren.antivirus.billing.BillingHelper;
import com.jallaren.antivirus.billing.PaymentRequest;
import com.jallaren.antivirus.common.ProgressBarDialog;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.order.PaymentInstruction;
import com.jallaren.antivirus.order.PaymentManager;
import com.jallaren.antivirus.order.task.PaymentDownloadTask;
import com.jallaren.antivirus.order.task.PaymentTask;
import com.jallaren.antivirus.payment.PaymentChecker;
import com.jallaren.antivirus.payment.ServiceHandler;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.dialog.DialogFactory;
import com.jallaren.util.PackageInfoUtil;
import com.jallaren.antivirus.common.DeviceInfo;
import com.nqmobile.antivirus20.multilang.R;

public class BaseActivity extends Activity
{

	/**
	 * At most one spinner dialog is tracked; showProgressDialog replaces it on each call.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Reused across showBarDialog calls and cleared only after a dismiss while it is showing.
	 */
	private ProgressBarDialog progressBarDialog = null;

	/**
	 * Last alert or HTML dialog, kept so onResume can re-show it.
	 */
	private AlertDialog alertDialog = null;

	public ProgressDialog waitDialog = null;

	/**
	 * The in-app billing connection of a purchase in progress; none is opened in this build.
	 */
	public BillingHelper billingHelper = null;

	/**
	 * Index of the next payment instruction to show; reset to 0 once all have been shown or there
	 * are none.
	 */
	public int paymentIndex = 0;

	PaymentTask paymentTask = null;

	/**
	 * Set when a payment result reports success and cleared when a check starts, so one success
	 * triggers at most one check.
	 */
	private boolean paymentPending = false;

	/**
	 * Set in onCreate; the dismiss methods skip all work before it is set.
	 */
	private boolean created = false;

	DialogInterface.OnCancelListener cancelListener = new BarDialogCancelListener(this);

	private void startPaymentCheck()
	{
		// Cleared before the check starts, so a later nextPaymentStep does not start a second
		// check for the same payment.
		paymentPending = false;
		PaymentChecker.start(this, new PaymentCheckCallback(this));
	}

	private void sendPaymentMessage(int msg)
	{

		// The message reaches the current task only if it is a download task with a service
		// handler; otherwise it is dropped.
		if (PaymentManager.getCurrentTask() != null && PaymentManager.getCurrentTask() instanceof PaymentDownloadTask)
		{
			PaymentDownloadTask paymentDownloadTask = (PaymentDownloadTask) PaymentManager.getCurrentTask();
			ServiceHandler serviceHandler = paymentDownloadTask.getServiceHandler();
			if (serviceHandler != null)
			{
				serviceHandler.sendEmptyMessage(msg);
			}
		}
	}

	public void showToast(int resId)
	{
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	// Called when a network request of this screen has its answer.
	public void onNetworkFinished(String msg)
	{
	}

	// Called when a network request of this screen failed.
	public void onNetworkFailed()
	{
		// Default failure handling shows a long toast; subclasses may override it.
		showToast(R.string.SEND_RECEIVE_ERROR);
	}

	public void updateProgress(long done, long total, int flag)
	{
		if (progressBarDialog != null)
		{

			// A zero or negative total is clamped to 1 to avoid division by zero, and progress is
			// capped at 100. For example, 5,242,880 of 10,485,760 gives 50. The multiplication is
			// done in long.
			if (total <= 0)
				total = 1;
			int progress = (int) (100 * done / total);
			if (progress > 100)
				progress = 100;
			String title = "";
			// Flag 1 shows downloaded and total sizes, flag 0 shows the update text with a
			// percentage, and any other flag leaves the text empty.
			if (flag == 1)
			{
				title = getString(R.string.text_downloading_msg, PackageInfoUtil.formatSize(done), PackageInfoUtil.formatSize(total));
			}
			else if (flag == 0)
			{
				title = getString(R.string.virus_db_have_update) + progress + "%";
			}

			progressBarDialog.setProgress(progress);
			progressBarDialog.setText(title);
		}

	}

	public void setPaymentTask(PaymentTask paymentTask)
	{
		this.paymentTask = paymentTask;
	}

	public void refreshState(String message)
	{
		// Ignores the message and reruns onResume, which rebinds statistics and, on old SDKs,
		// re-shows dialogs.
		onResume();
	}

	// To be implemented by each Activity.
	public void onResetState()
	{
		// do nothing
	}

	// To be implemented by each Activity.
	public void onPrePayment()
	{

	}

	// To be implemented by each Activity.
	public void onPaymentResult()
	{
	}

	// returns false while another instruction dialog is shown
	public boolean nextPaymentStep()
	{
		// Returns true only when no instruction dialog was opened. With two instructions, the
		// first two calls show items 0 and 1 and return false; the third resets the index and
		// returns true.
		boolean nextStep = true;
		if (paymentTask != null)
		{
			if (paymentTask.getOrderInfo() != null && paymentTask.getOrderInfo().instructions != null)
			{
				int count = paymentTask.getOrderInfo().instructions.size();
				if (paymentIndex >= 0 && paymentIndex < count)
				{
					// pop up guide dialog
					PaymentInstruction instructions = (PaymentInstruction) paymentTask.getOrderInfo().instructions.get(paymentIndex);
					showHtmlDialog(instructions.content);
					paymentIndex++;
					nextStep = false;
				}
				else
				{
					paymentIndex = 0;
					if (paymentPending)
					{
						if (!PaymentChecker.isRunning(this))
						{
							startPaymentCheck();
						}
					}
				}
			}
			else
			{
				// With no instruction list, a download task's payment activity is finished. A null
				// paymentTask makes the whole method a no-op that returns true.
				if (paymentTask instanceof PaymentDownloadTask)
				{
					DebugLog.info("BaseActivity", "finishPaymentActivity()");
					PaymentTask.finishPaymentActivity();
				}

				paymentIndex = 0;
				if (paymentPending)
				{
					if (!PaymentChecker.isRunning(this))
					{
						startPaymentCheck();
					}
				}
			}

		}
		return nextStep;
	}

	public void showProgressDialog(String message, String title, boolean cancelable)
	{

		// An old dialog is dismissed only while it is showing and the activity is not finishing;
		// otherwise its reference is simply overwritten.
		if (progressDialog != null)
		{
			if (progressDialog.isShowing() && !isFinishing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A cancel button and cancel listener are added only for cancelable dialogs.
		if (cancelable)
		{
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.label_cancel), new ProgressCancelClickListener(this));

			progressDialog.setOnCancelListener(new ProgressCancelListener(this));

		}

		progressDialog.setOnKeyListener(new ProgressKeyListener(this));

		// Default cancellation is turned off, so keys reach the ProgressKeyListener instead.
		progressDialog.setCancelable(false);
		// Nothing is shown while the activity is finishing, so no window is added for a screen
		// being torn down.
		if (!isFinishing())
		{
			progressDialog.show();
		}
	}

	public void showProgressDialog(String message, String title)
	{

		// Defaults to a cancelable dialog.
		showProgressDialog(message, title, true);
	}

	public void dismissProgressDialog()
	{
		// The reference is cleared only after a dismiss, so a dialog that is not showing stays
		// tracked.
		if (created)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

		}

	}

	public void updateProgressMessage(String message)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.setMessage(message);
		}
	}

	public void showAlertDialog(String title, String html, String positiveText, DialogInterface.OnClickListener okListener, String negativeText, DialogInterface.OnClickListener cancelListener, boolean textMode)
	{
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(android.graphics.Color.WHITE);

		// Wraps the HTML in black text to match the white WebView background.
		String data = "<div style=\"color: #000000\">" + html + "</div>";
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

		Builder chooser_dialog = DialogFactory.createBuilder(this);
		chooser_dialog.setTitle(title);
		// In text mode the HTML goes in as a plain message and the WebView built above is not
		// shown.
		if (textMode)
		{
			chooser_dialog.setMessage(html);
		}
		else
		{
			chooser_dialog.setView(webView);
		}
		chooser_dialog.setPositiveButton(positiveText, okListener);
		chooser_dialog.setNegativeButton(negativeText, cancelListener);
		chooser_dialog.setOnCancelListener(new AlertCancelListener(this));

		// Stored so onResume can re-show it.
		alertDialog = chooser_dialog.create();
		alertDialog.show();

	}

	public void showHtmlDialog(String html)
	{
		// Defaults the flag passed to the OK listener to true.
		showHtmlDialog(html, true);

	}

	public void showHtmlDialog(String html, final boolean editText_flag)
	{
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		webView.setBackgroundColor(android.graphics.Color.WHITE);
		String data = "<div style=\"color: #000000\">" + html + "</div>";
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

		Builder chooser_dialog = DialogFactory.createBuilder(this);
		chooser_dialog.setTitle(R.string.app_name);
		chooser_dialog.setView(webView);
		chooser_dialog.setPositiveButton(R.string.label_ok, new HtmlDialogOkListener(this,editText_flag));
		chooser_dialog.setOnCancelListener(new HtmlDialogCancelListener(this));
		// Only the OK button closes this dialog; its flag is handed to HtmlDialogOkListener.
		chooser_dialog.setCancelable(false);
		alertDialog = chooser_dialog.show();
	}

	public void showWaitDialog(String message, String title)
	{
		// Every call creates a new dialog and overwrites the reference, then starts a
		// WaitDialogThread for this activity.
		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(title);
		waitDialog.setMessage(message);
		waitDialog.setCancelable(false);
		waitDialog.setOnKeyListener(new WaitDialogKeyListener(this));
		waitDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.label_cancel), new WaitingDialogCancelListener(this));
		waitDialog.show();
		new WaitDialogThread(this).start();
	}

	public void showBarDialog(String title, String text, boolean canCancel)
	{
		if (!isFinishing())
		{
			// An existing bar dialog is reused, with progress reset to 0 and a new title;
			// otherwise one is built with the shared cancel listener.
			if (progressBarDialog != null)
			{
				progressBarDialog.setProgress(0);
				progressBarDialog.getDialog().setTitle(title);
			}
			else
			{
				progressBarDialog = new ProgressBarDialog(this, title, cancelListener);

			}
			progressBarDialog.setText(text);
			progressBarDialog.getDialog().setCancelable(canCancel);
			// Let it appear all the time.
			progressBarDialog.getDialog().show();
		}
	}

	public void dismissBarDialog()
	{
		if (created)
		{
			if (progressBarDialog != null && progressBarDialog.isShowing())
			{
				progressBarDialog.dismiss();
				progressBarDialog = null;
			}

		}

	}

	public void dismissWaitDialog()
	{
		if (created)
		{
			if (null != waitDialog && waitDialog.isShowing())
			{
				waitDialog.dismiss();
				waitDialog = null;
				// Closing a showing wait dialog also finishes the activity.
				finish();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the payment request code is handled here; every result is still passed to super
		// afterwards.
		if (requestCode == PaymentRequest.getRequestCode())
		{
			// Check the result code for pay operation is cancelled or success
			if (data == null)
			{
				// A missing result intent is treated like a failed payment and sends 207, as a
				// false success flag does.
				sendPaymentMessage(207);
			}
			else
			{
				Bundle extras = data.getExtras();
				boolean success = extras.getBoolean(PaymentRequest.getResultExtra());

				if (success)
				{
					sendPaymentMessage(100);
					// Marks the payment pending so the next nextPaymentStep after the instructions
					// starts a check.
					paymentPending = true;
				}
				else
				{
					sendPaymentMessage(207);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, enabling the dismiss methods.
		created = true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with bindActivity in onResume.
		LogStatistics.unbindActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		LogStatistics.bindActivity(this);
		// Below SDK 16, each dialog that is showing is dismissed and immediately shown again.
		if (DeviceInfo.getSdkVersion() < 16)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{

				progressDialog.dismiss();
				progressDialog.show();

			}

			if (progressBarDialog != null)
			{
				if (progressBarDialog.isShowing())
				{
					progressBarDialog.dismiss();
					progressBarDialog.show();
				}

			}

			if (alertDialog != null && alertDialog.isShowing())
			{
				DebugLog.info("BaseActivity", "mAlertDialog.dismiss()");
				alertDialog.dismiss();
				alertDialog.show();
			}
		}

	}

}
