/*
 * Reads the photo list, the starting position and the titles from the intent, and feeds the list
 * to a ViewPager whose inner adapter builds one full-size image view per page. The page-change
 * listener and the first call after positioning both go through showInfo, which fills the counter
 * and the publisher line for the current page. The list field is shared by the adapter and
 * showInfo. When the bundle is missing it stays empty, so the pager has no pages and showInfo
 * returns at once.
 */
package com.norrerio.beconnect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * An album's photos full size, one a page, swiped from the one tapped ("pos"). The list arrives
 * as the "ARRAYLIST" of the "img" bundle; each page names who published it and when.
 */
public class Gal_ImageShow extends AppCompatActivity {
    ArrayList<NotificationModel> list = new ArrayList<>();
    String name, dir_name, UID;
    TextView counter, info;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gal_image_show);
        Bundle bundle = getIntent().getBundleExtra("img");
        // Without the bundle or its list, the empty default is kept instead of being replaced by
        // null, because the adapter calls size() on it.
        if (bundle != null && bundle.getSerializable("ARRAYLIST") != null) {
            list = (ArrayList<NotificationModel>) bundle.getSerializable("ARRAYLIST");
        }
        int pos = getIntent().getIntExtra("pos", 0);
        name = getIntent().getStringExtra("name");
        dir_name = getIntent().getStringExtra("dir_name");
        UID = getIntent().getStringExtra("uid");

        ((TextView) findViewById(R.id.title_name)).setText(name);
        counter = (TextView) findViewById(R.id.counter);
        info = (TextView) findViewById(R.id.info);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        // Jumps without animation; the explicit showInfo call fills the info even when no page
        // change is reported, as when pos is already 0.
        pager.setCurrentItem(pos, false);
        showInfo(pager.getCurrentItem());
    }

    /**
     * "3 / 5" and, for example, "Asha, A/101\n14-11-2023 10:00".
     */
    private void showInfo(int position) {
        if (list.isEmpty()) {
            return;
        }
        NotificationModel photo = list.get(position);
        // The counter is 1-based: position 2 of 5 shows "3 / 5".
        counter.setText((position + 1) + " / " + list.size());
        // Tower and flat are joined as "A/101"; with no flat only the tower is shown, and with no
        // place at all only the publisher's name is shown.
        String place = photo.getTower();
        if (photo.getFlat() != null && !photo.getFlat().isEmpty()) {
            place = place + "/" + photo.getFlat();
        }
        String by = photo.getTitle();
        if (place != null && !place.isEmpty()) {
            by = by + ", " + place;
        }
        info.setText(by + "\n" + photo.getTime());
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(Gal_ImageShow.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Spaces in both URLs are escaped as %20; the thumbnail request shows first, and the
            // full image takes its place when it has loaded.
            Glide.with(Gal_ImageShow.this)
                    .load(list.get(position).getImage().replace(" ", "%20"))
                    .thumbnail(Glide.with(Gal_ImageShow.this).load(list.get(position).getImage_thumb().replace(" ", "%20")))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, so it can be removed directly, and
            // isViewFromObject matches by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
