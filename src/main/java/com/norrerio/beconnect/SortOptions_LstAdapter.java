/*
 * A list adapter over GroupBy_Bean items that fills sort_option_row with each group's name and
 * count, reusing recycled row views.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The groups of a directory's members by one column: each row shows a value of the column and
 * how many members have it.
 */
public class SortOptions_LstAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GroupBy_Bean> groups;
    private String listName;
    private String sortColumn;

    public SortOptions_LstAdapter(Context context, ArrayList<GroupBy_Bean> groups, String listName, String sortColumn) {
        this.context = context;
        this.groups = groups;
        this.listName = listName;
        this.sortColumn = sortColumn;
    }

    /**
     * One row per group; an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise both texts are overwritten for
        // the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_option_row, parent, false);
        }
        TextView name = convertView.findViewById(R.id.sort_option);
        TextView count = convertView.findViewById(R.id.sort_count);
        name.setText(groups.get(position).getName());
        count.setText(groups.get(position).getCount());
        return convertView;
    }
}
