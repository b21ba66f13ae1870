/*
 * Backs a ListView of AppItem rows, each showing an icon, a name, a size line and an expand icon.
 * Clicks on the expand icon go to the host, which is the Context cast to PackageActionListener, so
 * the Context passed in must implement that interface. The list-changing and read methods are
 * synchronized on the adapter, and every change calls notifyDataSetChanged so the view redraws.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;

public class PackageListAdapter extends BaseAdapter {
    private Context context;
    PackageActionListener host;
    private LayoutInflater inflater;
    /**
     * A raw list that getItemAt casts back to AppItem, so it must hold only AppItem objects.
     */
    private ArrayList items;

    public PackageListAdapter(Context ctx, ArrayList list) {
        context = ctx;
        host = (PackageActionListener) ctx;
        // Cache the LayoutInflate to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        items = list;
    }
    
    public synchronized AppItem getItemAt(int index) {
        return (AppItem)items.get(index);
    }
    
    /** Remove all elements from the list. */
    public synchronized void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Add an item to the list. */
    public synchronized void addItem(AppItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the item at the specified position in the list.
     */
    public synchronized void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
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
        // The id is just the position, so ids change when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.package_apk_item, null);
            holder = new PackageViewHolder();
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
            holder.icon = (ImageView) convertView.findViewById(R.id.package_apk_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.package_apk_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.apk_path);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (PackageViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.itemView = convertView;
        final AppItem p = getItemAt(position);
        // A null icon (loadAppInfo can leave it null) falls back to the generic file drawable.
        if (p.getIcon() == null) {
            holder.icon.setImageResource(R.drawable.file);
        } else {
            holder.icon.setImageDrawable(p.getIcon());
        }
        holder.nameView.setText(p.getName());
        holder.descriptionView.setText(context.getResources().getString(R.string.apk_size, p.getSize()));
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not an old one.
        holder.expandIcon.setOnClickListener(new ItemClickListener(this, holder));
        return convertView;
    }
    
    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
