/*
 * Feeds a Vector of LogEntry objects to an Android list, turning each entry's numeric type into a
 * localized message and a status icon. getView inflates the log_item layout only when no recycled
 * row is passed in. It caches the child views in a LogItemHolder stored as the row's tag, then
 * fills them from the entry at that position. The list type given at construction decides whether
 * the virus-name and file-name columns are shown. The caller's Vector is kept rather than copied,
 * so getCount and getView read its current contents.
 */
package com.jallaren.antivirus.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

import java.util.Vector;

class LogListAdapter extends BaseAdapter
{
	private LayoutInflater	inflater;
	private Context				context;
	/**
	 * Set by the caller; getView only tests it against the value 4.
	 */
	private int listType;
	/**
	 * Raw Vector whose elements getView casts to LogEntry, so any other element type throws
	 * ClassCastException when its row is drawn.
	 */
	private Vector				items;

	public LogListAdapter(Context c, Vector item,int type)
	{
		this.context = c;
		this.inflater = LayoutInflater.from(this.context);
		this.items = item;
		this.listType = type;
	}

	/**
	 * The row count is the Vector size, so an empty Vector gives an empty list.
	 */
	public int getCount()
	{
		return this.items.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the LogEntry stored at that position.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	/**
	 * Ids are row positions, so a row's id changes when entries are inserted or removed ahead of
	 * it.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View v, ViewGroup parent)
	{
		LogItemHolder holder = null;
		String name = null;
		// A null view means the list has no row to recycle, so one is inflated and its children
		// are looked up once; later calls take them from the tag instead.
		if (v == null)
		{
			// Inflated with no parent, so the list does not apply the layout root's layout
			// parameters here.
			v = inflater.inflate(R.layout.log_item, null);

			holder = new LogItemHolder(this);
			holder.icon = (ImageView) v.findViewById(R.id.log_icon);
			holder.name = (TextView) v.findViewById(R.id.log_name);
			holder.middleIcon = (TextView)v.findViewById(R.id.log_middle_icon);
			holder.virusName = (TextView)v.findViewById(R.id.log_virus_name);
			holder.fileName = (TextView)v.findViewById(R.id.log_file_name);
			holder.time = (TextView)v.findViewById(R.id.log_time);

			// Storing the holder as the tag lets the else branch below get the child views back
			// without another findViewById pass.
			v.setTag(holder);
		}
		else
		{
			holder = (LogItemHolder) v.getTag();
		}
		
		// Throws ArrayIndexOutOfBoundsException if position is at or past the Vector size.
		LogEntry item = (LogEntry) this.items.elementAt(position);
		// Each known type picks a message string and either the safe or the danger icon. For any
		// other type, name stays null, so the name text shows empty, and the icon is cleared.
		switch (item.type)
				{
			case 11:
				name = context.getResources().getString(R.string.text_log_antilost_on);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 12:
				name = context.getResources().getString(R.string.text_log_antilost_off);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 13:
				name = context.getResources().getString(R.string.text_log_contact_backup_local);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 14:
				name = context.getResources().getString(R.string.text_log_contact_backup_local_success);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 15:
				name = context.getResources().getString(R.string.text_log_contact_backup_local_fail);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 16:
				name = context.getResources().getString(R.string.text_log_contact_recover_local);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 17:
				name = context.getResources().getString(R.string.text_log_contact_recover_local_success);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 18:
				name = context.getResources().getString(R.string.text_log_contact_recover_local_fail);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 19:
				name = context.getResources().getString(R.string.text_log_contact_backup_net);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 20:
				name = context.getResources().getString(R.string.text_log_contact_backup_net_success);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 21:
				name = context.getResources().getString(R.string.text_log_contact_backup_net_fail);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 22:
				name = context.getResources().getString(R.string.text_log_contact_recover_net);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 23:
				name = context.getResources().getString(R.string.text_log_contact_recover_net_success);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 24:
				name = context.getResources().getString(R.string.text_log_contact_recover_net_fail);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 30:
				name = context.getResources().getString(R.string.text_log_web_block_found);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			// Case order has no effect in a switch, so type 27 listed after 30 is matched the same
			// way as the others.
			case 27:
				name = context.getResources().getString(R.string.onekey_optimization_end);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 100:
				name = context.getResources().getString(R.string.text_log_scan_begin);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 101:
				name = context.getResources().getString(R.string.text_log_scan_cancel);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 102:
				name = context.getResources().getString(R.string.text_log_scan_end);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 103:
				name = context.getResources().getString(R.string.text_log_scan_sdcard_begin);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 104:
				name = context.getResources().getString(R.string.text_log_scan_sdcard_end);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			// Types 110 to 112 pass messageArg as a format argument to getString, so it appears in
			// the text only where the string resource has a placeholder for it.
			case 110:
				name = context.getResources().getString(R.string.text_log_virus_found, item.messageArg);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 111:
				name = context.getResources().getString(R.string.text_log_virus_delete_success, item.messageArg);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 112:
				name = context.getResources().getString(R.string.text_log_virus_delete_fail, item.messageArg);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;

			case 120:
				name = context.getResources().getString(R.string.text_avlib_update);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 121:
				name = context.getResources().getString(R.string.text_log_virusdb_update_success);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 122:
				name = context.getResources().getString(R.string.text_log_virusdb_update_fail);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			case 201:
				name = context.getResources().getString(R.string.log_security_report_begin);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 202:
				name = context.getResources().getString(R.string.log_security_report_end);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_safe));
				break;
			case 203:
				name = context.getResources().getString(R.string.log_security_report_cancel);
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_log_danger));
				break;
			default:
				// Clearing the drawable matters for recycled rows, which would otherwise keep the
				// previous entry's icon.
				holder.icon.setImageDrawable(null);
				break;
		}
		// The title, file name and time are set on every call, because a recycled row still holds
		// the text of the entry it showed before.
		holder.name.setText(name);
		holder.fileName.setText(item.fileName);
		holder.time.setText(item.time);
		
		// list type 4 also shows the virus name and file name columns
		if(listType == 4)
		{
			// Visibility is set in both branches for middleIcon and fileName, since a recycled row
			// keeps whatever visibility its last entry left.
			holder.middleIcon.setVisibility(View.VISIBLE);
			holder.virusName.setVisibility(View.VISIBLE);
			holder.fileName.setVisibility(View.VISIBLE);
			holder.virusName.setText(item.virusName);
		}
		else
		{
			// INVISIBLE keeps middleIcon's space in the row layout, while GONE drops the space of
			// fileName entirely.
			holder.middleIcon.setVisibility(View.INVISIBLE);
			holder.fileName.setVisibility(View.GONE);
		}
		return v;
	}

}
