package com.jallaren.antivirus.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.nqmobile.antivirus20.multilang.R;

import java.util.Vector;

/**
 * The log screen: the entries of the log file under three tabs, guard (protection, scans, virus
 * database and security report), threat (dangers found) and other (contacts backups and the
 * rest). The clear button asks to clear the threat log on the threat tab, else the operation log
 * (the other two tabs); the lists are read again whenever the screen comes back.
 */
public class LogManageActivity extends Activity implements View.OnClickListener {

	View guardLogView;
	View threatLogView;
	View otherLogView;

	private final Vector<LogEntry> guardEntries = new Vector<LogEntry>();
	private final Vector<LogEntry> threatEntries = new Vector<LogEntry>();
	private final Vector<LogEntry> otherEntries = new Vector<LogEntry>();

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_manage);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		guardLogView = addTab("log_guard", R.string.log_tab_guard, R.id.log_guard_list, guardEntries, 1);
		threatLogView = addTab("log_threat", R.string.log_tab_threat, R.id.log_threat_list, threatEntries, 4);
		otherLogView = addTab("log_other", R.string.log_tab_other, R.id.log_other_list, otherEntries, 2);
		tabHost.setOnTabChangedListener(new LogManageTabListener(this));
		findViewById(R.id.log_clear).setOnClickListener(this);
	}

	private View addTab(String tag, int labelId, int listId, Vector<LogEntry> entries, int listType) {
		ListView list = (ListView) findViewById(listId);
		list.setAdapter(new LogListAdapter(this, entries, listType));
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelId)).setContent(listId));
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		guardEntries.clear();
		threatEntries.clear();
		otherEntries.clear();
		for (LogEntry entry : LogWriter.read(getFilesDir().getPath())) {
			if (entry.isThreat()) {
				threatEntries.add(entry);
			} else if (isGuard(entry.type)) {
				guardEntries.add(entry);
			} else {
				otherEntries.add(entry);
			}
		}
		refresh(guardLogView);
		refresh(threatLogView);
		refresh(otherLogView);
	}

	/** Anti-lost on/off, scans, virus database updates and security reports. */
	private static boolean isGuard(int type) {
		return type == 11 || type == 12 || (type >= 100 && type < 110) || type >= 120;
	}

	private static void refresh(View list) {
		((LogListAdapter) ((ListView) list).getAdapter()).notifyDataSetChanged();
	}

	public void onClick(View v) {
		boolean threat = "log_threat".equals(tabHost.getCurrentTabTag());
		startActivity(new Intent(this, threat ? LogThreatActivity.class : LogOperateActivity.class));
	}
}
