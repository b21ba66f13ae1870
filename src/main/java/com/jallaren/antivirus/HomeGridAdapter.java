/*
 * Takes the list handed to setItems as it is, and rebuilds each cell's icon, title and click
 * target in getView, whether the cell is new or recycled.
 */
package com.jallaren.antivirus;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;

/**
 * One grid cell per HomeGridItem: its icon, pressed while the cell is, over its title. A tap on
 * the cell goes to the item.
 */
class HomeGridAdapter extends BaseAdapter {

    private final BaseActivity activity;

    /**
     * Raw list; every element must be a HomeGridItem or getView fails on the cast.
     */
    private ArrayList items = new ArrayList();

    HomeGridAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The caller's list itself is kept, not a copy.
     */
    void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.home_grid_item, parent, false);
        }
        HomeGridItem item = (HomeGridItem) items.get(position);
        StateListDrawable icon = new StateListDrawable();
        // The pressed state comes first because a StateListDrawable uses the first matching entry,
        // and the empty set after it matches every state.
        icon.addState(new int[] { android.R.attr.state_pressed },
                activity.getResources().getDrawable(item.getPressedIconRes()));
        icon.addState(new int[0], activity.getResources().getDrawable(item.getIconRes()));
        ((ImageView) cell.findViewById(R.id.home_grid_icon)).setImageDrawable(icon);
        ((TextView) cell.findViewById(R.id.home_grid_title)).setText(item.getTitle());
        // The item is its own click listener, so a tap runs that item's onClick.
        cell.setOnClickListener(item);
        return cell;
    }
}
