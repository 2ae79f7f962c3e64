/*
 * Binds each NotificationModel to a grid tile that shows its thumbnail through Glide. Tapping a
 * tile starts Gal_ImageShow with the whole list, the tapped position, and the gallery name,
 * directory and uid passed in by ImageGallery.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ImageGalleryAdapter extends ArrayAdapter<NotificationModel> {
    private Context mContext;
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    ArrayList<NotificationModel> list;
    String array_name,dir_name,UID;
    LayoutInflater inflter;

    public ImageGalleryAdapter(Context mContext, ArrayList<NotificationModel> list,String array_name,String dir_name,String uid) {
        super(mContext, 0, list);
        this.mContext = mContext;
        this.list = list;
        this.array_name = array_name;
        this.dir_name = dir_name;
        this.UID = uid;
        this.inflter = LayoutInflater.from(mContext);

    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        view = inflter.inflate(R.layout.image_gal1, null);
        ImageView icon = (ImageView) view.findViewById(R.id.item_img);
        // Spaces become %20 so thumbnail URLs with blanks load, for example "my pic.jpg" becomes
        // "my%20pic.jpg"; DATA keeps the fetched source on disk and dot_loader shows while it
        // loads.
        Glide.with(mContext).load(list.get(position).getImage_thumb().replace(" ","%20"))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .thumbnail(Glide.with(getContext()).load(R.drawable.dot_loader).thumbnail(0.5f))
                .into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,Gal_ImageShow.class);
                Bundle bundle = new Bundle();
                // The entire list goes along so the viewer can page through every image, starting
                // at pos.
                bundle.putSerializable("ARRAYLIST",list);
                intent.putExtra("img",bundle);
                intent.putExtra("pos",position);
                intent.putExtra("name",array_name);
                intent.putExtra("dir_name",dir_name);
                intent.putExtra("uid",UID);
                mContext.startActivity(intent);
            }
        });
        return view;


    }
}
