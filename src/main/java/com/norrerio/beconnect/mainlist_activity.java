/*
 * Shows one directory's member records as a sortable, searchable contact list, with a navigation
 * drawer, a bottom tab bar and notification badges. onCreate reads the user's mobile, PIN and list
 * ids from the "applist" preferences, and the directory's records, labels and settings from
 * preference files named after the list. It then either asks the user to pick four display columns
 * or calls make_list straight away. make_list turns the stored '#'-joined records into parallel
 * lists that feed MainListAdapter, and the search box, swipe menu, multi-select actions and row
 * clicks all reach those lists through text_sort_index. onResume registers a local broadcast
 * receiver that refreshes the badge counts, onPause unregisters it, and fetchDetail saves chat
 * column indexes in a preference file for each directory.
 */
package com.norrerio.beconnect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.king.view.slidebar.SlideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrerio.beconnect.Nearby.AdapterCallback;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.Near_by_Map;
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableApplication;
import com.norrerio.beconnect.chat.ChatScreen;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class mainlist_activity extends AppCompatActivity implements AdapterView.OnItemClickListener, LoadAsyncTask.OnCompleteAsyncTask, IContactView, AdapterCallback {
    /**
     * Key in the "<list>_sorting" preference file that holds the '#'-joined grouping labels.
     * onCreate also reads the same key as the literal "sortname", so both reads see one stored
     * value.
     */
    private final String E_SORT_NAME = "sortname";
    private final String E_RECORD = "record";
    /**
     * Key in the "<list>_records" file that holds the directory's record ids joined by '#'. The
     * first token is the user's own record: it fills the drawer header and is matched in make_list
     * to find MyRecord.
     */
    private final String MID_VALUE = "midval";

    /**
     * Its "MOBILE", "PIN" and uidval entries are '#'-joined, and this activity reads single tokens
     * out of them rather than whole values.
     */
    private final String APP_LIST_SHAREDPREF = "applist";//varibale used for getting list of records from sharedpreference
    private final String Offer_LIST_SHAREDPREF = "offerlist";//prefix of the preference file holding the offer value
    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";//prefix of the preference file holding the sub-admin flag
    private final String SubAdmin = "subadmin";
    private final String OFFER_MENU = "offer";
    /**
     * Key of the '#'-joined list ids. The token at mListPosition becomes listuid, which is sent
     * with a directory refresh.
     */
    private final String UID_VALUE = "uidval";
    /**
     * Prefix of the "weblist<list>" file. Its "weburl" value is split on '#', and token 1 goes to
     * the profile editor as "url".
     */
    final String Web_LIST_SHAREDPREF = "weblist";
    private final String SUB_ADMIN_ID = "subadmin_id";
    public static final int OVERLAY_METHOD = 1;
    public static final int OVERLAY_LISTENER_METHOD = 2;
    public static final String CONTINUE_METHOD = "continue_method";
    /**
     * Set true in onResume and false in onPause. Because it is static, its value is shared by
     * every instance of this activity.
     */
    public static Boolean isResumedMain = false;
    private SwipeMenuListView myContactListView;
    private TextView NoMatchFound;
    private SharedPreferences myPrefs;
    String map_a = "";
    String cap;
    private int textlength = 0;
    public String List_Name = "";
    /**
     * Holds this activity. Anonymous listeners use it wherever a Context is needed.
     */
    final Context context = this;
    private String UID, PIN;
    /**
     * Maps each displayed row position to an index in the full parallel lists. make_list fills it
     * with 0, 1, 2 …, and the search filter rewrites it so that a filtered row still finds its
     * phone, email and record id.
     */
    private ArrayList<Integer> text_sort_index = new ArrayList<Integer>();
    /**
     * Record id for each full-list index. Swipe, multi-select and row clicks use it to load the
     * raw record from "record" + id.
     */
    private ArrayList<String> text_sort_Record = new ArrayList<String>();
    /**
     * Phone text for each full-list index, taken from the second chosen column.
     */
    private ArrayList<String> array_phoneno = new ArrayList<String>();
    /**
     * Email text for each full-list index, taken from record token 3.
     */
    private ArrayList<String> array_email = new ArrayList<String>();
    /**
     * One '#'-joined display row per record. It is sorted and then split back into the ListLabel
     * lists.
     */
    private ArrayList<String> combine_list = new ArrayList<String>();
    /**
     * ListLabel1 to ListLabel4 hold the four displayed column texts in sorted order. They are the
     * unfiltered source that search copies from.
     */
    private ArrayList<String> ListLabel1 = new ArrayList<String>();
    private ArrayList<String> ListLabel2 = new ArrayList<String>();
    private ArrayList<String> ListLabel3 = new ArrayList<String>();
    private ArrayList<String> ListLabel4 = new ArrayList<String>();
    /**
     * Record token length-4 for each row. It is handed to the adapter next to the labels.
     */
    private ArrayList<String> HideList = new ArrayList<String>();
    private ArrayList<String> UserProfile_IDs = new ArrayList<String>();
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Raw '#'-joined record of the signed-in user. make_list finds it and the chat tab sends it
     * on.
     */
    private String MyRecord = "";
    private String MyBatch = "";
    private int desg = 0;
    private int comp = 0;
    /**
     * Single-element arrays built from the first token of the stored mobile and PIN.
     * List_mobile_Array is passed to LoadAsyncTask on refresh.
     */
    private String[] List_mobile_Array = new String[1];
    private String[] List_pin_Array = new String[1];
    private String[] List_uid_Array = new String[1];// declared array of string for storing uids of multiple lists
    String[] list_uid = new String[1];;// declared array of string for storing uids of multiple lists
    String[] List_subadmin_id;
    TextView title, fab_count;
    ImageView dot;
    private SharedPreferences rec;
    private SharedPreferences WebPref;
    String weburl;
    private SharedPreferences offerPref, SubAdminPref;
    String[] webarray = null;
    RelativeLayout notification_relative_layout;
    private SlideBar slideBar;
    TextView tvLetter;
    private ContactPresenter presenter;
    private TextView txtName, txtState, txtDistrict;
    private View navHeader;
    private ImageLoader mImageLoader;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    ImageView img_nav, map_view;
    LinearLayout ll_footer, ll_home_new, ll_gallery, ll_news, ll_event, ll_near, ll_offer, ll_shop, ll_forum, ll_chat, ll_home, ll_more, ll_notice;
    private TextView mNotificationTextView, notification_count_event, notification_count_news, mNotificationChat;
    LinearLayout ll;
    FloatingActionButton add;
    private String MID;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    ImageView img_home, img_home_new, img_gallery, img_news, img_event, img_chat, img_off, img_near, img_shop, img_forum, img_notice;
    TextView home, home_new, gallery, news, event, chat, offers, nearby, shop, forum, notice, more;
    private AdView mAdView;
    private DisplayImageOptions display_image_option;
    private String APP_Category;
    private int mChosenContinueMethod;
    private int mListPosition;
    String subdir_check;
    String subdir_url, subdir_id;
    String admin;
    public String[] sort_options;
    String Sub_user, Sub_id;
    private Dialog dialog;
    private ListView sortoptionsLv;
    ArrayList<String> sub_usertype, sub_mobile, sub_id;
    SortSheetFragment sortSheetFragment;
    String subAdmin_mobile, subAdmin_id, user_name, st_subadmin;
    private Animation mEnterAnimation, mExitAnimation;
    String admin_id;
    String listuid;
    MediaPlayer mp;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    String offer;
    private ProgressBar progress_bar;
    TextView txt_view;
    SharedPreferences subadmin_array, subadmin_id;
    String sub_mob = "";
    String[] mobileArray;
    BottomSheetFragment bottomSheetFragment;
    /**
     * Replaced on every make_list call and on every search that finds matches. The slide bar and
     * the multi-select mode always act on the current instance.
     */
    private MainListAdapter listAdapter;
    /**
     * Four label indexes joined by '#' with a trailing '#', for example "1#2#4#5#", stored under
     * List_Name + "_select_column".
     */
    private String mSelectColumnName;
    /**
     * The label row stored as "record0". Its token positions line up with the token positions of
     * every record.
     */
    private String RecordLabel;
    private String RecordLabel1;
    int d = 0;
    Dialog dlg = null;

    /**
     * Reads four counters from the default preferences and shows or hides a badge for each, so a
     * zero count hides its badge. The chat total key is suffixed with UID, so each directory keeps
     * its own chat count. This method only ever hides fab_count. It is called from onResume and,
     * 2000 ms after a matching broadcast, from the receiver.
     */
    public void updateNotificationCount() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int newsCount = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int jobsCount = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int eventCount = sharedPreferences.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int count = sharedPreferences.getInt(AppConstants.PREF_TOTAL_COUNT + UID, 0);

        // The jobs count drives mNotificationTextView, while news and event have their own
        // badges.
        if (jobsCount > 0) {
            mNotificationTextView.setText("" + jobsCount);
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }

        if (newsCount > 0) {
            notification_count_news.setText("" + newsCount);
            notification_count_news.setVisibility(View.VISIBLE);
        }
        else {
            notification_count_news.setVisibility(View.GONE);
        }

        if (eventCount > 0) {
            notification_count_event.setText("" + eventCount);
            notification_count_event.setVisibility(View.VISIBLE);
        }
        else{
            notification_count_event.setVisibility(View.GONE);
        }
        // For UID "12" the chat count is read from AppConstants.PREF_TOTAL_COUNT + "12". A
        // directory with no stored value reads 0 and its badge stays hidden.
        if (count > 0) {
            mNotificationChat.setText(String.valueOf(count));
            mNotificationChat.setVisibility(View.VISIBLE);
        }
        else {
            mNotificationChat.setVisibility(View.GONE);
            fab_count.setVisibility(View.GONE);
        }
    }

    //----------------Set swipe menu items-------------------------------
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            deleteItem.setWidth(256);
            deleteItem.setIcon(R.drawable.ic_action_call);
            menu.addMenuItem(deleteItem);

            SwipeMenuItem deleteItem2 = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem2.setBackground(new ColorDrawable(Color.DKGRAY));
            deleteItem2.setWidth(256);
            deleteItem2.setIcon(R.drawable.ic_action_add_person_48);
            menu.addMenuItem(deleteItem2);
        }
    };

    @Override
    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlist);

        mToolbar = findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        // With only DISPLAY_SHOW_CUSTOM set, the bar shows just the custom_action layout. The list
        // name goes into its title_name view further down.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);

        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        mp = MediaPlayer.create(mainlist_activity.this, R.raw.notification);
        String mobile = myPrefs.getString("MOBILE", "");
        StringTokenizer mobileValue = new StringTokenizer(mobile, "#");
        // The stored MOBILE value must have at least two '#'-separated parts. Index 1 is read here
        // and used as the user's mobile in intents, URLs and the sub-admin lookup across the whole
        // activity.
        mobileArray = mobile.split("#");
        System.out.println("++--Stored mobile in event--" + mobileArray[1]);

        mAdView = findViewById(R.id.adView);
        // Loads a banner ad into the adView from the layout with a default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.nav_name);
        txtState = navHeader.findViewById(R.id.nav_state);
        txtDistrict = navHeader.findViewById(R.id.nav_mobile);
        img_nav = navHeader.findViewById(R.id.img_profile);
        slideBar = findViewById(R.id.slideBar);
        tvLetter = findViewById(R.id.tvLetter);
        map_view = findViewById(R.id.map);
        // The toggle links the toolbar's drawer icon to the drawer. syncState after registering
        // the listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorAccent));
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        ll = findViewById(R.id.ll);
        ll.setVisibility(View.VISIBLE);
        add = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        dot = findViewById(R.id.admin_dot);
        title = findViewById(R.id.title_name);
        notification_relative_layout = findViewById(R.id.notification_relative_layout);
        notification_relative_layout.setVisibility(View.GONE);
        offers = findViewById(R.id.textoffers);
        nearby = findViewById(R.id.textnearby);
        shop = findViewById(R.id.textshop);
        home = findViewById(R.id.txt_home);
        home_new = findViewById(R.id.txt_home_new);
        news = findViewById(R.id.textnews);
        event = findViewById(R.id.textevent);
        chat = findViewById(R.id.textchat);
        gallery = findViewById(R.id.textgal);
        forum = findViewById(R.id.textforum);
        notice = findViewById(R.id.textnotice);

        fab_count= findViewById(R.id.fab_count);
        img_gallery = findViewById(R.id.img_gallery);
        img_home = findViewById(R.id.img_home);
        img_home_new = findViewById(R.id.img_home_new);
        img_news = findViewById(R.id.img_news);
        img_event = findViewById(R.id.img_event);
        img_chat = findViewById(R.id.img_chat);
        img_off = findViewById(R.id.img_off);
        img_near = findViewById(R.id.img_near);
        img_shop = findViewById(R.id.img_shop);
        img_forum = findViewById(R.id.img_forum);
        img_notice=findViewById(R.id.img_notice);

        ll_home = findViewById(R.id.ll_home);
        ll_home_new = findViewById(R.id.ll_home_new);
        ll_gallery = findViewById(R.id.ll_gallery);
        ll_news = findViewById(R.id.ll_news);
        ll_event = findViewById(R.id.ll_event);
        ll_near = findViewById(R.id.ll_nearby);
        ll_offer = findViewById(R.id.ll_offer);
        ll_shop = findViewById(R.id.ll_shops);
        ll_forum = findViewById(R.id.ll_forum);
        ll_footer = findViewById(R.id.ll_footer);
        ll_chat = findViewById(R.id.ll_chat);
        ll_more = findViewById(R.id.ll_more);
        ll_notice = findViewById(R.id.ll_notice);
        mNotificationTextView = findViewById(R.id.notification_count1);
        notification_count_event = findViewById(R.id.notification_count_event);
        notification_count_news = findViewById(R.id.notification_count_news);
        mNotificationChat = findViewById(R.id.notification_chat);

        Intent intent_t = getIntent();
        // The list name chooses every per-list preference file below. UID is what this screen
        // sends to other screens as the directory id.
        List_Name = intent_t.getStringExtra("APP_Name");
        APP_Category = intent_t.getStringExtra("APP_Category");
        UID = intent_t.getStringExtra("UID");
        System.out.println("--uid" + "-" + UID);
        PIN = intent_t.getStringExtra("pin");
        list_uid[0] = UID;
        // Defaults to 0 and chooses which token of the stored uidval becomes listuid.
        mListPosition = intent_t.getIntExtra("Position", 0);
        subdir_check = intent_t.getStringExtra("subcheck");
        subdir_url = intent_t.getStringExtra("suburl");
        subdir_id = intent_t.getStringExtra("subid");
        admin = intent_t.getStringExtra("admin");
        admin_id = intent_t.getStringExtra("adminid");

        // Only the first token of MOBILE and PIN is kept here, while mobileArray keeps the whole
        // split for index 1.
        List_mobile_Array[0] = mobileValue.toArray()[0];
        String pin_Value = myPrefs.getString("PIN", "");
        StringTokenizer pinValue = new StringTokenizer(pin_Value, "#");
        List_pin_Array[0] = pinValue.toArray()[0];

        String uid_Value = myPrefs.getString(UID_VALUE, "");
        mImageLoader = Utility.initializeImageLoader(this);
        display_image_option = Utility.displayImageOption();
        // For a stored uidval of "5#9#14" and Position 1, listuid becomes "9". The position must
        // be within the token count.
        listuid=new StringTokenizer(uid_Value, "#").toArray()[mListPosition];
        myContactListView = findViewById(R.id.myListView);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // One specific list name is shown under a shorter title. Every other name is shown as is,
        // on one line with an ellipsis.
        if (List_Name.equals("Maple Court Estate"))
            title.setText("MC Estate");
        else
            title.setText(List_Name);
        // Every per-list file is named after the list. For a list called "Alumni" the names are
        // "Alumni_records", "weblistAlumni", "offerlistAlumni" and "subadminlistAlumni".
        rec = getSharedPreferences(List_Name + "_records", MODE_PRIVATE);
        WebPref = getSharedPreferences(Web_LIST_SHAREDPREF + List_Name, MODE_PRIVATE);
        weburl = WebPref.getString("weburl", "");
        webarray = weburl.split("#");
        offerPref = getSharedPreferences(Offer_LIST_SHAREDPREF + List_Name, MODE_PRIVATE);
        offer = offerPref.getString("offer", "");

        SubAdminPref = getSharedPreferences(Subadmin_LIST_SHAREDPREF + List_Name, MODE_PRIVATE);
        // The flag is stored with a leading '#', which is why the checks below compare against
        // "#YES" and "#NO".
        st_subadmin = SubAdminPref.getString(SubAdmin, "");
        String Mid_values = rec.getString(MID_VALUE, "");
        // The presenter receives this activity as its IContactView. Its showLetter call ends up in
        // this class's showLetter, which shows the big letter overlay.
        presenter = new ContactPresenter(context, mainlist_activity.this);
        // Touching a letter asks the current adapter for that letter's first row, scrolls the list
        // there and shows the letter. listAdapter is read at touch time, so the listener follows
        // adapter replacements.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String letter) {
                int index = listAdapter.getPositionByLetter(letter);
                myContactListView.setSelection(index);
                presenter.showLetter(letter);
            }
        });

        txt_view = findViewById(R.id.txt_viewby);
        subadmin_array = getSharedPreferences(List_Name + "_subAdminArray", MODE_PRIVATE);
        // With nothing stored the default is the text "null". org.json rejects it as an array, the
        // catch below swallows the error, and the three lists stay empty, so no one counts as a
        // sub-admin.
        String subadminArray_str = subadmin_array.getString("subadmin_idArray", "null");

        sub_mobile = new ArrayList<String>();
        sub_usertype = new ArrayList<String>();
        sub_id = new ArrayList<String>();

        // Each JSON object adds one entry to each of sub_mobile, sub_usertype and sub_id at the
        // same index. That is why the index found in sub_mobile can be used on the other two
        // lists.
        try {
            JSONArray mainJArray = new JSONArray(subadminArray_str);
            for (int i = 0; i < mainJArray.length(); i++) {
                user_name = mainJArray.optJSONObject(i).optString("user_type");
                subAdmin_id = mainJArray.optJSONObject(i).optString("subAdmin_id");
                subAdmin_mobile = mainJArray.optJSONObject(i).optString("subAdmin_mobile");
                sub_mobile.add(subAdmin_mobile);
                sub_usertype.add(user_name);
                sub_id.add(subAdmin_id);
            }
            // Every "+91" is removed from the user's mobile before the compare, so "+911234567890"
            // matches a stored "1234567890". On a match the sub-admin's type and id are kept for
            // the admin screens.
            if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                Sub_user = sub_usertype.get(i);
                Sub_id = sub_id.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringTokenizer mid = new StringTokenizer(Mid_values, "#");
        String[] mid_value = mid.toArray();
        // The first id in MID_VALUE is the user's own record. It is sent as "aid" or "mid" to
        // feedback, forum, gallery and chat.
        MID = mid_value[0];

        // The map icon opens CityMap for this directory, using the same extras as the options-menu
        // map item.
        map_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mainlist_activity.this, CityMap.class);
                i.putExtra("uid", UID);
                i.putExtra("dir_name",List_Name);

                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The grouping labels are shown as a horizontal strip of chips above the list.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Tapping a chip opens SortedList_activity with that chip's text and position. The offer
        // value is sent with every '#' removed, the same way onItemClick sends it.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        TextView tv1 = view.findViewById(R.id.titleTextView);
                        String sort_name = tv1.getText().toString();
                        Intent intent_sortactivity = new Intent(mainlist_activity.this, SortedList_activity.class);
                        intent_sortactivity.putExtra("APP_Name", List_Name);
                        intent_sortactivity.putExtra("SELECT_SORT", sort_name);
                        intent_sortactivity.putExtra("UID", UID);
                        intent_sortactivity.putExtra("pin", PIN);
                        intent_sortactivity.putExtra("APP_Category", APP_Category);
                        intent_sortactivity.putExtra("Position", mListPosition);
                        intent_sortactivity.putExtra("subcheck", subdir_check);
                        intent_sortactivity.putExtra("offer",offer.replace("#", ""));
                        intent_sortactivity.putExtra("suburl", subdir_url);
                        intent_sortactivity.putExtra("subid", subdir_id);
                        intent_sortactivity.putExtra("admin", admin);
                        intent_sortactivity.putExtra("adminid", admin_id);
                        intent_sortactivity.putExtra("textposition", position);
                        intent_sortactivity.putExtra("From", "mainlist_activity");
                        startActivity(intent_sortactivity);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                })
        );
        // Drawer items that are always fixed: about and feedback are shown, while search, home and
        // map are hidden.
        Menu nav_Menu = navigationView.getMenu();
        MenuItem feedback = nav_Menu.findItem(R.id.feedback);
        MenuItem search = nav_Menu.findItem(R.id.search);
        MenuItem about_directory = nav_Menu.findItem(R.id.info);
        about_directory.setVisible(true);
        feedback.setVisible(true);
        search.setVisible(false);
        MenuItem dir = nav_Menu.findItem(R.id.dir);
        MenuItem adminItem = nav_Menu.findItem(R.id.admin);
        MenuItem new_req = nav_Menu.findItem(R.id.new_req);
        MenuItem user = nav_Menu.findItem(R.id.user);
        MenuItem publish = nav_Menu.findItem(R.id.publish);
        MenuItem forum = nav_Menu.findItem(R.id.forum);
        MenuItem frame = nav_Menu.findItem(R.id.frame);
        MenuItem home_n = nav_Menu.findItem(R.id.home_h);
        MenuItem map = nav_Menu.findItem(R.id.map_view);
        home_n.setVisible(false);
        map.setVisible(false);

        // The forum entry is hidden for directory "210" only.
        if (UID.equals("210")) {
            forum.setVisible(false);
        }

        // Admin item visibility is decided by three rules applied in order, and the last rule that
        // applies wins. The admin flag comes first, then a sub-admin mobile match, then the
        // "#YES"/"#NO" flag. For example, admin "Y" with a stored "#NO" ends with the items hidden
        // and the dot gone.
        if (admin.equals("N")) {
            adminItem.setVisible(false);
            new_req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
        } else if (admin.equals("Y")) {
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }

        // The sub-directory entry follows the "Yes"/"No" extra. Any other value leaves the item's
        // visibility unchanged.
        if (subdir_check.equals("No")) {
            dir.setVisible(false);
        } else if (subdir_check.equals("Yes")) {
            dir.setVisible(true);
        }

        // A user whose mobile appears in the sub-admin list gets the admin items and the dot, even
        // when the admin extra is "N".
        if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
            int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
            Sub_user = sub_usertype.get(i);
            Sub_id = sub_id.get(i);
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }
        if (st_subadmin.equals("#YES")) {
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        } else if (st_subadmin.equals("#NO")) {
            adminItem.setVisible(false);
            new_req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
            dot.setVisibility(View.GONE);
        }

        // Each drawer choice closes the drawer, then either starts a screen or opens a dialog for
        // the item's id.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                drawer.closeDrawers();

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                // Whatever the toggle above did, this line leaves the tapped item checked.
                menuItem.setChecked(true);

                int id = menuItem.getItemId();
                switch (id){
                    // Admin opens AdminPanel with no "pos" extra. The new-request, user and
                    // publish items open it with pos 0, 1 and 2. This case breaks to the final
                    // return instead of returning directly.
                    case R.id.admin:
                        Intent i = new Intent(mainlist_activity.this, AdminPanel.class);
                        i.putExtra("uid", UID);
                        i.putExtra("aid", admin_id);
                        i.putExtra("user_type", Sub_user);
                        i.putExtra("sb_id",Sub_id );
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    case R.id.change_order:
                        // Lets the user change the four displayed columns later. Unlike the
                        // first-run dialog, this one can be cancelled and leaves the saved choice
                        // unchanged.
                        dialog = new Dialog(mainlist_activity.this, R.style.Dialog);
                        dialog.setContentView(R.layout.select_label);
                        dialog.setCancelable(true);
                        dialog.setTitle("Set View Preference");
                        StringTokenizer st = new StringTokenizer(RecordLabel, "#");
                        String[] ss = st.toArray();
                        LinearLayout ll_labels = (LinearLayout) dialog.findViewById(R.id.select_label);
                        // A checkbox is made for label indexes 1 to length-5, so the first label
                        // and the last four labels are never offered. With 10 labels, labels 1 to
                        // 5 get boxes 0 to 4. Each box's id is its label index, which is what
                        // Submit saves.
                        CheckBox[] boxs = new CheckBox[ss.length - 4];
                        for (int ii = 1; ii < ss.length - 4; ii++) {//one checkbox per record label
                            boxs[ii - 1] = new CheckBox(mainlist_activity.this);
                            boxs[ii - 1].setId(ii);
                            boxs[ii - 1].setText(ss[ii]);
                            boxs[ii-1].setTypeface(ResourcesCompat.getFont(getApplicationContext(),R.font.amiko));
                            // Labels spelled "name" or "mobile" in any case start checked.
                            if (ss[ii].toLowerCase().equals("name") || ss[ii].toLowerCase().equals("mobile")) {
                                boxs[ii - 1].setChecked(true);
                            }
                            // The shown text capitalises the first letter and turns underscores
                            // into spaces, so "blood_group" becomes "Blood group".
                            String capitalCase = (ss[ii].substring(0, 1).toUpperCase() + ss[ii].substring(1)).replace("_", " ");
                            boxs[ii - 1].setText(capitalCase);
                            // Every change recounts all boxes. If box 0 or box 1 (labels 1 and 2)
                            // has been unchecked, it is checked again with a toast, so those two
                            // are always part of the choice. Going over four only shows a toast.
                            // Submit is what enforces exactly four.
                            boxs[ii - 1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//method applied to restrict no  of checkboxes selected
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int checkedCount = 0;
                                    for (int k = 0; k < ss.length - 5; k++) {
                                        if (boxs[k].isChecked())
                                            checkedCount++;
                                        if (!boxs[0].isChecked()) {
                                            boxs[0].setChecked(true);
                                            Toast.makeText(mainlist_activity.this, "Name is mandatory.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        if (!boxs[1].isChecked()) {
                                            boxs[1].setChecked(true);
                                            Toast.makeText(mainlist_activity.this, "Mobile Number is mandatory.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                        if (checkedCount > 4) {
                                            Toast.makeText(mainlist_activity.this, "You can select maximum 4 labels.", Toast.LENGTH_LONG).show();
                                            break;
                                        }
                                    }
                                }
                            });
                            ll_labels.addView(boxs[ii - 1]);//add new created checkbox to external xml layout
                        }
                        Button submit_button = new Button(mainlist_activity.this);
                        submit_button.setText("Submit");
                        submit_button.setOnClickListener(new View.OnClickListener() {//submit button cickk method
                            @Override
                            public void onClick(View v) {
                                // Ids are collected in ascending box order, so the saved string
                                // lists label indexes in increasing order, for example "1#2#4#5#".
                                // make_list depends on the fourth index being the largest.
                                String ids = "";
                                int checkedCount = 0;
                                for (int k = 0; k < ss.length - 5; k++) {
                                    if (boxs[k].isChecked()) {
                                        checkedCount++;//increment in number of checkboxes checked
                                        ids = ids + boxs[k].getId() + "#";//int index of checkboxes checked is taken
                                    }
                                }
                                // commit writes the choice synchronously before make_list rebuilds
                                // the list with it. Any count other than four keeps the dialog
                                // open.
                                if (checkedCount == 4) {
                                    SharedPreferences.Editor editor = rec.edit();//index is stored into preference file
                                    editor.putString(List_Name + "_select_column", ids);
                                    editor.commit();
                                    mSelectColumnName = ids;
                                    make_list(ids);//refresh the list as per selected no of labels
                                    dialog.dismiss();
                                } else
                                    Toast.makeText(getApplicationContext(), "Please select 4 labels to display on list.", Toast.LENGTH_LONG).show();
                            }
                        });
                        ll_labels.addView(submit_button);//buttton added to external layout xml
                        dialog.show();
                        return true;
                        case R.id.dir:

                        Intent it = new Intent(mainlist_activity.this, SubDirectory_WebView.class);
                        // Builds the sub-directory page URL as subdir_url +
                        // "?id=<subid>&user_id=<mobile>&dir_id=<UID>". The mobile is used as is,
                        // "+91" included.
                        it.putExtra("notification_url", subdir_url + "?id=" + subdir_id + "&user_id=" + mobileArray[1] + "&dir_id=" + UID);
                        startActivity(it);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;

                    case R.id.feedback:
                        // Feedback receives the directory as "uid" and the user's own record id as
                        // "aid".
                        Intent i2 = new Intent(mainlist_activity.this, FeedbackActivity.class);
                        i2.putExtra("uid",UID);
                        i2.putExtra("aid",MID);
                        startActivity(i2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.edit_profile:
                        // The profile editor receives the user's raw record, the label row and the
                        // web URL token at index 1, along with the same navigation extras that the
                        // list screens pass around.
                        Intent i1 = new Intent(mainlist_activity.this, EditProfile_activity.class);
                        i1.putExtra("UID", UID);
                        i1.putExtra("pin", PIN);
                        i1.putExtra("MyRecord", MyRecord);
                        i1.putExtra("MID", MID);
                        i1.putExtra("LABEL", RecordLabel);
                        i1.putExtra("APP_Name", List_Name);
                        i1.putExtra("APP_Category", APP_Category);
                        i1.putExtra("Position", mListPosition);
                        i1.putExtra("subcheck", subdir_check);
                        i1.putExtra("offer", offer);
                        i1.putExtra("suburl", subdir_url);
                        i1.putExtra("subid", subdir_id);
                        i1.putExtra("admin", admin);
                        i1.putExtra("adminid", admin_id);
                        i1.putExtra("url",webarray[1]);
                        i1.putExtra("From", "mainlist_activity");
                        startActivity(i1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.new_req:
                        Intent it1 = new Intent(mainlist_activity.this, AdminPanel.class);
                        it1.putExtra("uid", UID);
                        it1.putExtra("aid", admin_id);
                        it1.putExtra("user_type", Sub_user);
                        it1.putExtra("sb_id",Sub_id );
                        it1.putExtra("pos", 0);
                        startActivity(it1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.user:
                        Intent it2 = new Intent(mainlist_activity.this, AdminPanel.class);
                        it2.putExtra("uid", UID);
                        it2.putExtra("aid", admin_id);
                        it2.putExtra("user_type", Sub_user);
                        it2.putExtra("sb_id",Sub_id );
                        it2.putExtra("pos", 1);
                        startActivity(it2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.publish:
                        Intent it3 = new Intent(mainlist_activity.this, AdminPanel.class);
                        it3.putExtra("uid", UID);
                        it3.putExtra("aid", admin_id);
                        it3.putExtra("user_type", Sub_user);
                        it3.putExtra("sb_id",Sub_id );
                        it3.putExtra("pos", 2);
                        startActivity(it3);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.forum:
                        Intent it_forum = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                        it_forum.putExtra("UID", UID);
                        it_forum.putExtra("name", List_Name);
                        it_forum.putExtra("aid", MID);
                        startActivity(it_forum);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.frame:
                        Intent intent_frame = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                        intent_frame.putExtra("UID", UID);
                        intent_frame.putExtra("name", List_Name);
                        intent_frame.putExtra("aid", MID);
                        startActivity(intent_frame);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.user_map:
                        // Shares a fixed invitation text with a store link through the system
                        // chooser.
                        Intent sharing = new Intent(Intent.ACTION_SEND);
                        sharing.setType("text/plain");
                        sharing.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        sharing.putExtra(Intent.EXTRA_TEXT, "\nUsing this application, you can connect with your community easily.\n" + "\n" + "https://play.google.com/store/apps/details?id=com.norrerio.beconnect \n\n");
                        startActivity(Intent.createChooser(sharing, "choose one"));
                        return true;
                    case R.id.refresh_diectory:
                        // Shows a centred, transparent loading dialog that a touch outside cannot
                        // dismiss. The dialog is then handed to LoadAsyncTask with listuid and the
                        // first mobile token. asyncResult rebuilds the list once the refresh
                        // reports back.
                        dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the dialog's title bar
                        dialog.setContentView(R.layout.loading_dialog2);
                        Window window= dialog.getWindow();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        window.setAttributes(wlp);
                        progress_bar = dialog.findViewById(R.id.progressLoadMain);
                        progress_bar.setVisibility(View.VISIBLE);
                        dialog.show();
                        new LoadAsyncTask(mainlist_activity.this,dialog,true,new String[]{listuid},List_mobile_Array).execute();

                        return true;

                    case R.id.info:
                        // The about screen receives the directory id, the user's record id and the
                        // full mobile string.
                        Intent i4 = new Intent(mainlist_activity.this, AdminInfo.class);
                        i4.putExtra("uid", UID);
                        i4.putExtra("aid",MID);
                        i4.putExtra("mobile", mobileArray[1]);
                        startActivity(i4);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        return true;
                    case R.id.sort:
                        // Lists the grouping labels stored for this list. A tap goes to this
                        // activity's onItemClick, which starts the sorted view and dismisses this
                        // dialog through the shared dialog field.
                        dialog = new Dialog(context);
                        dialog.setContentView(R.layout.sortoptions_dialog);
                        dialog.setTitle("Grouping Options");
                        sortoptionsLv = (ListView) dialog.findViewById(R.id.mySortList);
                        ArrayList<String> sortOptionslist = new ArrayList<String>();//grouping option labels shown in the dialog
                        GroupByOptions_LstAdapter sortOptions_adapter = new GroupByOptions_LstAdapter(mainlist_activity.this, sortOptionslist);
                        sortoptionsLv.setCacheColorHint(Color.TRANSPARENT);//Specified for setting color as transparent
                        sortoptionsLv.setAdapter(sortOptions_adapter);
                        sortoptionsLv.setOnItemClickListener(mainlist_activity.this);
                        SharedPreferences sortshrf = getSharedPreferences(List_Name + "_sorting", MODE_PRIVATE);
                        String combinedLabel = sortshrf.getString(E_SORT_NAME, "");//sort_name joined string received from preferences regarding selected sorting options
                        StringTokenizer unpack_sort_name = new StringTokenizer(combinedLabel, "#");//unpack the joined string into StringTokenizer with hash delimeter
                        sort_options = unpack_sort_name.toArray();
                        for (int j = 0; j < sort_options.length; j++) {//iterate through unpack_sort_name to get each label value
                            sortOptionslist.add(sort_options[j]);
                        }
                        dialog.show();
                        return true;
                    default:
                        // Any other id still reports the selection as handled without doing
                        // anything.
                        return true;
                }


                return true;
            }
        });
        // Loads the user's own record through the first MID token, and the label row "record0"
        // that all token positions refer to.
        String MyRecords = rec.getString("record" + mid_value[0], "");
        RecordLabel = rec.getString("record0", "");
        StringTokenizer myValue = new StringTokenizer(MyRecords, "#");
        String[] str_myRecord = myValue.toArray();
        StringTokenizer st = new StringTokenizer(RecordLabel, "#");
        String[] ss = st.toArray();
        // Label positions from 2 onward are searched for "batch" in any case. The last match sets
        // MyBatch, which stays "" if there is none.
        for (int i = 2; i < ss.length; i++) {
            if (ss[i].toLowerCase().contains("batch")) {
                MyBatch = str_myRecord[i];
            }
        }
        // The drawer header shows record tokens 1, 2 and 3. The view named for the district gets
        // token 2 and the state view gets token 3.
        txtName.setText(str_myRecord[1]);
        txtDistrict.setText((str_myRecord[2]));
        txtState.setText(str_myRecord[3]);
        // The profile photo URL is PHOTO_URL + UID + "/" + the record's second-to-last token,
        // trimmed. make_list treats that same token as the row's image.
        mImageLoader.displayImage(WeConnect_Url.PHOTO_URL + UID + "/" + str_myRecord[str_myRecord.length - 2].trim(), img_nav, display_image_option);

        ArrayList<String> sortOptionsR = new ArrayList<String>();
        // The chips come from the same "_sorting" value that the grouping dialog reads, so both
        // show the same labels in the same order.
        SharedPreferences sort = getSharedPreferences(List_Name + "_sorting", MODE_PRIVATE);
        StringTokenizer unpack = new StringTokenizer(sort.getString("sortname", ""), "#");
        sort_options = unpack.toArray();
        for (int i = 0; i < sort_options.length; i++) {
            sortOptionsR.add(sort_options[i]);
        }
        GroupByOption recycle_adapter = new GroupByOption(this, sortOptionsR);
        recyclerView.setAdapter(recycle_adapter);
        NoMatchFound = (TextView) findViewById(R.id.nomatchfound);
        // The chat button finishes this activity after starting the chat. It sends the raw own
        // record read in onCreate, whereas the chat tab sends the MyRecord found by make_list.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mainlist_activity.this, ChatScreen.class);
                intent2.putExtra("dir_id", UID);
                intent2.putExtra("id", MID);
                intent2.putExtra("from", "dir");
                intent2.putExtra("mobile", mobileArray[1]);
                intent2.putExtra("admin", admin);
                intent2.putExtra("MyRecord", MyRecords);
                startActivity(intent2);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        mSelectColumnName = rec.getString(List_Name + "_select_column", "");//indexes of the label columns chosen for the list
        boolean continue_method = false;
        if (mSelectColumnName.equals("")) {//no column choice saved yet: ask the user to pick four labels
            // On first use for a list the dialog cannot be cancelled, so the list stays empty
            // until four labels are submitted. Its box and Submit rules match the drawer's
            // change-order dialog.
            dialog = new Dialog(this, R.style.Dialog);
            dialog.setContentView(R.layout.select_label);
            dialog.setCancelable(false);
            dialog.setTitle("Set View Preference");
            StringTokenizer st1 = new StringTokenizer(RecordLabel, "#");
            final String[] ss1 = st1.toArray();
            LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.select_label);
            // As in the change-order dialog, boxes cover label indexes 1 to length-5 and each id
            // is its label index.
            final CheckBox[] cb = new CheckBox[ss1.length - 4];
            for (int i = 1; i < ss1.length - 4; i++) {
                cb[i - 1] = new CheckBox(this);
                cb[i - 1].setId(i);

                if (ss1[i].toLowerCase().equals("name") || ss1[i].toLowerCase().equals("mobile")) {
                    cb[i - 1].setChecked(true);
                }
                String capitalCase = (ss1[i].substring(0, 1).toUpperCase() + ss1[i].substring(1)).replace("_", " ");
                cb[i - 1].setText(capitalCase);
                cb[i - 1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int checkedCount = 0;
                        for (int k = 0; k < ss1.length - 5; k++) {
                            if (cb[k].isChecked())
                                checkedCount++;
                            if (!cb[0].isChecked()) {
                                cb[0].setChecked(true);
                                Toast.makeText(mainlist_activity.this, "Name is mandatory.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (!cb[1].isChecked()) {
                                cb[1].setChecked(true);
                                Toast.makeText(mainlist_activity.this, "Mobile Number is mandatory.", Toast.LENGTH_LONG).show();
                                break;
                            }
                            if (checkedCount > 4) {
                                Toast.makeText(mainlist_activity.this, "You can select maximum 4 labels.", Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                });
                ll.addView(cb[i - 1]);
            }
            Button b = new Button(this);
            b.setText("Submit");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ids = "";
                    int checkedCount = 0;
                    for (int k = 0; k < ss1.length - 5; k++) {
                        if (cb[k].isChecked()) {
                            checkedCount++;
                            ids += cb[k].getId() + "#";
                        }
                    }
                    if (checkedCount == 4) {
                        //Code to store selected checkbox values
                        SharedPreferences.Editor editor = rec.edit();
                        editor.putString(List_Name + "_select_column", ids);
                        editor.commit();
                        mSelectColumnName = ids;
                        make_list(ids);
                        dialog.dismiss();
                    } else
                        Toast.makeText(getApplicationContext(), "Please select 4 labels to display on list.", Toast.LENGTH_LONG).show();
                }
            });
            ll.addView(b);
            dialog.show();
        }else{
            continue_method=true;
        }


            /*-------------Show Listview with records---------------*/
        if (continue_method)
            make_list(mSelectColumnName);


        // A long press starts a contextual action mode with multiple selection, handled by the
        // MultiChoiceModeListener below.
        myContactListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        //assign menu created to listview
        myContactListView.setMenuCreator(creator);
        // position is the displayed row. text_sort_index turns it into a full-list index, so the
        // swipe actions still work while a search filter is active.
        myContactListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                int pos = 0;
                switch (index) {

                    case 0:
                        // The call action asks Utility for call permission with the row's phone
                        // text.
                        pos = text_sort_index.get(position);
                        String mobile = array_phoneno.get(pos);

                        Utility.requestCallPermission(mainlist_activity.this, mobile);

                        break;
                    case 1:


                        // Add-contact loads the raw record again and fills the contacts insert
                        // screen with record tokens 1, 2 and 3 as name, phone and email.
                        int Cindex = text_sort_index.get(position);

                        String RecordId = text_sort_Record.get(Cindex);
                        String MyRecord = rec.getString("record" + RecordId, "");

                        StringTokenizer st2 = new StringTokenizer(MyRecord, "#");
                        String[] str = st2.toArray();

                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                        intent.setData(ContactsContract.Contacts.CONTENT_URI);
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, str[1].trim());
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, str[2].trim());
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, str[3].trim());
                        startActivity(intent);

                        break;

                }
                return false;
            }
        });
        // set MultiChoiceModeListener
        myContactListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            // The action bar title shows how many rows are checked. The adapter keeps its own
            // selection, which the action items read.
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                // Here you can do something when items are selected/de-selected,
                // such as update the title in the CAB
                mode.setTitle("  " + myContactListView.getCheckedItemCount()
                        + " Selected");
                listAdapter.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Respond to clicks on the actions in the CAB
                switch (item.getItemId()) {
                    case R.id.add_to_contacts:

                        // Entries run from last to first. A key is a displayed position and a true
                        // value means selected, and every selected record is passed to
                        // Utility.addContact.
                        SparseBooleanArray selected2 = listAdapter.getSelectedIds();

                        for (int i = (selected2.size() - 1); i >= 0; i--) {
                            if (selected2.valueAt(i)) {

                                int pos2 = selected2.keyAt(i);

                                int Cindex2 = text_sort_index.get(pos2);

                                String RecordId2 = text_sort_Record.get(Cindex2);

                                String MyRecord2 = rec.getString("record" + RecordId2, "");

                                final StringTokenizer st2 = new StringTokenizer(MyRecord2, "#");
                                final String[] str = st2.toArray();

                                Utility.addContact(str, mainlist_activity.this);
                            }


                        }
                        // The toast appears whatever number of contacts was added.
                        Toast.makeText(getBaseContext(), "Contact is successfully added.", Toast.LENGTH_SHORT).show();
                        mode.finish();

                        return true;
                    case R.id.sendsms:

                        // Selected phone numbers are joined with commas, trimmed, each followed by
                        // a comma. Two selected rows give "smsto:111,222,", which is opened with
                        // ACTION_SENDTO.
                        SparseBooleanArray selected = listAdapter.getSelectedIds();
                        String s = "";
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                int pos = selected.keyAt(i);
                                int Cindex = text_sort_index.get(pos);
                                String phone_no = array_phoneno.get(Cindex);
                                s += phone_no.trim() + ",";
                            }
                        }
                        String sms = "smsto:" + s;
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(sms));
                        sendIntent.putExtra("compose_mode", true);
                        startActivity(sendIntent);
                        mode.finish();

                        return true;
                    case R.id.sendmail:

                        // The address array has one slot per selection entry, and each email is
                        // stored at the same slot as its entry.
                        SparseBooleanArray selected1 = listAdapter.getSelectedIds();
                        String[] emails = new String[selected1.size()];

                        for (int i = (selected1.size() - 1); i >= 0; i--) {
                            if (selected1.valueAt(i)) {
                                int pos4 = selected1.keyAt(i);

                                int Cindex3 = text_sort_index.get(pos4);

                                String email_no = array_email.get(Cindex3);

                                emails[i] = email_no.trim();
                            }
                        }
                        final Intent email = new Intent(Intent.ACTION_SEND);
                        email.setData(Uri.parse("mailto:")); // only email apps should handle this
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_EMAIL, emails);

                        startActivity(email);
                        mode.finish();

                        return true;
                    default:
                        Toast.makeText(getApplicationContext(), "done clicked",
                                Toast.LENGTH_LONG).show();
                        break;
                }
                return false;
            }


            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB
                MenuInflater inflater = mode.getMenuInflater();
                // The action bar menu supplies add_to_contacts, sendsms and sendmail.
                inflater.inflate(R.menu.contextual_action_bar, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection when the action mode ends, whether an action
                // finished it or the user backed out.
                listAdapter.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the action menu was not changed.
                return false;
            }
        });

        // Opens SortSheetFragment with the directory id, list name and own record id. onCreate
        // hides this layout at start.
        notification_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortSheetFragment = new SortSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", List_Name);
                bundle.putString("aid", MID);
                sortSheetFragment.setArguments(bundle);
                sortSheetFragment.show(getSupportFragmentManager(), sortSheetFragment.getTag());
            }
        });
    }


    /**
     * Rebuilds the list from the stored records for the given column choice. It creates new empty
     * parallel lists, builds and sorts one joined row per record, splits the rows back into the
     * lists, and then installs a new MainListAdapter and row click handler. It is called from
     * onCreate, from both Submit buttons and from asyncResult.
     */
    public void make_list(String id) {
        ListLabel1 = new ArrayList<String>();
        ListLabel2 = new ArrayList<String>();
        ListLabel3 = new ArrayList<String>();
        ListLabel4 = new ArrayList<String>();
        HideList = new ArrayList<String>();
        UserProfile_IDs = new ArrayList<String>();
        text_sort_index = new ArrayList<Integer>();
        text_sort_Record = new ArrayList<String>();
        array_phoneno = new ArrayList<String>();
        array_email = new ArrayList<String>();
        combine_list = new ArrayList<String>();
        images = new ArrayList<String>();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        try {
            // id must hold at least four '#'-separated label indexes, as written by the Submit
            // buttons, for example "1#2#5#6#". Fewer indexes or a non-numeric index throws inside
            // this try. The exception is only printed, and the lists built up to that point are
            // not handed to a new adapter.
            StringTokenizer columnId = new StringTokenizer(id, "#");
            String colId[] = columnId.toArray();

            StringTokenizer st1 = new StringTokenizer(RecordLabel, "#");
            String ss1[] = st1.toArray();
            ArrayList<String> ss2 = new ArrayList<String>();
            // ss2 holds the labels in display form, at the same positions as RecordLabel, so
            // ss2.get(n) names record token n in the "Label : value" columns.
            for (int i = 0; i < ss1.length; i++) {
                cap = (ss1[i].substring(0, 1).toUpperCase() + ss1[i].substring(1));
                cap = cap.replace("_", " ");
                ss2.add(cap);
            }

            String mid_record = rec.getString(MID_VALUE, "");
            StringTokenizer Mid_tok = new StringTokenizer(mid_record, "#");
            String[] MID_S = Mid_tok.toArray();
            // MID_S holds the record ids of this directory, and each record is stored under
            // "record" + id. Records that come back empty, or too short for the last (highest)
            // chosen index, are skipped, so deleted ids do not produce rows.
            for (int i = 0; i < MID_S.length; i++) {
                StringTokenizer MyRecords = new StringTokenizer(rec.getString("record" + MID_S[i], ""), "#");
                String str_myRecord[] = MyRecords.toArray();
                // For ids "1#2#4#5#" and record r, the row becomes r1 # r2 # "<label4> : " r4 #
                // "<label5> : " r5 # r0 # r[len-2] # r3 # r[len-4]. Field 4 is the record id, 5
                // the image, 6 the email and 7 the hide value.
                if (str_myRecord.length > Integer.parseInt(colId[3]))
                    combine_list.add(str_myRecord[Integer.parseInt(colId[0])] + "#" + str_myRecord[Integer.parseInt(colId[1])] + "#" + ss2.get(Integer.parseInt(colId[2])) + " : " + str_myRecord[Integer.parseInt(colId[2])] + "#" + ss2.get(Integer.parseInt(colId[3])) + " : " + str_myRecord[Integer.parseInt(colId[3])] + "#" + str_myRecord[0] + "#" + str_myRecord[str_myRecord.length - 2] + "#" + str_myRecord[3] + "#" + str_myRecord[str_myRecord.length - 4]);
            }


            // The whole joined text is sorted ignoring case, so rows are ordered by the first
            // chosen column, which the dialogs keep as label 1. Ties are ordered by the following
            // fields.
            Collections.sort(combine_list, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < combine_list.size(); i++) {
                StringTokenizer splt = new StringTokenizer(combine_list.get(i), "#");
                String[] splt_array = splt.toArray();
                // Splitting uses the field positions set when the row was joined: 0 to 3 are the
                // shown columns, 4 the id, 5 the image, 6 the email and 7 the hide value.
                ListLabel1.add(splt_array[0]);
                ListLabel2.add(splt_array[1]);
                ListLabel3.add(splt_array[2].replace("_", " "));
                ListLabel4.add(splt_array[3].replace("_", " "));
                UserProfile_IDs.add(splt_array[4]);
                images.add(splt_array[5]);
                HideList.add(splt_array[7]);
                // When the row is the user's own record, its raw text is kept in MyRecord and
                // saved in the default preferences under AppConstants.PREF_RECORD. apply writes it
                // in the background.
                if (splt_array[4].equals(MID_S[0])) {
                    MyRecord = rec.getString("record" + splt_array[4], "");
                    SharedPreferences.Editor editor1 =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                   editor1.putString(AppConstants.PREF_RECORD, MyRecord);
                    editor1.apply();
                }


                // After a full build each displayed position maps to itself. Search later rewrites
                // this list.
                text_sort_index.add(i);
                text_sort_Record.add(splt_array[4]);
                // Phone comes from the second chosen column, which the dialogs force to be label
                // index 2. Email comes from record token 3 whatever the column choice.
                array_phoneno.add(splt_array[1]);
                array_email.add(splt_array[6]);
            }

            listAdapter = new MainListAdapter(mainlist_activity.this, ListLabel1, ListLabel2, ListLabel3, ListLabel4, UserProfile_IDs, images, RecordLabel, HideList);
            listAdapter.notifyDataSetChanged();
            myContactListView.setAdapter(listAdapter);

            // A tap resolves the row to its record id and loads the record again from preferences.
            // An empty result means the record is gone and only a toast is shown.
            myContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View arg1, int position,
                                        long arg3) {
                    int pos = text_sort_index.get(position);
                    String RecordId = text_sort_Record.get(pos);
                    String MyRecord = rec.getString("record"+RecordId, "");
                    if (MyRecord.equals(""))
                    {
                        Toast.makeText(mainlist_activity.this,"This record has been deleted with from the directory.",Toast.LENGTH_LONG
                                ).show();
                    }
                    else {
                        // Opens the contact view with the raw record, the label row and the same
                        // navigation extras that this screen received.
                        Intent intent = new Intent(mainlist_activity.this, ViewContact_activity.class);
                        intent.putExtra("APP_Category", APP_Category);
                        intent.putExtra("Position", mListPosition);
                        intent.putExtra("subcheck", subdir_check);
                        intent.putExtra("offer", offer);
                        intent.putExtra("suburl", subdir_url);
                        intent.putExtra("subid", subdir_id);
                        intent.putExtra("admin", admin);
                        intent.putExtra("adminid", admin_id);
                        intent.putExtra("pin", PIN);
                        intent.putExtra("From", "mainlist_activity");
                        intent.putExtra("UID", UID);
                        intent.putExtra("RECORD", MyRecord);
                        intent.putExtra("LABEL", RecordLabel);
                        intent.putExtra("List_name", List_Name);
                        intent.putExtra("from", "");

                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumedMain=false;
        // Unregisters the receiver that onResume registered. Both calls are needed: each resume
        // creates a new receiver, and this call removes the one from the last resume.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat column settings are fetched again on every resume, but only when a connection is
        // available.
        if (Utility.isConnectingToInternet(getApplicationContext()))
            fetchDetail();
        isResumedMain = true;
        img_home_new.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
        home_new.setTextColor(getResources().getColor(R.color.colorAccent));

        // Listens for "pushNotification_alumni" broadcasts. Only a broadcast whose dir_id equals
        // this directory's UID triggers a recount, and the recount runs 2000 ms later on a
        // Handler.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // only refresh the counts for this directory

                final String dirId = intent.getStringExtra("dir_id");

                if (dirId.equals(UID)) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            updateNotificationCount();
                        }
                    }, 2000);

                }
            }
        };
        // Counts are refreshed straight away on resume as well, so badges are right without
        // waiting for a broadcast.
        updateNotificationCount();
        // Every tab goes back to black on resume, so a tab highlighted by an earlier click no
        // longer looks selected. The home_new tab is set to the accent colour above.
        home.setTextColor(getResources().getColor(R.color.black));
        img_home.setColorFilter(ContextCompat.getColor(context, R.color.black));
        gallery.setTextColor(getResources().getColor(R.color.black));
        img_gallery.setImageResource(R.drawable.gallery);
        img_news.setColorFilter(ContextCompat.getColor(context, R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));
        img_event.setColorFilter(ContextCompat.getColor(context, R.color.black));
        event.setTextColor(getResources().getColor(R.color.black));
        offers.setTextColor(getResources().getColor(R.color.black));
        img_off.setImageResource(R.drawable.offer_outlined);
        shop.setTextColor(getResources().getColor(R.color.black));
        img_shop.setImageResource(R.drawable.store_outlined);
        nearby.setTextColor(getResources().getColor(R.color.black));
        img_near.setImageResource(R.drawable.map);
        forum.setTextColor(getResources().getColor(R.color.black));
        img_forum.setImageResource(R.drawable.fame_outline);
        chat.setTextColor(getResources().getColor(R.color.black));
        img_chat.setColorFilter(ContextCompat.getColor(context, R.color.black));

        // Tab listeners are attached again on every resume. The "more" tab opens the bottom sheet
        // with the directory id, list name, own record id and offer value.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetFragment = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("uid", UID);
                bundle.putString("name", List_Name);
                bundle.putString("aid", MID);
                bundle.putString("offer", offer);
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
        // The offers tab highlights itself, opens NearBy for this directory and sets
        // Constants.Update to "true".
        ll_offer.setOnClickListener(view -> {
            offers.setTextColor(getResources().getColor(R.color.blue_txt));
            img_off.setImageResource(R.drawable.offer);
            Intent intent = new Intent(mainlist_activity.this, NearBy.class);
            intent.putExtra("from","dir");
            intent.putExtra("dir_id",UID);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            Constants.Update="true";
            img_home.setImageResource(R.drawable.notification_lined);
            home.setTextColor(getResources().getColor(R.color.black));
            shop.setTextColor(getResources().getColor(R.color.black));
            img_shop.setImageResource(R.drawable.store_outlined);
            nearby.setTextColor(getResources().getColor(R.color.black));
            img_near.setImageResource(R.drawable.map);
        });

        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_home_new.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));
                img_home.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));
                img_news.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));
                img_event.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));
                img_chat.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

            }
        });

        // The home, news and event tabs all open Directory_Notification1 and differ only in "pos":
        // 0, 3 and 4.
        ll_home.setOnClickListener(v -> {
            img_home.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
            home.setTextColor(getResources().getColor(R.color.colorAccent));
            final Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
            intent.putExtra("uid", UID);
            intent.putExtra("pin", PIN);
            intent.putExtra("mid", MID);
            intent.putExtra("from", "dir");
            intent.putExtra("mobile", mobileArray[1]);
            intent.putExtra("admin", admin);
            intent.putExtra("user_type", Sub_user);
            intent.putExtra("sb_id", Sub_id);
            intent.putExtra("aid", admin_id);
            intent.putExtra("pos", 0);
            intent.putExtra("offer", offer);
            intent.putExtra("name",List_Name);
            // A sub-admin match refreshes Sub_user and Sub_id and adds "sub_mob" with the full
            // mobile. Because the extras above were set before this block, "user_type" and "sb_id"
            // carry the values from before this refresh.
            if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                sub_mob = mobileArray[1];
                Sub_user = sub_usertype.get(i);
                Sub_id = sub_id.get(i);
                intent.putExtra("sub_mob", sub_mob);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            shop.setTextColor(getResources().getColor(R.color.black));
            img_shop.setImageResource(R.drawable.store_outlined);
            nearby.setTextColor(getResources().getColor(R.color.black));
            img_near.setImageResource(R.drawable.map);
            offers.setTextColor(getResources().getColor(R.color.black));
            img_off.setImageResource(R.drawable.offer_outlined);
        });
        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_news.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", Sub_user);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", admin_id);
                intent.putExtra("pos", 3);
                intent.putExtra("offer", offer);
                intent.putExtra("name",List_Name);
                if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                    int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(i);
                    Sub_id = sub_id.get(i);
                    intent.putExtra("sub_mob", sub_mob);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_notice.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                notice.setTextColor(getResources().getColor(R.color.colorAccent));
                // The notice tab opens NoticeActivity with the same extras as the news tab, "pos"
                // 3 included.
                Intent intent = new Intent(mainlist_activity.this, NoticeActivity.class);
                intent.putExtra("uid", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", Sub_user);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", admin_id);
                intent.putExtra("pos", 3);
                intent.putExtra("offer", offer);
                intent.putExtra("name",List_Name);
                if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                    int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(i);
                    Sub_id = sub_id.get(i);
                    intent.putExtra("sub_mob", sub_mob);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        ll_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_event.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                event.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent = new Intent(mainlist_activity.this, Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("pin", PIN);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", Sub_user);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", admin_id);
                intent.putExtra("pos", 4);
                intent.putExtra("offer", offer);
                intent.putExtra("name",List_Name);
                if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                    int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(i);
                    Sub_id = sub_id.get(i);
                    intent.putExtra("sub_mob", sub_mob);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });

        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nearby tab sends only the directory id and then highlights itself.
                Intent intent = new Intent(mainlist_activity.this, Near_by_Map.class);
                intent.putExtra("uid",UID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                nearby.setTextColor(getResources().getColor(R.color.blue_txt));
                img_near.setImageResource(R.drawable.map_filled);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.notification_lined);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });

        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shops tab sends only the directory id and then highlights itself.
                Intent intent = new Intent(mainlist_activity.this, AllShopDetails.class);
                intent.putExtra("uid",UID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.blue_txt));
                img_shop.setImageResource(R.drawable.store);
                home.setTextColor(getResources().getColor(R.color.black));
                img_home.setImageResource(R.drawable.notification_lined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });
        ll_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_forum.setImageResource(R.drawable.fame_filled);
                forum.setTextColor(getResources().getColor(R.color.blue_txt));
                // The forum tab opens Hall_of_Frame with the directory id, list name and own
                // record id, as the drawer's forum and frame items do.
                Intent intent = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                intent.putExtra("UID", UID);
                intent.putExtra("name", List_Name);
                intent.putExtra("aid", MID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });

        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_chat.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));
                Intent intent = new Intent(mainlist_activity.this, ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobileArray[1]);
                intent.putExtra("admin", admin);

                // Sends the MyRecord found by make_list. It stays "" if the user's own record was
                // not among the built rows.
                intent.putExtra("MyRecord", MyRecord);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("offer", offer);
                intent.putExtra("name",List_Name);
                if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
                    int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
                    sub_mob = mobileArray[1];
                    Sub_user = sub_usertype.get(i);
                    Sub_id = sub_id.get(i);
                    intent.putExtra("sub_mob", sub_mob);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                shop.setTextColor(getResources().getColor(R.color.black));
                img_shop.setImageResource(R.drawable.store_outlined);
                nearby.setTextColor(getResources().getColor(R.color.black));
                img_near.setImageResource(R.drawable.map);
                offers.setTextColor(getResources().getColor(R.color.black));
                img_off.setImageResource(R.drawable.offer_outlined);
            }
        });
        //Gallery
        ll_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_gallery.setImageResource(R.drawable.gallery_filled);
                gallery.setTextColor(getResources().getColor(R.color.blue_txt));
                Intent intent = new Intent(mainlist_activity.this, GalleryFolder.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("dir_name", List_Name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
    }


    /**
     * Inflates the search menu, tints the search view, and sets item visibility and click
     * handlers. It also connects the search box to the in-memory filter over the ListLabel lists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu_bar, menu);

        // Associate searchable configuration with the SearchView
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));


        ImageView searchIcon = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button);
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        ImageView searchClearBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);

        // setImageTintList exists only from API 21, so the close and search icons are tinted only
        // on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchClearBtn.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
        MenuItem dir = menu.findItem(R.id.dir);
        MenuItem adminItem = menu.findItem(R.id.admin);
        MenuItem feedback = menu.findItem(R.id.feedback);
        MenuItem frm = menu.findItem(R.id.forum);
        MenuItem frame = menu.findItem(R.id.frame);
        MenuItem admin1 = menu.findItem(R.id.title_admin);
        MenuItem new_req = menu.findItem(R.id.new_req);
        MenuItem user = menu.findItem(R.id.user);
        MenuItem publish = menu.findItem(R.id.publish);
        MenuItem home_n = menu.findItem(R.id.home_h);
        MenuItem map = menu.findItem(R.id.map_view);
        MenuItem edit = menu.findItem(R.id.edit_profile);
        MenuItem refresh = menu.findItem(R.id.refresh_diectory);
        MenuItem sort = menu.findItem(R.id.change_order);
        MenuItem user_map = menu.findItem(R.id.user_map);
        MenuItem info = menu.findItem(R.id.map);
        map.setVisible(false);
        edit.setVisible(false);
        refresh.setVisible(false);
        sort.setVisible(false);
        user_map.setVisible(false);
        // Both branches hide the frame item and the forum tab, so directory "48" gets the same
        // result as every other directory here.
        if (UID.equals("48")) {
            frame.setVisible(false);
            ll_forum.setVisibility(View.GONE);
        } else {
            frame.setVisible(false);
            ll_forum.setVisibility(View.GONE);
        }
        // Directory "210" also loses the forum item.
        if (UID.equals("210")) {
            frm.setVisible(false);
            ll_forum.setVisibility(View.GONE);
        }

        feedback.setVisible(false);
        // These admin rules match the drawer's rules and only their effect on the dot lasts. The
        // block below hides the admin items in this menu again.
        if (admin.equals("N")) {
            adminItem.setVisible(false);
            admin1.setVisible(false);
            new_req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
        } else if (admin.equals("Y")) {
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);
        }

        if (subdir_check.equals("No")) {
            dir.setVisible(false);
        } else if (subdir_check.equals("Yes")) {
            dir.setVisible(true);
        }
        if (sub_mobile.contains(mobileArray[1].replace("+91", ""))) {
            int i = sub_mobile.indexOf(mobileArray[1].replace("+91", ""));
            Sub_user = sub_usertype.get(i);
            Sub_id = sub_id.get(i);
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);


        }
        if (st_subadmin.equals("#YES")) {
            adminItem.setVisible(true);
            new_req.setVisible(true);
            user.setVisible(true);
            publish.setVisible(true);
            dot.setVisibility(View.VISIBLE);

        } else if (st_subadmin.equals("#NO")) {
            adminItem.setVisible(false);
            new_req.setVisible(false);
            user.setVisible(false);
            publish.setVisible(false);
            dot.setVisibility(View.GONE);
        }

        // Unconditional: in this menu, feedback, the admin items, forum and the admin title always
        // end up hidden, and home_h is always shown.
        feedback.setVisible(false);
        adminItem.setVisible(false);
        new_req.setVisible(false);
        user.setVisible(false);
        publish.setVisible(false);
        frm.setVisible(false);
        admin1.setVisible(false);
        // The home item opens NewNotification1, finishes this activity and slides back the other
        // way.
        home_n.setVisible(true);
        home_n.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, NewNotification1.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
        });
        dir.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, SubDirectory_WebView.class);
                intent.putExtra("notification_url", subdir_url + "?id=" + subdir_id + "&user_id=" + mobileArray[1] + "&dir_id=" + UID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });
        map.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, CityMap.class);
                intent.putExtra("uid", UID);
                intent.putExtra("dir_name",List_Name);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });
        frame.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this, Hall_of_Frame.class);
                intent.putExtra("UID", UID);
                intent.putExtra("name", List_Name);
                intent.putExtra("aid", MID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });
        // The item with id map opens UserMap grouped by "city" for this directory.
        info.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mainlist_activity.this,UserMap.class);
                intent.putExtra("UID",UID);
                intent.putExtra("APP_Name",List_Name);

                intent.putExtra("aid",MID);
                intent.putExtra("SELECT_SORT","city");
                startActivity(intent);

                return true;

            }
        });
        // Filters the list on every keystroke. The query is matched case-insensitively as a
        // substring of any of the four shown columns. The ListLabel lists are never changed, so
        // deleting text brings rows back.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextChange(String newText) {

                ArrayList<String> Copy_ListLabel1 = new ArrayList<String>();
                ArrayList<String> Copy_ListLabel2 = new ArrayList<String>();
                ArrayList<String> Copy_ListLabel3 = new ArrayList<String>();
                ArrayList<String> Copy_ListLabel4 = new ArrayList<String>();
                ArrayList<String> Copy_UserProfile_IDs = new ArrayList<String>();
                ArrayList<String> filter_images = new ArrayList<String>();
                ArrayList<String> filter_hide = new ArrayList<String>();

                textlength = newText.length();
                Copy_ListLabel1.clear();
                Copy_ListLabel2.clear();
                Copy_ListLabel3.clear();
                Copy_ListLabel4.clear();
                text_sort_index.clear();
                filter_images.clear();
                // Example: full rows A, B and C with query "b" that matches only B gives one shown
                // row and text_sort_index = [1], so a swipe on row 0 uses the phone at full index
                // 1. An empty query matches at index 0 in every row, so every row is shown again.
                for (int i = 0; i < ListLabel1.size(); i++) {
                    // Every row is tested, whatever the length of its first column.
                    {
                        if (ListLabel1.get(i).toLowerCase().indexOf(newText.toLowerCase()) >= 0 || ListLabel2.get(i).toLowerCase().indexOf(newText.toLowerCase()) >= 0 || ListLabel3.get(i).toLowerCase().indexOf(newText.toLowerCase()) >= 0  || ListLabel4.get(i).toLowerCase().indexOf(newText.toLowerCase()) >= 0 ) {
                            Copy_ListLabel1.add(ListLabel1.get(i));
                            Copy_ListLabel2.add(ListLabel2.get(i));
                            Copy_ListLabel3.add(ListLabel3.get(i));
                            Copy_ListLabel4.add(ListLabel4.get(i));
                            Copy_UserProfile_IDs.add(UserProfile_IDs.get(i));
                            text_sort_index.add(i);
                            text_sort_Record.add(UserProfile_IDs.get(i));
                            filter_images.add(images.get(i));
                            filter_hide.add(HideList.get(i));

                        }
                    }
                }


                // With no match the list is hidden and the "no match" text is shown. The previous
                // adapter stays in place for when rows match again.
                if (Copy_ListLabel1.size() == 0) {
                    NoMatchFound.setVisibility(View.VISIBLE);
                    myContactListView.setVisibility(View.GONE);
                } else {
                    NoMatchFound.setVisibility(View.GONE);
                    myContactListView.setVisibility(View.VISIBLE);
                    listAdapter = new MainListAdapter(mainlist_activity.this, Copy_ListLabel1, Copy_ListLabel2, Copy_ListLabel3, Copy_ListLabel4, Copy_UserProfile_IDs, filter_images, RecordLabel, filter_hide);
                    listAdapter.notifyDataSetChanged();
                    myContactListView.setAdapter(listAdapter);
                    // The slide bar listener is registered again so that letter jumps use the new
                    // filtered adapter.
                    slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                        @Override
                        public void onTouchLetterChange(boolean isTouched, String letter) {
                            int index = listAdapter.getPositionByLetter(letter);
                            myContactListView.setSelection(index);
                            presenter.showLetter(letter);
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        return true;
    }

    /**
     * Returns the position of the first row whose first character equals the letter exactly, case
     * included, or 0 when no row starts with it.
     */
    private int getPositionFromData(String letter) {
        int i = 0;
        for (String item : ListLabel1) {

            if (("" + item.charAt(0)).equals("" + letter))
                return i;
            i++;
        }
        return 0;
    }

    /**
     * Whatever APP_Category is, the last call leaves the edit-profile item hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (APP_Category.equals("PUBLIC"))
            menu.findItem(R.id.edit_profile).setVisible(false);
        else
            menu.findItem(R.id.edit_profile).setVisible(true);

        menu.findItem(R.id.edit_profile).setVisible(false);

        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Handles a tap in the grouping dialog. The tapped label and its position open
     * SortedList_activity with the same extras as a chip tap, and then the dialog held in the
     * shared dialog field is dismissed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.sort_option);
        String Sort_value = tv.getText().toString();

        Intent i = new Intent(mainlist_activity.this, SortedList_activity.class);
        i.putExtra("APP_Name", List_Name);
        i.putExtra("SELECT_SORT", Sort_value);
        i.putExtra("textposition", position);
        i.putExtra("UID", UID);
        i.putExtra("pin", PIN);
        i.putExtra("APP_Category", APP_Category);
        i.putExtra("Position", mListPosition);
        i.putExtra("subcheck", subdir_check);
        i.putExtra("offer", offer.replace("#", ""));
        i.putExtra("suburl", subdir_url);
        i.putExtra("subid", subdir_id);
        i.putExtra("admin", admin);
        i.putExtra("adminid", admin_id);
        i.putExtra("From", "mainlist_activity");
        startActivity(i);
        dialog.dismiss();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Completion callback for the refresh started from the drawer. record0 is read again because
     * the refreshed data may hold a new label row, while the saved column indexes are reused
     * unchanged. pin and resulCount are not read.
     */
    @Override
    public void asyncResult(String pin, int resulCount) {
        // Rebuilds the list from the refreshed records, with the current column choice.
        RecordLabel = rec.getString("record0", "");
        make_list(mSelectColumnName);

    }


    @Override
    public void showLetter(String letter) {
        tvLetter.setText(letter);
        if (tvLetter.getVisibility() != View.VISIBLE)
            tvLetter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLetter() {
        tvLetter.setVisibility(View.GONE);
        tvLetter.setText("");
    }

    @Override
    public void getListContact(ArrayList<String> data) {

    }

    /**
     * Label positions for the chat columns, kept from one fetch to the next. When a name sent by
     * the server is not among the labels, the field keeps its earlier value, at first 4, 0, 0, 4,
     * 5 and 5.
     */
    int index1 = 4, lock_index1 = 0, lock_index2 = 0;
    int user_index1 = 4, index2 = 5, user_index2 = 5;

    @Override
    public String onMethodCallback(String button_name, String ket_name) {
        return selectedStrings.toString();
    }

    Toolbar mToolbar;
    /**
     * Fetches the directory's chat preferences, finds the position of each named column in
     * RecordLabel and saves the six positions in "chat_pref" + UID. The request is queued and the
     * answer arrives later in onResponse.
     */
    private void fetchDetail() {

        StringRequest request = new StringRequest(Request.Method.GET, WeConnect_Url.Chat_Pref + "?dir_id="+UID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must contain an object under "chat_preferces", spelled this way.
                    // If it is missing, getJSONObject throws, the catch prints it, and nothing is
                    // saved.
                    JSONObject chatPreferences = jsonObject.getJSONObject("chat_preferces");
                    String str_user_column1_name = chatPreferences.optString("user_detail_category_1");
                    String str_user_column2_name = chatPreferences.optString("user_detail_category_2");
                    String str_blue_column1_name = chatPreferences.optString("chat_detail_category_1");
                    String str_blue_column2_name = chatPreferences.optString("chat_detail_category_2");
                    String str_lock_column1_name = chatPreferences.optString("user_lock_field_detail_category1");
                    String str_lock_column2_name = chatPreferences.optString("user_lock_field_detail_category2");

                    StringTokenizer stringTokenizer = new StringTokenizer(RecordLabel, "#");
                    String[] labelNames = stringTokenizer.toArray();

                    // Each loop keeps the first label that equals the server's column name
                    // exactly, case included.
                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_blue_column1_name)) {
                            index1 = i;
                            break;
                        }
                    }

                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_lock_column1_name)) {
                            lock_index1 = i;
                            break;
                        }
                    }

                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_lock_column2_name)) {
                            lock_index2 = i;
                            break;
                        }
                    }

                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_user_column1_name)) {
                            user_index1 = i;
                            break;
                        }
                    }

                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_user_column2_name)) {
                            user_index2 = i;
                            break;
                        }
                    }

                    for (int i = 0; i < labelNames.length; i++) {
                        if (labelNames[i].equals(str_blue_column2_name)) {
                            index2 = i;
                            break;
                        }
                    }
                    // apply and commit both write the same six values; commit blocks until the
                    // write is stored.
                    SharedPreferences   sharedPreference = context.getSharedPreferences("chat_pref" + UID, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putInt("index1", index1);
                    editor.putInt("index2", index2);
                    editor.putInt("user_index1", user_index1);
                    editor.putInt("user_index2", user_index2);
                    editor.putInt("lock_index1", lock_index1);
                    editor.putInt("lock_index2", lock_index2);
                    editor.apply();
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request does nothing, so the saved chat positions keep their earlier
            // values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request runs on the app-wide queue kept by ZoomableApplication.
        ZoomableApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * In this class it is only read, by onMethodCallback.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();


public void SendPolicyAgree(){

    }


}
