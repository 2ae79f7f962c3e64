/*
 * Shows a feed of community alerts as a vertical list, with a horizontal row of category chips, a
 * multi-select filter dialog, an "Ask Community" view, notification badges and a bottom tab bar.
 * onCreateView wires the views and starts GetNotificationAsyncTask, which posts the user's
 * identity to the server; its onPostExecute passes the response text to setAlertData. setAlertData
 * builds the chip list and the alert list, and hands the raw text to saveAlerts, which writes it
 * to a private cache file. The filter dialog, the Ask button and onProcessFilter never touch the
 * network: they re-read that cached file and refill the shared NewsListView in place. onResume
 * registers a local broadcast receiver that refreshes the badge counts, and onPause unregisters
 * it.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norrerio.beconnect.Nearby.AdapterCallback;
import com.norrerio.beconnect.chat.ChatScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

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
import org.json.JSONObject;

/**
 * onProcessFilter is passed to BuzzCategoryAdapter as the chip-tap callback. This fragment is also
 * passed to FilterOptionAdpter as the AdapterCallback that reports ticks in the filter dialog, and
 * it is registered as the swipe-to-refresh listener.
 */
public class AlertFragment1 extends Fragment implements AdapterCallback,SwipeRefreshLayout.OnRefreshListener, CategoryAdapter.IProcessFilter {
    /**
     * The vertical list that shows the alerts. Its adapter is either mAdapter (the buzz view) or
     * mAskAdapter (the Ask view), depending on which path last filled the list.
     */
    private RecyclerView mNewsListView;
    private SharedPreferences myPrefs;
    private SharedPreferences rec;
    private AskListAdapter mAskAdapter;
    private ProgressBar mProgressBar;
    private TextView mNoRecordFound;
    /**
     * Scratch values that every parsing loop overwrites for each alert, so after a loop they hold
     * only the last alert's fields.
     */
    String title, description, category, image;
    /**
     * Identity values copied from the host activity's intent in onCreate and forwarded as extras
     * to every screen this fragment opens.
     */
    String mobile, UID, AID, from, offer, admin,name, User_type, Sub_id,MID;
    private AdView mAdView;
    FloatingActionButton fab_ask, fab_buzz;
    FloatingActionMenu add;
    TextView event, news, chat, more;
    TextView home, filter,home_new,txt_ask;
    LinearLayout ll_home, ll_news, ll_event, ll_chat, ll_more,ll_home_new;
    ImageView img_home,img_home_new,img_news, img_event, img_chat, img_more;
    LinearLayoutManager mLayoutManager,mLayoutManager1;
    RecyclerView recycler_view;
    /**
     * The "Buzz Category" array from the last response that parsed, kept from setAlertData.
     */
    JSONArray buzz_cat;
    /**
     * cat_filter holds the chip passed to onProcessFilter, or "" after the Ask button is tapped;
     * directory is per-alert scratch, like the fields above.
     */
    String sub_mob, pin,directory,cat_filter;
    private String[] labelValues;
    BuzzCategoryAdapter categoryAdapter;
    ImageView no_data;
    /**
     * Sort_opt_names is "All" plus the server categories, minus "Ask Community"; it feeds the
     * chips, the filter dialog and the create screens. Sort_opt_names1 keeps the same entries, but
     * without removing "Ask Community".
     */
    ArrayList<String> Sort_opt_names, Sort_opt_names1, newlist;
    /**
     * The list shown on screen. setAlertData replaces it with a new instance, while the filter
     * paths clear and refill that instance in place, so every adapter built over it sees the same
     * data.
     */
    ArrayList<NotificationModel> NewsListView;
    ProgressDialog dialog;
    SwipeRefreshLayout swipeRefreshLayout;
    private Activity mActivity;
    private TextView mNotificationChat;
    private TextView mNotificationTextView;
    private TextView notification_count_news;
    private TextView notification_count_event;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread; it
     * holds either the server's response body or an error message.
     */
    private String notificationData = "";
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    private ArrayList<String> Directory = new ArrayList<>();
    /**
     * Categories currently ticked in the filter dialog, kept up to date by onMethodCallback. It is
     * emptied after every Apply press and after each successful download.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * The adapter for the buzz view. It is created afresh in setAlertData over the new
     * NewsListView and re-attached by the filter dialog and onProcessFilter.
     */
    private AlertListAdapter mAdapter;
    /**
     * The first five thumbnail URLs of the alert being parsed. optString gives "" for a missing
     * index, so an alert with two images gets "" in img3 to img5.
     */
    String img1, img2, img3, img4, img5;

    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";

