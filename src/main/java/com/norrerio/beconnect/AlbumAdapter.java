/*
 * Supplies album rows to a list or grid. Each row shows an album's title, its count text and a
 * thumbnail that the shared ImageLoader loads from the item's file path. Rows are recycled through
 * AlbumViewHolder tags, so inflation and view lookups happen only for new rows.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class AlbumAdapter extends BaseAdapter {

private Activity activity;
private ArrayList<CustomGallery> data;

ImageLoader imageLoader;

public AlbumAdapter(Activity a, ArrayList<CustomGallery> d,
                    ImageLoader imageLoader) {
    activity = a;
    this.data = d;
    this.imageLoader = imageLoader;


}

public int getCount() {
    return data.size();
}

public Object getItem(int position) {
    // Returns the position itself, not the CustomGallery item.
    return position;
}

public long getItemId(int position) {
    return position;
}

public View getView(int position, View convertView, ViewGroup parent) {

    View vi = convertView;
    AlbumViewHolder holder;

    if (convertView == null) {

        holder = new AlbumViewHolder();

        vi = LayoutInflater.from(activity).inflate(R.layout.album_row,
                parent, false);

        holder.galleryImage = (ImageView) vi.findViewById(R.id.galleryImage);

        holder.gallery_count = (TextView) vi.findViewById(R.id.gallery_count);
        holder.gallery_title = (TextView) vi.findViewById(R.id.gallery_title);

        vi.setTag(holder);

    } else {
        // Recycled row: its child views come from the holder stored on first inflation.
        holder = (AlbumViewHolder) vi.getTag();
    }
    holder.galleryImage.setId(position);

    holder.gallery_count.setId(position);
    holder.gallery_title.setId(position);

    // Any exception while binding is printed, and the row is returned as far as it was filled.
    try {

        holder.gallery_title.setText(data.get(position).album);
        holder.gallery_count.setText(data.get(position).count);

        imageLoader.displayImage(
                "file://" + data.get(position).path,
                holder.galleryImage, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri,
                                                 View view) {
                        holder.galleryImage
                                .setImageResource(R.drawable.new_icon);
                        super.onLoadingStarted(imageUri, view);
                    }
                });

    } catch (Exception e) {
        e.printStackTrace();
    }

    return vi;
}
}
