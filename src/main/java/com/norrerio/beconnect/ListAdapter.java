/*
 * Fills the rows of a list view from parallel per-row lists, one row for each entry in names.
 * getView inflates list_activity_row only when no recycled view is passed in, caches the row's
 * child views in a ViewHolder kept as the view's tag, then sets the texts, loads the thumbnail
 * with Glide and shows the chat badge only for a positive count. The two click handlers read the
 * uid and mobile arrays at the row's position. The chat area opens ChatScreen with the uid, and
 * the refresh icon shows a loading dialog that cannot be cancelled and starts a LoadAsyncTask with
 * it.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerio.beconnect.chat.ChatScreen;

import java.util.ArrayList;

/**
 * Row adapter fed by parallel lists and arrays. names sets the row count, and every other list and
 * both arrays are read at the same position, so each needs at least as many entries as names.
 */
public class ListAdapter extends BaseAdapter  {


    private Activity activity;
    private ArrayList<String> names;
    private ArrayList<String> thumbnails;
    private ArrayList<String> descriptions;
    private ArrayList<String> recordCounts;
    private ArrayList<String> subdirChecks;
    private ArrayList<String> subdirUrls;
    private ArrayList<String> subdirIds;
    private ArrayList<String> adminChecks;
    private ArrayList<String> adminIds;
    private ArrayList<String> chatCounts;
    /**
     * Replaced on every refresh tap, so it always refers to the most recently shown loading
     * dialog, which is also handed to LoadAsyncTask.
     */
    public Dialog dialog;
    /**
     * Indexed by list position but read only inside click handlers, so a short array surfaces on a
     * tap rather than while binding.
     */
    String[] List_uid_Array;
    String[] List_mobile_Array;


    /**
     * Shared by all getView calls and reassigned on each one, so it only holds the holder of the
     * row being bound at that moment.
     */
    ViewHolder holder ;
    /**
     * Static, so each new adapter overwrites it with the inflater of its own activity.
     */
    private static LayoutInflater inflater = null;

    public ListAdapter(Activity activity, ArrayList<String> names, ArrayList<String> thumbnails, ArrayList<String> descriptions,
                       ArrayList<String> recordCounts, ArrayList<String> subdirChecks, ArrayList<String> subdirUrls, ArrayList<String> subdirIds,
                       ArrayList<String> adminChecks, ArrayList<String> adminIds, ArrayList<String> chatCounts,String[] uids,String[] mobiles) {
        this.activity = activity;
        this.names = names;
        this.thumbnails = thumbnails;
        this.descriptions = descriptions;
        this.recordCounts = recordCounts;
        this.subdirChecks = subdirChecks;
        this.subdirUrls = subdirUrls;
        this.subdirIds = subdirIds;
        this.adminChecks = adminChecks;
        this.adminIds = adminIds;
        this.chatCounts = chatCounts;
        List_uid_Array=uids;
        List_mobile_Array=mobiles;


        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only names decides the row count; the lengths of the other lists are not checked here.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
        if (convertView == null) {
            // Get a new instance of the row layout view
            convertView = inflater.inflate(R.layout.list_activity_row, null);
            holder = new  ViewHolder();
            holder.text1 = convertView.findViewById(R.id.title);
            holder.admin = convertView.findViewById(R.id.admin);
            holder.admin_id = convertView.findViewById(R.id.admin_id);
            holder.refresh=convertView.findViewById(R.id.refresh);
            holder.text2 = convertView.findViewById(R.id.sub_check);
            holder.url = convertView.findViewById(R.id.sub_url);
            holder.id = convertView.findViewById(R.id.sub_id);
            holder.offer = convertView.findViewById(R.id.offer);
            holder.description = convertView.findViewById(R.id.description);
            holder.thumb_image = convertView.findViewById(R.id.thumbnail);
            holder.record_count=convertView.findViewById(R.id.record_count);
            holder.weburl=convertView.findViewById(R.id.url);
            holder.count=convertView.findViewById(R.id.count);
            holder.ll_chat=convertView.findViewById(R.id.ll_chat);


            // Call this method to save the holder to the view
            convertView.setTag(holder);
        } else {
            // Get the saved holder data
            holder = (ViewHolder) convertView.getTag();
        }
        // Display the data for this row
            holder.text1.setText(names.get(position));
            // Every list is read at the same position; a list shorter than names throws, and the
            // catch below stops the binding of this row.
            holder.text2.setText(subdirChecks.get(position));
            holder.description.setText(descriptions.get(position));
            // For example a count of "12" is shown as "12 members".
            holder.record_count.setText(recordCounts.get(position) + " members");
            holder.weburl.setText("https://portal.example/user_login.php");
            // Trims the URL and encodes its inner spaces, so " a b.png " becomes "a%20b.png"; the
            // loading GIF, at half size, is shown until the main image arrives.
            Glide.with(activity)
                    .load(this.thumbnails.get(position).trim().replace(" ","%20"))
                    .thumbnail(
                            Glide.with(activity).load(R.drawable.loading_gif)
                                    .thumbnail(0.5f)
                    ).
                    into(holder.thumb_image);


            holder.url.setText(subdirUrls.get(position));
            holder.id.setText(subdirIds.get(position));
            holder.admin.setText(adminChecks.get(position));
            holder.admin_id.setText(adminIds.get(position));
            holder.count.setText(chatCounts.get(position));

            // Set again on every bind so that a recycled view opens the chat for the row it now
            // shows, not the row it was inflated for.
            holder.ll_chat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i=new Intent(activity, ChatScreen.class);
                    i.putExtra("dir_id",List_uid_Array[position]);
                    activity.startActivity(i);

                }
            });


            // Hide the chat badge when there is no positive count

            if (chatCounts.get(position).equals("0")){
                holder.count.setVisibility(View.GONE);
                holder.ll_chat.setVisibility(View.GONE);
            }
            else{
                // Any text other than "0" is parsed, so "-1" hides the badge and "3" shows it;
                // text that is not a number throws and jumps to the catch, so the refresh listener
                // below is not set on this bind.
                if (Integer.parseInt(chatCounts.get(position))<0){
                    holder.count.setVisibility(View.GONE);
                    holder.ll_chat.setVisibility(View.GONE);
                }
                else{
                    // Visibility is set in both branches because a recycled view may still be
                    // hidden from an earlier row.
                    holder.count.setVisibility(View.VISIBLE);
                    holder.ll_chat.setVisibility(View.VISIBLE);
                }
            }



        holder.refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built for each tap and stored in the shared field.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loading_dialog2);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                // A transparent window background leaves only the dialog's own layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Writes back the window's current attributes unchanged.
                window.setAttributes(wlp);
                dialog.show();

                // Casts the clicked view's context to Activity and passes one-element arrays
                // holding only this row's uid and mobile number.
                LoadAsyncTask m=new LoadAsyncTask( (Activity)v.getContext(), dialog, true, new String[]{List_uid_Array[position] },new String[]{List_mobile_Array[position]});
                m.execute();

            }
        });


        } catch (Exception e) {
            // Any exception thrown while binding is only printed, and the view is returned filled
            // as far as it got.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the child views found once per inflated row, so rebinding avoids further findViewById
     * lookups.
     */
    public static class ViewHolder {

        public TextView text1;
        public TextView text2;
        public TextView admin;
        public TextView admin_id;
        public TextView id;
        public TextView description;
        public TextView url;
        public TextView offer;
        public TextView record_count;
        public TextView count;
        public ImageView thumb_image;
        public ImageView refresh;
        public TextView weburl;
        LinearLayout ll_chat;
    }

}
