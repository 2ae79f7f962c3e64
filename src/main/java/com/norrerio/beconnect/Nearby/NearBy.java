/*
 * Shows a searchable, pull-to-refresh list of offers for one directory ID, with a horizontal
 * category strip above it and a bottom tab bar. A worker thread posts the user's number, read from
 * shared preferences, and the directory ID to the offers endpoint. The JSON reply is parsed on the
 * UI thread into NearByModel items for the first category. It is also written to a private file,
 * whose category list feeds CategoryAdapter. method(), given a category name, re-reads that file
 * to show another category's offers without a new request, and the text watcher filters the
 * current movieList in memory. movieList, mAdapter and recyclerView are shared by all these paths
 * and are replaced or refilled by each of them.
 */
package com.norrerio.beconnect.Nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.MobileAds;
import com.norrerio.beconnect.NewNotification1;
import com.norrerio.beconnect.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture lands in onRefresh, which
 * repeats the same network load used at start-up.
 */
public class NearBy extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    GPSTracker1 gps;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    EditText search;
    String adv;
    ImageView img_home, img_off, img_near, img_shop;
    String id;
    String off_title;
    /**
     * Set to this activity in onCreate and not read anywhere in this class.
     */
    public NearBy CustomListView = null;
    public ArrayList<NearByModel> CustomListViewValuesArr = new ArrayList<>();

    private NearByAdapter mAdapter;
    /**
     * The full offer list for the category on screen. Each network load replaces it with a fresh
     * list, and method() clears and refills it. The search watcher only reads it and builds
     * separate filtered lists, so the unfiltered data survives any query.
     */
    private List<NearByModel> movieList = new ArrayList<>();
    String adv_address;
    String adv_city;
    String adv_mobile;
    String description;
    String likes;
    TextView home, txt;
    String banner_image1, banner_image2, banner_image3, banner_image4, banner_image5;
    TextView btn_link;
    TextView offers, nearby, shop ;
    String valid_from, valid_to, advertiser,mobile1,mobile2;
    private String UID;
    LinearLayout ll_near, ll_home, ll_offer, ll_shop;
    /**
     * advertiserNames gets one entry per parsed offer, from both the network load and method();
     * nothing in this class removes entries.
     */
    ArrayList<String> advertiserNames, head;
    /**
     * Shown in onCreate and cancelled by the last UI-thread runnable of makePostRequest, which
     * runs whether the request succeeded or not.
     */
    ProgressDialog progressDialog;
    LinearLayout layout;
    ImageView share;
    SwipeRefreshLayout swipe_refresh_layout;

    private SharedPreferences myPrefs;
    /**
     * Name of the private preferences file that holds the user's stored number under the key
     * MOBILE.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * The stored MOBILE string split on '#'. Element 1 is used as the user's number for the
     * request and for every adapter, with a leading "+91" stripped first.
     */
    String[] mobileArray;
    String StoredNames_Mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        ((TextView)findViewById(R.id.toolbar_city)).setText("Offers");
        offers = (TextView) findViewById(R.id.textoffers);
        nearby = (TextView) findViewById(R.id.textnearby);
        shop = (TextView) findViewById(R.id.textshop);
        home = (TextView) findViewById(R.id.txt_home);
        txt = (TextView) findViewById(R.id.txt);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_off = (ImageView) findViewById(R.id.img_off);
        img_near = (ImageView) findViewById(R.id.img_near);
        img_shop = (ImageView) findViewById(R.id.img_shop);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_near = (LinearLayout) findViewById(R.id.ll_nearby);
        ll_offer = (LinearLayout) findViewById(R.id.ll_offer);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shops);
        btn_link = (TextView) findViewById(R.id.btn_link);
        share = (ImageView) findViewById(R.id.share);

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Registers this activity so a pull on the list calls onRefresh.
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);

        btn_link.setText("CREATE YOUR OFFER NOW");

        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI lets the system choose the app that opens the
                // store listing.
                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp"));
                startActivity(i);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"BK-Business Application");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.partnerapp");
                // createChooser makes the system show the share picker every time instead of
                // reusing a default share target.
                NearBy.this.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        Intent in = getIntent();
        // The directory ID arrives under the extra "dir_id". It is sent as a form field and handed
        // to every adapter. If the extra is absent it stays null.
        UID = in.getStringExtra("dir_id");

        advertiserNames = new ArrayList<String>();

        head = new ArrayList<String>();
        layout = (LinearLayout) findViewById(R.id.ll_main);

        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        // Splitting "a#b" gives ["a", "b"]. The code indexes element 1 here, in the filter and in
        // both loaders, so the stored value needs at least one '#'. A value without one yields a
        // single element, and the lookup throws.
        mobileArray = StoredNames_Mobile.split("#");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by tapping outside it, so it stays until the network
        // load's final runnable cancels it.
        progressDialog.show();

        //Text Change Listener
        search = (EditText) findViewById(R.id.search);
        // The search filter may run before the first load ends.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Keeps the soft keyboard closed when the screen opens, even though the search box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This adapter wraps the initial empty list and is not attached to the RecyclerView.
        // makePostRequest replaces both the list and the adapter before anything is shown.
        mAdapter = new NearByAdapter(NearBy.this, movieList, mobileArray[1].replace("+91",""), UID);
        CustomListView = NearBy.this;
        in.getStringExtra("from");

        // The HTTP call runs on its own thread because Android forbids network access on the main
        // thread. makePostRequest posts its UI work back with runOnUiThread.
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                makePostRequest();
            }
        });
        t1.start();
        try {
            // The watcher is attached right away, so typing can start while the first load is
            // still running.
            addTextListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*Search for offers*/
    public void addTextListener() {

        // Each text change rebuilds the visible list from movieList. beforeTextChanged and
        // afterTextChanged do nothing.
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Both the query and each compared field are lowercased, which makes the match
                // case-insensitive: "PIZ" finds "Pizza".
                query = query.toString().toLowerCase();
                final List<NearByModel> filteredList = new ArrayList<>();

                // Example: with offers whose descriptions are "cheap pizza" and "shoes", the query
                // "pi" keeps only the first. An empty query is contained in every string, so
                // clearing the box brings back every item.
                for (int i = 0; i < movieList.size(); i++) {

                    final String text = movieList.get(i).getAdvertiser().toLowerCase();
                    final String text1 = movieList.get(i).getDesc().toLowerCase();
                    final String text2 = movieList.get(i).getPrice().toLowerCase();

                    // The else-if chain checks description, then advertiser, then price, and adds
                    // an item at most once even when several fields match.
                    if (text1.contains(query)) {

                        filteredList.add(movieList.get(i));
                    }
                    else if (text.contains(query)) {

                        filteredList.add(movieList.get(i));
                    }
                    else if (text2.contains(query)) {

                        filteredList.add(movieList.get(i));
                    }
                }
                // A new LinearLayoutManager is set on every keystroke. It replaces the one-column
                // GridLayoutManager installed by the network load, which has the same one-column
                // look.
                recyclerView.setLayoutManager(new LinearLayoutManager(NearBy.this));

                // The empty-state text appears only when no item matches. The list itself stays
                // visible.
                if(filteredList.size() == 0){
                    txt.setVisibility(View.VISIBLE);
                }else{
                    txt.setVisibility(View.GONE);
                }
                // The adapter gets the filtered copy, so later changes to movieList, for example
                // from method(), are not shown until the next load or keystroke.
                mAdapter = new NearByAdapter(NearBy.this, filteredList, mobileArray[1].replace("+91",""), UID);

                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();  // data set changed
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /*Post Request to recieve all offers json*/
    private void makePostRequest() {

        // A new list is assigned from this worker thread. The parse runnable below fills it on the
        // UI thread, and the final runnable hands it to the adapter.
        movieList = new ArrayList<NearByModel>();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(com.norrerio.beconnect.WeConnect_Url.ALL_OFFER_New);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // The form field sends the number without "+91". For example, "+91XXXXXXXXXX" is sent as
        // "XXXXXXXXXX".
        nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1].replace("+91","")));
        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
        String wholeURL = com.norrerio.beconnect.WeConnect_Url.ALL_OFFER_New + "?mobile=" + mobileArray[1] + "&dir_id="+ UID;

        try {
            // If encoding fails, the exception is printed and the POST is still executed, without
            // a body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Blocks this worker thread until the server answers. Any failure here or while
            // reading the body goes to the catch below, which stops the refresh spinner.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            final String response1 = convertStreamToString(entity.getContent());

            // Hands the raw reply to saveAdds, which caches it in a file and builds the category
            // strip on its own thread. That is separate from the offer parsing below.
            saveAdds(response1);

            // Runnables posted from this worker thread run on the main thread in the order posted.
            // This one therefore fills movieList before the final runnable creates the adapter
            // over it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject jsonObject = new JSONObject(response1);
                        final JSONArray categoryArray = jsonObject.optJSONArray("offer_category");
                        List<String> listAds = new ArrayList<>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject jsonRaw = categoryArray.optJSONObject(i);
                            String categoryName = jsonRaw.optString("category_name");
                            listAds.add(categoryName);
                        }
                        // The first category is the default view. An empty offer_category array
                        // makes getJSONObject(0) throw, and the catch leaves movieList empty.
                        final JSONObject jsonObjectCategory = categoryArray.getJSONObject(0);
                        String ads = jsonObjectCategory.optString("category_name");

                        // Offers for a category sit under a top-level key equal to its name.
                        // Example: {"offer_category":[{"category_name":"Food"}],"Food":[...]}
                        // reads the array under "Food".
                        JSONArray jsonArrayAds = jsonObject.optJSONArray(ads);
                        // When the first category has no offers, the whole swipe layout is hidden
                        // and only the empty-state text shows. method() makes it visible again for
                        // a non-empty category.
                        if(jsonArrayAds.length() == 0){
                            txt.setVisibility(View.VISIBLE);
                            swipe_refresh_layout.setVisibility(View.GONE);
                        }else{
                            txt.setVisibility(View.GONE);
                            swipe_refresh_layout.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArrayAds.length(); i++) {

                            JSONObject jsonObject1 = jsonArrayAds.optJSONObject(i);

                            // These fields act as scratch storage for the current offer. After the
                            // loop they hold the last offer's values.
                            id = jsonObject1.optString("id");

                            String dir_id = jsonObject1.optString("dir_id");
                            adv = jsonObject1.optString("advertiser");
                            off_title = jsonObject1.optString("offer_title");
                            description = jsonObject1.optString("description");
                            banner_image1 = jsonObject1.optString("banner_image1_thumb");
                            banner_image2 = jsonObject1.optString("banner_image2_thumb");
                            banner_image3 = jsonObject1.optString("banner_image3_thumb");
                            banner_image4 = jsonObject1.optString("banner_image4_thumb");
                            banner_image5 = jsonObject1.optString("banner_image5_thumb");
                            advertiser = jsonObject1.optString("advertiser");
                            valid_from = jsonObject1.optString("valid_from");
                            valid_to = jsonObject1.optString("valid_to");
                            likes = jsonObject1.optString("total_likes");
                            adv_address = jsonObject1.optString("advertiser_address");
                            adv_city = jsonObject1.optString("advertiser_city");
                            adv_mobile = jsonObject1.optString("advertiser_mobile");
                            mobile1 = jsonObject1.optString("mobile1");
                            mobile2 = jsonObject1.optString("mobile2");

                            String user_like_flag = jsonObject1.optString("user_like_flag");
                            String date = jsonObject1.optString("shortdate");
                            String time = jsonObject1.optString("shorttime");
                            String user_comments = jsonObject1.optString("user_comments");
                            String total_comments = jsonObject1.optString("total_comments");
                            String ts = jsonObject1.optString("ts");
                            String is_in_dir = jsonObject1.optString("is_in_dir");
                            String member_id = jsonObject1.optString("member_id");

                            adv = jsonObject1.optString("advertiser");
                            advertiserNames.add(adv);
                            // The 27 constructor arguments are positional and must stay in this
                            // order. The advertiser value is passed both as adv and as advertiser.
                            movieList.add(new NearByModel(id, dir_id,adv, off_title, banner_image1,banner_image2,banner_image3,banner_image4,banner_image5, advertiser, valid_from, valid_to, description, likes, adv_address, adv_city, adv_mobile, user_like_flag, date, time, user_comments, total_comments, ts, mobile1,mobile2, is_in_dir, member_id));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);
                }
            });
        }

        // This runs whether the request succeeded or failed. It always closes the dialog and stops
        // the refresh spinner. The list's layout manager is first set here, and method() relies
        // on this having run once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the dialog and stopping the spinner here covers both the first load
                // and each pull-to-refresh.
                progressDialog.cancel();
                swipe_refresh_layout.setRefreshing(false);
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                recyclerView.setNestedScrollingEnabled(false);
                // A GridLayoutManager with one span lays items out as a single vertical column.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(NearBy.this, 1);
                recyclerView.setLayoutManager(mLayoutManager);
                // Another decoration is added on every load. With a span count of 1 and a spacing
                // of 0 px they add no offset.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // Built over movieList, which the earlier-posted parse runnable has already filled
                // by the time this runs.
                mAdapter = new NearByAdapter(NearBy.this, movieList, mobileArray[1].replace("+91",""), UID);

                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();  // data set changed
            }
        });
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, the tab bar is reset to show Offers as
        // the selected tab and the tab click handlers are attached again.
        super.onResume();

        // Only the Offers tab gets the filled icon and blue text. The other three tabs are set to
        // their outline icons or the map icon, with black text.
        img_home.setImageResource(R.drawable.home_outline);
        home.setTextColor(getResources().getColor(R.color.black));
        offers.setTextColor(getResources().getColor(R.color.blue_txt));
        img_off.setImageResource(R.drawable.offer);
        shop.setTextColor(getResources().getColor(R.color.black));
        img_shop.setImageResource(R.drawable.store_outlined);
        nearby.setTextColor(getResources().getColor(R.color.black));
        img_near.setImageResource(R.drawable.map);


        // setOnClickListener replaces any earlier listener, so attaching the handlers again on
        // each resume does not stack them.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NewNotification1 and finishes this screen. The slide animation moves the
                // new screen in from the right.
                img_home.setImageResource(R.drawable.home);
                home.setTextColor(getResources().getColor(R.color.blue_txt));
                Intent i = new Intent(NearBy.this, NewNotification1.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
            }
        });

        // Offers is the current screen, so this handler only recolors the tabs and starts nothing.
        ll_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offers.setTextColor(getResources().getColor(R.color.blue_txt));
                img_off.setImageResource(R.drawable.offer);

                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                img_home.setImageResource(R.drawable.home_outline);
                home.setTextColor(getResources().getColor(R.color.black));


            }
        });
        // The map screen receives the directory ID under the key "uid", not the "dir_id" key this
        // screen reads.
        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NearBy.this, Near_by_Map.class);
                i.putExtra("uid", UID);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                nearby.setTextColor(getResources().getColor(R.color.blue_txt));
                img_near.setImageResource(R.drawable.map_filled);
                img_home.setImageResource(R.drawable.home_outline);
                home.setTextColor(getResources().getColor(R.color.black));
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);

            }
        });
        // The shop list receives the directory ID under "uid", and this screen finishes after
        // starting it.
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NearBy.this, AllShopDetails.class);
                i.putExtra("uid", UID);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.blue_txt));
                img_shop.setImageResource(R.drawable.store);
                img_home.setImageResource(R.drawable.home_outline);
                home.setTextColor(getResources().getColor(R.color.black));
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The reverse slide (in from the left, out to the right) mirrors the animation used when a
        // tab opens another screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /*--Saving json file in the app's private directory, then loading the categories from it---*/
    public void saveAdds(final String response1){
        // Called from the network worker thread. It starts one more thread for the file write and
        // then posts the file read and category setup to the UI thread.
        try {
            Thread t1 = new Thread(new Runnable() {
                public void run() {
                    try {
                        ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        // getDir returns the app-private directory "virtuosos". The reply is
                        // written only in the branch where that directory already exists.
                        File directory = cw.getDir("virtuosos", Context.MODE_PRIVATE);

                        if (!directory.exists()) {
                            directory.mkdirs();
                        } else {
                            File mypath = new File(directory, "json_cat.bin");

                            // ObjectOutputStream stores the String as a serialized Java object,
                            // not plain text, so every reader of json_cat.bin must use
                            // ObjectInputStream, as both readers in this class do.
                            ObjectOutputStream output = new ObjectOutputStream( new FileOutputStream(mypath));
                            output.writeObject(response1);
                            output.flush();
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Reads the file back on the UI thread right after the write, so the category
                    // strip reflects the reply just cached.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ObjectInputStream inputStream = null;
                            try {
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("virtuosos", Context.MODE_PRIVATE);
                                File mypath = new File(directory, "json_cat.bin");
                                // If the file cannot be opened, inputStream stays null and the
                                // block below skips all category setup.
                                inputStream = new ObjectInputStream(
                                        new FileInputStream(mypath));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                String json_ad_cat = null;
                                if (null != inputStream) {
                                    json_ad_cat = (String) inputStream.readObject();
                                    final JSONObject jsonObject = new JSONObject(json_ad_cat);
                                    final JSONArray categoryArray = jsonObject.optJSONArray("offer_category");
                                    final ArrayList<CategoryModel> categoryModelList = new ArrayList<>();
                                    // Each category contributes its category_name and
                                    // category_icon to a CategoryModel, in server order.
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        JSONObject jsonRaw = categoryArray.optJSONObject(i);
                                        String categoryName = jsonRaw.optString("category_name");
                                        String categoryIcon = jsonRaw.optString("category_icon");
                                        CategoryModel categoryListModel = new CategoryModel(categoryName, categoryIcon);
                                        categoryModelList.add(categoryListModel);
                                    }
                                    /*Recyclerview for Category*/
                                    for (int j = 0; j < categoryModelList.size(); j++) {
                                        RecyclerView recyclerview_new = (RecyclerView) findViewById(R.id.recycler_view1);
                                        recyclerview_new.setHasFixedSize(true);

                                        LinearLayoutManager horizontalLayoutManagaer
                                                = new LinearLayoutManager(NearBy.this.getApplicationContext());
                                        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        // The adapter is only set when there are categories and
                                        // the view was found.
                                        if (categoryModelList.size() > 0 && recyclerview_new != null) {
                                            recyclerview_new.setAdapter(new CategoryAdapter(NearBy.this, categoryModelList, UID));
                                        }
                                        recyclerview_new.setLayoutManager(horizontalLayoutManagaer);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            t1.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the offers of cat_name, read from the cached reply that saveAdds wrote, with no
     * network call. It runs on the calling thread and relies on the earlier load having set the
     * RecyclerView's layout manager.
     */
    public void method(String uid, String cat_name){
        if(movieList != null){
            // Clearing in place empties the list that an attached adapter may be showing. If the
            // file read fails below, the screen keeps an empty list.
            movieList.clear();
        }
        ObjectInputStream inputStream = null;
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("virtuosos", Context.MODE_PRIVATE);
            File mypath = new File(directory, "json_cat.bin");
            // The file is opened and read on the calling thread. If no file has been written yet,
            // inputStream stays null and only the clear above takes effect.
            inputStream = new ObjectInputStream(
                    new FileInputStream(mypath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            String json_ad_cat = null;
            if (null != inputStream) {
                json_ad_cat = (String) inputStream.readObject();
                final JSONObject jsonObject = new JSONObject(json_ad_cat);
                // A name that is not a top-level key gives null here. The length call then throws
                // into the catch below, leaving movieList empty and the old adapter in place.
                JSONArray jsonArrayAds = jsonObject.optJSONArray(cat_name);
                if(jsonArrayAds.length() == 0){
                    txt.setVisibility(View.VISIBLE);
                }else{
                    txt.setVisibility(View.GONE);
                    // The list may have been hidden by a first category without ads.
                    swipe_refresh_layout.setVisibility(View.VISIBLE);
                }
                List<NearByModel> listAds = new ArrayList<>();
                for (int i = 0; i < jsonArrayAds.length(); i++) {

                    JSONObject jsonObject1 = jsonArrayAds.optJSONObject(i);

                    // Same field-by-field extraction as the network load, so both paths build
                    // identical NearByModel items from the same JSON shape.
                    id = jsonObject1.optString("id");
                    String dir_id = jsonObject1.optString("dir_id");
                    adv = jsonObject1.optString("advertiser");
                    off_title = jsonObject1.optString("offer_title");
                    description = jsonObject1.optString("description");
                    banner_image1 = jsonObject1.optString("banner_image1_thumb");

                    banner_image2 = jsonObject1.optString("banner_image2_thumb");
                    banner_image3 = jsonObject1.optString("banner_image3_thumb");
                    banner_image4 = jsonObject1.optString("banner_image4_thumb");
                    banner_image5 = jsonObject1.optString("banner_image5_thumb");
                    advertiser = jsonObject1.optString("advertiser");
                    valid_from = jsonObject1.optString("valid_from");
                    valid_to = jsonObject1.optString("valid_to");
                    likes = jsonObject1.optString("total_likes");
                    adv_address = jsonObject1.optString("advertiser_address");
                    adv_city = jsonObject1.optString("advertiser_city");
                    adv_mobile = jsonObject1.optString("advertiser_mobile");
                    mobile1 = jsonObject1.optString("mobile1");
                    mobile2 = jsonObject1.optString("mobile2");

                    String user_like_flag = jsonObject1.optString("user_like_flag");
                    String date = jsonObject1.optString("shortdate");
                    String time = jsonObject1.optString("shorttime");
                    String user_comments = jsonObject1.optString("user_comments");
                    String total_comments = jsonObject1.optString("total_comments");
                    String ts = jsonObject1.optString("ts");
                    String is_in_dir = jsonObject1.optString("is_in_dir");
                    String member_id = jsonObject1.optString("member_id");

                    adv = jsonObject1.optString("advertiser");
                    advertiserNames.add(adv);
                    movieList.add(new NearByModel(id, dir_id,adv, off_title, banner_image1,banner_image2,banner_image3,banner_image4,banner_image5, advertiser, valid_from, valid_to, description, likes, adv_address, adv_city, adv_mobile, user_like_flag, date, time, user_comments, total_comments, ts, mobile1,mobile2, is_in_dir, member_id));
                }
                // A new adapter over the refilled movieList replaces whatever was attached,
                // including one set up by the search filter.
                mAdapter = new NearByAdapter(NearBy.this, movieList, mobileArray[1].replace("+91",""), UID);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();  // data set changed
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Every pull starts its own worker thread. makePostRequest's final runnable stops the
        // spinner when that load ends.
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                makePostRequest();
            }
        });
        t1.start();
    }

    /**
     * Gives grid items equal gaps by splitting the spacing between neighbouring columns. This
     * screen uses it with one span and a spacing of 0 px.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // Example: with spanCount 3, positions 0, 1, 2, 3 fall in columns 0, 1, 2, 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example: spanCount 3, spacing 30 gives left/right of 30/10, 20/20 and 10/30 for
                // columns 0 to 2. Neighbouring items therefore meet with 10 + 20 = 30, and the
                // outer edges get the full 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only items in the first row get top spacing. Every item gets bottom spacing, so
                // rows are separated exactly once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example: spanCount 3, spacing 30 gives left/right of 0/20, 10/10 and 20/0. The
                // outer edges get nothing and inner gaps total 30. Top spacing starts from the
                // second row.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Converts using the screen density. For example, 8 dp at density 2.0 gives 16 px after
        // Math.round. dpToPx(0) is 0 on any screen.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public static String convertStreamToString(InputStream is) {
        // InputStreamReader without a charset uses the platform default, which is UTF-8 on
        // Android.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so "\n" is added back after each line. The result
                // always ends with a newline when any line was read.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in finally even after a read error. The text read up to
                // that point is still returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private void showInterstitial(){

    }

    public class CustomComparator implements Comparator<NearByModel> {
        @Override
        public int compare(NearByModel o1, NearByModel o2) {

            // Compares the date strings as text, ignoring case, not as parsed dates. Their order
            // is alphabetical.
            return  o1.getDate().compareToIgnoreCase(o2.getDate());
        }
    }

    /**
     * Raw Comparator: arguments are cast to CategoryModel, so comparing any other type throws
     * ClassCastException.
     */
    public class SortBasedOnName implements Comparator {
        public int compare(Object a, Object b) {
            CategoryModel s1 = (CategoryModel) a;
            CategoryModel s2 = (CategoryModel) b;
            return s1.getName().compareToIgnoreCase(s2.getName());
            //Ascending order
        }
    }
}
