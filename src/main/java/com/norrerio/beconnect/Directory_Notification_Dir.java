package com.norrerio.beconnect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * This activity hosts four pages whose positions are shared by the pager, the tab bar and
 * setNotificationDataOnFragment: 0 instructions, 1 events, 2 news, 3 jobs. The tabs,
 * PagerAdapter_Dir and the position checks below must all keep this order.
 */
public class Directory_Notification_Dir extends AppCompatActivity implements
        View.OnClickListener, ActionBar.TabListener {
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ViewPager viewPager;
    private PagerAdapter_Dir mAdapter;
    private ActionBar actionBar;
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;
    private NewsFragment_Dir news_fragment;
    private EventFragment_Dir event_fragment;
    private InstructionFragment ins_fragment;
    private AlertFragment1 alert;

    String UID, MID, mobile;
    private String notificationData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csc_special);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);

        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        mobile = getIntent().getStringExtra("mobile");

        // Initilization
        viewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new PagerAdapter_Dir(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        actionBar = getSupportActionBar();

        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_trans)));
        actionBar.setElevation(15);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The counts are read before the reset further down, so each badge shows what has built up
        // since the activity was last opened.
        final int news_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        final int job_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        final int event_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        final int ins_count = prefs.getInt(AppConstants.PREF_NOTIFICATION_INS_KEY, 0);

        // Initialize actionBar Custom View
        actionBar.addTab(actionBar.newTab().setCustomView(Utility.renderTabView(this, R.string.ins, ins_count)).setTabListener(this));
        // The instructions tab is added just above as position 0. The remaining tabs follow in
        // position order.
        actionBar.addTab(actionBar.newTab().setCustomView(Utility.renderTabView(this, R.string.event, event_count)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setCustomView(Utility.renderTabView(this, R.string.news, news_count)).setTabListener(this));

        actionBar.addTab(actionBar.newTab().setCustomView(Utility.renderTabView(this, R.string.job, job_count)).setTabListener(this));

        // Clear shared key value to zero for event and notification
        SharedPreferences.Editor editor = prefs.edit();
        // The stored counts go back to 0 right after the badges are drawn. The next visit
        // therefore shows only notifications counted after this point.
        editor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        editor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        editor.putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        editor.putInt(AppConstants.PREF_NOTIFICATION_INS_KEY, 0);
        // commit() writes synchronously, so the reset is stored before the fetch starts.
        editor.commit();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 3000);

        // This keeps the tab bar in step with swipes. Tab taps move the pager from onTabSelected,
        // so both paths end in setNotificationDataOnFragment.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
                setNotificationDataOnFragment(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The fetch runs once per onCreate. Without a connection, notificationData stays "" and
        // every fragment receives empty text.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }

        // A "msg" extra of "1" opens the events page (position 1) and records the value in
        // Constants.Event_msg. Any other value, or none, leaves the pager on position 0.
        String eventmsg = getIntent().getStringExtra("msg");
        if (eventmsg != null)
            if (eventmsg.equals("1")) {
                viewPager.setCurrentItem(1);
                Constants.Event_msg = eventmsg;
            }
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
        setNotificationDataOnFragment(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts UID and MID and stores the reply body in notificationData. On a timeout or any other
     * failure it stores readable error text instead, and fragments receive that text as their
     * data.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The capacity of 1 is only an initial size; the list grows to hold both pairs.
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>(1);
            nameValuePairList.add(new BasicNameValuePair("UID", UID));
            nameValuePairList.add(new BasicNameValuePair("user_id", MID));

            // Both timeout types are subclasses of Exception, so their catches must stay above the
            // general catch or they would not compile.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WeConnect_Url.CSC_SP_DIR);
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                httpPost.setEntity(urlEncodedFormEntity);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity resEntity = response.getEntity();
                notificationData = EntityUtils.toString(resEntity);

            } catch (ConnectTimeoutException e) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception exception) {
                notificationData = getString(R.string.error_msg);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread and only pushes the result to position 0. The other pages
            // receive it when they are selected.
            setNotificationDataOnFragment(0);

        }

    }

    /**
     * Fades the selected tab's badge over 3000 ms, then sets it to GONE so later selections skip
     * the fade. It then hands notificationData to the fragment of that position. A missing tab,
     * a missing badge view or a fragment of another type throws, and the exception is caught and
     * only logged.
     */
    public void setNotificationDataOnFragment(int position) {
        try {
            final TextView mCountTextView = (TextView) actionBar.getTabAt(position).getCustomView().findViewById(R.id.tab_badge);

            // Fade out the badge, then hide it
            if (mCountTextView.getVisibility() == View.VISIBLE) {
                mCountTextView.animate().alpha(0).setDuration(3000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mCountTextView.setVisibility(View.GONE);
                    }
                });
            }

            if (position == 0) {
                // The instructions page is looked up by its position, so the fetched answer reaches
                // it also while another page is shown (the events page, for a "msg" of "1"). A page
                // that is not created yet gives null and is skipped.
                ins_fragment = (InstructionFragment) mAdapter.getRegisteredFragment(position);
                if (ins_fragment != null) {
                    ins_fragment.setEventsData(notificationData);
                }
            } else if (position == 1) {
                event_fragment = (EventFragment_Dir) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (event_fragment != null) {
                    event_fragment.setEventsData(notificationData);
                }
            } else if (position == 2) {
                news_fragment = (NewsFragment_Dir) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (news_fragment != null) {
                    news_fragment.setNewsData(notificationData);
                }
            } else if (position == 3) {
                alert = (AlertFragment1) mAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                if (alert != null) {
                    alert.setAlertData(notificationData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Every result is forwarded to all attached fragments. Each fragment must therefore check
     * requestCode itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
