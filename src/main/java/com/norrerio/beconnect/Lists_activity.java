/*
 * Shows the user's saved directories in a swipe list built from '#'-joined strings in the
 * "applist" preferences, where each position describes the same directory across every stored
 * field. Swiping a row posts a delete to the server on a background thread and removes the row
 * locally through Utility.deletebook. Tapping a row opens either the profile editor or the
 * directory view, depending on a flag in that directory's own "<name>_records" preferences. The
 * navigation drawer adds lists, fetches public directories, refreshes through LoadAsyncTask (whose
 * asyncResult restarts the activity), shares, rates and refers contacts. Two receivers keep badges
 * current: one lives from onCreate to onDestroy, the other is re-created in each onResume and
 * removed in onPause.
 */
package com.norrerio.beconnect;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.norrerio.beconnect.chat.ChatScreen;
import com.norrerio.beconnect.chat.NotificationHandler;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The activity is its own row-click listener, LoadAsyncTask completion callback and view click
 * listener, so row taps, refresh results and the notification badge tap all arrive in methods of
 * this class.
 */
public class Lists_activity extends AppCompatActivity implements AdapterView.OnItemClickListener, LoadAsyncTask.OnCompleteAsyncTask, View.OnClickListener {
    /**
     * Keys into the "applist" preferences and the per-directory "<name>_records" preferences. The
     * code takes the first '#'-separated token under MID_VALUE as the user's own member id, and
     * E_RECORD followed by an id as the key of that member's '#'-joined profile fields.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String APP_NAMES = "listnames";
    private final String APP_NAMES1 = "subdir";
    private final String ADMIN = "admin";
    private final String ADMIN_ID = "admin_id";
    private final String SUB_DIR_URL = "subdir_url";
    private final String WebUrl = "weburl";
    private final String SUB_DIR_ID = "subdir_id";
    private final String SUB_ADMIN_NAME = "subadmin_name";
    private final String SUB_ADMIN_MOBILE = "subadmin_mobile";
    private final String SUB_ADMIN_ID = "subadmin_id";
    private final String UID_VALUE = "uidval";
    private final String MID_VALUE = "midval";
    private final String E_RECORD = "record";
    /**
     * Captured when the activity is constructed, so the anonymous listeners and the rating dialog
     * can reach the activity as a Context.
     */
    private Context context = this;
    private SharedPreferences myPrefs;
    /**
     * Directory names, one per row. Every other List_* array and ListNames_* list is read at the
     * same index, so all of them must keep the same order as this array.
     */
    String[] List_names_Array;
    private SwipeMenuListView myListView;
    private String[] List_uid_Array;
    private String[] List_mobile_Array;
    /**
     * Reassigned to the records preferences of whichever directory was touched last. After the
     * load loop in onCreate it holds the last directory's records, and the navigation header reads
     * from them.
     */
    private SharedPreferences rec;
    private String[] List_n_mobile_Array;
    private String[] List_pin_Array;
    private String UIDValues = "";
    private AdView mAdView;
    private String Unique_ID;
    private String Mobile_Number;
    private TextView txtName, txtState, txtDistrict;
    private EditText tv_UniqueID;
    private EditText tv_MobileNumber;
    private Button addButton;
    private MyWebRequestReceiver receiver;
    private DrawerLayout drawer;
    ImageView img_nav, img_dir;
    private NavigationView navigationView;
    Toolbar mToolbar;
    private TextView noTextBook_tv;
    TextView txt_dir;
    String admin, subdir_url, subdir_id, subdir_check, admin_id, user, Dir_id, ID;
    /**
     * Per-row columns handed to ListAdapter. They are filled only by the load loop in onCreate, so
     * onResume and the push receiver rebuild the adapter from these same contents.
     */
    ArrayList<String> ListNames_saved = null,
            ListNames_subcheck = null,
            ListNames_admincheck = null,
            ListNames_thumbnails = null,
            ListNames_description = null,
            List_record_count, ListNames_subid = null,
            ListNames_suburl = null,
            ListNames_adminid = null;
    ListAdapter listAdapter;
    String[] List_sub_url_Array, List_sub_id_Array, List_admin_id;
    private View navHeader;
    /**
     * Never assigned, so the contact-pick request code is the int default 0, and onActivityResult
     * compares against that value.
     */
    private static int PICK_CONTACT;
    AlertDialog alertDialog;
    private Dialog dialog;
    private ProgressBar progress_bar;
    /**
     * Static flag, true only between onResume and onPause of this activity.
     */
    public static Boolean isResumedListMain = false;

