/*
 * Holds the child views of one inflated log row so LogListAdapter can reuse them through the row's
 * view tag.
 */
package com.jallaren.antivirus.log;

import android.widget.ImageView;
import android.widget.TextView;

class LogItemHolder {
	final LogListAdapter adapter;
	ImageView icon;
	TextView name;
	TextView middleIcon;
	TextView virusName;
	TextView fileName;
	TextView time;

	LogItemHolder(LogListAdapter adapter) {
		this.adapter = adapter;
	}
}
