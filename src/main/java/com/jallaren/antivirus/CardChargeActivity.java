/*
 * Runs the card-code activation screen on top of BaseActivity's payment flow. onCreate wires the
 * buttons and pre-fills a code restored from the tracker; if that code is non-empty, it starts
 * activation at once. Before calling PaymentManager, activate and syncAccount store the mode 1 or
 * 2 under cardactivate. onPaymentResult reads that mode to judge success, resets it to 0 and opens
 * the main page on success.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.order.PaymentManager;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.tracker.EventTracker;
import com.jallaren.antivirus.ui.guide.Guide;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Screen for activating a charge card code.
 */
public class CardChargeActivity extends BaseActivity implements
		View.OnClickListener {

	private Button activateButton;
	private Button cancelButton;
	private LinearLayout syncAccountLayout;
	private EditText codeInput;
	private TextView needCodeView;
	private TextView activityNameView;
	private TextView questionView;
	private Context context;

	/**
	 * Allows a single empty-code warning until onResetState or onPaymentResult re-arms it.
	 */
	private boolean canWarnEmpty = true;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CardChargeActivity.class);
		return intent;
	}

	private void closeActivity() {
		finish();
	}

	private void activate(String code) {
		// An empty code shows the warning at most once; a non-empty code is stored with mode 1
		// before activation starts.
		if (TextUtils.isEmpty(code)) {
			if (canWarnEmpty) {
				canWarnEmpty = false;
				showHtmlDialog(context.getString(R.string.empty_card_number),
						true);
			}// not repeat popup empty message warning.
		} else {
			SettingsManager.getInstance(context).jallarenPrefs.putString(SettingKey.cardchargenumber,
					code);
			SettingsManager.getInstance(context).jallarenPrefs.putInt(SettingKey.cardactivate,
					1);
			PaymentManager.activateCard(this, context);
		}
	}

	/**
	 * Mode 2 tells onPaymentResult that this was an account sync, not a card activation.
	 */
	private void syncAccount() {
		SettingsManager.getInstance(context).jallarenPrefs.putInt(SettingKey.cardactivate,
				2);

		PaymentManager.syncAccount(CardChargeActivity.this, null);
	}

	private void openNeedCode() {
		String vipPaymentURL = SettingsManager.getInstance(context).jallarenPrefs.getString(
				SettingKey.cardcharge_vippammenturl, "");
		// Does nothing when no VIP payment URL is stored; onCreate hides the link in that case.
		if (!TextUtils.isEmpty(vipPaymentURL)) {
			Uri url = Uri.parse(vipPaymentURL);
			Intent webIntent = new Intent(Intent.ACTION_VIEW, url);
			webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(webIntent);
		}

	}

	private void openFaq() {
		Uri url = Uri.parse("https://activate.example/faq");
		Intent webIntent = new Intent(Intent.ACTION_VIEW, url);
		webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webIntent);

	}

	@Override
	public void onResetState() {
		canWarnEmpty = true;

	}

	@Override
	public void onPaymentResult() {
		// Mode 1 succeeds only on the stored cardchargesuccess flag, which is cleared afterwards
		// either way. Mode 2 succeeds when the device reports as activated. Any other mode does
		// nothing.
		switch (SettingsManager.getInstance(context).jallarenPrefs.getInt(SettingKey.cardactivate,
				0)) {
		case 1: {
			SettingsManager.getInstance(context).jallarenPrefs.putInt(SettingKey.cardactivate,
					0);
			if (SettingsManager.getInstance(context).jallarenPrefs.getBoolean(SettingKey.cardchargesuccess, false)) {

				EventTracker.setCardSuccess(this, true);

				DebugLog.debug("test","---------------card charge success ,setCardSuccess is true!");
				openMainPage();

			} else {
				DebugLog.info("test","cardcharge failed!");
			}
			SettingsManager.getInstance(context).jallarenPrefs.putBoolean(SettingKey.cardchargesuccess,
					false);
			break;
		}
		case 2: {
			if (DeviceInfo.isActivated(CardChargeActivity.this)) {

				EventTracker.setCardSuccess(this, true);

				openMainPage();
			} else {
				DebugLog.debug("test", "card charge activity ok");
			}
			SettingsManager.getInstance(context).jallarenPrefs.putInt(SettingKey.cardactivate,
					0);
			break;
		}

		default:
			break;
		}
		// Re-arms the empty-code warning after every payment result.
		canWarnEmpty = true;
	}

	private void openMainPage() {
		// Goes to the guide while the first-page flag is set, otherwise to the slide panel.
		// Finishing afterwards keeps Back from returning to this screen.
		if (PrefUtils.getBoolean(context, AppStateKey.ShowFirstPage)) {
			startActivity(new Intent(context, Guide.class));
		} else {
			startActivity(new Intent(context, SlidePanelActivity.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with unknown ids are ignored.
		switch (v.getId()) {
		case R.id.need_code: {
			openNeedCode();
			break;
		}
		case R.id.sync_account: {
			syncAccount();
			break;
		}
		case R.id.question: {
			openFaq();
			break;
		}

		case R.id.activite: {
			activate(codeInput.getText().toString().trim());
			break;
		}
		case R.id.cancel: {
			closeActivity();
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cardcharge_activation);

		activateButton = (Button) findViewById(R.id.activite);
		cancelButton = (Button) findViewById(R.id.cancel);
		syncAccountLayout = (LinearLayout) findViewById(R.id.sync_account);
		codeInput = (EditText) findViewById(R.id.enter_code);
		needCodeView = (TextView) findViewById(R.id.need_code);
		activityNameView = (TextView) findViewById(R.id.activity_name);

		questionView = (TextView) findViewById(R.id.question);

		activateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		syncAccountLayout.setOnClickListener(this);
		questionView.setOnClickListener(this);
		needCodeView.setOnClickListener(this);

		activityNameView.setText(R.string.app_name);

		// A stored card code is restored through ChannelHelper; without one the input starts
		// empty.
		String cardCode = EventTracker.getCardCode(this);
		String restoredCardCode = "";

		if (!TextUtils.isEmpty(cardCode)) {
			restoredCardCode = ChannelHelper.restoreCardCode(this,
					cardCode);
		}

		codeInput.setText(restoredCardCode);

		String vipPaymentURL = SettingsManager.getInstance(context).jallarenPrefs.getString(
				SettingKey.cardcharge_vippammenturl, "");

		// The need-code link is hidden when no VIP URL is stored, matching openNeedCode's no-op.
		if (TextUtils.isEmpty(vipPaymentURL)) {
			needCodeView.setVisibility(View.GONE);
		} else {
			needCodeView.setVisibility(View.VISIBLE);
		}

		// A pre-filled code starts activation from onCreate without any user action.
		if (codeInput.getText().length() > 0) {
			activate(codeInput.getText().toString().trim());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
