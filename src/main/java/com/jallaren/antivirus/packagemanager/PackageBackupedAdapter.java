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

/**
 * List adapter over backed-up APK entries. Mode 0 shows an expand icon on each row; modes 1 and 2
 * show a checkbox instead.
 */
class PackageBackupedAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private int mode;
	ItemActionListener callback;

	final PackageBackupedActivity activity;

	public PackageBackupedAdapter(PackageBackupedActivity paramContext,
			Context paramContext1, ArrayList paramArrayList) {
		super();
		activity = paramContext;
		context = paramContext1;
		items = paramArrayList;
		inflater = LayoutInflater.from(paramContext1);
		// The second context must implement ItemActionListener, or this cast throws
		// ClassCastException.
		callback = (ItemActionListener) paramContext1;
	}

	/**
	 * In modes 1 and 2 the action button is enabled only while at least one item is checked. Mode
	 * 0 leaves the button untouched.
	 */
	final void refreshButton() {
		Button localButton = activity.actionButton;
		switch (mode) {
		case 0:
			break;
		case 1:
		case 2:
			if ((getCheckedItems() == null) || (getCheckedItems().size() <= 0)) {
				localButton.setEnabled(false);
				localButton.setTextColor(activity.getResources().getColor(
						R.color.nq_color_light_gray));
			} else {
				localButton.setEnabled(true);
				localButton.setTextColor(Color.WHITE);
			}
		}

	}

	/**
	 * Returns the checked items in list order. It returns null when the list is empty, and an
	 * empty list when items exist but none is checked.
	 */
	public synchronized ArrayList getCheckedItems() {
		ArrayList localArrayList1 = null;
		if ((items != null) && (getCount() != 0)) {
			// Sized to the whole list, since at most every item can be checked.
			localArrayList1 = new ArrayList(getCount());
			ArrayList<?> localArrayList2 = items;
			int i = 0;

			while (true) {
				AppItem localAppItem;
				if (i >= localArrayList2.size())
					break;
				localAppItem = (AppItem) localArrayList2.get(i);
				if (localAppItem.checked)
					localArrayList1.add(localAppItem);

				i++;

			}
		}
		return localArrayList1;
	}

	public void setMode(int paramInt) {
		mode = paramInt;

	}

	public void addItem(AppItem paramAppItem) {
		items.add(paramAppItem);
		notifyDataSetChanged();
	}

	public AppItem getEntry(int paramInt) {
		return (AppItem) items.get(paramInt);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Neither remove method notifies the adapter, so callers must refresh the list themselves.
	 */
	public void removeItem(AppItem paramAppItem) {
		items.remove(paramAppItem);
	}

	
	public void removeItemAt(int paramInt) {
		items.remove(paramInt);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int paramInt) {
		return getEntry(paramInt);
	}

	/**
	 * The id is just the position, so ids shift after a removal.
	 */
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder localViewHolder;
		// Rows are recycled. Only a new row is inflated and has its children looked up; a reused
		// row carries its holder in the view tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.package_backuped_item, null);
			localViewHolder = new ViewHolder();
			localViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.package_name);
			localViewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.package_icon);
			localViewHolder.expandView = (ImageView) convertView
					.findViewById(R.id.expand_icon);
			localViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.package_checkbox);
			localViewHolder.timeView = (TextView) convertView
					.findViewById(R.id.backup_time);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row may have been drawn in another
		// mode.
		switch (mode) {
		case 0:
			localViewHolder.expandView.setVisibility(View.VISIBLE);
			localViewHolder.checkBox.setVisibility(View.GONE);
			break;
		case 1:
			localViewHolder.expandView.setVisibility(View.GONE);
			localViewHolder.checkBox.setVisibility(View.VISIBLE);
			break;
		case 2:
			localViewHolder.expandView.setVisibility(View.GONE);
			localViewHolder.checkBox.setVisibility(View.VISIBLE);
			break;
		}

		// The expand listener reads these fields, so they must describe the row as it is shown
		// now.
		localViewHolder.position = position;
		localViewHolder.rowView = convertView;
		final AppItem localAppItem = (AppItem) items.get(position);
		Object[] appInfo = PackageBackupUtil.loadAppInfo(localAppItem.getPath(),
				context);
		if (appInfo == null) {
			// the backup file can no longer be read: it leaves the list once the list has laid out
			// its rows, and the next layout binds this row again
			activity.handler.post(new Runnable() {
				public void run() {
					removeItem(localAppItem);
					notifyDataSetChanged();
				}
			});
		} else {
			localViewHolder.nameView.setText((String) appInfo[0]);
			if (appInfo[1] != null)
				localViewHolder.iconView.setImageDrawable((Drawable) appInfo[1]);
			else {
				localViewHolder.iconView.setImageDrawable(activity
						.getResources().getDrawable(R.drawable.file));
			}
			File file = new File(localAppItem.getPath());
			Date localDate = new Date(file.lastModified());
			// Minute precision in the device's default time zone.
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String timeSimpleDateFormat = String.format(activity.getString(R.string.package_manager_backup_time),
					mSimpleDateFormat.format(localDate));
			localViewHolder.timeView.setText(timeSimpleDateFormat);
			// Listeners are replaced on each bind so a recycled checkbox updates the item now in
			// this row, not the one it showed before.
			localViewHolder.checkBox.setChecked(localAppItem.checked);
			localViewHolder.checkBox.setOnClickListener(new PackageCheckListener(this, localViewHolder, localAppItem));
			localViewHolder.expandView.setOnClickListener(new PackageExpandListener(this, localViewHolder));
		}
		return convertView;
	}

	/**
	 * Every data change also rechecks the action button and shows the empty view when no items
	 * remain.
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
