package com.jallaren.antivirus;

/**
 * Closes the wait dialog, and with it the screen, when the wait has run out.
 */
class WaitDialogThread extends Thread {

	static final long TIMEOUT = 30 * 1000;

	private final BaseActivity activity;

	WaitDialogThread(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(TIMEOUT);
		} catch (InterruptedException e) {
			// close it now
		}
		activity.runOnUiThread(activity::dismissWaitDialog);
	}
}
