/*
 * Caches one row's child views along with its current position and root view, all refreshed by the
 * adapter's getView on every bind.
 */
package com.jallaren.antivirus.packagemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	CheckBox checkBox;
	ImageView expandView;
	ImageView iconView;
	TextView nameView;
	int position;
	View rowView;
	TextView timeView;
}
