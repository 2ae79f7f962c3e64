/*
 * Shows one directory's news items in a two-column staggered grid, fetched by posting the
 * directory id (UID, taken from the host activity's intent) with topic "news" to a server
 * endpoint. onCreate copies the intent extras and resets the stored unread-news counter.
 * onCreateView wires the bottom navigation bar and starts the first fetch.
 * GetNotificationAsyncTask posts off the main thread and passes the response, through the shared
 * notificationData field, to setNewsData for parsing and display and to saveNews for a file cache.
 * onResume and onPause register and unregister a local broadcast receiver that refreshes the badge
 * counts, and pull-to-refresh or a successful AddNews result repeats the fetch.
 */
package com.norrerio.beconnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.beconnect.chat.ChatScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* This fragment displays the list of news associated with selected directory */

public class NewsFragment_Dir extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Opens AddNews; its visibility is decided in onCreateView from the admin and Sub_id extras.
     */
    FloatingActionButton add;
    /**
     * Copied from the host activity's intent in onCreate and forwarded as extras when this screen
     * hands off to another one; a missing extra stays null.
     */
    String UID, MID, User_type, Sub_id,name,admin, mobile, AID,sub_mob,offer;
    String pin;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView mNewsListView;
    private TextView mNoRecordFound;
    /**
     * Rebuilt as a new list on every setNewsData call, not cleared in place.
     */
    ArrayList<NotificationModel> NewsListView;
    /**
     * Scratch values overwritten for each JSON item in setNewsData; after a parse they hold the
     * last item's values.
     */
    String title, description, directory, image,published_by_name,Document1,Doc1_title,Doc2_title,Document2;
    private ProgressBar mProgressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout ll_home_new,ll_home, ll_news, ll_event, ll_chat,ll_more;
    ImageView img_home_new,img_home, img_news, img_event, img_chat,img_more;
    ProgressDialog progressDialog;
    TextView home_new,home, news, event, chat,more;
    private TextView mNotificationTextView,notification_count_news,notification_count_event,mNotificationChat;
    /**
     * This list and the two below are appended to on every parse and not cleared in this class, so
     * their entries accumulate across refreshes.
     */
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private ArrayList<String> Directory = new ArrayList<>();
    /**
     * Kept from onAttach and used inside the background task and the cache-writing thread for
     * resources and the app directory.
     */
    private Activity mActivity;
    private SharedPreferences rec;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * AsyncTask runs these two in that order, so the read sees the finished value.
     */
    String notificationData = "";
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    private NewsListAdapter mAdapter;
    private AdView mAdView;
    private SharedPreferences myPrefs;

    private String[] labelValues;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so it is registered
     * only while the fragment is resumed.
     */
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        mobile =  getActivity().getIntent().getStringExtra("mobile");
        AID = getActivity().getIntent().getStringExtra("aid");
        User_type = getActivity().getIntent().getStringExtra("user_type");
        Sub_id = getActivity().getIntent().getStringExtra("sb_id");
        admin = getActivity().getIntent().getStringExtra("admin");
        sub_mob = getActivity().getIntent().getStringExtra("sub_mob");
        offer = getActivity().getIntent().getStringExtra("offer");
        name = getActivity().getIntent().getStringExtra("name");
        if(sub_mob!=null) {
            // Removes every "+91" occurrence, e.g. "+919876543210" becomes "9876543210", before
            // the number is forwarded as sub_mob.
            sub_mob = sub_mob.replace("+91", "");
        }
        // Opening this screen zeroes the stored unread-news counter, so the news badge drawn by
        // updateNotificationCount stays hidden here; commit writes synchronously, so the zero is
        // stored before onResume reads it.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        editor.commit();


    }
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment_dir, container, false);
        mNewsListView = (RecyclerView) rootView.findViewById(R.id.news_list);
        ll_home = (LinearLayout) rootView.findViewById(R.id.ll_home);
        ll_home_new = (LinearLayout) rootView.findViewById(R.id.ll_home_new);
        ll_news = (LinearLayout) rootView.findViewById(R.id.ll_news);
        ll_event = (LinearLayout) rootView.findViewById(R.id.ll_event);
        ll_chat = (LinearLayout) rootView.findViewById(R.id.ll_chat);
        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        img_home = (ImageView) rootView.findViewById(R.id.img_home);
        img_home_new = (ImageView) rootView.findViewById(R.id.img_home_new);
        img_news = (ImageView) rootView.findViewById(R.id.img_news);
        img_event = (ImageView) rootView.findViewById(R.id.img_event);
        img_chat = (ImageView) rootView.findViewById(R.id.img_chat);
        img_more = (ImageView) rootView.findViewById(R.id.img_more);
        home = (TextView) rootView.findViewById(R.id.txt_home);
        home_new = (TextView) rootView.findViewById(R.id.txt_home_new);
        news = (TextView) rootView.findViewById(R.id.textnews);
        event = (TextView) rootView.findViewById(R.id.textevent);
        chat = (TextView) rootView.findViewById(R.id.textchat);
        more = (TextView) rootView.findViewById(R.id.textmore);
        mNotificationTextView = (TextView) rootView.findViewById(R.id.notification_count1);
        notification_count_event = (TextView) rootView.findViewById(R.id.notification_count_event);
        notification_count_news = (TextView) rootView.findViewById(R.id.notification_count_news);
        mNotificationChat = (TextView) rootView.findViewById(R.id.notification_chat);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        // Highlights the News tab in the accent color, since this screen is the news tab of the
        // bottom bar.
        news.setTextColor(getResources().getColor(R.color.colorAccent));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Two columns, scrolling vertically, with each cell's height following its content.
        final StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mNewsListView.setLayoutManager(gaggeredGridLayoutManager);
        // Adds 16 px around each cell; see SpacesItemDecoration for which sides get it.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        mNewsListView.addItemDecoration(decoration);
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);

        // For the advertisement
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        add = (FloatingActionButton)rootView.findViewById(R.id.fab);
        //admin
        if(admin.equals("N") && Sub_id==null) {
            add.setVisibility(View.GONE);
        }
        else {
            add.setVisibility(View.VISIBLE);
        }
        mAdView.loadAd(adRequest);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getActivity(), AddNews.class);
                in.putExtra("uid", UID);
                in.putExtra("aid", Sub_id);
                in.putExtra("mobile", mobile);
                // Request code 10 is what onActivityResult checks before reloading the list.
                startActivityForResult(in,10);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        String from = getActivity().getIntent().getStringExtra("from");
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);
        // The first load runs only with a connection; offline, a toast shows and the grid stays
        // empty until a pull-to-refresh succeeds. The dialog shown here is cancelled in
        // onPostExecute.
        if(Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
            progressDialog.show();
        }else{
            Toast.makeText(getContext(),"Please connect to internet.",Toast.LENGTH_LONG).show();
        }
        // Home opens Directory_Notification1 at pos 0 with the same identity extras, then finishes
        // this activity so Back does not return to this screen.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent in = new Intent(getContext(), Directory_Notification1.class);
                in.putExtra("uid", UID);
                in.putExtra("mid", MID);
                in.putExtra("from", "dir");
                in.putExtra("mobile", mobile);
                in.putExtra("admin", admin);
                in.putExtra("user_type", User_type);
                in.putExtra("sb_id", Sub_id);
                in.putExtra("aid", AID);
                in.putExtra("pos", 0);
                in.putExtra("sub_mob", sub_mob);
                in.putExtra("offer", offer);
                in.putExtra("name", name);
                startActivity(in);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity)getContext()).finish();

            }
        });
        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_home_new.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                // Finishes the host activity with a reverse slide, so the screen below it in the
                // back stack is shown.
                Intent i = new Intent(getActivity(), mainlist_activity.class);

                ((Activity)getContext()).finish();
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        // Event opens the same Directory_Notification1 screen as Home, but at pos 4.
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent in = new Intent(getContext(), Directory_Notification1.class);
                in.putExtra("uid", UID);
                in.putExtra("mid", MID);
                in.putExtra("from", "dir");
                in.putExtra("mobile", mobile);
                in.putExtra("admin", admin);
                in.putExtra("user_type", User_type);
                in.putExtra("sb_id", Sub_id);
                in.putExtra("aid", AID);
                in.putExtra("pos", 4);
                in.putExtra("sub_mob", sub_mob);
                in.putExtra("offer", offer);
                in.putExtra("name", name);
                startActivity(in);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity)getContext()).finish();


            }
        });
        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                // Chat receives UID under "dir_id" and MID under "id", unlike the other screens,
                // which get them as "uid" and "mid".
                Intent in = new Intent(getContext(), ChatScreen.class);
                in.putExtra("dir_id", UID);
                in.putExtra("id", MID);
                in.putExtra("from", "dir");
                in.putExtra("mobile", mobile);
                in.putExtra("admin", admin);
                in.putExtra("sub_mob", sub_mob);
                in.putExtra("sb_id", Sub_id);
                in.putExtra("offer", offer);
                in.putExtra("name", name);
                startActivity(in);
                ((Activity)getContext()).finish();
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet receives MID under the "aid" key, whereas the Home and Event intents
                // send AID under that key.
                BottomSheetFragment bottomSheetDialogFragment = new BottomSheetFragment();
                Bundle args1 = new Bundle();
                args1.putString("uid", UID);
                args1.putString("name", name);
                args1.putString("aid", MID);
                args1.putString("offer", offer);
                bottomSheetDialogFragment.setArguments(args1);
                bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });



        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reloads with only the progress bar from onPreExecute; the loading dialog is not shown
        // again on this path.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            // a news item was added, reload the list
            new GetNotificationAsyncTask().execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the News highlight because each tab tap recolors the bar before leaving this
        // screen.
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        news.setTextColor(getResources().getColor(R.color.colorAccent));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));
        // Static flag on mainlist_activity, set true here and reset to false in onPause.
        mainlist_activity.isResumedMain = true;
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String dir_id = intent.getStringExtra("dir_id");
                // Only broadcasts for this fragment's directory (UID) refresh the badges. The
                // counts are re-read 2000 ms after the broadcast, not at once, and only while the
                // fragment is still attached.
                if(dir_id.equals(UID)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                updateNotificationCount();
                            }
                        }
                    }, 2000);


                }
            }
        };
        // Registered with LocalBroadcastManager, so only in-process broadcasts with the
        // "pushNotification_alumni" action reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification_alumni"));
        // Refreshes the badges at once on resume; the receiver covers changes that arrive later.
        updateNotificationCount();
    }
    /**
     * Reads four counters from the default shared preferences and shows each as a badge only when
     * greater than zero, e.g. an event count of 3 shows "3" and 0 hides the badge. The chat key is
     * PREF_TOTAL_COUNT followed by UID, so each directory keeps its own chat total, and the jobs
     * counter is shown in mNotificationTextView.
     */
    public void updateNotificationCount(){
        final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int notification_read_count_news = mPreferences.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int notification_read_count_jobs = mPreferences.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int notification_read_count_event = mPreferences.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int chat_read_count = mPreferences.getInt(AppConstants.PREF_TOTAL_COUNT+UID, 0);

        if(notification_read_count_jobs>0){

            mNotificationTextView.setText(""+notification_read_count_jobs);
            mNotificationTextView.setVisibility(View.VISIBLE);

        }else{
            mNotificationTextView.setVisibility(View.GONE);
        }
        if(notification_read_count_news>0){

            notification_count_news.setText(""+notification_read_count_news);
            notification_count_news.setVisibility(View.VISIBLE);

        }else{
            notification_count_news.setVisibility(View.GONE);
        }
        if(notification_read_count_event>0){

            notification_count_event.setText(""+notification_read_count_event);
            notification_count_event.setVisibility(View.VISIBLE);

        }else{
            notification_count_event.setVisibility(View.GONE);
        }
        if(chat_read_count>0){
            mNotificationChat.setText(String.valueOf(chat_read_count));
            mNotificationChat.setVisibility(View.VISIBLE);

        }else{
            mNotificationChat.setVisibility(View.GONE);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        mainlist_activity.isResumedMain = false;
        // Unregisters the receiver created in the matching onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Each fetch creates a new instance, because an AsyncTask can execute only once.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

            // Hidden again at the start of setNewsData.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            List<NameValuePair> datalist = new ArrayList<NameValuePair>(1);
            HTTPRequest.getBulkRequestData(getContext());
            // Sent as url-encoded form fields: UID is the directory id and topic selects the news
            // list.
            datalist.add(new BasicNameValuePair("UID", UID));
            datalist.add(new BasicNameValuePair("topic", "news"));
            HttpClient client;
            try {
                client = new DefaultHttpClient();
                HttpPost post = new HttpPost(WeConnect_Url.NEWS_URL);
                post.setEntity(new UrlEncodedFormEntity(datalist));
                HttpResponse response = client.execute(post);
                // The whole body is read as a string whatever the HTTP status, and it goes
                // unchanged to setNewsData and saveNews.
                notificationData = EntityUtils.toString(response.getEntity());

            } catch (ConnectTimeoutException ce) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException se) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception ex) {
                notificationData = mActivity.getString(R.string.error_msg);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                // Runs on the main thread. All steps share one try, so an exception is logged
                // instead of crashing the app, but it also skips the later steps, including
                // stopping the refresh spinner.
                progressDialog.cancel();
                setNewsData(notificationData);
                saveNews(notificationData);
                swipeRefreshLayout.setRefreshing(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * method for parsing JSON data coming from server and bind it with adapter class
     *
     * @param data
     *            string value , received from server
     */

    public void setNewsData(String data) {
        // Each call starts a new list and adapter, so earlier items are dropped, not merged.
        NewsListView = new ArrayList<>();
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);
        mProgressBar.setVisibility(View.GONE);
        try {
            // Expects an object with a "NEWS" array. A missing key and an empty array both show
            // the no-record view, and text that is not JSON goes to the catch below.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("NEWS")) {

                // Get JSON array from the main jsonObject
                JSONArray jArray = jsonObject.getJSONArray("NEWS");
                if (jArray.length() > 0) {

                    // Fetch data from jsonArray and adding it to the ArrayList

                    for (int index = 0; index < jArray.length(); index++) {
                        // Reuses the outer variable for the current array item; the root object is
                        // no longer needed after this point.
                        jsonObject = jArray.getJSONObject(index);
                        // optString returns an empty string for a missing key, so an item with
                        // absent fields is still added, with blank values, rather than failing the
                        // parse.
                        title = jsonObject.optString("notification_title");
                        description = jsonObject.optString("notification_description");
                        String date = jsonObject.optString("notification_time");
                        directory = jsonObject.optString("directory_name");
                        Directory.add(jsonObject.optString("directory_name"));
                        image = jsonObject.optString("notification_thumbnail");
                        // Derives the full-size image by removing every "_thumb" from the
                        // thumbnail path, e.g. "pic_thumb.jpg" becomes "pic.jpg".
                        String fullImage = image.replace("_thumb", "");
                        published_by_name = jsonObject.optString("published_by_name");
                        Document1 = jsonObject.optString("attachment1");
                        Document2 = jsonObject.optString("attachment2");
                        Doc1_title = jsonObject.optString("attachment1_title");
                        Doc2_title = jsonObject.optString("attachment2_title");
                        Notification_URL.add(jsonObject.optString("notification_url"));
                        String notification_url = jsonObject.optString("notification_url");
                        Notification_ID.add(jsonObject.optString("notification_id"));
                        String doc1_image = jsonObject.optString("attachment1_image_new");
                        String doc2_image = jsonObject.optString("attachment2_image_new");
                        String doc1_pdf = jsonObject.optString("attachment1_pdf_count");
                        String doc2_pdf = jsonObject.optString("attachment2_pdf_count");

                        // Constructor arguments are positional: title, description, directory,
                        // time, image, publisher, the two attachment titles, the two attachment
                        // links, their images, then their pdf counts.
                        NewsListView.add(new NotificationModel(title, description,directory,date,fullImage,published_by_name,Doc1_title,Doc2_title,Document1,Document2
                        ,doc1_image,doc2_image,doc1_pdf,doc2_pdf));

                    }
                    // Replaces the layout manager and adapter set in onCreateView with ones built
                    // on the new list.
                    final StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mNewsListView.setLayoutManager(gaggeredGridLayoutManager);
                    mAdapter = new NewsListAdapter(getActivity(), NewsListView);
                    mNewsListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                } else {
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                }
            }
            else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {

            // The no-record view shows this text on a parse failure, while the grid's visibility
            // is left as it was.
            e.printStackTrace();
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNoRecordFound.setText("No Internet Connection or Slow Connection");
        }
    }

    /**
     * Writes the string with Java serialization, so the file holds a serialized String rather than
     * plain text and is read back with ObjectInputStream.readObject. Each call overwrites the
     * file.
     */
    private static void saveObject(String object, File file) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
        oos.writeObject(object);
        oos.flush();
        oos.close();
    }
    public void saveNews(final String news) {
        try {
            // The file is written on a separate thread to keep disk I/O off the main thread. It
            // uses the activity kept at attach, which stays set when the screen has been left by
            // the time the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getDir creates the directory when needed, so the write branch is the
                        // usual path; if the directory is still absent here, it is created and
                        // this call writes nothing.
                        File appDir = mActivity.getDir("virtuosos", Context.MODE_PRIVATE);
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        } else {
                            // Fixed file name, overwritten on every completed fetch.
                            File file = new File(appDir, "topic_news.bin");
                            saveObject(news, file);
                        }
                    } catch (IOException e) {
                        // Write errors are only logged; the list on screen does not depend on the
                        // cache.
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // pull-to-refresh: reload the news list
        if(Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        }else{
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(),"Please connect to internet.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds mSpace pixels to the left, right and bottom of every cell, and to the top only at
     * adapter position 0. With 16 px, two cells side by side are 32 px apart, and only the first
     * cell of the first column gets a top gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public SpacesItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }
    }
}
