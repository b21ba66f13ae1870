package com.jallaren.antivirus.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Asks whether to clear the operation log (the guard and other tabs of the log screen), clears it
 * when confirmed and closes.
 */
public class LogOperateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showClearDialog(this, R.string.log_clear_operate_confirm, new LogOperateClickListener(this));
	}

	void onDialogConfirm() {
		LogWriter.clear(getFilesDir().getPath(), false);
	}

	/** The confirm dialog of a clear; the activity closes when it goes, whichever way. */
	static void showClearDialog(final Activity activity, int messageId, DialogInterface.OnClickListener okListener) {
		AlertDialog dialog = DialogFactory.createBuilder(activity).setTitle(R.string.log_clear).setMessage(messageId)
				.setPositiveButton(R.string.label_ok, okListener).setNegativeButton(R.string.label_cancel, null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				activity.finish();
			}
		});
		dialog.show();
	}
}
