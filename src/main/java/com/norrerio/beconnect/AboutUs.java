/*
 * Shows the app name from the app_name string resource and a "Version " line from
 * Utility.getAppVersion, and leaves with a slide-right animation on back.
 */
package com.norrerio.beconnect;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About the app: its name, installed version and what it is for.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        setTitle("About");
        TextView name = findViewById(R.id.about_name);
        TextView version = findViewById(R.id.about_version);
        name.setText(getString(R.string.app_name));
        version.setText("Version " + Utility.getAppVersion(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which finishes the activity, so this animation pair
        // replaces the default transition of that exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
