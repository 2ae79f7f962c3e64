/*
 * Full-screen, title-less activity that pages through the string array passed as the "img" extra
 * with MyPagerAdapter, opening at the index in the "pos" extra. The window feature and flags are
 * set before setContentView, as Android requires.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.norrerio.beconnect.Nearby.MyPagerAdapter;

import java.util.ArrayList;

public class ImageShow_Buzz extends Activity {
    private MyPagerAdapter mAdapter;
    String bitmap = "";
    int pos;
    String img1, img2, img3, img4, img5;
    String im[];
    ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        // This local array shadows the field of the same name, which stays unset.
        String[] im = getIntent().getStringArrayExtra("img");
        try {

            // Without a "pos" extra the pager opens on the first image.
            pos = getIntent().getIntExtra("pos",0);
            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            mAdapter = new MyPagerAdapter(this, im);

            viewPager.setAdapter(mAdapter);
            // Called after setAdapter so the requested page exists to jump to.
            viewPager.setCurrentItem(pos);

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
