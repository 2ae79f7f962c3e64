/*
 * Shows a swipeable pager of page images, starting at the requested index, and keeps a page
 * counter in step with it. The pager adapter builds one ImageView per page on demand and loads its
 * URL with Glide, with a loader animation as the thumbnail. It removes the view when the pager
 * drops it, and the view itself is the key object the pager tracks.
 */
package com.norrerio.beconnect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The pages of a PDF attachment, drawn as images: extra "img" is the list of page image URLs and
 * "pos" the page to open at. Swipe between pages; "Page i of n" shows where you are.
 */
public class PDFViewerImage extends AppCompatActivity {

    ArrayList<String> img;
    TextView page_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer_image);
        setTitle("Document");
        // Unchecked cast; a missing extra gives null, replaced below by an empty list so getCount
        // and showPage never see null.
        img = (ArrayList<String>) getIntent().getSerializableExtra("img");
        if (img == null) {
            img = new ArrayList<String>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        page_count = findViewById(R.id.page_count);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager clamps pos into 0 to count-1, so an out-of-range value still lands on a real
        // page, and reading getCurrentItem back gives the clamped index.
        pager.setCurrentItem(pos);
        // Needed because the page listener may not fire for the starting page, e.g. when pos is 0
        // and the pager is already there; with pos 2 of 5 pages the text reads Page 3 of 5.
        showPage(pager.getCurrentItem());
    }

    private void showPage(int position) {
        if (img.isEmpty()) {
            page_count.setText("No pages");
        } else {
            // position is zero-based, hence the +1.
            page_count.setText("Page " + (position + 1) + " of " + img.size());
        }
    }

    class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return img.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the key, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(PDFViewerImage.this);
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PDFViewerImage.this)
                    .load(img.get(position))
                    .thumbnail(Glide.with(PDFViewerImage.this).load(R.drawable.dot_loader))
                    .into(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
