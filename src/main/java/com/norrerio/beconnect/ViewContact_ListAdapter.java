/*
 * Fills list rows from the two parallel lists, reusing row views through a ViewHolder kept as each
 * view's tag. The inflater is static and reset by every constructor call, so all instances share
 * the most recently created one.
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
 * Shows label/value rows. labels also sets the row count, and values supplies the value at the
 * same index, so values needs an entry for every index of labels.
 */
public class ViewContact_ListAdapter extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater = null;
    private ArrayList<String> labels,values;

    public ViewContact_ListAdapter(Activity a, ArrayList<String> labels,ArrayList<String> values) {
        activity = a;
        this.labels = labels;
        this.values = values;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label; callers that need the text must index labels
        // or values.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            ViewHolder holder;
            // A null convertView means a new row is inflated and its holder attached; otherwise
            // the holder from the earlier inflation is reused.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.contact_view_row, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) vi.findViewById(R.id.textViewLabel);
                holder.text2 = (TextView) vi.findViewById(R.id.textViewValue);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            // If binding throws, for example when values has fewer entries than labels, the
            // exception is dropped and the row keeps whatever text it already had.
            holder.text1.setText(labels.get(position));
            holder.text2.setText(values.get(position));
        } catch (Exception ignored) {

        }
        return vi;
    }
    public static class ViewHolder {
        public TextView text1;
        public TextView text2;
    }
}
