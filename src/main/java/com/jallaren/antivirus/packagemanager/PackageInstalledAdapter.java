/*
 * Binds AppInfo items to rows of the installed-package list. The mode set by setMode decides
 * whether rows show an expand icon (mode 0) or a checkbox (modes 1 and 2); viewType 1 shows ROM
 * info, and any other value shows a rating. The security area comes from the danger description,
 * the cloud security level or the ROM level. Each bind creates new click listeners for the row's
 * item. In checkbox modes, the footer Button is enabled only while getCheckedItems finds a checked
 * item.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;
import java.util.Iterator;

public class PackageInstalledAdapter extends BaseAdapter {

	/**
	 * Raw list shared with the caller through getItems; each element is cast to AppInfo when it is
	 * read.
	 */
	private ArrayList items;
	private PackageManager packageManager;
	private LayoutInflater inflater;
	Context context;
	/**
	 * A value of 1 selects the ROM-info layout in getView; any other value selects the rating
	 * layout, and the security-level icons are only mapped when the value is 0.
	 */
	private int viewType;

	public PackageInstalledAdapter(Object listener, ArrayList items, View footerView,
			int viewType) {
		this.items = items;
		// The one listener object is cast to both Context and ItemActionListener, so it must
		// implement both or a ClassCastException follows.
		this.context = (Context) listener;
		this.listener = (ItemActionListener) listener;
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		this.footerView = footerView;
		this.viewType = viewType;
	}

	/**
	 * Stays 0 (expand-icon rows, footer untouched) until setMode is called.
	 */
	private int mode;

	ItemActionListener listener;
	private View footerView;

	public synchronized ArrayList getItems() {
		return items;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public synchronized AppInfo getAppInfo(int position) {
		AppInfo item = (AppInfo) items.get(position);
		return item;
	}

	public synchronized ArrayList getCheckedItems() {
		// Returns null rather than an empty list when there are no items, and callers such as
		// updateButtons check for that. Presized to getCount because at most every item is
		// checked.
		ArrayList result = null;
		if (items != null && getCount() != 0) {
			result = new ArrayList(getCount());
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				AppInfo info = (AppInfo) iterator.next();
				if (info.checked == true) {
					result.add(info);
				}
			}
		}
		return result;
	}

	@Override
	public synchronized int getCount() {

		return items.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		return position;
	}

	// Enables the footer button only while at least one item is checked (modes 1 and 2).
	final void updateButtons() {
		// footerView must be a Button, since it is cast here on every call.
		Button btn = (Button) footerView;
		switch (mode) {
		case 0:
			break;
		case 1:
		case 2:
			ArrayList checkedItems = getCheckedItems();
			if (checkedItems == null || checkedItems.size() <= 0) {
				btn.setEnabled(false);
				btn.setClickable(false);
				btn.setTextColor(context.getResources().getColor(
						R.color.nq_color_light_gray));
			} else {
				btn.setEnabled(true);
				btn.setClickable(true);
				btn.setTextColor(Color.WHITE);
			}
			break;
		}

	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Calling updateButtons after each data change keeps the footer's enabled state in step
		// with the checked items.
		updateButtons();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder holder = null;
		// A new row inflates the layout once and caches its child views in a PackageViewHolder on
		// the tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.package_info_item, null);
			holder = new PackageViewHolder();

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.package_checkbox);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.package_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.package_name);
			holder.securityIcon = (ImageView) convertView
					.findViewById(R.id.security_icon_sign);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.package_description);
			holder.securityView = (TextView) convertView
					.findViewById(R.id.package_security);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.apk_list_ratingbar);
			holder.expandIcon = (ImageView) convertView
					.findViewById(R.id.expand_icon);
			holder.recycleIcon = (ImageView) convertView
					.findViewById(R.id.recycle_icon);
			holder.ratingLayout = convertView
					.findViewById(R.id.ratingbar_layout);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}
		View rl = convertView.findViewById(R.id.ratingbar_container);
		View ll = convertView.findViewById(R.id.romappdescription_container);
		View detaLayout = convertView.findViewById(R.id.pkg_detail_layout);
		// Position and row view are stored again on every bind because a recycled row now stands
		// for a different item, and ExpandClickListener reads both.
		holder.position = position;
		holder.itemView = convertView;
		AppInfo item = getAppInfo(position);
		holder.icon.setImageDrawable(item.getApplicationInfo().loadIcon(packageManager));
		holder.nameView.setText(item.getApplicationInfo().loadLabel(packageManager));
		holder.checkBox.setChecked(item.checked);
		TextView security = (TextView) convertView
				.findViewById(R.id.rom_package_security);
		security.setTextColor(context.getResources().getColor(R.color.green2));
		TextView rom_suggestion = (TextView) convertView
				.findViewById(R.id.rom_package_suggestion);
		rom_suggestion.setTextColor(context.getResources().getColor(
				R.color.green2));
		switch (mode) {
		case 0:
			holder.expandIcon.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			break;
		case 1:
		case 2:
			holder.expandIcon.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			break;
		}
		// These three are reset to VISIBLE each time because a recycled row may still carry GONE
		// or INVISIBLE from the item it showed before.
		holder.securityIcon.setVisibility(View.VISIBLE);
		holder.ratingLayout.setVisibility(View.VISIBLE);
		holder.securityView.setVisibility(View.VISIBLE);
		// When silent uninstall is unavailable, each row gets a recycle icon that opens the system
		// uninstall screen, and the expand icon is hidden in every mode.
		if (!CloudApkCache.canUninstallSilently()) {
			holder.expandIcon.setVisibility(View.GONE);
			holder.recycleIcon.setVisibility(View.VISIBLE);
			// For this one hard-coded package, the icon is made INVISIBLE so it keeps its space in
			// the layout while hiding the action.
			if (item.getPackageName().equals("com.nqmobile.antivirus20.multilang")) {
				holder.recycleIcon.setVisibility(View.INVISIBLE);
			}

			holder.recycleIcon.setOnClickListener(new UninstallClickListener(
					this, item));
		} else if (item.getPackageName().equals("com.nqmobile.antivirus20.multilang")) {
			// When silent uninstall is available, the same package hides both its expand icon and
			// its checkbox, again keeping their space.
			holder.expandIcon.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		// The ROM block appears only when cloud info and a RomInfo both exist; otherwise the
		// rating block is used, filled only when cloud info and a rating exist.
		if (viewType == 1) {
			rl.setVisibility(View.GONE);
			if (item.hasCloudInfo && item.getRomInfo() != null) {
				ll.setVisibility(View.VISIBLE);
				security.setText(item.getRomInfo().getSecurity());
				rom_suggestion.setText(item.getRomInfo().getSuggestion());
			} else {
				ll.setVisibility(View.GONE);
			}
		} else {
			rl.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			if (item.hasCloudInfo && item.getRating() != null) {
				detaLayout.setVisibility(View.VISIBLE);
				holder.ratingLayout.setVisibility(View.VISIBLE);
				// The rating is stored as a string, and one that is not a decimal number makes
				// parseFloat throw.
				holder.ratingBar.setRating(Float.parseFloat(item.getRating()));
			} else {
				detaLayout.setVisibility(View.GONE);
				holder.ratingLayout.setVisibility(View.GONE);
			}

		}
		// A danger description takes priority over everything else: red text, the danger icon, no
		// rating, and the detail layout forced visible even if the rating branch hid it.
		if (item.getDangerDesc() != null) {
			detaLayout.setVisibility(View.VISIBLE);
			holder.securityIcon.setImageResource(R.drawable.scan_danger_sign);
			holder.securityView.setText(item.getDangerDesc());
			holder.securityView.setTextColor(context.getResources().getColor(
					R.color.security_report_red));
			holder.ratingLayout.setVisibility(View.GONE);
		} else {
			// With no cloud info, or with cloud info but no security description, the row shows
			// the unknown-level text in green and hides the icon.
			if (item.hasCloudInfo) {
				if (item.getSecurityDesc() != null) {
					holder.securityIcon.setVisibility(View.VISIBLE);
					holder.securityView.setText(item.getSecurityDesc());
					holder.securityView.setTextColor(context.getResources()
							.getColor(R.color.security_report_green));
					holder.ratingLayout.setVisibility(View.VISIBLE);
					if (viewType == 0) {
						// Levels are compared as strings. For example, level "20" with viewType 0
						// gives the unknown-sign icon, yellow text and a hidden rating, while "50"
						// keeps green text and the rating. A level matching none of these leaves
						// the icon INVISIBLE.
						if ("50".equals(item.getSecurityLevel())) {
							holder.securityIcon
									.setImageResource(R.drawable.scan_safe_sign);
						} else if ("10".equals(item.getSecurityLevel())) {
							holder.securityIcon
									.setImageResource(R.drawable.scan_danger_sign);
							holder.securityView.setTextColor(context
									.getResources().getColor(
											R.color.security_report_red));
							holder.ratingLayout.setVisibility(View.GONE);
						} else if ("20".equals(item.getSecurityLevel())) {
							holder.securityIcon
									.setImageResource(R.drawable.scan_unkown_sign);
							holder.securityView.setTextColor(context
									.getResources().getColor(
											R.color.security_report_yellow));
							holder.ratingLayout.setVisibility(View.GONE);
						} else if ("30".equals(item.getSecurityLevel())) {
							holder.securityIcon
									.setImageResource(R.drawable.scan_unkown_sign);
							holder.securityView.setTextColor(context
									.getResources().getColor(
											R.color.security_report_yellow));
							holder.ratingLayout.setVisibility(View.GONE);
						} else {
							holder.securityIcon
									.setVisibility(View.INVISIBLE);
						}
					} else {
						// In the ROM view, only RomInfo level "110" turns the danger icon on and
						// colours both ROM texts red; any other level removes the icon.
						if (item.getRomInfo() != null
								&& "110".equals(item.getRomInfo().getLevel())) {
							holder.securityIcon
									.setImageResource(R.drawable.scan_danger_sign);
							security.setTextColor(context.getResources()
									.getColor(
											R.color.security_report_red));
							rom_suggestion.setTextColor(context
									.getResources().getColor(
											R.color.security_report_red));
						} else {
							holder.securityIcon
									.setVisibility(View.GONE);
						}
					}
				} else {
					holder.securityView
							.setText(R.string.text_security_level_unknown);
					holder.securityView.setTextColor(context.getResources()
							.getColor(R.color.green2));
					holder.securityIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.securityView
						.setText(R.string.text_security_level_unknown);
				holder.securityView.setTextColor(context.getResources()
						.getColor(R.color.green2));
				holder.securityIcon.setVisibility(View.INVISIBLE);
			}
		}

		// Only the control that is visible for the mode gets a listener: the checkbox in modes 1
		// and 2, the expand icon in mode 0.
		if (mode != 0) {
			holder.checkBox
					.setOnClickListener(new CheckBoxClickListener(this, holder,
							item));
		} else {
			holder.expandIcon
					.setOnClickListener(new ExpandClickListener(this, holder));
		}
		return convertView;
	}
}
