/*
 * Builds one full-screen ImageView per URL and lets Glide load it, with a loading drawable shown
 * until the image arrives. The page view itself is the key object the pager tracks.
 */
package com.norrerio.beconnect.Nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.norrerio.beconnect.R;

/**
 * Pages of a full-screen image viewer: one picture per page, loaded from its URL. A null array
 * gives no pages.
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String[] images;

    public MyPagerAdapter(Context context, String[] images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages, so instantiateItem is never asked for a position.
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The ImageView is returned as the page's key, so it matches by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext)
                .load(images[position])
                .placeholder(R.drawable.loading45)
                .into(imageView);
        // The view must be added to the container before it is returned; the pager will not attach
        // it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
