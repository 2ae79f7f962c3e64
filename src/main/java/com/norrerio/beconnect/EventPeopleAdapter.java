/*
 * ArrayAdapter over EntryItem that shows each event participant's photo, name, mobile and a
 * batch/branch line, and hides any part that blank() treats as absent. A tap looks the member up
 * by id in the phone's "<dir_name>_records" preferences, together with that file's label row. When
 * the record is found, it opens ViewContact_activity with the record, the labels, the directory id
 * and the directory name.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The people taking part in an event (EventAttenting_Info): photo, name, mobile, batch and branch.
 * Tapping a row opens the member's record of the directory dir_name in ViewContact_activity.
 */
public class EventPeopleAdapter extends ArrayAdapter<EntryItem> {
    /**
     * The same list given to super, so getView reads the adapter's own data.
     */
    ArrayList<EntryItem> items;
    Context mcontext;
    /**
     * uid is sent as the "UID" extra; dir_name picks the preferences file and is sent as
     * "List_name".
     */
    String uid, dir_name;

    public EventPeopleAdapter(@NonNull Context context, int resource,
                              @NonNull ArrayList<EntryItem> objects, String id, String Ed_name) {
        super(context, resource, objects);
        items = objects;
        mcontext = context;
        this.uid = id;
        this.dir_name = Ed_name;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Rows are reused, so every view below is set again, and showText also restores
            // visibility.
            v = LayoutInflater.from(mcontext).inflate(R.layout.map_list_layout, parent, false);
        }
        TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
        TextView summary = (TextView) v.findViewById(R.id.list_item_entry_summary);
        TextView batch = (TextView) v.findViewById(R.id.textView3);
        ImageView userimg = (ImageView) v.findViewById(R.id.iv_contact);
        RelativeLayout ll = (RelativeLayout) v.findViewById(R.id.ll_main);
        final EntryItem item = items.get(position);

        title.setText(item.getName());
        showText(summary, item.getMobile());
        // Both blank hides the line, and one blank shows only the other; for example, batch "2015"
        // and branch "CSE" give "2015 | CSE".
        if (blank(item.getBatch()) && blank(item.getBranch())) {
            batch.setVisibility(View.GONE);
        } else if (blank(item.getBatch()) || blank(item.getBranch())) {
            showText(batch, blank(item.getBatch()) ? item.getBranch() : item.getBatch());
        } else {
            showText(batch, item.getBatch() + " | " + item.getBranch());
        }

        // A blank photo goes straight to the default picture; a failed load falls back to the same
        // user1 image.
        if (!blank(item.getImg())) {
            Glide.with(mcontext)
                    .load(item.getImg())
                    .error(Glide.with(userimg).load(R.drawable.user1))
                    .into(userimg);
        } else {
            userimg.setImageResource(R.drawable.user1);
        }

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the member's record and the label row of the directory's "<name>_records" prefs
                SharedPreferences sharedPref = mcontext.getSharedPreferences(
                        dir_name + "_records", Context.MODE_PRIVATE);
                // Records are keyed "record" plus the member id, and "record0" holds the labels.
                String data_rec = sharedPref.getString("record" + item.getId(), "");
                String label = sharedPref.getString("record" + 0, "");
                if (data_rec.isEmpty()) {
                    // not in this phone's copy of the directory
                    return;
                }
                Intent i = new Intent(mcontext, ViewContact_activity.class);
                i.putExtra("UID", uid);
                i.putExtra("RECORD", data_rec);
                i.putExtra("LABEL", label);
                i.putExtra("List_name", dir_name);
                i.putExtra("from", "first");
                // EventAttenting_Info passes its application context after a further page
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(i);
            }
        });
        return v;
    }

    /**
     * Treats null, "", "NA" and the text "null" all as absent.
     */
    private static boolean blank(String value) {
        return value == null || value.isEmpty() || value.equals("NA") || value.equals("null");
    }

    /**
     * Sets VISIBLE again because a reused row may have hidden this view for an earlier item.
     */
    private static void showText(TextView view, String text) {
        if (blank(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
