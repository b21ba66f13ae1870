package com.jallaren.antivirus.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.nqmobile.antivirus20.multilang.R;

/**
 * The prompt of the payment types other than 11 and 12: the same confirm screen, with the yes and
 * no labels that the request gives.
 */
public class SingleChargesActivity extends PromptActivity {

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		setLabel(R.id.payment_prompt_do, intent.getStringExtra("yesbuttonmessage"));
		setLabel(R.id.payment_prompt_cancel, intent.getStringExtra("nobuttonmessage"));
	}

	private void setLabel(int id, String label) {
		if (!TextUtils.isEmpty(label)) {
			((Button) findViewById(id)).setText(label);
		}
	}
}
