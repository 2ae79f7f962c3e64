package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Each row pairs a label from list1 with an editable value from list2 at the same index. list1
 * sets the row count, so list2 must be at least as long.
 */
public class EditProfile_ListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> list1;
    private ArrayList<String> list2;
    View vi;
    ViewHolder holder;
    /**
     * The inflater is static, so each new adapter replaces the one shared by every instance.
     */
    private static LayoutInflater inflater = null;

    public EditProfile_ListAdapter(Activity activity, ArrayList<String> list1,
                                   ArrayList<String> list2) {
        this.activity = activity;
        this.list1 = list1;
        this.list2 = list2;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView text1;

        public EditText text2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        vi = convertView;
        try {
            // A row is inflated only when no recycled view is given. Recycled rows reuse the
            // ViewHolder kept in the tag, so both fields are set again on every call.
            if (convertView == null) {

                vi = inflater.inflate(R.layout.editprofile_list_row, null);
                holder = new ViewHolder();

                holder.text1 = (TextView) vi.findViewById(R.id.textViewLabel);
                holder.text2 = (EditText) vi
                        .findViewById(R.id.TxtValue);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            holder.text1.setText(list1.get(position));
            holder.text2.setText(list2.get(position));
        } catch (Exception e) {

        }
        return vi;
    }
}
