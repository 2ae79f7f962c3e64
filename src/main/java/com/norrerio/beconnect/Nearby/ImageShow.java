/*
 * A full-screen pager that shows a shop's pictures, read from the string array extra "img". The
 * first five entries are copied into img1 to img5. The leading run of entries not marked "NA"
 * becomes the array im, and a MyPagerAdapter over im drives the ViewPager.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.norrerio.beconnect.R;

public class ImageShow extends Activity {
    private MyPagerAdapter mAdapter;
    String img1,img2,img3,img4,img5,im[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        // The extra must hold at least five entries: fewer throws ArrayIndexOutOfBoundsException
        // below, and an absent extra leaves temp null.
        String[] temp=getIntent().getStringArrayExtra("img");
        getIntent().getStringExtra("img1");
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        // Each pass copies the same first five entries; anything past index 4 is never read.
        for(int i=0;i<temp.length;i++){
             img1=temp[0];
             img2=temp[1];
             img3=temp[2];
             img4=temp[3];
             img5=temp[4];
        }
        // Show only the leading images that are set ("NA" marks a missing image).
        if((!img5.equals("NA")) && (!img4.equals("NA")) && (!img3.equals("NA")) &&(!img2.equals("NA")) &&(!img1.equals("NA"))){
            im=new String[]{img1,img2,img3,img4,img5};
        }else if((!img4.equals("NA")) && (!img3.equals("NA")) &&(!img2.equals("NA")) &&(!img1.equals("NA")) && (img5.equals("NA"))){
            im=new String[]{img1,img2,img3,img4};
        }else if((!img3.equals("NA")) &&(!img2.equals("NA")) &&(!img1.equals("NA")) && (img4.equals("NA"))){
            im=new String[]{img1,img2,img3};
        }else if((!img2.equals("NA")) &&(!img1.equals("NA")) && (img3.equals("NA"))){
            // Reached with img1 and img2 set and img3 "NA". For example, {a, b, NA, d, NA} shows
            // only a and b, and d is skipped even though it is set.
            im=new String[]{img1,img2};
        }else if((!img1.equals("NA"))  && (img2.equals("NA"))){
            im=new String[]{img1};
        }else{
            // When img1 is "NA", all five entries go to the pager, "NA" values included.
            im=new String[]{img1,img2,img3,img4,img5};

        }
        mAdapter = new MyPagerAdapter(this, im);

        mViewPager.setAdapter(mAdapter);

    }
}
