package com.jallaren.antivirus.packagemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The cloud's comments on an app, one row each. The details screen shows each in one line; the
 * full list (fullText) shows them whole.
 */
class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List comments;
    private final boolean fullText;

    CommentAdapter(Context context, List comments, boolean fullText) {
        this.context = context;
        this.comments = comments;
        this.fullText = fullText;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        row.setSingleLine(!fullText);
        row.setText(String.valueOf(comments.get(position)));
        return row;
    }
}
