/*
 * Full-screen activity without a title bar that loads the photo at the "url" extra with Glide. It
 * shows an animated loading image while the photo downloads and a default user picture if loading
 * fails.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one photo full size, from the "url" extra.
 */
public class DisplayImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_display_image);

        ImageView image = findViewById(R.id.image);
        String url = getIntent().getStringExtra("url");
        Glide.with(this)
                .load(url)
                .thumbnail(Glide.with(this).load(R.drawable.loading_gif))
                .error(Glide.with(this).load(R.drawable.user1))
                .into(image);
    }
}
