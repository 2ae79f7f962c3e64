/*
 * Draws each member row from parallel lists indexed by position; label1 sets the row count, so
 * every other list must be at least as long. getView fills a cached ViewHolder, masks the number
 * by the hide flag and loads the photo from a per-directory URL. getPositionByLetter serves letter
 * jumps. toggleSelection and removeSelection change a position-keyed selection that getView paints
 * as a blue background.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A directory's member list: photo and the four chosen columns of each member, from parallel
 * lists. The second column is the mobile number, shown masked for a member whose hide flag is
 * "1". Rows picked in the long-press selection are kept and highlighted.
 */
public class MainListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> label1;
    private ArrayList<String> label2;
    private ArrayList<String> label3;
    private ArrayList<String> label4;
    private ArrayList<String> ids;
    private ArrayList<String> images;
    private String recordLabel;
    private ArrayList<String> hide;
    private String UID;
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public MainListAdapter(Activity activity, ArrayList<String> label1, ArrayList<String> label2, ArrayList<String> label3,
                           ArrayList<String> label4, ArrayList<String> ids, ArrayList<String> images, String recordLabel,
                           ArrayList<String> hide) {
        this.activity = activity;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.ids = ids;
        this.images = images;
        this.recordLabel = recordLabel;
        this.hide = hide;
        // The photos are kept per directory, under the UID the host screen was opened with.
        UID = activity.getIntent().getStringExtra("UID");
    }

    @Override
    public int getCount() {
        return label1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the member id at the position rather than the displayed text.
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the five child views in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView text1, text2, text3, text4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.main_list_row, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.list_image);
            holder.text1 = convertView.findViewById(R.id.list_label1);
            holder.text2 = convertView.findViewById(R.id.list_label2);
            holder.text3 = convertView.findViewById(R.id.list_label3);
            holder.text4 = convertView.findViewById(R.id.list_label4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(label1.get(position));
        // Only the exact string "1" masks the number; any other flag, including "" or "0", shows
        // the number from label2.
        if (hide.get(position).equals("1"))
            holder.text2.setText("**********");
        else
            holder.text2.setText(label2.get(position));
        holder.text3.setText(label3.get(position));
        holder.text4.setText(label4.get(position));

        String image = images.get(position).trim();
        // A blank or "NA" file name gets the user1 drawable. Otherwise the URL is PHOTO_URL, the
        // directory UID, a slash and the file name, e.g. PHOTO_URL + "48/abc.jpg" for UID "48".
        // Both branches set the image, so a recycled row never keeps the last member's photo.
        if (image.equals("NA") || image.equals("")) {
            holder.image.setImageResource(R.drawable.user1);
        } else {
            Utility.initializeImageLoader(activity).displayImage(WeConnect_Url.PHOTO_URL + UID + "/" + image,
                    holder.image, Utility.displayImageOption());
        }

        // Set on every call, selected or not, because a recycled row would otherwise keep the
        // highlight of the row it last showed.
        convertView.setBackgroundColor(mSelectedItemsIds.get(position)
                ? activity.getResources().getColor(R.color.lt_blue) : Color.TRANSPARENT);
        return convertView;
    }

    /**
     * The first row whose first column starts with this letter of the A-Z bar ("#" for any other
     * character), or -1 when there is none.
     */
    public int getPositionByLetter(String letter) {
        // Scans from the top and returns the earliest match, so a letter shared by several rows
        // lands on the first of them and the cost grows with the list.
        for (int i = 0; i < label1.size(); i++) {
            if (Utility.formatAlpha(label1.get(i)).equals(letter))
                return i;
        }
        return -1;
    }

    public void toggleSelection(int position) {
        // A selected position is deleted rather than stored as false, so getSelectedIds holds only
        // selected positions and its size is the selection count.
        if (mSelectedItemsIds.get(position))
            mSelectedItemsIds.delete(position);
        else
            mSelectedItemsIds.put(position, true);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // Replaces the array instead of clearing it, so a SparseBooleanArray obtained earlier from
        // getSelectedIds keeps its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
