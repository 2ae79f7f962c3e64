package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A directory's social page, opened from the "More" sheet: its Twitter page (TwitterFragment, which
 * reads the "twlink" extra) and its Facebook ("fblink"), LinkedIn ("youtubelink") and web
 * ("weblink") links, each opened in the browser. "NA" or empty means the directory has none.
 */
public class SocialPage extends AppCompatActivity {

    String fb_link, linkedin_link, web_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_page);

        fb_link = getIntent().getStringExtra("fblink");
        // The sheet sends the LinkedIn link under "youtubelink".
        linkedin_link = getIntent().getStringExtra("youtubelink");
        web_link = getIntent().getStringExtra("weblink");

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView facebook = (TextView) findViewById(R.id.facebook);
        TextView linkedin = (TextView) findViewById(R.id.linkedin);
        TextView website = (TextView) findViewById(R.id.website);
        facebook.setOnClickListener(v -> open(fb_link, "No Facebook page added for this directory."));
        linkedin.setOnClickListener(v -> open(linkedin_link, "No LinkedIn page added for this directory."));
        website.setOnClickListener(v -> open(web_link, "No website added for this directory."));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.twitter_container, new TwitterFragment())
                    .commit();
        }
    }

    /**
     * Opens link in the browser ("http://" is put before a link without a scheme, e.g.
     * "www.example.org"), or shows none when there is no link.
     */
    private void open(String link, String none) {
        if (link == null || link.trim().isEmpty() || link.equals("NA")) {
            Toast.makeText(this, none, Toast.LENGTH_SHORT).show();
            return;
        }
        String url = link.trim().contains("://") ? link.trim() : "http://" + link.trim();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
