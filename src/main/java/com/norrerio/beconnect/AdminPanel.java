/*
 * Hosts the admin panel. When online, it wires a three-tab TabLayout to a ViewPager backed by
 * AdminPagerAdapter and opens the tab given by the pos extra; when offline, it shows only the
 * no_internet layout. Swipes update the tabs through TabLayoutOnPageChangeListener, and tab taps
 * move the pager, keeping the two in step. Activity results go first to every attached fragment,
 * then, for the file-chooser request codes, to the pending WebView upload callback.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AdminPanel extends AppCompatActivity {
    private AdminPagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * Request code the result handler checks; 100 here and 101 below both deliver to
     * uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending WebView file-chooser callback, set to null after one delivery so it fires only once.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE1 = 101;
    String UID;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utility.isConnectingToInternet(AdminPanel.this)) {
            setContentView(R.layout.activity_admin_panel);

            TabLayout tabLayout = findViewById(R.id.tab_layout);
            // Tab order must match AdminPagerAdapter positions: 0 Requests, 1 Users, 2 Publish.
            tabLayout.addTab(tabLayout.newTab().setText("Requests"));
            tabLayout.addTab(tabLayout.newTab().setText("Users"));
            tabLayout.addTab(tabLayout.newTab().setText("Publish"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            Intent intent = getIntent();
            UID = intent.getStringExtra("uid");
            // The field starts at 0, so with no pos extra the Requests tab opens.
            pos = intent.getIntExtra("pos", pos);

            viewPager = findViewById(R.id.pager);
            mAdapter = new AdminPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);

            ImageView img_back = findViewById(R.id.back);
            img_back.setVisibility(View.VISIBLE);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            });

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Set after the page listener is attached, so the tab indicator moves to the same
            // page.
            viewPager.setCurrentItem(pos);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // Offline, only this layout is set, and no tabs, pager or back button are wired.
            setContentView(R.layout.no_internet);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding happens first, so fragments receive every result even when the upload
        // handling below returns early.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                // parseResult turns the chooser's result code and intent into the Uri array the
                // WebView callback expects.
                uploadMessage.onReceiveValue(
                        WebChromeClient.FileChooserParams
                                .parseResult(resultCode, intent));
                // Cleared after delivery so a later result with this code cannot reach the same
                // callback twice.
                uploadMessage = null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (requestCode == REQUEST_SELECT_FILE1) {
                    if (this.uploadMessage == null)
                        return;
                    this.uploadMessage
                            .onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,
                                    intent));
                    this.uploadMessage = null;
                }
            } else {
                if (requestCode == FILECHOOSER_RESULTCODE) {
                    if (null == mUploadMessage)
                        return;
                    Uri result = intent == null || resultCode != RESULT_OK ? null
                            : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Failed to Upload Image", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
