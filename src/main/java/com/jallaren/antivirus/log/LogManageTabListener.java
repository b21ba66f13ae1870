/*
 * Shows exactly one of the activity's three log views when the tab host changes tab and sets the
 * other two to GONE. An id of log_guard selects guardLogView and log_threat selects threatLogView.
 * Any other id selects otherLogView.
 */
package com.jallaren.antivirus.log;

import android.view.View;
import android.widget.TabHost;

class LogManageTabListener implements TabHost.OnTabChangeListener {
	final LogManageActivity activity;

	LogManageTabListener(LogManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * tabId must not be null, since equals is called on it.
	 */
	public void onTabChanged(String tabId) {
		if (tabId.equals("log_guard")) {
			activity.guardLogView.setVisibility(View.VISIBLE);
			activity.otherLogView.setVisibility(View.GONE);
			activity.threatLogView.setVisibility(View.GONE);
		} else if (tabId.equals("log_threat")) {
			activity.guardLogView.setVisibility(View.GONE);
			activity.otherLogView.setVisibility(View.GONE);
			activity.threatLogView.setVisibility(View.VISIBLE);
		} else {
			activity.guardLogView.setVisibility(View.GONE);
			activity.otherLogView.setVisibility(View.VISIBLE);
			activity.threatLogView.setVisibility(View.GONE);
		}
	}

}
