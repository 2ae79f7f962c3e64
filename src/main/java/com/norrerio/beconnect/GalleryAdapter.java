package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of device photos (CustomGallery items) shown from their files through the image loader; in
 * multiple-pick mode a picked photo is shown dimmed.
 */
public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader imageLoader;
    private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        this.mContext = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Applies to rows bound from now on; rows already on screen keep their alpha until they are
     * bound again.
     */
    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imageitem, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_img);
        CustomGallery item = data.get(position);
        imageLoader.displayImage("file://" + item.path, imageView);
        // Set on every bind, not only when picked, so a recycled row that was dimmed returns to
        // full opacity.
        imageView.setAlpha(isActionMultiplePick && item.isSeleted ? 0.5f : 1f);
        return convertView;
    }
}