    LinearLayout ll_home, ll_create_dir, ll_dir;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView mNotificationTextView;
    private RelativeLayout mNotificationRelativeLayout;
    /**
     * Unread chat totals as strings, one per entry of List_uid_Array. Each is read from the
     * default preferences under AppConstants.PREF_TOTAL_COUNT followed by the directory uid, for
     * example the key PREF_TOTAL_COUNT+"12" for uid "12".
     */
    ArrayList<String> chat_count;
    FloatingActionButton add;

    SwipeMenuCreator creator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layout);
        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        // Replaces the standard toolbar title with the custom_action_bar layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        noTextBook_tv = findViewById(R.id.title);
        noTextBook_tv.setVisibility(View.GONE);

        mNotificationRelativeLayout = findViewById(R.id.notification_relative_layout);
        mNotificationTextView = findViewById(R.id.notification_count);

        ll_dir = findViewById(R.id.ll_dir);
        txt_dir = findViewById(R.id.txt_dir);
        img_dir = findViewById(R.id.img_dir);
        ll_home = findViewById(R.id.ll_home);
        ll_create_dir = findViewById(R.id.ll_create_dir);


        // Badge taps go to onClick, which tells this view apart by comparing the clicked view with
        // this layout.
        mNotificationRelativeLayout.setOnClickListener(this);
        myListView = findViewById(R.id.myAppLists);
        mAdView = findViewById(R.id.adView);
        add = findViewById(R.id.fab);
        chat_count = new ArrayList<String>();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initializing navigation menu
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // navigation header views
        navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.nav_name);
        txtState = navHeader.findViewById(R.id.nav_state);
        txtDistrict = navHeader.findViewById(R.id.nav_mobile);
        img_nav = navHeader.findViewById(R.id.img_profile);
        // Navigation drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        DrawerArrowDrawable drawable = toggle.getDrawerArrowDrawable();
        drawable.setColor(getResources().getColor(R.color.colorAccent));
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // Created before the load loop because the adapter is built from these lists here and
        // again in onResume. If the loop is skipped, the lists stay empty and the adapter shows no
        // rows.
        ListNames_saved = new ArrayList<>();
        ListNames_subcheck = new ArrayList<>();
        ListNames_admincheck = new ArrayList<>();
        ListNames_thumbnails = new ArrayList<>();
        ListNames_description = new ArrayList<>();
        List_record_count = new ArrayList<>();
        myListView.setCacheColorHint(Color.TRANSPARENT);
        myListView.setOnItemClickListener(this);

        // Each row gets exactly one swipe action, a red discard item 256 wide, so the click
        // listener below always receives index 0 for it.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create delete item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(256);
                // set a icon
                openItem.setIcon(R.drawable.ic_action_discard);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        myListView.setMenuCreator(creator);



        // Closes this screen with a left-to-right slide, returning to whatever activity started
        // it.
        ll_home.setOnClickListener(view -> {
                    finish();
                    ll_home.setBackground(getResources().getDrawable(R.drawable.layout_cat));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });


        ll_dir.setOnClickListener(view -> {
        });


        myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Index 0 is the only swipe item the creator adds.
                switch (index) {
                    case 0:

                        // Dir_id and ID are fields that DeleteRequest reads on another thread, so
                        // both are set before that thread starts.
                        Dir_id = List_uid_Array[position];

                        // The records preferences of the swiped directory supply the member id
                        // sent as "id". An exception while reading it is only logged, and the
                        // delete still goes ahead.
                        rec = getSharedPreferences(List_names_Array[position] + "_records",Context.MODE_PRIVATE);
                        try {
                            if (rec != null) {
                                String mid_values = rec.getString(MID_VALUE, "");
                                StringTokenizer uid_values = new StringTokenizer(mid_values, "#");
                                final Object toarray[] = uid_values.toArray();

                                ID = (String) toarray[0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The post blocks for up to the 60-second timeouts in DeleteRequest, so it
                        // runs on a plain thread. Its result is never reported back to the UI.
                        new Thread(new Runnable() {
                            public void run() {
                                DeleteRequest();
                            }
                        }).start();

                        // The local removal runs at once and does not wait for the server's
                        // response.
                        Utility.deletebook(position, Lists_activity.this,   false);

                        break;
                }
                return false;
            }
        });

        // load list of users books from the shared prefs
        
        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        String listContent = myPrefs.getString(APP_NAMES , "");
        String mobile = myPrefs.getString("subadmin_id", "null");
        subdir_check = myPrefs.getString("subdir", "");
        subdir_url = myPrefs.getString("subdir_url", "");
        subdir_id = myPrefs.getString("subdir_id", "");
        admin = myPrefs.getString(ADMIN, "");
        admin_id = myPrefs.getString("admin_id", "");
        // Each stored string is split by the package's StringTokenizer on '#' into an array that
        // is indexed by row position.
        List_names_Array = new StringTokenizer(listContent, "#").toArray();
        String[] subdir_check_array = new StringTokenizer(subdir_check, "#").toArray();
        String[] admin_check_array = new StringTokenizer(admin,
                "#").toArray();
        ListNames_suburl = new ArrayList<>();
        List_sub_url_Array = new StringTokenizer(subdir_url, "#").toArray();
        ListNames_subid = new ArrayList<>();
        ListNames_adminid = new ArrayList<>();
        List_admin_id = new StringTokenizer(admin_id, "#").toArray();
        List_sub_id_Array = new StringTokenizer(subdir_id, "#").toArray();

        String thumbnail_path = myPrefs.getString("APP_THUMB", "");
        String[] thumbnail_path_array = new StringTokenizer(thumbnail_path,
                "#").toArray();
        String descriptions = myPrefs.getString("DESCRIPTION", "");
        String[] description_array = new StringTokenizer(descriptions,
                "#").toArray();
        String mobiles = myPrefs.getString("MOBILE", "");
        List_mobile_Array = new StringTokenizer(mobiles, "#").toArray();
        String mobiles_new = myPrefs.getString("MOBILE1", "");
        List_n_mobile_Array = new StringTokenizer(mobiles, "#").toArray();
        String Pin = myPrefs.getString("PIN", "");
        List_pin_Array = new StringTokenizer(Pin, "#").toArray();


        // "uidval" (the UID_VALUE key) holds the server ids of the directories. These ids key the
        // chat counts, the swipe delete and the extras sent on row taps.
        UIDValues = myPrefs.getString("uidval", "");
        List_uid_Array = new StringTokenizer(UIDValues, "#").toArray();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // One count per uid, defaulting to 0 when no total has been stored for that directory.
        for (int i = 0; i < List_uid_Array.length; i++) {
            int ch_count = pref.getInt(AppConstants.PREF_TOTAL_COUNT + List_uid_Array[i], 0);
            chat_count.add(String.valueOf(ch_count));
        }
        // An index left under "remove_directory" means that directory must be deleted on this
        // launch. The default -1 means there is nothing to delete.
        int remove_dir = myPrefs.getInt("remove_directory", -1);
        // With no directory names the user is sent to UIDActivity_New to add one. This activity is
        // not finished and stays behind it.
        if (List_names_Array.length == 0) {
            Intent toUidActivity = new Intent(this, UIDActivity_New.class);
            toUidActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toUidActivity);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if ((remove_dir == -1)) {
            // Each directory appends one entry to every column list. An exception for one
            // directory is logged and the loop goes on to the next.
            for (int i = 0; i < List_names_Array.length; i++) {
                try {
                    ListNames_saved.add(List_names_Array[i]);
                    ListNames_thumbnails.add(thumbnail_path_array[i]);
                    ListNames_subcheck.add(subdir_check_array[i]);
                    ListNames_admincheck.add(admin_check_array[i]);
                    ListNames_adminid.add(List_admin_id[i]);
                    ListNames_suburl.add(List_sub_url_Array[i]);
                    ListNames_subid.add(List_sub_id_Array[i]);
                    ListNames_description.add(description_array[i]);

                    rec = getSharedPreferences(List_names_Array[i] + "_records", Context.MODE_PRIVATE);
                    String mid_values = rec.getString(MID_VALUE, "");
                    StringTokenizer values = new StringTokenizer(mid_values, "#");
                    final Object toarray[] = values.toArray();

                    // The row's record count is the number of member ids in its records; for
                    // example, three '#'-separated ids give "3".
                    List_record_count.add("" + toarray.length);

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            // The adapter gets the column lists plus the raw uid and mobile arrays, all indexed by
            // row position.
            listAdapter = new ListAdapter(Lists_activity.this, ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count, ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid, chat_count, List_uid_Array, List_mobile_Array);
            myListView.setAdapter(listAdapter);
        } else {
            // The pending deletion is carried out and the key is removed with a synchronous
            // commit, so the next launch does not delete again. The list is not built on this
            // pass.
            Utility.deletebook(remove_dir, Lists_activity.this,  false);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.remove("remove_directory");
            editor.commit();
        }


        // Receives PROCESS_RESPONSE broadcasts for the whole lifetime of the activity (registered
        // here, unregistered in onDestroy). Each broadcast refreshes the notification badge.
        IntentFilter filter = new IntentFilter(MyWebRequestReceiver.PROCESS_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        receiver = new MyWebRequestReceiver();
        registerReceiver(receiver, filter);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // The drawer closes before the chosen action runs, so it is already shut when
                // another screen opens.
                drawer.closeDrawers();

                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                item.setChecked(true);
                switch (item.getItemId()) {

                    case R.id.about:

                        Intent abt = new Intent(Lists_activity.this, AboutUs.class);
                        startActivity(abt);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    // Passes field 1 of the MOBILE preference split on '#' as the "mobile" extra;
                    // for example, "a#b" sends "b". If there are fewer than two fields, the index
                    // throws, the error is only logged, and nothing opens.
                    case R.id.add_private_list: {
                        try {
                            SharedPreferences md = getSharedPreferences("mobile", Context.MODE_PRIVATE);
                            String loginmob = md.getString("mobile", "null");
                            String mobile = myPrefs.getString("MOBILE", "");
                            final String[] listAdp = mobile.split("#");

                            Intent toUidActivity = new Intent(Lists_activity.this, UIDActivity_New.class);
                            toUidActivity.putExtra("mobile",listAdp[1]);
                            startActivity(toUidActivity);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // The loading dialog is stored in the shared dialog field. get_public_list
                    // dismisses whatever dialog that field holds when it finishes.
                    case R.id.add_public_list:
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.loading_dialog2);
                        Window window = dialog.getWindow();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        window.setAttributes(wlp);
                        dialog.setCancelable(true);
                        progress_bar = dialog.findViewById(R.id.progressLoadMain);
                        progress_bar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
                        dialog.show();

                        new get_public_list().execute();

                        break;

                    // Reads the mobile number the same way as add_private_list, taking field 1 of
                    // MOBILE, and sends it to CreateDirectory.
                    case R.id.create_dir: {
                        SharedPreferences md = getSharedPreferences("mobile", Context.MODE_PRIVATE);
                        String loginmob = md.getString("mobile", "null");
                        String mobile = myPrefs.getString("MOBILE", "");
                        final String[] listAdp = mobile.split("#");
                        Intent it1 = new Intent(Lists_activity.this, CreateDirectory.class);
                        it1.putExtra("mobile",listAdp[1]);
                        startActivity(it1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        break;
                    }


                    case R.id.app_guide:
                        Intent intent = new Intent(Lists_activity.this, App_Tour.class);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;


                    case R.id.rateus:
                        rate();
                        break;
                    // This dialog cannot be dismissed by touching outside it. LoadAsyncTask
                    // receives the dialog and the uid and mobile arrays, and its completion comes
                    // back through asyncResult.
                    case R.id.refresh_list:
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.loading_dialog2);
                        Window window1 = dialog.getWindow();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams wlp1 = window1.getAttributes();
                        wlp1.gravity = Gravity.CENTER;
                        window1.setAttributes(wlp1);
                        progress_bar = dialog.findViewById(R.id.progressLoadMain);
                        progress_bar.setVisibility(View.VISIBLE);
                        dialog.show();
                        new LoadAsyncTask(Lists_activity.this, dialog, true, List_uid_Array, List_mobile_Array).execute();
                        break;


                    // Opens the system chooser with a plain-text invitation that contains the
                    // store link.
                    case R.id.share_friend:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, "\nUsing this application, you can connect with your community easily.\n\n" +
                                "https://play.google.com/store/apps/details?id=com.norrerio.beconnect \n\n");

                        startActivity(Intent.createChooser(share, "choose one"));
                        break;

                    case R.id.refer_friend:
                        selectContact();
                        break;

                }

                return true;

            }
        });


        // Fills the navigation header from rec, which here holds the last directory's records. If
        // the load loop did not run, rec is null; the exception is caught, and both the header
        // text and the fab listener stay unset.
        try {


            String mid_values = rec.getString(MID_VALUE, "");
            StringTokenizer values = new StringTokenizer(mid_values, "#");
            final Object toarray[] = values.toArray();
            // The first member id is treated as the user's own, and E_RECORD plus that id keys
            // their profile fields.
            String user = String.valueOf(toarray[0]);

            final String profilerec = rec.getString(E_RECORD + user, "");
            final String labelValues[] = new StringTokenizer(profilerec, "#").toArray();

            // Fields 1, 2 and 3 of the profile fill the name, nav_mobile and state views. Field 2
            // is also sent as the "mobile" extra when the fab is tapped.
            txtName.setText(labelValues[1]);

            txtDistrict.setText(labelValues[2]);
            txtState.setText(labelValues[3]);

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent toUidActivity = new Intent(Lists_activity.this, UIDActivity_New.class);
                    toUidActivity.putExtra("mobile",labelValues[2]);
                    startActivity(toUidActivity);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the fields ID and Dir_id as a URL-encoded form to WeConnect_Url.DELETE_DIRECTORY. It
     * blocks the calling thread for up to 60 seconds to connect and 60 seconds between reads, so
     * it must not run on the main thread. The response text is read into a local and not used
     * further, and any failure is only logged.
     */
    public void DeleteRequest() {

        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

        list.add(new BasicNameValuePair("id", ID));
        list.add(new BasicNameValuePair("dir_id", Dir_id));


        String resStr = null;
        try {


            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = new BasicHttpParams();

// Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpClient.setParams(httpParameters);
            HttpPost httpPost = new HttpPost(WeConnect_Url.DELETE_DIRECTORY);

            httpPost.setEntity(new UrlEncodedFormEntity(list));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpentity = httpResponse.getEntity();
            resStr = EntityUtils.toString(httpentity, HTTP.UTF_8);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Removes the PROCESS_RESPONSE receiver registered in onCreate. This must happen before
     * super.onDestroy so the receiver does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Inner, non-static receiver, so onReceive can call updateNotificationCount on this activity.
     */
    public class MyWebRequestReceiver extends BroadcastReceiver {
        public static final String PROCESS_RESPONSE = "com.norrerio.beconnect.intent.action.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationCount();
        }

    }

    /**
     * Offers two ways to refer a friend. Picking an existing contact first asks for contact
     * permission through pickContact; choosing a new person opens ReferAFriendActivity with no
     * extras. The alertDialog field is shared with rate(), so it always holds the most recently
     * built dialog.
     */
    public void selectContact() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View Dialoglayout = getLayoutInflater().inflate(R.layout.select_refer_friend, null);
        builder.setView(Dialoglayout);
        alertDialog = builder.create();

        RelativeLayout select_label = Dialoglayout.findViewById(R.id.select_label);
        RadioGroup refer_friend_radiogroup = select_label.findViewById(R.id.refer_friend_radiogroup);
        refer_friend_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.existing_radio_button: {
                        pickContact();
                        alertDialog.dismiss();
                        break;
                    }

                    case R.id.new_radio_button: {
                        Intent intent = new Intent(Lists_activity.this, ReferAFriendActivity.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                        break;
                    }

                }

            }
        });
        alertDialog.show();
    }

    /**
     * The submit handler reads the rating back from the label text. "You Rated :4.0" becomes 4
     * after both replacements, and 3 or more sends the user to the store listing. A label still
     * equal to "Please rate your experience" counts as no rating, and lower ratings only get a
     * thank-you toast.
     */
    public void rate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Lists_activity.this);
        View Dialoglayout = getLayoutInflater().inflate(R.layout.custom_rate, null);
        builder.setView(Dialoglayout);
        alertDialog = builder.create();

        final Button submit = (Button) Dialoglayout.findViewById(R.id.btn_sbmt);
        final RatingBar ratingbar = (RatingBar) Dialoglayout.findViewById(R.id.ratingbar);
        final TextView ratingtext = (TextView) Dialoglayout.findViewById(R.id.ratingtext);

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                ratingtext.setText("You Rated :" + String.valueOf(rating));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ratingtext.getText().toString()
                        .equals("Please rate your experience")) {

                    Toast.makeText(getApplicationContext(),
                            "Pls give rating..", Toast.LENGTH_SHORT).show();
                }
                else if (Integer.parseInt((ratingtext.getText().toString().replace("You Rated :", "").replace(".0", ""))) >= 3
                        ) {
                    alertDialog.cancel();
                    // Opens the store listing through the market scheme. If no activity handles
                    // that scheme, the catch below opens the same listing over http.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // To count with Play market backstack, After pressing back button,
                    // to taken back to our application, we need to add following flags to intent.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                } else {
                    alertDialog.dismiss();

                    Toast.makeText(
                            getApplicationContext(),
                            "Thanks for the feedback.",
                            Toast.LENGTH_SHORT).show();
                }

            }

        });


        alertDialog.show();

    }

    /**
     * Dexter requests READ_CONTACTS. Once granted, the contact picker starts with request code
     * PICK_CONTACT. A permanent denial opens the settings dialog, and when a rationale is due the
     * request continues without showing one.
     */
    private void pickContact() {

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, PICK_CONTACT);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied())
                            Utility.showSettingsDialog(Lists_activity.this);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Only a contact pick with RESULT_OK is handled. The chosen contact's URI is queried
     * separately for the name, the mobile number and the email, any of which may be null, and all
     * three go in a bundle to ReferAFriendActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {

            String name= retrieveContactName(data.getData());
            final String number = retrieveContactNumber(data.getData());
            String email = retrieveContactEmail(data.getData());

            Intent intent = new Intent(Lists_activity.this, ReferAFriendActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("number",number);
            bundle.putString("email", email);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Returns the display name from the first row of the picked contact, or null when the query
     * returns no row.
     */
    private String retrieveContactName(Uri uri) {
        String contactName = null;
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        cursor.close();

        return contactName;
    }

    /**
     * Looks up the contact's _ID first, then returns the address from the first Email row with
     * that contact_id, or null if there is none. The type label is computed but not returned.
     */
    private String retrieveContactEmail(Uri uri) {
        ContentResolver cr = getContentResolver();
        Cursor contact = cr.query(uri, new String[] {ContactsContract.Contacts._ID},null,null,null);
        String contactId = null;
        if (contact.moveToFirst()) {
            contactId =contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
        }
        contact.close();

        String contactEmail = null;
        String emailType = null;

        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
        if (cursor.moveToNext()) {
            contactEmail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
            emailType = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, "");
        }
        cursor.close();
        return contactEmail;
    }

    /**
     * Only numbers of TYPE_MOBILE are matched. The type constant is concatenated into the
     * selection, while the contact id is bound as an argument. Returns the first match, or null.
     */
    private String retrieveContactNumber(Uri uri) {
        String contactNumber = null;
        ContentResolver cr = getContentResolver();
        Cursor contact = cr.query(uri, new String[] {ContactsContract.Contacts._ID},null,null,null);
        String contactId = null;
        if (contact.moveToFirst()) {
            contactId =contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
        }
        contact.close();

        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {ContactsContract.CommonDataKinds.Phone.DATA},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[] {contactId}, null);

        if (phone.moveToFirst()) {
            contactNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
        }
        phone.close();
        return contactNumber;
    }

    /**
     * LoadAsyncTask reports each result with a position. When the text is "ok" and pos is the last
     * index of List_mobile_Array (for example pos 2 of 3) or -1, the activity restarts itself with
     * CLEAR_TOP so onCreate reloads the preferences. Any other result text is shown as a toast.
     */
    @Override
    public void asyncResult(String result, int pos) {
        if (result.trim().equals("ok")) {

            if (pos + 1 == List_mobile_Array.length || pos == -1) {
                Intent reload = new Intent(Lists_activity.this, Lists_activity.class);
                reload.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(reload);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The badge shows the sum of the stored news, event and job counts; for example, 2 + 0 + 1
     * shows "3". It is hidden when the sum is zero.
     */
    public void updateNotificationCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int news_count = pref.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int events_count = pref.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int jobs_count = pref.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);

        int total_count = news_count + events_count + jobs_count;
        if (total_count > 0) {
            mNotificationTextView.setText(total_count + "");
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide when leaving, matching the forward slide used when screens are
        // opened from here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Each return to the screen re-reads the chat counts, rebuilds the adapter, and registers a
     * fresh local receiver for "pushNotification_alumni". onPause unregisters that same instance,
     * so creating and registering the receiver here must stay paired with the unregister there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateNotificationCount();
        isResumedListMain = true;
        // For each push broadcast, the receiver rebuilds the list 2000 ms later if the broadcast's
        // dir_id matches a directory uid. It then always shows the notification through
        // NotificationHandler, whether or not a directory matched.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // UID
                final String dir_id = intent.getStringExtra("dir_id");
                String title = intent.getStringExtra("name");
                String message = intent.getStringExtra("message");
                String otherUserId = intent.getStringExtra("id");
                String Chat_image = intent.getStringExtra("chat_image");
                String Image = intent.getStringExtra("user_pic");
                String branch = intent.getStringExtra("branch");
                String batch = intent.getStringExtra("batch");
                String type = intent.getStringExtra("type");
                String g_name = intent.getStringExtra("group_name");
                String img = intent.getStringExtra("group_image");
                String Dir_name = intent.getStringExtra("dir_name");

                for (int i = 0; i < List_uid_Array.length; i++) {
                    // The ids are compared as integers, so "07" matches "7". Both dir_id and the
                    // uid must be numeric strings for the parse to succeed.
                    if (Integer.parseInt(dir_id) == Integer.parseInt(List_uid_Array[i])) {
                        // LocalBroadcastManager delivers on the main thread, so this Handler posts
                        // the delayed rebuild back to that thread, where the adapter can be
                        // replaced.
                        Handler mhandler = new Handler();
                        mhandler.postDelayed(new Runnable() {
                            public void run() {
                                chat_count = new ArrayList<String>();
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                for (int i = 0; i < List_uid_Array.length; i++) {
                                    int ch_count = pref.getInt(AppConstants.PREF_TOTAL_COUNT + List_uid_Array[i], 0);
                                    chat_count.add(String.valueOf(ch_count));
                                }
                                listAdapter = new ListAdapter(Lists_activity.this, ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count, ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid, chat_count, List_uid_Array, List_mobile_Array);
                                myListView.setAdapter(listAdapter);
                            }
                        }, 2000);
                    }
                }
                NotificationHandler notificationHandler = new NotificationHandler(Lists_activity.this);
                notificationHandler.showNotificationMessage(title, message, otherUserId, dir_id, type, Image, g_name, img, Dir_name, batch, branch);

            }
        };
        chat_count = new ArrayList<String>();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        for (int i = 0; i < List_uid_Array.length; i++) {
            int ch_count = pref.getInt(AppConstants.PREF_TOTAL_COUNT + List_uid_Array[i], 0);
            chat_count.add(String.valueOf(ch_count));
        }
        listAdapter = new ListAdapter(Lists_activity.this, ListNames_saved, ListNames_thumbnails, ListNames_description, List_record_count, ListNames_subcheck, ListNames_suburl, ListNames_subid, ListNames_admincheck, ListNames_adminid, chat_count, List_uid_Array, List_mobile_Array);
        myListView.setAdapter(listAdapter);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification_alumni"));
        // Messages that arrived since the last check come back as pushNotification_alumni broadcasts.
        ChatScreen.checkNewMessages(this);
    }

    /**
     * Unregisters the instance created in the latest onResume and clears the foreground flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        isResumedListMain = false;
    }


    /**
     * Only the notification badge is handled here. It opens NewNotification1 and finishes this
     * screen.
     */
    @Override
    public void onClick(View v) {

        if (v == (mNotificationRelativeLayout)) {
            Intent intent = new Intent(this, NewNotification1.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Reads the row's hidden values back out of the TextViews the adapter filled, then branches on
     * "<name>_profile_update" in that directory's records. When false, the user goes to
     * EditProfile_activity; when true, mainlist_activity opens. Both paths pass values indexed by
     * position from List_uid_Array, List_pin_Array and APP_CATEGORY, so the row position must
     * match the stored order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String App_name = ((TextView) view.findViewById(R.id.title)).getText().toString();
        String sub_check = ((TextView) view.findViewById(R.id.sub_check)).getText().toString();
        String sub_url = ((TextView) view.findViewById(R.id.sub_url)).getText().toString();
        String sub_id = ((TextView) view.findViewById(R.id.sub_id)).getText().toString();
        String admin_id = ((TextView) view.findViewById(R.id.admin_id)).getText().toString();
        String admin = ((TextView) view.findViewById(R.id.admin)).getText().toString();
        String subadmin = ((TextView) view.findViewById(R.id.subadmin_id)).getText().toString();
        String URl = ((TextView) view.findViewById(R.id.url)).getText().toString();
        String Categories = myPrefs.getString("APP_CATEGORY", "");
        final String[] APP_Categ = new StringTokenizer(Categories, "#").toArray();

        rec = getSharedPreferences(App_name + "_records", Context.MODE_PRIVATE);
        boolean upd_profile = rec.getBoolean(App_name + "_profile_update", false);
        if (!upd_profile) {
            String mid_values = rec.getString(MID_VALUE, "");
            StringTokenizer values = new StringTokenizer(mid_values, "#");
            final Object toarray[] = values.toArray();
            String user = String.valueOf(toarray[0]);

            // The record under E_RECORD + "0" is sent as LABEL, and the user's own record is sent
            // as MyRecord.
            String profilerec = rec.getString(E_RECORD + "0", "");
            String MyRecord = rec.getString(E_RECORD + user, "");

            Intent Editpage = new Intent(Lists_activity.this, EditProfile_activity.class);
            Editpage.putExtra("UID", List_uid_Array[position]);
            Editpage.putExtra("pin", List_pin_Array[position]);
            Editpage.putExtra("MyRecord", MyRecord);
            Editpage.putExtra("MID", user);
            Editpage.putExtra("LABEL", profilerec);
            Editpage.putExtra("APP_Name", App_name);
            Editpage.putExtra("APP_Category", APP_Categ[position]);
            Editpage.putExtra("Position", position);
            Editpage.putExtra("subcheck", sub_check);
            Editpage.putExtra("suburl", sub_url);
            Editpage.putExtra("subid", sub_id);
            Editpage.putExtra("adminid", admin_id);
            Editpage.putExtra("admin", admin);
            Editpage.putExtra("subadmin", subadmin);
            Editpage.putExtra("From", "Lists_activity");

            startActivity(Editpage);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {

            Intent DirActiv = new Intent(Lists_activity.this, mainlist_activity.class);

            DirActiv.putExtra("APP_Name", App_name);
            DirActiv.putExtra("subcheck", sub_check);
            DirActiv.putExtra("pin", List_pin_Array[position]);
            DirActiv.putExtra("suburl", sub_url);
            DirActiv.putExtra("subid", sub_id);
            DirActiv.putExtra("adminid", admin_id);
            DirActiv.putExtra("admin", admin);
            DirActiv.putExtra("subadmin", subadmin);
            DirActiv.putExtra("url", URl);
            DirActiv.putExtra("APP_Category", APP_Categ[position]);
            DirActiv.putExtra("UID", List_uid_Array[position]);
            DirActiv.putExtra("Position", position);


            startActivity(DirActiv);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Fetches WeConnect_Url.DIRECTORY_LIST_URL with a GET off the main thread, using the client's
     * default timeouts. Timeouts and other failures replace resStr with a message, so
     * onPostExecute forwards either the response body or that message.
     */
    class get_public_list extends AsyncTask<Void, Integer, Void> {
        String resStr;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... values) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(WeConnect_Url.DIRECTORY_LIST_URL);
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                resStr = EntityUtils.toString(httpEntity);
            } catch (final ConnectTimeoutException e) {
                resStr = "Connection Timeout. Please retry after some time.";
            } catch (final SocketTimeoutException e) {
                resStr = "Socket Timeout. No data is received, please retry after some time.";
            } catch (final Exception e) {

                resStr = getString(R.string.error_msg);

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // Forwards resStr as the "data" extra to GetPublic_Directory_List. An empty body opens
            // nothing, but an error message is not empty and is still forwarded.
            if (!resStr.equals("")) {
                Intent intent = new Intent(Lists_activity.this, GetPublic_Directory_List.class);
                intent.putExtra("data", resStr);
                startActivity(intent);
            }
        }
    }
}
