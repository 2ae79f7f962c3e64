/*
 * Pages through a list of image URLs, one slide per URL, loaded with Glide. instantiateItem
 * inflates a slide, adds it to the pager and returns the view itself as the page key. That is why
 * isViewFromObject compares the view with the key and destroyItem removes that same object.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> images;
    private LayoutInflater inflater;
    String[] imageUrls;

    public MyAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.images = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        View imageLayout = inflater.inflate(R.layout.slide, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // The loading GIF shows at half size while the image downloads, and new_icon is the
        // placeholder before either appears.
        Glide.with(context)
                .load(images.get(position))
                .thumbnail(Glide.with(context).load(R.drawable.loading_gif).thumbnail(0.5f))
                .placeholder(R.drawable.new_icon)
                .into(imageView);

        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
