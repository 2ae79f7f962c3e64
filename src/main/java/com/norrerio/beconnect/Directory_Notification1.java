package com.norrerio.beconnect;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A directory's notices: shows the one feed that the "pos" extra names, 0 the buzz
 * (AlertFragment1), 3 the news (NewsFragment_Dir), 4 the events (EventFragment_Dir). Each feed
 * reads this activity's extras and draws its own bottom bar, which opens this screen again with
 * another "pos".
 */
public class Directory_Notification1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_notification1);

        // After a re-creation the fragment manager restores the feed itself.
        if (savedInstanceState == null) {
            int pos = getIntent().getIntExtra("pos", 0);
            Fragment fragment;
            if (pos == 3) {
                fragment = new NewsFragment_Dir();
            } else if (pos == 4) {
                fragment = new EventFragment_Dir();
            } else {
                fragment = new AlertFragment1();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The feeds' list adapters start the comment screen on this activity (request code 100), so
     * every result is also handed to the feed, which checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
