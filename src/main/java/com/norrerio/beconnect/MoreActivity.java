/*
 * Shows a screen whose back image opens NearBy and finishes this activity. As a result, this
 * screen is not left on the back stack under NearBy.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrerio.beconnect.Nearby.NearBy;

public class MoreActivity extends Activity {
    ImageView cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        cancel = (ImageView) findViewById(R.id.back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MoreActivity.this, NearBy.class);
                startActivity(in);
                finish();
            }
        });
    }
}
