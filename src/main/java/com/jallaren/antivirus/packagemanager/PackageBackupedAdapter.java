/*
 * Binds backup entries (AppItem) to list rows and tracks which ones are checked. mode picks the
 * row style: 0 shows the expand arrow, while 1 and 2 show a checkbox. In modes 1 and 2,
 * refreshButton enables the activity's action button only while at least one item is checked.
 * getView reloads each item's app info from its file at every bind and drops entries whose file
 * can no longer be read. Checkbox and expand taps go to PackageCheckListener and
 * PackageExpandListener, which update the item and call back into this adapter or its listener.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class PackageBackupedAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private int mode;
	ItemActionListener callback;

	final PackageBackupedActivity activity;

	public PackageBackupedAdapter(PackageBackupedActivity activity,
			Context context, ArrayList items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// context must implement ItemActionListener or this cast throws ClassCastException; expand
		// taps are forwarded through this callback.
		callback = (ItemActionListener) context;
	}

	final void refreshButton() {
		Button actionButton = activity.actionButton;
		switch (mode) {
		// Mode 0 leaves the button as it is.
		case 0:
			break;
		case 1:
		case 2:
			if ((getCheckedItems() == null) || (getCheckedItems().size() <= 0)) {
				actionButton.setEnabled(false);
				actionButton.setTextColor(activity.getResources().getColor(
						R.color.nq_color_light_gray));
			} else {
				actionButton.setEnabled(true);
				actionButton.setTextColor(Color.WHITE);
			}
		}

	}

	/**
	 * Returns null when the list is empty; otherwise it returns a new list of the checked items in
	 * list order, which may itself be empty, so callers test both cases. The delete and restore
	 * tasks call this from their worker threads.
	 */
	public synchronized ArrayList getCheckedItems() {
		ArrayList checkedItems = null;
		if ((items != null) && (getCount() != 0)) {
			checkedItems = new ArrayList(getCount());
			ArrayList<?> allItems = items;
			int i = 0;

			while (true) {
				AppItem item;
				if (i >= allItems.size())
					break;
				item = (AppItem) allItems.get(i);
				if (item.checked)
					checkedItems.add(item);

				i++;

			}
		}
		return checkedItems;
	}

	/**
	 * The rows and the action button follow the new mode only after notifyDataSetChanged is
	 * called.
	 */
	public void setMode(int mode) {
		this.mode = mode;

	}

	public void addItem(AppItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public AppItem getEntry(int position) {
		return (AppItem) items.get(position);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike addItem and clear, neither remove method notifies the list, so the caller must notify
	 * afterwards.
	 */
	public void removeItem(AppItem item) {
		items.remove(item);
	}

	
	public void removeItemAt(int position) {
		items.remove(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * The id is the position, so ids shift when earlier items are removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.package_backuped_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.package_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.package_icon);
			holder.expandView = (ImageView) convertView
					.findViewById(R.id.expand_icon);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.package_checkbox);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.backup_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row may have been laid out under
		// another mode.
		switch (mode) {
		case 0:
			holder.expandView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			break;
		case 1:
			holder.expandView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.expandView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			break;
		}

		// Position and row are stored on each bind so that a recycled row's expand tap reports
		// where it is now.
		holder.position = position;
		holder.rowView = convertView;
		final AppItem item = (AppItem) items.get(position);
		Object[] appInfo = PackageBackupUtil.loadAppInfo(item.getPath(),
				context);
		if (appInfo == null) {
			// the backup file can no longer be read: it leaves the list once the list has laid out
			// its rows, and the next layout binds this row again
			activity.handler.post(new Runnable() {
				public void run() {
					removeItem(item);
					notifyDataSetChanged();
				}
			});
		} else {
			holder.nameView.setText((String) appInfo[0]);
			if (appInfo[1] != null)
				holder.iconView.setImageDrawable((Drawable) appInfo[1]);
			else {
				holder.iconView.setImageDrawable(activity
						.getResources().getDrawable(R.drawable.file));
			}
			File file = new File(item.getPath());
			Date backupDate = new Date(file.lastModified());
			// The file's last-modified time is shown as the backup time, in the pattern yyyy-MM-dd
			// HH:mm.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String backupTime = String.format(activity.getString(R.string.package_manager_backup_time),
					dateFormat.format(backupDate));
			holder.timeView.setText(backupTime);
			holder.checkBox.setChecked(item.checked);
			// New listeners are attached on each bind, so a recycled row's checkbox writes to the
			// item it now shows and not to an earlier one.
			holder.checkBox.setOnClickListener(new PackageCheckListener(this, holder, item));
			holder.expandView.setOnClickListener(new PackageExpandListener(this, holder));
		}
		return convertView;
	}

	/**
	 * Also refreshes the action button and shows the activity's empty view when no items remain,
	 * so every add, clear or explicit notify keeps both in step with the list.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.refreshButton();
		if (items.size() == 0)
			activity.emptyView.setVisibility(View.VISIBLE);
		else
			activity.emptyView.setVisibility(View.GONE);
	}
}
