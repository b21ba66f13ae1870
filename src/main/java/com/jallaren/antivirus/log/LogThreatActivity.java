package com.jallaren.antivirus.log;

import android.app.Activity;
import android.os.Bundle;

import com.nqmobile.antivirus20.multilang.R;

/** Asks whether to clear the threat log, clears it when confirmed and closes. */
public class LogThreatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogOperateActivity.showClearDialog(this, R.string.log_clear_threat_confirm, new LogThreatClickListener(this));
	}

	void onDialogConfirm() {
		LogWriter.clear(getFilesDir().getPath(), true);
	}
}
