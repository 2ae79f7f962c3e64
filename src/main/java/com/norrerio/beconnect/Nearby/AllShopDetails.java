/*
 * Shows a searchable two-column list of businesses fetched from a server, with a bottom navigation
 * bar that switches to the other screens. onCreate builds the views and starts makePostRequest on
 * a background thread; a swipe-to-refresh runs the same request again through onRefresh.
 * makePostRequest posts the user's mobile and directory id, saves the raw reply through
 * saveObject1, then parses it on the UI thread into the shared model list, sorted by name. The
 * search box's watcher filters that same model list on every keystroke and swaps in a new adapter,
 * so the list shows nothing to filter until a response has been parsed.
 */
package com.norrerio.beconnect.Nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrerio.beconnect.Constants;
import com.norrerio.beconnect.NewNotification1;
import com.norrerio.beconnect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AllShopDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final String APP_LIST_SHAREDPREF = "applist";

    /**
     * Scratch fields that hold one business's values at a time while makePostRequest parses the
     * response; they are overwritten for every entry and only their values, passed into each
     * AllshopModel, outlive the loop.
     */
    String id, name, name1, email, phone, mobile1, mobie2, company_name, city, address, pincode, description, opentime, close_time,
            user_rating, avg_rating, regs_date, is_alumni, website, dir_name,
            bn1, bn2, bn3, bn4, bn5, lat, lon, current_loc, total_users_rating;

    ImageView img_home, img_off, img_near, img_shop, share;
    LinearLayout ll_home, ll_offer, ll_shop, ll_near;

    private Context mContext;
    private SharedPreferences myPrefs;
    /**
     * UID comes from the launching intent's "uid" extra and is sent as "dir_id"; MID is another
     * per-entry scratch value filled during parsing.
     */
    String UID, StoredNames_Mobile, MID;
    String[] mobileArray;
    TextView offers, nearby, shop, home;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared between the parsing code and the search watcher: makePostRequest replaces and fills
     * it, and the watcher reads it to build filtered lists.
     */
    private List<AllshopModel> model;
    private AllshopAdapter adapter;
    SwipeRefreshLayout swipe_refresh_layout;
    TextView btn_link;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setting layout resource to display
        setContentView(R.layout.activity_all_shop_details);
        TextView toolbarTitle = (TextView)findViewById(R.id.toolbar_city);
        toolbarTitle.setText("Business");
        mContext = getApplicationContext();
        Intent intent = getIntent();
        UID = intent.getStringExtra("uid");
        myPrefs = this.getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        // Splitting "abc#123" on '#' gives ["abc", "123"]; makePostRequest reads index 1, so the
        // stored MOBILE value must contain at least one '#' for the request to be built.
        mobileArray = StoredNames_Mobile.split("#");

        search = (EditText)findViewById(R.id.search);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_allshop);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        model = new ArrayList<>();
        // The adapter is created here but not attached; the RecyclerView only gets an adapter once
        // a response is parsed or the user types in the search box.
        adapter = new AllshopAdapter(AllShopDetails.this, model, UID);

        // Must run after search and recyclerView are looked up, because the watcher uses both.
        addTextListener();
        progressDialog = new ProgressDialog(AllShopDetails.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until makePostRequest cancels it, on both the success path and the
        // failure path.
        progressDialog.show();
        offers = (TextView) findViewById(R.id.textoffers);
        nearby = (TextView) findViewById(R.id.textnearby);
        shop = (TextView) findViewById(R.id.textshop);
        home = (TextView) findViewById(R.id.txt_home);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_off = (ImageView) findViewById(R.id.img_off);
        img_near = (ImageView) findViewById(R.id.img_near);
        img_shop = (ImageView) findViewById(R.id.img_shop);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_near = (LinearLayout) findViewById(R.id.ll_nearby);
        btn_link = (TextView) findViewById(R.id.btn_link);
        share = (ImageView)findViewById(R.id.share);

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Each pull-down gesture calls onRefresh on this activity.
        swipe_refresh_layout.setOnRefreshListener(this);
        swipe_refresh_layout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);

        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed store-page URL in whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norrerio.beconnectvendor"));
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same store-page URL as plain text through the system share chooser,
                // with a fixed subject line.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.norrerio.beconnectvendor";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BK-Business Application");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // The request runs off the main thread because Android does not allow network calls on the
        // UI thread; results come back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                makePostRequest();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Writes the raw response string as a serialized Java object to all_vendor_details.bin in the
     * app-private "virtuosos" directory, on its own thread so the caller is not blocked. Each call
     * replaces the file's contents.
     */
    public void saveObject1(final String bus_list) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    // getDir creates the directory when it is missing, so the else branch below is
                    // the one normally taken.
                    File cacheDir = cw.getDir("virtuosos", Context.MODE_PRIVATE);
                    if (!cacheDir.exists())
                        cacheDir.mkdirs();
                    else {
                        File f = new File(cacheDir, "all_vendor_details.bin");
                        ObjectOutputStream oos = new ObjectOutputStream
                                (new FileOutputStream(f));
                        oos.writeObject(bus_list);
                        oos.flush();
                        oos.close();
                    }
                } catch (Exception e) {
                    // Any I/O failure is only printed; the caller never learns whether the save
                    // succeeded.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on a background thread: sends the POST, saves the raw body, then hands the string to
     * the UI thread for parsing and display. Every call starts a fresh model list, so a refresh
     * replaces the earlier results rather than appending to them.
     */
    private void makePostRequest() {
        model = new ArrayList<>();
        // Create a new HttpClient and Post Header
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(com.norrerio.beconnect.WeConnect_Url.ALL_VENDOR_DETAIL);
        // Add your data
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // the stored value is '#'-separated; the second part is the mobile number
        nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
        // The "shop" flag is sent with every request from this screen.
        nameValuePairs.add(new BasicNameValuePair("flag", "shop"));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            response.toString();
            // The body is read fully into a string here, off the UI thread, so the UI thread only
            // parses text.
            final InputStream is = response.getEntity().getContent();
            final String ss = OfferDetails.convertStreamToString(is);

            // The raw text is saved before any parsing, so it is stored even if it later turns out
            // not to be valid JSON.
            saveObject1(ss);

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The dialog and refresh spinner are stopped before parsing, so a parse
                        // error caught below still leaves the screen usable.
                        progressDialog.cancel();
                        swipe_refresh_layout.setRefreshing(false);

                        // Expected shape:
                        // {"response":{"category":[{"category_name":"Food"}],"Food":[{...},{...}]}};
                        // each category name is itself the key of that category's business array.
                        // If "category" or a named array is missing, optJSONArray returns null,
                        // length() throws, and the catch below ends parsing with whatever was
                        // already added.
                        JSONObject json = new JSONObject(ss);
                        JSONObject response = json.getJSONObject("response");
                        JSONArray array = response.optJSONArray("category");
                        ArrayList<String> stingarray = new ArrayList();
                        // First pass only collects the category names, in server order; the
                        // businesses are read in the second pass.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject categoryObject = array.optJSONObject(i);
                            stingarray.add(categoryObject.optString("category_name"));
                        }

                        for (int y = 0; y < stingarray.size(); y++) {

                            JSONArray business_array = response.optJSONArray(stingarray.get(y));
                            // Each business object becomes one AllshopModel; optString yields an
                            // empty string for absent keys, so a missing field does not stop
                            // parsing.
                            for (int i = 0; i < business_array.length(); i++) {
                                JSONObject P = business_array.optJSONObject(i);
                                id = P.optString("id");
                                name = P.optString("name");
                                email = P.optString("email");
                                phone = P.optString("mobile");
                                mobile1 = P.optString("mobile1");
                                mobie2 = P.optString("mobile2");
                                company_name = P.optString("company_name");
                                city = P.optString("city");
                                address = P.optString("address");
                                pincode = P.optString("pincode");
                                description = P.optString("description");
                                opentime = P.optString("open_time");
                                close_time = P.optString("close_time");
                                lat = P.optString("latitude");
                                lon = P.optString("longitude");
                                current_loc = P.optString("current_location");
                                regs_date = P.optString("registration_date");
                                bn1 = P.optString("banner_image1");
                                bn2 = P.optString("banner_image2");
                                bn3 = P.optString("banner_image3");
                                bn4 = P.optString("banner_image4");
                                bn5 = P.optString("banner_image5");
                                user_rating = P.optString("user_rating");
                                avg_rating = P.optString("store_avg_rating");
                                total_users_rating = P.optString("total_users_rating");
                                is_alumni = P.optString("is_in_dir");
                                website = P.optString("website_url");
                                MID = P.optString("member_id");
                                dir_name = P.optString("directory_name");

                                AllshopModel allshopModelInfo = new AllshopModel(id, company_name, email, address, city, pincode, bn1, bn2, bn3, bn4, bn5, lat, lon, phone, description, opentime, close_time, user_rating, avg_rating, mobile1, mobie2, total_users_rating, is_alumni, website, MID, dir_name);
                                model.add(allshopModelInfo);
                            }
                            // After each category the whole accumulated list is re-sorted and a
                            // new adapter attached, so once the last category is read, the screen
                            // shows every business from every category in one case-insensitive
                            // name order. With categories A and B, businesses from B are mixed
                            // into A's by name, not listed after them.
                            Collections.sort(model, new SortBasedOnName());
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(staggeredGridLayoutManager);
                            adapter = new AllshopAdapter(AllShopDetails.this, model, UID);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the list keeps whatever was displayed
                        // after the last completed category.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request stops the dialog and spinner too, and says so.
            runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.cancel();
                    swipe_refresh_layout.setRefreshing(false);
                    Toast.makeText(AllShopDetails.this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Called by the SwipeRefreshLayout when the user pulls down; it reuses the same background
     * request path as onCreate.
     */
    @Override
    public void onRefresh() {
        // The spinner started by the swipe is stopped when a response reaches the UI thread or the
        // request fails.
        new Thread(new Runnable() {
            public void run() {
                makePostRequest();
            }
        }).start();
    }

    /**
     * Orders AllshopModel entries by getName, ignoring case, so "apple" sorts before "Banana". It
     * uses the raw Comparator type, so any element that is not an AllshopModel causes a
     * ClassCastException during sorting.
     */
    public class SortBasedOnName implements Comparator {
        public int compare(Object o1, Object o2) {

            AllshopModel s1 = (AllshopModel) o1;
            AllshopModel s2 = (AllshopModel) o2;

            return s1.getName().compareToIgnoreCase(s2.getName());
        }
    }

    /**
     * Attaches a watcher that rebuilds the displayed list on each change to the search text; only
     * onTextChanged does work.
     */
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Lower-casing both the query and the fields below makes matching
                // case-insensitive: "TEA" matches a name "Green tea house".
                query = query.toString().toLowerCase();
                final List<AllshopModel> filteredList = new ArrayList<>();
                // An entry is kept if its description or its name contains the query; the else-if
                // adds each entry at most once even when both match. An empty query matches every
                // entry, so clearing the box shows the full list again, but in a single column.
                for (int i = 0; i < model.size(); i++) {
                    final String text = model.get(i).getName().toLowerCase();
                    final String text1 = model.get(i).getDesciption().toLowerCase();
                    if (text1.contains(query)) {
                        filteredList.add(model.get(i));
                    } else if (text.contains(query)) {
                        filteredList.add(model.get(i));
                    }
                }
                // Filtered results switch the list to a single-column linear layout, unlike the
                // two-column staggered grid used after loading.
                recyclerView.setLayoutManager(new LinearLayoutManager(AllShopDetails.this));
                // A new adapter over the filtered copy is attached, so the shared model list
                // itself is never changed by searching.
                adapter = new AllshopAdapter(AllShopDetails.this, filteredList, UID);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Sets up the bottom bar on every resume, marking the shop tab as selected (blue text, filled
     * icon) and the others as unselected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // ll_offer and ll_shop are looked up here rather than in onCreate, so they are only set
        // once the activity has resumed.
        ll_offer = (LinearLayout) findViewById(R.id.ll_offer);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shops);
        home.setTextColor(getResources().getColor(R.color.black));
        img_home.setImageResource(R.drawable.home_outline);
        offers.setTextColor(getResources().getColor(R.color.black));
        img_off.setImageResource(R.drawable.offer_outlined);
        shop.setTextColor(getResources().getColor(R.color.blue_txt));
        img_shop.setImageResource(R.drawable.store);
        nearby.setTextColor(getResources().getColor(R.color.black));
        img_near.setImageResource(R.drawable.map);

        // Each tab handler starts its screen and then calls finish, so this activity is removed
        // from the back stack instead of staying beneath the new screen.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_home.setImageResource(R.drawable.home);
                home.setTextColor(getResources().getColor(R.color.blue_txt));
                Intent intent = new Intent(AllShopDetails.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });
        ll_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offers.setTextColor(getResources().getColor(R.color.blue_txt));
                img_off.setImageResource(R.drawable.offer);
                // The offers tab opens NearBy, passing UID as "dir_id", and sets the shared
                // Constants.Update flag to "true" for other screens to read.
                Intent intent = new Intent(AllShopDetails.this, NearBy.class);
                intent.putExtra("dir_id", UID);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                Constants.Update = "true";
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.home_outline);
            }
        });

        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nearby tab opens Near_by_Map, passing UID under the "uid" key.
                Intent intent = new Intent(AllShopDetails.this, Near_by_Map.class);
                intent.putExtra("uid", UID);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                nearby.setTextColor(getResources().getColor(R.color.blue_txt));
                img_near.setImageResource(R.drawable.map_filled);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.home_outline);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });

        // The shop tab is this screen, so its handler only resets the bar's highlight and starts
        // nothing.
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shop.setTextColor(getResources().getColor(R.color.blue_txt));
                img_shop.setImageResource(R.drawable.store);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.home_outline);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });
    }
    /**
     * Has an empty body and is not called anywhere in this class.
     */
    private void showInterstitial() {
    }
}