    ArrayList<String> Notification_imgs = new ArrayList<>();
    /**
     * The filter dialog. It is rebuilt on every tap of the filter label and cancelled by its own
     * Apply button.
     */
    Dialog dlg = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AID = getActivity().getIntent().getStringExtra("aid");
        User_type = getActivity().getIntent().getStringExtra("user_type");
        Sub_id = getActivity().getIntent().getStringExtra("sb_id");
        admin = getActivity().getIntent().getStringExtra("admin");
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        from = getActivity().getIntent().getStringExtra("from");
        offer = getActivity().getIntent().getStringExtra("offer");
        name = getActivity().getIntent().getStringExtra("name");
        try {
            // mobile and sub_mob are read only when a "from" extra is present. Without it they
            // stay null, the create buttons are hidden, and the download posts a null mobile.
            if (from != null) {
                admin = getActivity().getIntent().getStringExtra("admin");
                mobile = getActivity().getIntent().getStringExtra("mobile");
                // replace removes every "+91" in the string, for example "+9112345" becomes
                // "12345". If "from" is set but "mobile" is absent, this throws; the catch below
                // swallows it and sub_mob is then left unread.
                mobile = mobile.replace("+91", "");
                sub_mob = getActivity().getIntent().getStringExtra("sub_mob");
                if (sub_mob != null) {
                    sub_mob = sub_mob.replace("+91", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zeroes the jobs count that updateNotificationCount shows in mNotificationTextView.
        // Because commit is synchronous, the onResume that follows reads 0 and hides that badge.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_alert_fragment, container, false);
        mNewsListView = (RecyclerView) rootView.findViewById(R.id.news_list);
        mLayoutManager1 = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mNewsListView.setLayoutManager(mLayoutManager1);
        newlist = new ArrayList<>();
        ll_home_new =(LinearLayout) rootView.findViewById(R.id.ll_home_new);
        ll_home = (LinearLayout) rootView.findViewById(R.id.ll_home);
        ll_news = (LinearLayout) rootView.findViewById(R.id.ll_news);
        ll_event = (LinearLayout) rootView.findViewById(R.id.ll_event);
        ll_chat = (LinearLayout) rootView.findViewById(R.id.ll_chat);
        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        img_home = (ImageView) rootView.findViewById(R.id.img_home);
        img_home_new =(ImageView) rootView.findViewById(R.id.img_home_new);
        img_news = (ImageView) rootView.findViewById(R.id.img_news);
        img_event = (ImageView) rootView.findViewById(R.id.img_event);
        img_chat = (ImageView) rootView.findViewById(R.id.img_chat);
        img_more = (ImageView) rootView.findViewById(R.id.img_more);
        no_data = (ImageView) rootView.findViewById(R.id.no_data);
        txt_ask =(TextView) rootView.findViewById(R.id.ask);
        home = (TextView) rootView.findViewById(R.id.txt_home);
        home_new =(TextView) rootView.findViewById(R.id.txt_home_new);
        news = (TextView) rootView.findViewById(R.id.textnews);
        event = (TextView) rootView.findViewById(R.id.textevent);
        chat = (TextView) rootView.findViewById(R.id.textchat);
        more = (TextView) rootView.findViewById(R.id.textmore);
        mNotificationTextView = rootView.findViewById(R.id.notification_count1);
        notification_count_news = rootView.findViewById(R.id.notification_count_news);
        notification_count_event = rootView.findViewById(R.id.notification_count_event);
        mNotificationChat = rootView.findViewById(R.id.notification_chat);

        // Shown by GetNotificationAsyncTask.onPreExecute and cancelled in onPostExecute. A tap
        // outside it does not dismiss it.
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading..");
        dialog.setCanceledOnTouchOutside(false);

        // The home tab starts highlighted. The other tab handlers recolour the tabs before
        // leaving, and onResume restores this colouring.
        home.setTextColor(getResources().getColor(R.color.colorAccent));
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound = (TextView) rootView.findViewById(R.id.no_record_found);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        Sort_opt_names = new ArrayList<String>();
        Sort_opt_names1 = new ArrayList<String>();
        // Built over an empty list and not attached yet. setAlertData attaches a new chip adapter
        // once the categories arrive.
        categoryAdapter = new BuzzCategoryAdapter(getContext(), Sort_opt_names, this::onProcessFilter);
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The "pin" extra is read here, not in onCreate, and is only forwarded to the two create
        // screens.
        pin = getActivity().getIntent().getStringExtra("pin");
        add = (FloatingActionMenu) rootView.findViewById(R.id.fab);
        fab_ask = (FloatingActionButton) rootView.findViewById(R.id.fab_ask);
        fab_buzz = (FloatingActionButton) rootView.findViewById(R.id.fab_buzz);
        filter = (TextView) rootView.findViewById(R.id.filter);
        // Opens the news-creation screen with the identity extras and the current category list.
        // Request code 10 makes a RESULT_OK return trigger a fresh download in onActivityResult.
        // The FAB menu closes with animation.
        fab_buzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateNewsMultiplt.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("mobile", mobile);
                intent.putExtra("pin", pin);
                intent.putExtra("sub_mob", sub_mob);
                intent.putStringArrayListExtra("cat", Sort_opt_names);
                intent.putExtra("aid", AID);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("admin", admin);
                startActivityForResult(intent, 10);
                add.close(true);
            }
        });
        // Same as the buzz button, but for asking a question. It shares request code 10, so either
        // screen's success reloads the feed.
        fab_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateAskQuestion.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("mobile", mobile);
                intent.putExtra("pin", pin);
                intent.putExtra("sub_mob", sub_mob);
                intent.putStringArrayListExtra("cat", Sort_opt_names);
                intent.putExtra("aid", AID);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("admin", admin);
                startActivityForResult(intent, 10);
                add.close(true);
            }
        });

        // Each tap builds a new dialog listing Sort_opt_names. FilterOptionAdpter receives this
        // fragment as its AdapterCallback and reports every tick and untick through
        // onMethodCallback into selectedStrings.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dlg = new Dialog(getActivity(), R.style.Dialog);
                dlg.setContentView(R.layout.filter_row);
                dlg.setTitle("See what you wanna see!!");
                ListView list_filter = (ListView) dlg.findViewById(R.id.list_filter);
                Button btn = (Button) dlg.findViewById(R.id.btn);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With nothing ticked, the toast is shown and the dialog stays open. The
                        // clear below still runs, which is harmless on an empty list.
                        if (selectedStrings.isEmpty()) {
                            Toast.makeText(getContext(), "Please select", Toast.LENGTH_SHORT).show();
                        } else {
                            // Clears the list instance that setAlertData created. This handler
                            // therefore needs at least one earlier setAlertData call, or
                            // NewsListView is null and the click throws.
                            NewsListView.clear();
                            mProgressBar.setVisibility(View.GONE);
                            ObjectInputStream input = null;
                            try {
                                // getDir returns the same private directory that saveAlerts writes
                                // into. If the cache file is missing, FileInputStream throws,
                                // input stays null, the list stays empty and the dialog is still
                                // cancelled.
                                File cacheDir = getContext().getDir("virtuosos", Context.MODE_PRIVATE); //Creating an internal dir;
                                File fileWithinMyDir1 = new File(cacheDir, "json_alert.bin"); //Getting a file within the dir.
                                input = new ObjectInputStream(new FileInputStream(fileWithinMyDir1));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            if (input != null) {
                                try {
                                    // saveAlerts wrote the raw response as one serialized String,
                                    // so a single readObject and cast recover the whole JSON text.
                                    String data = (String) input.readObject();
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONArray alert_jsonArray = jsonObject.getJSONArray("ALERTS");
                                    // Only a non-empty "ALERTS" array redraws the list. An empty
                                    // one shows the "No Record Found." text, and a missing one
                                    // throws inside getJSONArray, which the catch below swallows.
                                    if (alert_jsonArray.length() > 0) {
                                        mNewsListView.setVisibility(View.VISIBLE);
                                        for (int k = 0; k < alert_jsonArray.length(); k++) {
                                            JSONObject jsonObject1 = alert_jsonArray.getJSONObject(k);
                                            title = jsonObject1.optString("notification_title");
                                            description = jsonObject1.optString("notification_description");
                                            String time = jsonObject1.optString("notification_time");

                                            directory = jsonObject1.optString("directory_name");
                                            Directory.add(jsonObject1.optString("directory_name"));
                                            image = jsonObject1.optString("notification_thumbnail");
                                            // "_thumb" is stripped from the thumbnail text to get
                                            // the full-size image path, as in setAlertData.
                                            String fullImage = image.replace("_thumb", "");
                                            String publisher_name = jsonObject1.optString("published_by_name");
                                            String publisher_mobile = jsonObject1.optString("published_by_mobile");
                                            String pubThrugh = jsonObject1.optString("published_through");
                                            String pubById = jsonObject1.optString("published_by_id");
                                            String publisher_tower = jsonObject1.optString("published_by_tower");
                                            String publisher_flat = jsonObject1.optString("published_by_flat");
                                            String publisher_image = jsonObject1.optString("published_by_image");
                                            String notification_id = jsonObject1.optString("notification_id");
                                            String notification_url = jsonObject1.optString("notification_url");
                                            String directory_id = jsonObject1.optString("directory_id");
                                            String total_like = jsonObject1.optString("total_likes");
                                            String total_comm = jsonObject1.optString("total_comments");
                                            String userLike = jsonObject1.optString("user_like_flag");

                                            // Same thumbnail handling as in setAlertData: a
                                            // missing array gives no images, and at most five
                                            // images are kept.
                                            JSONArray jsonArray_image = jsonObject1.optJSONArray("notification_thumbnail");
                                            if (jsonArray_image != null && jsonArray_image.length() > 0) {
                                                for (int g = 0; g < jsonArray_image.length(); g++) {
                                                    try {
                                                        Notification_imgs.add(jsonArray_image.get(g).toString());
                                                        img1 = jsonArray_image.optString(0);
                                                        img2 = jsonArray_image.optString(1);
                                                        img3 = jsonArray_image.optString(2);
                                                        img4 = jsonArray_image.optString(3);
                                                        img5 = jsonArray_image.optString(4);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                img1 = "";
                                                img2 = "";
                                                img3 = "";
                                                img4 = "";
                                                img5 = "";
                                            }

                                            category = jsonObject1.optString("category");
                                            // An alert is added once, for the first ticked entry
                                            // it matches. "All" matches every category except
                                            // "Ask Community", as the "All" chip does.
                                            for (int k1 = 0; k1 < selectedStrings.size(); k1++) {
                                                if (category.equals(selectedStrings.get(k1)) || (selectedStrings.get(k1).equals("All") && !category.equals("Ask Community"))) {
                                                    Notification_URL.add(jsonObject1.optString("notification_url"));
                                                    Notification_ID.add(jsonObject1.optString("notification_id"));
                                                    NewsListView.add(new NotificationModel(title, description, directory, time, fullImage, publisher_name, publisher_tower, publisher_flat, publisher_image, publisher_mobile,
                                                            notification_id, notification_url, category, img1, img2, img3, img4, img5, directory_id, total_like, total_comm, userLike, AlertListAdapter.VIEW_TYPE_ONE,pubThrugh,pubById));
                                                    break;
                                                }
                                            }
                                        }
                                        // Re-attaches mAdapter, which also switches back from the
                                        // Ask view. The list was filled in place, so notifying
                                        // that adapter is enough to redraw it.
                                        mNewsListView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                        mNewsListView.setVisibility(View.VISIBLE);
                                        mNoRecordFound.setVisibility(View.GONE);
                                    } else {
                                        mNoRecordFound.setVisibility(View.VISIBLE);
                                        mNoRecordFound.setText("No Record Found.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes after any Apply press that had a selection,
                            // whether or not the cache could be read.
                            dlg.cancel();
                        }
                        // The selection is forgotten after each press. The next dialog starts with
                        // an empty selectedStrings, matching its freshly built adapter.
                        selectedStrings.clear();
                        selectedStrings = new ArrayList<>();
                    }
                });

                // The options are Sort_opt_names, so "All" is offered and "Ask Community" is not.
                // That category is reached only through the Ask button.
                FilterOptionAdpter filterOptionAdpter = new FilterOptionAdpter(getActivity(), Sort_opt_names, AlertFragment1.this);
                list_filter.setAdapter(filterOptionAdpter);
                ArrayList<String> items = new ArrayList<String>();

                // The dialog is rebuilt from scratch on each tap, so nothing about earlier ticks
                // carries over except through selectedStrings.
                dlg.create();
                dlg.show();

            }
        });

        // Switches to the Ask view: it highlights the Ask button, clears cat_filter and refills
        // the list from the cache with only the "Ask Community" alerts, shown through a new
        // AskListAdapter.
        txt_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt_ask.setTextColor(getResources().getColor(R.color.white));
                txt_ask.setBackground(getResources().getDrawable(R.drawable.layout_btn));
                txt_ask.setPadding(8, 4, 8, 4);

                // This new chip adapter is not attached to recycler_view, so the chips already
                // shown keep the adapter that setAlertData attached.
                categoryAdapter = new BuzzCategoryAdapter(getContext(), Sort_opt_names, AlertFragment1.this::onProcessFilter);

                cat_filter="";
                // Cleared in place, like the dialog path, so it also relies on setAlertData having
                // run once.
                NewsListView.clear();
                mProgressBar.setVisibility(View.GONE);
                ObjectInputStream input = null;
                try {
                    File cacheDir = getContext().getDir("virtuosos", Context.MODE_PRIVATE); //Creating an internal dir;
                    File fileWithinMyDir1 = new File(cacheDir, "json_alert.bin"); //Getting a file within the dir.
                    input = new ObjectInputStream(new FileInputStream(fileWithinMyDir1));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (input != null) {
                    try {
                        String data = (String) input.readObject();
                        JSONObject jsonObject = new JSONObject(data);


                        // When the cache has no "ALERTS" key, nothing below runs. The list stays
                        // cleared, but no adapter is notified.
                        if (jsonObject.has("ALERTS")) {
                            JSONArray alert_jsonArray = jsonObject.getJSONArray("ALERTS");
                            if (alert_jsonArray.length() > 0) {
                                mNewsListView.setVisibility(View.VISIBLE);

                                for (int k = 0; k < alert_jsonArray.length(); k++) {

                                    JSONObject jsonObject1 = alert_jsonArray.getJSONObject(k);
                                    title = jsonObject1.optString("notification_title");
                                    description = jsonObject1.optString("notification_description");
                                    String time = jsonObject1.optString("notification_time");

                                    directory = jsonObject1.optString("directory_name");
                                    Directory.add(jsonObject1.optString("directory_name"));
                                    image = jsonObject1.optString("notification_thumbnail");
                                    String fullImage = image.replace("_thumb", "");

                                    String publisher_name = jsonObject1.optString("published_by_name");
                                    String pubThrugh = jsonObject1.optString("published_through");
                                    String pubById = jsonObject1.optString("published_by_id");
                                    String publisher_mobile = jsonObject1.optString("published_by_mobile");
                                    String publisher_tower = jsonObject1.optString("published_by_tower");
                                    String publisher_flat = jsonObject1.optString("published_by_flat");
                                    String publisher_image = jsonObject1.optString("published_by_image");
                                    String notification_id = jsonObject1.optString("notification_id");
                                    String notification_url = jsonObject1.optString("notification_url");
                                    String directory_id = jsonObject1.optString("directory_id");
                                    String total_like = jsonObject1.optString("total_likes");
                                    String total_comm = jsonObject1.optString("total_comments");
                                    String userLike = jsonObject1.optString("user_like_flag");


                                    JSONArray jsonArray_image = jsonObject1.optJSONArray("notification_thumbnail");

                                    // Same five-slot thumbnail handling as in the other parsing
                                    // loops. A missing or empty array gives "" in all five slots.
                                    if (jsonArray_image != null && jsonArray_image.length() > 0) {

                                        for (int g = 0; g < jsonArray_image.length(); g++) {
                                            try {
                                                img1 = jsonArray_image.optString(0);
                                                img2 = jsonArray_image.optString(1);
                                                img3 = jsonArray_image.optString(2);
                                                img4 = jsonArray_image.optString(3);
                                                img5 = jsonArray_image.optString(4);
                                                Notification_imgs.add(jsonArray_image.get(g).toString());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        img1 = "";
                                        img2 = "";
                                        img3 = "";
                                        img4 = "";
                                        img5 = "";
                                    }
                                    // URL and ID are appended for every cached alert, not only for
                                    // the "Ask Community" ones kept below.
                                    Notification_URL.add(jsonObject1.optString("notification_url"));
                                    Notification_ID.add(jsonObject1.optString("notification_id"));

                                    category = jsonObject1.optString("category");
                                    // Only exact, case-sensitive "Ask Community" matches are kept,
                                    // and they use VIEW_TYPE_TWO, unlike the buzz paths, which use
                                    // VIEW_TYPE_ONE.
                                    if (category.equals("Ask Community")) {
                                        System.out.println("--cat ask--" + category);
                                        NewsListView.add(new NotificationModel(title, description, directory, time, fullImage, publisher_name, publisher_tower, publisher_flat, publisher_image, publisher_mobile,
                                                notification_id, notification_url, category, img1, img2, img3, img4, img5, directory_id, total_like, total_comm, userLike, AlertListAdapter.VIEW_TYPE_TWO,pubThrugh,pubById));
                                    }

                                }
                            }

                            // A new adapter is built on every tap and stays attached until a chip,
                            // the filter dialog or a download puts mAdapter back. onActivityResult
                            // goes through getAdapter, so it refreshes whichever one is current.
                            mAskAdapter = new AskListAdapter(getActivity(), NewsListView,
                                    mobile, UID, admin, sub_mob, "all");
                            mNewsListView.setAdapter(mAskAdapter);
                            mAskAdapter.notifyDataSetChanged();
                            // The empty case hides the list and shows the no_data image. It leaves
                            // mNoRecordFound as it was.
                            if (NewsListView.size()>0) {
                                mNewsListView.setVisibility(View.VISIBLE);
                                mNoRecordFound.setVisibility(View.GONE);
                                no_data.setVisibility(View.GONE);
                            } else {
                                mNewsListView.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Pull-to-refresh calls onRefresh. The spinner is stopped either there (offline) or in
        // onPostExecute.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);
        // The create-post menu is shown only when the opening intent carried a "from" extra, the
        // same condition under which mobile and sub_mob are read.
        if (from == null) {
            add.setVisibility(View.GONE);
        }

        // The first load needs a connection. When offline, only a toast is shown; the list and
        // chips stay empty, and the filter paths have nothing to clear.
        if (Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }


        // Recolours the tabs, opens Directory_Notification1 with the identity extras and "pos" 3,
        // then finishes the host activity with a right-to-left slide.
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));
                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));
                Intent i = new Intent(getContext(), Directory_Notification1.class);

                i.putExtra("uid", UID);
                i.putExtra("mid", MID);
                i.putExtra("from", "dir");
                i.putExtra("mobile", mobile);
                i.putExtra("admin", admin);
                i.putExtra("user_type", User_type);
                i.putExtra("sb_id", Sub_id);
                i.putExtra("aid", AID);
                // Only this "pos" extra differs from the events tab, which passes 4 to the same
                // screen.
                i.putExtra("pos", 3);
                i.putExtra("offer", offer);
                i.putExtra("name", name);
                i.putExtra("sub_mob", sub_mob);
                startActivity(i);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();

            }
        });
        // Same as the news tab, except for the highlighted tab and "pos" 4.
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
                Intent i = new Intent(getContext(), Directory_Notification1.class);

                i.putExtra("uid", UID);
                i.putExtra("mid", MID);
                i.putExtra("from", "dir");
                i.putExtra("mobile", mobile);
                i.putExtra("admin", admin);
                i.putExtra("user_type", User_type);
                i.putExtra("sb_id", Sub_id);
                i.putExtra("aid", AID);
                i.putExtra("pos", 4);
                i.putExtra("offer", offer);
                i.putExtra("name", name);
                i.putExtra("sub_mob", sub_mob);
                startActivity(i);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) getContext()).finish();
            }
        });
        // Opens ChatScreen. UID travels as "dir_id" and MID as "id", unlike the other tabs, which
        // use "uid" and "mid". The host activity is then finished.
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
                Intent i = new Intent(getContext(), ChatScreen.class);
                i.putExtra("dir_id", UID);
                i.putExtra("id", MID);
                i.putExtra("from", "dir");
                i.putExtra("mobile", mobile);
                i.putExtra("admin", admin);
                i.putExtra("sb_id", Sub_id);
                i.putExtra("sub_mob", sub_mob);
                i.putExtra("offer", offer);
                i.putExtra("name", name);
                startActivity(i);
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Does not start a screen. It finishes the host activity with a reverse slide, so the user
        // returns to whatever activity lies below it in the back stack.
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
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Opens the bottom sheet. Its "aid" argument carries MID, not AID.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetFragment fragment = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", name);
                bundle.putString("aid", MID);
                bundle.putString("offer", offer);
                fragment.setArguments(bundle);
                fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {


        // Resets the tab colours, because the tab handlers recolour before leaving and the
        // fragment may come back into view with that state.
        super.onResume();
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
        home.setTextColor(getResources().getColor(R.color.colorAccent));
        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));

        // This static flag is set true here and false in onPause.
        mainlist_activity.isResumedMain = true;
        // A new receiver is created on every resume and assigned to the field, so that onPause
        // unregisters the same instance that was registered.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without "dir_id" makes aid null and the equals call below throws.
                // Broadcasts for other directories are ignored.
                String aid = intent.getStringExtra("dir_id");
                if (aid.equals(UID)) {
                    Handler handler = new Handler();
                    // Counts are re-read 2000 ms after a matching broadcast, not immediately,
                    // and only while the fragment is still attached.
                    handler.postDelayed(new Runnable() {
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

        // Registered for the local "pushNotification_alumni" action only while the fragment is
        // resumed. onPause undoes it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
        // Reads the counts immediately as well, so badges are current without waiting for a
        // broadcast.
        updateNotificationCount();
    }

    /**
     * Reads four counters from the default SharedPreferences and shows each badge only when its
     * count is above zero. For example, a news count of 3 shows "3", and 0 hides the badge. The
     * chat key is PREF_TOTAL_COUNT followed by UID, so the chat count is per directory.
     */
    public void updateNotificationCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int newsCount = prefs.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int jobsCount = prefs.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int eventCount = prefs.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int chatCount = prefs.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);
        // The jobs count goes to the notification_count1 badge. onCreate zeroed it, so this badge
        // stays hidden unless something else raises the count while this fragment is open.
        if(jobsCount > 0) {
            mNotificationTextView.setText(jobsCount + "");
            mNotificationTextView.setVisibility(View.VISIBLE);
        }else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if(newsCount > 0) {
            notification_count_news.setText(newsCount +"");
            notification_count_news.setVisibility(View.VISIBLE);
        }else {
            notification_count_news.setVisibility(View.GONE);
        }

        if(eventCount > 0) {
            notification_count_event.setText(eventCount + "");
            notification_count_event.setVisibility(View.VISIBLE);
        }else {
            notification_count_event.setVisibility(View.GONE);
        }

        if(chatCount > 0){
            mNotificationChat.setText(String.valueOf(chatCount));
            mNotificationChat.setVisibility(View.VISIBLE);
        }else {
            mNotificationChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        if (Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mainlist_activity.isResumedMain = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onProcessFilter(String s) {
        cat_filter =s;
        System.out.println("--cate-" + cat_filter);

        txt_ask.setTextColor(getResources().getColor(R.color.black));
        txt_ask.setBackground(getResources().getDrawable(R.drawable.layout_empty));
        txt_ask.setPadding(8, 4, 8, 4);
        // Filled in place, so it needs NewsListView from an earlier setAlertData. If the cache
        // file is missing, the list is left cleared.
        NewsListView.clear();
        mProgressBar.setVisibility(View.GONE);
        ObjectInputStream input = null;
        try {
            File cacheDir = getContext().getDir("virtuosos", Context.MODE_PRIVATE); //Creating an internal dir;
            File fileWithinMyDir1 = new File(cacheDir, "json_alert.bin"); //Getting a file within the dir.
            input = new ObjectInputStream(new FileInputStream(fileWithinMyDir1));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (input != null) {
            try {
                String data = (String) input.readObject();
                JSONObject jsonObject = new JSONObject(data);


                // A cache without "ALERTS", or with an empty array, skips the refill and leaves
                // the cleared list as it is.
                if (jsonObject.has("ALERTS")) {
                    JSONArray alert_jsonArray = jsonObject.getJSONArray("ALERTS");
                    if (alert_jsonArray.length() > 0) {
                        mNewsListView.setVisibility(View.VISIBLE);

                        for (int k = 0; k < alert_jsonArray.length(); k++) {

                            JSONObject jsonObject1 = alert_jsonArray.getJSONObject(k);
                            title = jsonObject1.optString("notification_title");
                            description = jsonObject1.optString("notification_description");
                            String time = jsonObject1.optString("notification_time");

                            directory = jsonObject1.optString("directory_name");
                            Directory.add(jsonObject1.optString("directory_name"));
                            image = jsonObject1.optString("notification_thumbnail");
                            String fullImage = image.replace("_thumb", "");

                            String publisher_name = jsonObject1.optString("published_by_name");
                            String publisher_mobile = jsonObject1.optString("published_by_mobile");
                            String publisher_tower = jsonObject1.optString("published_by_tower");
                            String publisher_flat = jsonObject1.optString("published_by_flat");
                            String publisher_image = jsonObject1.optString("published_by_image");
                            String notification_id = jsonObject1.optString("notification_id");
                            String notification_url = jsonObject1.optString("notification_url");
                            String directory_id = jsonObject1.optString("directory_id");
                            String total_like = jsonObject1.optString("total_likes");
                            String total_comm = jsonObject1.optString("total_comments");
                            String userLike = jsonObject1.optString("user_like_flag");
                            String pubThrugh = jsonObject1.optString("published_through");
                            String pubById = jsonObject1.optString("published_by_id");


                            JSONArray jsonArray_image = jsonObject1.optJSONArray("notification_thumbnail");

                            if (jsonArray_image != null && jsonArray_image.length() > 0) {

                                for (int g = 0; g < jsonArray_image.length(); g++) {
                                    try {
                                        img1 = jsonArray_image.optString(0);
                                        img2 = jsonArray_image.optString(1);
                                        img3 = jsonArray_image.optString(2);
                                        img4 = jsonArray_image.optString(3);
                                        img5 = jsonArray_image.optString(4);
                                        Notification_imgs.add(jsonArray_image.get(g).toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                img1 = "";
                                img2 = "";
                                img3 = "";
                                img4 = "";
                                img5 = "";
                            }
                            Notification_URL.add(jsonObject1.optString("notification_url"));
                            Notification_ID.add(jsonObject1.optString("notification_id"));

                            category = jsonObject1.optString("category");
                            // The "All" chip hides "Ask Community" alerts, keeping them in the Ask
                            // view only. This is the same rule the filter dialog applies to a
                            // ticked "All".
                            if (cat_filter.equals("All")) {
                                System.out.println("--cat all--" + category);
                                if (!category.equals("Ask Community")) {
                                    NewsListView.add(new NotificationModel(title, description, directory, time, fullImage, publisher_name, publisher_tower, publisher_flat, publisher_image, publisher_mobile,
                                            notification_id, notification_url, category, img1, img2, img3, img4, img5, directory_id, total_like, total_comm, userLike, AlertListAdapter.VIEW_TYPE_ONE, pubThrugh,pubById));
                                }

                            } else {
                                if (category.equals(cat_filter)) {
                                    NewsListView.add(new NotificationModel(title, description, directory, time, fullImage, publisher_name, publisher_tower, publisher_flat, publisher_image, publisher_mobile,
                                            notification_id, notification_url, category, img1, img2, img3, img4, img5, directory_id, total_like, total_comm, userLike, AlertListAdapter.VIEW_TYPE_ONE, pubThrugh,pubById));

                                }


                            }

                        }
                        // Always re-attaches mAdapter, so tapping a chip also leaves the Ask view.
                        mNewsListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (NewsListView.size() >0) {
                            mNewsListView.setVisibility(View.VISIBLE);
                            mNoRecordFound.setVisibility(View.GONE);
                            no_data.setVisibility(View.GONE);
                        } else {
                            mNewsListView.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the alert feed. onPreExecute shows the progress dialog on the UI thread,
     * doInBackground posts on a worker thread, and onPostExecute hands the result to setAlertData
     * on the UI thread.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            dialog.show();
            newlist = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // The capacity of 1 is only a hint; the list grows to hold the three form fields UID,
            // mobile and topic "alert".
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("topic", "alert"));

            try {
                HttpClient client = new DefaultHttpClient();
                // A form-encoded POST to WeConnect_Url.NEWS_URL. The whole response body is read
                // into a String, since setAlertData both parses it and caches it.
                HttpPost post = new HttpPost(WeConnect_Url.NEWS_URL);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                notificationData = EntityUtils.toString(response.getEntity());
                return null;
            } catch (ConnectTimeoutException e) {
                notificationData = "Connection Timeout. Please retry after some time.";
                return null;
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
                return null;
            } catch (Exception e) {
                // Uses the activity kept in onAttach, since this runs off the UI thread.
                notificationData = mActivity.getString(R.string.error_msg);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

            // Stops the pull-to-refresh spinner and the progress dialog for both the first load
            // and a swipe, then parses the result. Whatever notificationData holds is passed on.
            swipeRefreshLayout.setRefreshing(false);
            dialog.cancel();
            setAlertData(notificationData);
        }
    }


    /**
     * Turns a response into chips and the buzz list. The parse must succeed before the response is
     * cached or any view is touched.
     */
    public void setAlertData(String data) {
        // The response is cached once it parses as JSON. An error message from the download task
        // therefore leaves the cached file, which the filter runs read, as it was.
        // A fresh list and adapter are built on every download. The filter dialog, the Ask button
        // and onProcessFilter all clear this same list in place rather than replace it, so they
        // depend on this method having run at least once.
        NewsListView = new ArrayList<>();
        mAdapter = new AlertListAdapter(getActivity(), NewsListView,
                mobile, UID, admin, sub_mob, "all");
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(data);
            saveAlerts(data);
            // getJSONArray throws when "Buzz Category" is missing, and the catch at the end
            // swallows it. Such a response is cached but shows no chips and no alerts.
            buzz_cat = jsonObject.getJSONArray("Buzz Category");
            Sort_opt_names = new ArrayList<String>();
            Sort_opt_names1 = new ArrayList<String>();
            // "All" is always the first chip and the first filter option, ahead of the server's
            // categories in their order.
            Sort_opt_names.add("All");
            Sort_opt_names1.add("All");

            for (int i = 0; i < buzz_cat.length(); i++) {
                try {
                    Sort_opt_names.add(buzz_cat.get(i).toString());
                    Sort_opt_names1.add(buzz_cat.get(i).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // "Ask Community" gets its own button instead of a category chip
            for (int j = 0; j < Sort_opt_names.size(); j++) {
                if (Sort_opt_names.get(j).equals("Ask Community")) {
                    Sort_opt_names.remove("Ask Community");
                    txt_ask.setVisibility(View.VISIBLE);
                    break;
                } else {
                    txt_ask.setVisibility(View.GONE);

                }
            }

            // A new chip adapter over the trimmed list replaces any earlier one on each successful
            // download.
            categoryAdapter = new BuzzCategoryAdapter(getContext(), Sort_opt_names, AlertFragment1.this::onProcessFilter);
            recycler_view.setAdapter(categoryAdapter);

            categoryAdapter.notifyDataSetChanged();


            // A response without "ALERTS" shows the no_data image. An empty "ALERTS" array takes
            // neither branch, so the views keep their current visibility.
            if (jsonObject.has("ALERTS")) {
                JSONArray alert_jsonArray = jsonObject.getJSONArray("ALERTS");
                if (alert_jsonArray.length() > 0) {
                    for (int i = 0; i < alert_jsonArray.length(); i++) {

                        JSONObject jsonObject1 = alert_jsonArray.getJSONObject(i);
                        title = jsonObject1.optString("notification_title");
                        String pub_through = jsonObject1.optString("published_through");
                        String pubById = jsonObject1.optString("published_by_id");
                        description = jsonObject1.optString("notification_description");
                        String time = jsonObject1.optString("notification_time");

                        directory = jsonObject1.optString("directory_name");
                        Directory.add(jsonObject1.optString("directory_name"));
                        image = jsonObject1.optString("notification_thumbnail");
                        // fullImage is the thumbnail field's text with every "_thumb" removed, so
                        // "p_thumb.jpg" becomes "p.jpg". When the field holds an array, optString
                        // gives the array's JSON text.
                        String fullImage = image.replace("_thumb", "");
                        JSONArray jsonArray_image = jsonObject1.optJSONArray("notification_thumbnail");
                        String publisher_name = jsonObject1.optString("published_by_name");
                        String publisher_mobile = jsonObject1.optString("published_by_mobile");
                        String publisher_tower = jsonObject1.optString("published_by_tower");
                        String publisher_flat = jsonObject1.optString("published_by_flat");
                        String publisher_image = jsonObject1.optString("published_by_image");
                        String notification_id = jsonObject1.optString("notification_id");
                        String notification_url = jsonObject1.optString("notification_url");
                        category = jsonObject1.optString("category");
                        String directory_id = jsonObject1.optString("directory_id");
                        String total_like = jsonObject1.optString("total_likes");
                        String total_comm = jsonObject1.optString("total_comments");
                        String userLike = jsonObject1.optString("user_like_flag");
                        Notification_URL.add(jsonObject1.optString("notification_url"));
                        Notification_ID.add(jsonObject1.optString("notification_id"));

                        // optJSONArray returns null when the field is absent or is not an array;
                        // such an alert gets no images, like one with an empty array.
                        if (jsonArray_image != null && jsonArray_image.length() > 0) {
                            for (int f = 0; f < jsonArray_image.length(); f++) {
                                try {
                                    img1 = jsonArray_image.optString(0);
                                    img2 = jsonArray_image.optString(1);
                                    img3 = jsonArray_image.optString(2);
                                    img4 = jsonArray_image.optString(3);
                                    img5 = jsonArray_image.optString(4);
                                    Notification_imgs.add(jsonArray_image.get(f).toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            img1 = "";
                            img2 = "";
                            img3 = "";
                            img4 = "";
                            img5 = "";
                        }


                        System.out.println("-category--" + category+"-pub-"+pub_through);

                        // "Ask Community" alerts are left out of the buzz list; the Ask button
                        // shows them from the cache.
                        if(category.equals("Ask Community")){

                        }else {
                            System.out.println("--size if-"+NewsListView.size());
                            NewsListView.add(new NotificationModel(title, description, directory,time, fullImage, publisher_name,publisher_tower,publisher_flat,
                                    publisher_image,publisher_mobile
                                    , notification_id, notification_url, category, img1, img2, img3, img4, img5, directory_id
                                    , total_like, total_comm, userLike, AlertListAdapter.VIEW_TYPE_ONE,pub_through,pubById));
                        }

                    }

                    // mAdapter was built over this same list before the loop, so attaching it now
                    // shows everything just added.
                    mNewsListView.setAdapter(mAdapter);
                    // Drops any ticks left from an earlier filter dialog, so a new dialog starts
                    // from an empty selection.
                    selectedStrings.clear();

                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                }
            } else {
                no_data.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the response on a new thread as one serialized String, the format the three filter
     * paths read back with readObject. The write is asynchronous, so a filter run right after a
     * download may still read the previous file.
     */
    public void saveAlerts(String response) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    //a potentially time consuming task
                    try {
                        // getDir creates the private directory if needed and returns it.
                        // FileOutputStream then replaces any earlier cache file.
                        File cacheDir = mActivity.getDir("virtuosos", Context.MODE_PRIVATE);
                        if (!(cacheDir.exists())) {
                            cacheDir.mkdirs();
                        } else {
                            File fileWithinMyDir = new File(cacheDir, "json_alert.bin");
                            ObjectOutputStream output;
                            output = new ObjectOutputStream(new FileOutputStream(fileWithinMyDir));

                            output.writeObject(response);
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String onMethodCallback(String data, String action) {
        if (action.equals("add")) {
            selectedStrings.add(data);
        } else if (action.equals("remove")) {
            selectedStrings.remove(data);
        }
        // data has the name of the selected chip
        // action can be 'add' or 'remove'
        return selectedStrings.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 100)
        {
            if (data!=null)
            {
                Bundle bundle = data.getExtras();
                // Code 100 results carry "comment" and "position" as strings. position must parse
                // as an int index into NewsListView, otherwise parseInt or get throws. The count
                // is written into that entry and the list on screen (buzz or Ask) is refreshed.
                String total_comment = bundle.getString("comment");
                String pos = bundle.getString("position");
                int position = Integer.parseInt(pos);
                NewsListView.get(position).setTotal_comm(total_comment);
                // Notifies whichever adapter is attached, the buzz or the Ask one. Both are built
                // over NewsListView, so the edit at that index shows in either view.
                mNewsListView.getAdapter().notifyDataSetChanged();
            }
        }
        // A successful create or ask screen (code 10) triggers a full reload, which rebuilds the
        // chips, the list and the cache.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            new GetNotificationAsyncTask().execute();
        }
    }
}
