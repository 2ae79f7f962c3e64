/*
 * Feeds a ListView with one text row per grouping option, in the order of the given list. The
 * row's sort_option TextView shows the option string, and the list position also serves as the
 * item id.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The grouping dialog's list: one row per column the directory can be grouped by.
 */
public class GroupByOptions_LstAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> options;

    public GroupByOptions_LstAdapter(Activity activity, ArrayList<String> options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates group_by_list_row only when no recycled row is offered; a recycled row is
            // relabelled below, so its old text never shows.
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_by_list_row, parent, false);
        }
        TextView option = convertView.findViewById(R.id.sort_option);
        option.setText(options.get(position));
        return convertView;
    }
}
