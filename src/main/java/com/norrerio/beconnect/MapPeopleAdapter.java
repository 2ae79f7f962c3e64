/*
 * Fills a list of people from EntryItem objects. Each row shows the name, a contact summary, a
 * batch/branch line and a photo. Tapping the photo opens ImageShow_Buzz, and tapping the name or
 * the row opens ViewContact_activity with that person's stored record, read from a
 * SharedPreferences file named after dir_name. A letter-to-position index, rebuilt whenever the
 * data changes, lets a caller jump to the first entry for a letter through getPositionByLetter.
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
import java.util.HashMap;
import java.util.Map;

public class MapPeopleAdapter extends ArrayAdapter<EntryItem> {
    ArrayList<EntryItem> items;
    Context mcontext;
    private LayoutInflater vi;
    String uid, dir_name;
    /**
     * Maps each key from Utility.formatAlpha to the lowest position whose name yields it;
     * updateLetters replaces the whole map.
     */
    private Map<String, Integer> mapLetter;

    public MapPeopleAdapter(@NonNull Context context, int resource,
                            @NonNull ArrayList<EntryItem> objects, String uid, String dir_name) {
        super(context, resource, objects);
        items = objects;
        mcontext = context;
        vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.uid=uid;
        this.dir_name=dir_name;
        updateLetters(items);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no text, visibility
        // or image from an earlier item can carry over into this row.
        View v = vi.inflate(R.layout.map_list_layout, null);
        TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
        TextView summary = (TextView) v.findViewById(R.id.list_item_entry_summary);
        TextView batch=(TextView)v.findViewById(R.id.textView3);
        ImageView userimg=(ImageView)v.findViewById(R.id.iv_contact);
        RelativeLayout ll=(RelativeLayout)v.findViewById(R.id.ll_main);

        title.setText(items.get(position).getName());
        ////////// code for set text to textview accordingly if data exiting in textview
        if((items.get(position).getMobile().equals("") && items.get(position).getCompany().equals("")) || (items.get(position).getCompany().equals("null")  && items.get(position).getMobile().equals("null"))){
            summary.setVisibility(View.GONE);
        }
        else if(items.get(position).getMobile().equals("") && items.get(position).getCompany().equals("NA")){
            summary.setVisibility(View.GONE);
        }
        else if(items.get(position).getMobile().equals("") && items.get(position).getCompany().equals("null")){
            summary.setVisibility(View.GONE);
        }
        else if(items.get(position).getCompany().equals("") && items.get(position).getMobile().equals("NA")){
            summary.setVisibility(View.GONE);
        }
        else if(items.get(position).getCompany().equals("null") && !items.get(position).getMobile().equals("")) {

            summary.setVisibility(View.VISIBLE);
            summary.setText(items.get(position).getMobile());
        }else if(!items.get(position).getCompany().equals("") && items.get(position).getMobile().equals("")) {

            summary.setVisibility(View.VISIBLE);
            summary.setText(items.get(position).getCompany());
        }
        else {
            summary.setText(items.get(position).company + " - " + items.get(position).getMobile());
            summary.setVisibility(View.VISIBLE);
        }
        ///// set batch and branch text
        if((items.get(position).batch.equals("") && items.get(position).getBranch().equals("")) || (items.get(position).batch.equals("null") && items.get(position).getBranch().equals("null"))){
            batch.setVisibility(View.GONE);
        }else if(items.get(position).getBatch().equals("") && !items.get(position).getBranch().equals("")){
            batch.setText(items.get(position).branch);
            batch.setVisibility(View.VISIBLE);
        }else if (!items.get(position).getBatch().equals("") && items.get(position).getBranch().equals("")){
            batch.setText(items.get(position).batch);
            batch.setVisibility(View.VISIBLE);
        }else if((items.get(position).batch.equals("") && items.get(position).batch.equals("NA")) && (items.get(position).batch.equals("null") || items.get(position).branch.equals("")) && (items.get(position).branch.equals("NA") && items.get(position).branch.equals("null"))){
            batch.setText(items.get(position).batch + " | " + items.get(position).branch);
            batch.setVisibility(View.VISIBLE);
        }
        else {
            batch.setText(items.get(position).batch + " | " + items.get(position).branch);
            batch.setVisibility(View.VISIBLE);
        }

        // An empty image path skips loading and leaves the layout's default image. Otherwise Glide
        // shows the loading GIF at half size while fetching and user1 if the load fails.
        if(!items.get(position).getImg().equals("")){
            Glide.with(mcontext)
                    .load(items.get(position).getImg())
                    .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .error(Glide.with(userimg).load(R.drawable.user1))
                    .into(userimg);
        }

        userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ImageShow_Buzz receives a one-element String array under "img".
                String[] Url = {items.get(position).getImg()};
                Intent intent = new Intent(mcontext,ImageShow_Buzz.class);
                intent.putExtra("img",Url);
                // Android requires NEW_TASK when an activity is started from a non-Activity
                // context, so this lets the start work whatever kind of context mcontext is.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);

            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records live in the SharedPreferences file "<dir_name>_records" under "record"
                // plus the entry id, and a missing record is passed on as "". The label always
                // comes from key "record0".
                SharedPreferences sharedPref = mcontext.getSharedPreferences(
                        dir_name + "_records", Context.MODE_PRIVATE);
                String data_rec = sharedPref.getString(
                        "record" + items.get(position).getId(), "");
                String label = sharedPref.getString("record" + 0, "");
                Intent i = new Intent(mcontext, ViewContact_activity.class);
                i.putExtra("UID", uid);
                i.putExtra("RECORD", data_rec);
                i.putExtra("LABEL", label);
                i.putExtra("List_name", dir_name);
                i.putExtra("from", "first");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(i);
            }
        });

        // A tap anywhere on the row does the same as tapping the name.
        ll.setOnClickListener(view -> {
            SharedPreferences sharedPref = mcontext.getSharedPreferences(
                    dir_name + "_records", Context.MODE_PRIVATE);
            String data_rec = sharedPref.getString(
                    "record" + items.get(position).getId(), "");
            String label = sharedPref.getString("record" + 0, "");
            Intent i = new Intent(mcontext, ViewContact_activity.class);
            i.putExtra("UID", uid);
            i.putExtra("RECORD", data_rec);
            i.putExtra("LABEL", label);
            i.putExtra("List_name", dir_name);
            i.putExtra("from", "first");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(i);
        });
        return v;

    }

    /**
     * Rebuilds the letter index before notifying, so observers never see positions for the old
     * data.
     */
    @Override
    public void notifyDataSetChanged() {
        updateLetters(items);
        super.notifyDataSetChanged();
    }

    /**
     * Returns -1 when no entry maps to the letter.
     */
    public int getPositionByLetter(String letter) {
        if (mapLetter.containsKey(letter)) {
            return mapLetter.get(letter);
        }
        return -1;
    }

    /**
     * Walks from the last entry to the first, so an earlier position overwrites a later one and
     * each letter keeps its first occurrence. For keys A, A, B at positions 0, 1, 2 the puts are
     * B→2, A→1, then A→0. A null list gives an empty index.
     */
    public void updateLetters(ArrayList<EntryItem> entrys) {
        mapLetter = new HashMap<String, Integer>();
        if (entrys != null) {
            for (int i = entrys.size() - 1; i >= 0; i--) {
                String letter = Utility.formatAlpha(entrys.get(i).name);
                mapLetter.put(letter, i);
            }
        }
    }
}
