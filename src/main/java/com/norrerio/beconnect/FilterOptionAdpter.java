/*
 * Builds one check-box row for each category name and keeps each position's tick state in a
 * boolean array sized at construction, so the names list must not grow afterwards. Each click
 * first updates that array and then tells the callback which name changed and whether it is now
 * added or removed.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norrerio.beconnect.Nearby.AdapterCallback;

import java.util.ArrayList;

/**
 * The buzz filter dialog's list: one check box per category. Ticking one reports it to the
 * callback with "add", unticking with "remove".
 */
public class FilterOptionAdpter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> names;
    private AdapterCallback callback;
    /**
     * Ticked state per row, so a recycled row shows its own tick.
     */
    private boolean[] checked;

    public FilterOptionAdpter(Activity activity, ArrayList<String> names, AdapterCallback callback) {
        this.activity = activity;
        this.names = names;
        this.callback = callback;
        // Sized once and all false, so no category counts as picked until the user taps it.
        this.checked = new boolean[names.size()];
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.filter_option_row, parent, false);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chk_filter);
        checkBox.setText(names.get(position));
        checkBox.setChecked(checked[position]);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read after the box has toggled itself, so the stored state and the reported
                // action match what the user now sees.
                checked[position] = checkBox.isChecked();
                callback.onMethodCallback(names.get(position), checked[position] ? "add" : "remove");
            }
        });
        return convertView;
    }
}
