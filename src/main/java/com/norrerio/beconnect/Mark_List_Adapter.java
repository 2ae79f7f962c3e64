/*
 * Binds Member rows, each with a name, a checkbox and a thumbnail, and keeps each Member's
 * selected flag in step with its checkbox. Rows are reused through a ViewHolder. The checkbox tag
 * always points at the Member the row currently shows, which is how the single listener per row
 * knows which Member to update.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Mark_List_Adapter extends ArrayAdapter<Member> {
    String UID="";
    private final Activity context;
    private final List<Member> list;

    private ArrayList<String> thumbnails;

    public Mark_List_Adapter(Activity context, List<Member> list,
                             ArrayList<String> thumbnails) {
        super(context, R.layout.mark_list_row, list);
        this.context = context;
        this.list = list;

        this.thumbnails = thumbnails;
        Intent intent=context.getIntent();
        // UID comes from the hosting activity's intent and forms part of every thumbnail URL.
        UID=intent.getStringExtra("UID");
    }

    static class ViewHolder {
        protected TextView text;
        protected CheckBox checkbox;
        public ImageView thumbnail_images;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            rowView = inflator.inflate(R.layout.mark_list_row, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView
                    .findViewById(R.id.markedContact_tv);
            viewHolder.checkbox = (CheckBox) rowView
                    .findViewById(R.id.CheckBox01);
            viewHolder.thumbnail_images=(ImageView)rowView.findViewById(R.id.thumbnail);
            viewHolder.checkbox

                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            Member element = (Member) viewHolder.checkbox
                                    .getTag();
                            element.setSelected(buttonView.isChecked());

                        }
                    });
            rowView.setTag(viewHolder);
            // The tag must be refreshed on every bind, including for reused rows below, and before
            // setChecked runs; otherwise the listener would write into the row's previous Member.
            viewHolder.checkbox.setTag(list.get(position));
        } else {
            ((ViewHolder) rowView.getTag()).checkbox.setTag(list.get(position));
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(list.get(position).getName());
        // setChecked fires the listener, which writes the same value back into the Member just
        // tagged.
        holder.checkbox.setChecked(list.get(position).isSelected());

        // thumbnails is indexed by the same position as list, so a thumbnail name "42" gives
        // PHOTO_URL + UID + "/42.png".
        String img_path = WeConnect_Url.PHOTO_URL+UID+"/" + thumbnails.get(position) + ".png";
        ImageLoader imageLoader = Utility.initializeImageLoader(context);
        imageLoader.displayImage(img_path.trim(), holder.thumbnail_images,
                Utility.displayImageOption());

        return rowView;
    }

}
