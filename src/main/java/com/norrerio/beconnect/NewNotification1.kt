/*
 * Shows a feed of notifications (alerts, events and news) in a RecyclerView, and passes a list of
 * parsed offers to the same adapter. At startup, a runnable posted to the swipe layout calls
 * fetchOfferData. Its success listener queues fetchNewsData and rebuilds movieList from the
 * offers. The news listener parses the ALERTS array into EventListView, writes the raw JSON to a
 * private file and installs a NotiAdapterNew. The All and category tabs make no network call:
 * MethodAll and MethodCat re-read that saved JSON and rebuild EventListView, keeping only one
 * notification_type for a category. The search box filters whatever EventListView holds at that
 * moment, and onActivityResult updates one item's comment count by adapter position.
 */
package com.norrerio.beconnect

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.norrerio.beconnect.Nearby.AllshopModel
import com.norrerio.beconnect.Nearby.NearByModel
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the swipe layout's refresh listener: onRefresh repeats the startup fetch. The
 * request listeners, the tab handlers and the search filter all read and replace the same fields,
 * EventListView and movieList, so they must stay on the main thread.
 */
class NewNotification1: AppCompatActivity(), android.view.View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    internal var doubleBackToExitPressedOnce = false
    lateinit var mNotificationRelativeLayout: ImageView
    /**
     * The notifications currently on screen. It is replaced by the news response, MethodAll and
     * MethodCat, searched by onQueryTextChange, and indexed by onActivityResult, so its order must
     * match the adapter's rows after the offset described there.
     */
    lateinit var EventListView: ArrayList<NotificationModel> ;
    lateinit var txt_all: TextView;
    lateinit var txt_buzz: TextView;
    lateinit var txt_event: TextView;
    lateinit var txt_news: TextView;

    lateinit var no_data: TextView;

    /**
     * Starts as the '#'-joined mobile numbers from shared preferences and ends as a comma-joined
     * list with every "+91" removed; mobileArray is split from it.
     */
    var StoredNames_Mobile = ""
    internal var model: List<AllshopModel> = java.util.ArrayList()
    /**
     * The stored directory ids, rewritten from '#'-joined to comma-joined in onCreate. They go
     * into the offers URL as dir_id and into every NotiAdapterNew.
     */
    var UIDValues: String? = null
    lateinit var gridView: RecyclerView
    /**
     * Stored mobile numbers in saved order. Element 0 is sent as the user's number both to
     * Create_Buzz and in the offers URL, so both need at least one number to be stored.
     */
    lateinit var mobileArray: Array<String>
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Scratch slots for up to five thumbnail URLs. The parsers overwrite them for each
     * notification before copying them into its NotificationModel.
     */
    var img1: String = ""
    var img2: String = ""
    var img3: String = ""
    var img4: String = ""
    var img5: String = ""
    lateinit var List_uid_Array:Array<String>;
    lateinit var progressDialog: ProgressDialog;

    lateinit var ll_dir: LinearLayout;
    lateinit var fab_news :FloatingActionButton;
    lateinit var fab_buzz :FloatingActionButton;
    lateinit var fab_main :FloatingActionMenu;

    private val ADMIN = "admin"
    private val ADMIN_ID = "admin_id"
    private val SUB_ADMIN_ID = "subadmin_id"
    var admin: String = ""
    /**
     * Offers parsed by fetchOfferData. Every NotiAdapterNew receives it, and whether it is empty
     * decides the position offset in onActivityResult.
     */
    lateinit var movieList: ArrayList<NearByModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_notification1)

        var toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        EventListView = ArrayList()
        movieList= ArrayList()

         // The dialog stays up until one of fetchNewsData's two listeners dismisses it; both the
         // success and the error path call dismiss.
         progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Loading..")
        progressDialog.show()

        mNotificationRelativeLayout = findViewById<View>(R.id.rpt) as ImageView
        ll_dir = findViewById<View>(R.id.ll_dir) as LinearLayout;

        txt_all= findViewById<View>(R.id.txt_all) as TextView;
        txt_news= findViewById<View>(R.id.txt_news) as TextView;
        txt_event= findViewById<View>(R.id.txt_event) as TextView;
        txt_buzz= findViewById<View>(R.id.txt_buzz) as TextView;

        no_data= findViewById<View>(R.id.no_data) as TextView;

        fab_buzz= findViewById<View>(R.id.fab_buzz) as FloatingActionButton;
        fab_news= findViewById<View>(R.id.fab_news) as FloatingActionButton;
        fab_main= findViewById<View>(R.id.fab_main) as FloatingActionMenu;

        gridView=findViewById<View>(R.id.event_recycler_view)as RecyclerView;

        mSwipeRefreshLayout = findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);


        Typeface.createFromAsset(assets, "samul.ttf");

        // Both stored values come from the private "applist" preferences, and an absent key yields
        // an empty string.
        val sharedPreferences2 = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE)

        val savedUsers2 = sharedPreferences2.getString("MOBILE", "")
        // Removes every "+91" prefix, for example "#+91111#+91222" becomes "#111#222"; the !!
        // relies on getString returning the empty default rather than null when the key is
        // missing.
        StoredNames_Mobile = savedUsers2?.replace("+91", "")!!
        StringTokenizer(StoredNames_Mobile, "#").toArray()

        UIDValues = sharedPreferences2.getString("uidval", "")
        // The tokenizer is built from uidval exactly as stored, before the rewrite below, so
        // List_uid_Array reflects the raw '#'-joined string.
        val stringTokenizer = StringTokenizer(UIDValues, "#")
        // Turns "#5#7" into ",5,7", then dropping only the first comma gives "5,7", the form the
        // offers URL sends as dir_id.
        UIDValues = UIDValues!!.replace("#", ",")
        UIDValues = UIDValues!!.replaceFirst(",".toRegex(), "")
        StoredNames_Mobile = StoredNames_Mobile.replace("#", ",")
        StoredNames_Mobile = StoredNames_Mobile.replaceFirst(",".toRegex(), "")
        // "111,222" splits into ["111", "222"]; an empty preference splits to one empty string,
        // which dropLastWhile removes, leaving an empty array.
        mobileArray = StoredNames_Mobile.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        List_uid_Array= stringTokenizer.toArray();


        // The image opens App_Tour with a slide-in transition.
        mNotificationRelativeLayout.setOnClickListener {
            val intent = Intent(this@NewNotification1, App_Tour::class.java)
            startActivity(intent)
            intent.putExtra("from","main")
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // The white background marks the directory shortcut as idle; the click handler swaps in
        // layout_cat, and onResume restores white when the user comes back.
        ll_dir.setBackgroundColor(resources.getColor(R.color.white))
        // Opens Lists_activity; the pressed look set here lasts until onResume repaints the row
        // white.
        ll_dir.setOnClickListener(){
            val intent = Intent(this@NewNotification1, Lists_activity::class.java)
            startActivity(intent)
            ll_dir.background = resources.getDrawable(R.drawable.layout_cat)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // The Buzz tab filters the cached feed by notification_type "alert", while the other tabs
        // use "event" and "news".
        txt_buzz.setOnClickListener(){
            MethodCat("alert")

            // Setting a drawable background can replace the view's padding with the drawable's
            // own, so each tab's padding is set again after every background change to keep the
            // tabs the same size.
            txt_buzz.background = resources.getDrawable(R.drawable.layout_btn_update)
            txt_buzz.setTextColor(resources.getColor(R.color.white));
            txt_buzz.setPadding(9,9,9,9);

            txt_event.background = resources.getDrawable(R.drawable.layout_empty)
            txt_event.setPadding(9,9,9,9);
            txt_event.setTextColor(resources.getColor(R.color.black));

            txt_news.background = resources.getDrawable(R.drawable.layout_empty)
            txt_news.setTextColor(resources.getColor(R.color.black));
            txt_news.setPadding(9,9,9,9);

            txt_all.background = resources.getDrawable(R.drawable.layout_empty)
            txt_all.setTextColor(resources.getColor(R.color.black));
            txt_all.setPadding(9,9,9,9);
        }

        // Selects the Events tab: only cached entries of type "event" are shown, this tab gets the
        // pink highlight and the other three are reset to the empty style.
        txt_event.setOnClickListener(){
            MethodCat("event")
            txt_event.background = resources.getDrawable(R.drawable.layout_btn_pink)
            txt_event.setTextColor(resources.getColor(R.color.white));
            txt_event.setPadding(9,9,9,9);

            txt_buzz.background = resources.getDrawable(R.drawable.layout_empty)
            txt_buzz.setPadding(9,9,9,9);
            txt_buzz.setTextColor(resources.getColor(R.color.black));

            txt_news.background = resources.getDrawable(R.drawable.layout_empty)
            txt_news.setTextColor(resources.getColor(R.color.black));
            txt_news.setPadding(9,9,9,9);

            txt_all.background = resources.getDrawable(R.drawable.layout_empty)
            txt_all.setTextColor(resources.getColor(R.color.black));
            txt_all.setPadding(9,9,9,9);
        }

        // Selects the News tab: only cached entries of type "news" are shown, this tab gets the
        // purple style and the rest are reset.
        txt_news.setOnClickListener(){
            MethodCat("news")
            txt_event.background = resources.getDrawable(R.drawable.layout_empty)
            txt_event.setTextColor(resources.getColor(R.color.black));
            txt_event.setPadding(9,9,9,9);

            txt_buzz.background = resources.getDrawable(R.drawable.layout_empty)
            txt_buzz.setPadding(9,9,9,9);
            txt_buzz.setTextColor(resources.getColor(R.color.black));

            txt_news.background = resources.getDrawable(R.drawable.layout_btn_purplr)
            txt_news.setTextColor(resources.getColor(R.color.white));
            txt_news.setPadding(9,9,9,9);

            txt_all.background = resources.getDrawable(R.drawable.layout_empty)
            txt_all.setTextColor(resources.getColor(R.color.black));
            txt_all.setPadding(9,9,9,9);
        }

        // Selects the All tab, which reloads every cached entry without filtering and gives this
        // tab the layout_btn style used after a refresh.
        txt_all.setOnClickListener(){
            MethodAll();
            txt_event.background = resources.getDrawable(R.drawable.layout_empty)
            txt_event.setTextColor(resources.getColor(R.color.black));
            txt_event.setPadding(10,10,10,10);

            txt_buzz.background = resources.getDrawable(R.drawable.layout_empty)
            txt_buzz.setPadding(10,10,10,10);
            txt_buzz.setTextColor(resources.getColor(R.color.black));

            txt_news.background = resources.getDrawable(R.drawable.layout_empty)
            txt_news.setTextColor(resources.getColor(R.color.black));
            txt_news.setPadding(10,10,10,10);

            txt_all.background = resources.getDrawable(R.drawable.layout_btn)
            txt_all.setTextColor(resources.getColor(R.color.white));
            txt_all.setPadding(10,10,10,10);
        }
        // Opens Create_Buzz and passes the first stored mobile number as the "mobile" extra.
        fab_buzz.setOnClickListener {
            var intent = Intent(this@NewNotification1, Create_Buzz::class.java);
            intent.putExtra("mobile",mobileArray[0]);
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // Posting defers the call until the swipe layout is attached and laid out, so the spinner
        // turned on here is actually drawn while the first fetch runs.
        mSwipeRefreshLayout.post(object : Runnable {
            override fun run() {
                mSwipeRefreshLayout.setRefreshing(true)

                // Fetching data from server
                fetchOfferData();

            }
        })


    }

    /**
     * Method to check version from Server
     */
    private fun getVersion() {
        // Runs only on the worker thread started by onResume, because the blocking HTTP execute
        // below may not run on the main thread.
        val httpClient = DefaultHttpClient()
        val httpPost = HttpPost(WeConnect_Url.APP_VERSION)

        val nameValuePairs = ArrayList<BasicNameValuePair>(2)

        // The only form field is app_type, sent URL-encoded as the POST body.
        nameValuePairs.add(BasicNameValuePair("app_type", "be-konnected"))
        try {
            httpPost.entity = UrlEncodedFormEntity(nameValuePairs)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            // Blocks until the server answers. Any network or read failure falls to the catch
            // below, so the version check is skipped silently.
            val response = httpClient.execute(httpPost)
            val responseEnt = response.entity
            val responseString = SmsActivity.convertStreamToString(responseEnt.content)
            val currentVersion = Utility.getAppVersion(this)//Retrieving Current Version
            // The server's reply text and the installed version are handed to VersionRunnable, and
            // runOnUiThread runs it on the main thread.
            runOnUiThread(VersionRunnable(this, responseString, currentVersion))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Inflates the shared search menu, hides every item except search, and attaches a live filter
     * over EventListView.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val spinItems = ArrayList<String>()

        getMenuInflater().inflate(R.menu.search_menu_bar, menu)

        val edit_profile: MenuItem?=menu.findItem(R.id.edit_profile)
        // Each !! below requires search_menu_bar to define that item id; a missing id would throw
        // while the menu is built.
        edit_profile!!.setVisible(false)

        val change_order: MenuItem?=menu.findItem(R.id.change_order)
        change_order!!.setVisible(false)

        val sort: MenuItem?=menu.findItem(R.id.sort)
        sort!!.setVisible(false)

        val dir: MenuItem?=menu.findItem(R.id.dir)
        dir!!.setVisible(false)

        val home_alert: MenuItem?=menu.findItem(R.id.home_h)
        val map_Search: MenuItem?=menu.findItem(R.id.map_view)
        home_alert!!.setVisible(false)
        map_Search!!.setVisible(false)


        val admin_menu: MenuItem?=menu.findItem(R.id.admin)
        admin_menu!!.setVisible(false)

        val maps: MenuItem?=menu.findItem(R.id.user_map)
        maps!!.setVisible(false)

        val refresh_diectory: MenuItem?=menu.findItem(R.id.refresh_diectory)
        refresh_diectory!!.setVisible(false)

        val title_admin: MenuItem?=menu.findItem(R.id.title_admin)
        title_admin!!.setVisible(false)

        // The SearchView's internal icon, text field and close button are looked up so they can
        // all be tinted with colorAccent.
        var searchView = MenuItemCompat.getActionView(menu.findItem(R.id.search)) as SearchView
        val searchIcon = searchView.findViewById(R.id.search_button) as ImageView
        val txtSearch =
            searchView.findViewById(R.id.search_src_text) as EditText
        val closeButton =
            searchView.findViewById(R.id.search_close_btn) as ImageView

        // imageTintList exists only from API 21, so on older devices the icons keep their default
        // tint while the text colors still change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.colorAccent))
        }
        txtSearch.setTextColor(resources.getColor(R.color.colorAccent))
        txtSearch.setHintTextColor(resources.getColor(R.color.colorAccent))




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchIcon.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.colorAccent))
        }


        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(arg0: String): Boolean {
                return false
            }

            // Each keystroke lowercases the query and keeps the notifications whose title,
            // publisher name or description contains it. For example, "Gym" becomes "gym" and
            // matches the title "Gym timings". An empty query matches every entry, because every
            // string contains "".
            override fun onQueryTextChange(query: String): Boolean {
                val text = query.toLowerCase()
                val myFilteredList = ArrayList<NotificationModel>()


                for (i in EventListView.indices) {

                    val textTitle = EventListView[i].getTitle().toLowerCase()
                    val textName = EventListView[i].getPublish_by().toLowerCase()
                    val textDesc = EventListView[i].getDescription().toLowerCase()


                    // The else-if chain adds each notification at most once, even when several
                    // fields match.
                    if (textTitle.contains(text)) {
                        myFilteredList.add(EventListView[i])
                    } else if (textName.contains(text)) {
                        myFilteredList.add(EventListView[i])
                    } else if (textDesc.contains(text)) {
                        myFilteredList.add(EventListView[i])
                    }
                }

                // With no match the toast is shown, but an empty adapter is still installed below,
                // so the list goes blank.
                if (myFilteredList.size == 0) {

                    Toast.makeText(applicationContext, "No Matched Data.", Toast.LENGTH_SHORT).show()
                }
                gridView.setHasFixedSize(false)
                val mLayoutManager = LinearLayoutManager(getApplicationContext())
                mLayoutManager.setAutoMeasureEnabled(true);
                gridView.layoutManager = mLayoutManager
                gridView.setNestedScrollingEnabled(false);


                // A new adapter is built on each change with the current offers and directory ids.
                // Clearing the query later rebuilds it from the full EventListView.
                gridView.adapter =
                    NotiAdapterNew(this@NewNotification1, this@NewNotification1, myFilteredList, movieList,
                        UIDValues
                    )


                val adapter = gridView.adapter!!
                adapter.notifyDataSetChanged();

                return false
            }
        })



        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        return true
    }


    /**
     * Called on first start and on each return to the screen, so the version check runs every time
     * the activity comes to the foreground.
     */
    override fun onResume() {
        super.onResume()

        // getVersion does blocking network I/O, so it runs on a new thread. Its result reaches the
        // UI only through runOnUiThread.
        Thread(Runnable { getVersion() }).start()
        // Undoes the layout_cat background the directory click left behind before Lists_activity
        // opened.
        ll_dir.setBackgroundColor(resources.getColor(R.color.white))
    }


    /**
     * A pull-to-refresh repeats the startup chain of offers then news. The tabs are reset to All
     * because the news listener shows the unfiltered list.
     */
    override fun onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true)
        fetchOfferData();
        // The same styling as the All tab's click handler, but without calling MethodAll, since
        // the fresh response will replace the list anyway.
        txt_event.background = resources.getDrawable(R.drawable.layout_empty)
        txt_event.setTextColor(resources.getColor(R.color.black));
        txt_event.setPadding(10,10,10,10);

        txt_buzz.background = resources.getDrawable(R.drawable.layout_empty)
        txt_buzz.setPadding(10,10,10,10);
        txt_buzz.setTextColor(resources.getColor(R.color.black));

        txt_news.background = resources.getDrawable(R.drawable.layout_empty)
        txt_news.setTextColor(resources.getColor(R.color.black));
        txt_news.setPadding(10,10,10,10);

        txt_all.background = resources.getDrawable(R.drawable.layout_btn)
        txt_all.setTextColor(resources.getColor(R.color.white));
        txt_all.setPadding(10,10,10,10);
    }

    override fun onClick(v: View) {
    }

    /** The offers request's failure; the news feed is requested only from the offers' success path. */
    private val OfferErrorListener = Response.ErrorListener { error -> error.printStackTrace() }

    /**
     * The data value from HTTPRequest is passed both to NewsStringRequest and as the notification
     * query parameter, so the request body and the URL carry the same value.
     */
    private  fun fetchNewsData() {
        val data = HTTPRequest.getBulkRequestData(this@NewNotification1)
        println("--data-$data")

        val jsonRequest = NewsStringRequest(
            this@NewNotification1, data, Request.Method.GET,
            "${WeConnect_Url.NEWS_URL_K}?notification=$data", Response.Listener<JSONObject> { response ->
                try {
                    // A successful answer ends the loading state started in onCreate or onRefresh
                    // and hides the no-data message, even if ALERTS turns out to be missing.
                    progressDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false)
                    no_data.visibility = View.GONE
                    // The tabs (MethodAll, MethodCat) re-read this news answer from the cache file.
                    saveData(response.toString())


                    // Without an ALERTS key, neither the list nor the adapter changes, so the
                    // previous screen remains.
                    if (response.has("ALERTS")) {
                        val array = response.getJSONArray("ALERTS")

                        // A new list instance is created, so an adapter built earlier keeps its
                        // old list until the adapter below replaces it.
                        EventListView = ArrayList()

                        if (array.length() > 0) {
                            val n = array.length()

                            // Every field is read with optString, which gives "" for a missing
                            // key, so absent fields reach NotificationModel as empty strings
                            // rather than failing the parse.
                            for (i in 0 until n) {
                                val `object` = array.getJSONObject(i)
                                val title = `object`.optString("notification_title")
                                val description = `object`.optString("notification_description")
                                val mTime = `object`.optString("notification_time")
                                val notification_type = `object`.optString("notification_type")
                                val directory_name = `object`.optString("directory_name")
                                val alert_imageArray = `object`.optJSONArray("notification_thumbnail")

                                val published_by_name = `object`.optString("published_by_name")
                                val published_by_mobile = `object`.optString("published_by_mobile")
                                val published_by_id = `object`.optString("published_by_id")
                                val published_by_tower = `object`.optString("published_by_tower")
                                val published_by_flat = `object`.optString("published_by_flat")
                                val published_by_image = `object`.optString("published_by_image")
                                val total_likes = `object`.optString("total_likes")
                                val total_comments = `object`.optString("total_comments")
                                val user_like_flag = `object`.optString("user_like_flag")
                                val notification_url = `object`.optString("notification_url")
                                val publish_through = `object`.optString("publish_through")
                                // optString on an index past the end gives "", so a thumbnail
                                // array ["a", "b"] sets img1 to "a", img2 to "b" and img3 to img5
                                // to "".
                                if (alert_imageArray != null && alert_imageArray.length() > 0) {

                                    for (j in 0 until alert_imageArray.length()) {
                                        try {
                                            img1 = alert_imageArray.optString(0)
                                            img2 = alert_imageArray.optString(1)
                                            img3 = alert_imageArray.optString(2)
                                            img4 = alert_imageArray.optString(3)
                                            img5 = alert_imageArray.optString(4)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } else {
                                    img1 = ""
                                }

                                val event_date = `object`.optString("event_date")
                                val event_to_date = `object`.optString("event_to_date")
                                val event_venue = `object`.optString("event_venue")
                                val directory_id = `object`.optString("directory_id")
                                val file_url1 = `object`.optString("attachment1")
                                val file_url2 = `object`.optString("attachment2")
                                val attachment1_title = `object`.optString("attachment1_title")
                                val attachment2_title = `object`.optString("attachment2_title")
                                val attachment1_image_new = `object`.optString("attachment1_image_new")
                                val attachment2_image_new = `object`.optString("attachment2_image_new")
                                val attachment1_pdf_count = `object`.optString("attachment1_pdf_count")
                                val attachment2_pdf_count = `object`.optString("attachment2_pdf_count")
                                val sub_notification_id = `object`.optString("notification_id")

                                // NotificationModel takes these values by position, so this
                                // argument order must match its constructor. The same order is
                                // repeated in MethodAll and MethodCat.
                                EventListView.add(
                                    NotificationModel(
                                        title,description,directory_name,mTime, published_by_name,published_by_tower,published_by_flat,published_by_image,published_by_mobile
                                        ,sub_notification_id,notification_type,img1,img2,img3,img4,img5, directory_id,total_likes,total_comments,user_like_flag
                                        ,event_date,event_venue,event_to_date,notification_url,published_by_id,publish_through,
                                        attachment1_image_new,attachment2_image_new,attachment1_pdf_count,attachment2_pdf_count,file_url1,file_url2,attachment1_title,attachment2_title))

                            }
                        }
                        // The adapter is set only when at least one notification was parsed. An
                        // empty ALERTS array skips this loop, and the previous adapter stays on
                        // screen.
                        for (i in 0 until EventListView.size) {

                            gridView.setHasFixedSize(false)
                            val mLayoutManager = LinearLayoutManager(getApplicationContext())
                            gridView.layoutManager = mLayoutManager
                            gridView.setNestedScrollingEnabled(false);

                            if (EventListView.size > 0) {
                                gridView.adapter =
                                    NotiAdapterNew(
                                        this@NewNotification1,
                                        this@NewNotification1,
                                        EventListView,movieList,UIDValues
                                        )
                            }

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener {
                progressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false)
                no_data.visibility = View.VISIBLE
            })

        // A 3000 ms timeout with zero retries means one attempt; the backoff multiplier of 1.0 has
        // nothing to scale.
        jsonRequest.retryPolicy = DefaultRetryPolicy(
            3000,
            0, 1.0f
        )

        // The request goes onto the queue held by ZoomableApplication's singleton, the same queue
        // the offers request uses.
        ZoomableApplication.getInstance().addToRequestQueue(jsonRequest)
    }


    /**
     * Rebuilds the full list from the JSON that saveData last wrote, without a network call. It
     * shows whatever the most recent news response contained.
     */
    fun MethodAll() {
        EventListView.clear();
        var ois: ObjectInputStream? = null;
        try {
            // getDir resolves the app-private "virtuosos" directory, the same one saveData writes
            // notification.bin into, so both paths must stay in step.
            val dirs = getDir("virtuosos", 0);


            val filepath = File(dirs, "notification.bin").toString()
            val fis = FileInputStream(File(filepath))
            ois = ObjectInputStream(fis)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var JSON_FEED_OBJECT: JSONObject? = null;
        try {


            // The file holds one serialized String. If it could not be opened, ois is null, so
            // mapstring is null and building the JSONObject throws into the catch below, leaving
            // the list empty.
            val mapstring = ois?.readObject() as String?
            JSON_FEED_OBJECT = JSONObject(mapstring);
            val array= JSON_FEED_OBJECT.optJSONArray("ALERTS");
            // Only a saved response that lacks the ALERTS key makes the no-data message appear
            // here.
            if ( JSON_FEED_OBJECT.has("ALERTS")){
                EventListView = ArrayList()

                if (array.length() > 0) {
                    val n = array.length()

                    for (i in 0 until n) {

                        val `object` = array.getJSONObject(i)
                        val title = `object`.optString("notification_title")
                        val description = `object`.optString("notification_description")
                        val mTime = `object`.optString("notification_time")
                        val notification_type = `object`.optString("notification_type")
                        val directory_name = `object`.optString("directory_name")
                        val alert_imageArray = `object`.optJSONArray("notification_thumbnail")

                        val published_by_name = `object`.optString("published_by_name")
                        val published_by_mobile = `object`.optString("published_by_mobile")
                        val published_by_id = `object`.optString("published_by_id")
                        val published_by_tower = `object`.optString("published_by_tower")
                        val published_by_flat = `object`.optString("published_by_flat")
                        val published_by_image = `object`.optString("published_by_image")
                        val total_likes = `object`.optString("total_likes")
                        val total_comments = `object`.optString("total_comments")
                        val user_like_flag = `object`.optString("user_like_flag")
                        val notification_url = `object`.optString("notification_url")
                        val publish_through = `object`.optString("publish_through")
                        // Thumbnails fill the img slots exactly as in fetchNewsData; a missing
                        // thumbnail array leaves the slots unchanged.
                        if (alert_imageArray != null) {
                            if (alert_imageArray.length() > 0) {

                                for (j in 0 until alert_imageArray.length()) {
                                    try {
                                        img1 = alert_imageArray.optString(0)
                                        img2 = alert_imageArray.optString(1)
                                        img3 = alert_imageArray.optString(2)
                                        img4 = alert_imageArray.optString(3)
                                        img5 = alert_imageArray.optString(4)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                img1 = ""
                            }
                        }


                        val event_date = `object`.optString("event_date")
                        val event_to_date = `object`.optString("event_to_date")
                        val event_venue = `object`.optString("event_venue")
                        val directory_id = `object`.optString("directory_id")
                        val file_url1 = `object`.optString("attachment1")
                        val file_url2 = `object`.optString("attachment2")
                        val attachment1_title = `object`.optString("attachment1_title")
                        val attachment2_title = `object`.optString("attachment2_title")
                        val attachment1_image_new = `object`.optString("attachment1_image_new")
                        val attachment2_image_new = `object`.optString("attachment2_image_new")
                        val attachment1_pdf_count = `object`.optString("attachment1_pdf_count")
                        val attachment2_pdf_count = `object`.optString("attachment2_pdf_count")
                        val sub_notification_id = `object`.optString("notification_id")

                        // Unlike MethodCat, every entry is kept regardless of its
                        // notification_type.
                        EventListView.add(
                            NotificationModel(
                                title,description,directory_name,mTime, published_by_name,published_by_tower,published_by_flat,published_by_image,published_by_mobile
                                ,sub_notification_id,notification_type,img1,img2,img3,img4,img5, directory_id,total_likes,total_comments,user_like_flag
                                ,event_date,event_venue,event_to_date,notification_url,published_by_id,publish_through,
                                attachment1_image_new,attachment2_image_new,attachment1_pdf_count,attachment2_pdf_count,file_url1,file_url2,attachment1_title,attachment2_title))
                    }
                }
                // A new adapter is installed and notified only when the list is non-empty; an
                // empty ALERTS array leaves the current adapter in place.
                for (i in 0 until EventListView.size) {

                    gridView.setHasFixedSize(false);
                    val mLayoutManager = LinearLayoutManager(applicationContext)
                    gridView.layoutManager = mLayoutManager
                    gridView.setNestedScrollingEnabled(false);
                    if (EventListView.size > 0) {
                        gridView.adapter =
                            NotiAdapterNew(
                                this@NewNotification1,
                                this@NewNotification1,
                                EventListView,movieList,UIDValues
                            )

                        val adapter = gridView.adapter!!
                        adapter.notifyDataSetChanged()

                    }
                }
            }else{
                no_data.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same cache read as MethodAll, but keeps only entries whose notification_type equals type
     * exactly. For example, "event" keeps entries typed "event" and drops "news" and "alert".
     */
    fun MethodCat(type:String) {
      EventListView.clear();
        var ois: ObjectInputStream? = null;
        try {
            val dirs = getDir("virtuosos", 0);


            val filepath = File(dirs, "notification.bin").toString()
            val fis = FileInputStream(File(filepath))
            ois = ObjectInputStream(fis)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var JSON_FEED_OBJECT: JSONObject? = null;
        try {


            // The saved response is read back and parsed fully on each tab tap; if reading fails,
            // the method ends in the catch with the list cleared.
            val mapstring = ois?.readObject() as String?
            JSON_FEED_OBJECT = JSONObject(mapstring);
            val array= JSON_FEED_OBJECT.optJSONArray("ALERTS");
            if ( JSON_FEED_OBJECT.has("ALERTS")){
                EventListView = ArrayList()

                if (array.length() > 0) {
                    val n = array.length()

                    for (i in 0 until n) {

                        val `object` = array.getJSONObject(i)
                        val title = `object`.optString("notification_title")
                        val description = `object`.optString("notification_description")
                        val mTime = `object`.optString("notification_time")
                        val notification_type = `object`.optString("notification_type")
                        val directory_name = `object`.optString("directory_name")
                        val alert_imageArray = `object`.optJSONArray("notification_thumbnail")

                        val published_by_name = `object`.optString("published_by_name")
                        val published_by_mobile = `object`.optString("published_by_mobile")
                        val published_by_id = `object`.optString("published_by_id")
                        val published_by_tower = `object`.optString("published_by_tower")
                        val published_by_flat = `object`.optString("published_by_flat")
                        val published_by_image = `object`.optString("published_by_image")
                        val total_likes = `object`.optString("total_likes")
                        val total_comments = `object`.optString("total_comments")
                        val user_like_flag = `object`.optString("user_like_flag")
                        val notification_url = `object`.optString("notification_url")
                        val publish_through = `object`.optString("publish_through")

                        val file_url1 = `object`.optString("attachment1")
                        val file_url2 = `object`.optString("attachment2")
                        val attachment1_title = `object`.optString("attachment1_title")
                        val attachment2_title = `object`.optString("attachment2_title")
                        val attachment1_image_new = `object`.optString("attachment1_image_new")
                        val attachment2_image_new = `object`.optString("attachment2_image_new")
                        val attachment1_pdf_count = `object`.optString("attachment1_pdf_count")
                        val attachment2_pdf_count = `object`.optString("attachment2_pdf_count")
                        // Thumbnail slots are filled before the type check, so skipped entries
                        // still overwrite img1 to img5.
                        if (alert_imageArray != null) {
                            if (alert_imageArray.length() > 0) {

                                for (j in 0 until alert_imageArray.length()) {
                                    try {
                                        img1 = alert_imageArray.optString(0)
                                        img2 = alert_imageArray.optString(1)
                                        img3 = alert_imageArray.optString(2)
                                        img4 = alert_imageArray.optString(3)
                                        img5 = alert_imageArray.optString(4)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                img1 = ""
                            }
                        }
                        val event_date = `object`.optString("event_date")
                        val event_to_date = `object`.optString("event_to_date")
                        val event_venue = `object`.optString("event_venue")
                        val directory_id = `object`.optString("directory_id")
                        val sub_notification_id = `object`.optString("notification_id")
                        // only entries of the requested notification type are kept
                        if(type.equals(notification_type)){

                            EventListView.add(
                                NotificationModel(
                                    title,description,directory_name,mTime, published_by_name,published_by_tower,published_by_flat,published_by_image,published_by_mobile
                                    ,sub_notification_id,notification_type,img1,img2,img3,img4,img5, directory_id,total_likes,total_comments,user_like_flag
                                 ,event_date,event_venue,event_to_date,notification_url,published_by_id,publish_through,
                                    attachment1_image_new,attachment2_image_new,attachment1_pdf_count,attachment2_pdf_count,file_url1,file_url2,attachment1_title,attachment2_title))
                        }

                    }
                }
                // For a non-empty result, a new adapter is installed and notified.
                for (i in 0 until EventListView.size) {

                    gridView.setHasFixedSize(false);
                    val mLayoutManager = LinearLayoutManager(applicationContext)
                    gridView.layoutManager = mLayoutManager
                    gridView.setNestedScrollingEnabled(false);
                    if (EventListView.size > 0) {
                        gridView.adapter =
                            NotiAdapterNew(
                                this@NewNotification1,
                                this@NewNotification1,
                                EventListView,movieList,UIDValues)

                        val adapter = gridView.adapter!!
                        adapter.notifyDataSetChanged()

                    }
                }
                // A type without entries still replaces the list on screen.
                if (EventListView.size == 0) {
                    gridView.adapter = NotiAdapterNew(this@NewNotification1, this@NewNotification1, EventListView, movieList, UIDValues)
                }
            }else{
                no_data.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the raw news response as a serialized Java String. MethodAll and MethodCat read it
     * back with ObjectInputStream and a String cast, so any change to the format here must be made
     * there too.
     */
    fun saveData(p: String) {
        try {

            // The write runs on its own thread, so the file is updated some time after this method
            // returns. Failures are only printed.
            val thread = Thread(Runnable {
                try {
                    val dirs =
                        applicationContext.getDir("virtuosos", Context.MODE_PRIVATE)
                    if (!dirs.exists()) {
                        dirs.mkdirs()
                    } else {
                        val file = File(dirs, "notification.bin")
                        // FileOutputStream truncates notification.bin, so each save replaces the
                        // previous response instead of appending to it.
                        val os = ObjectOutputStream(FileOutputStream(file))
                        os.writeObject(p)
                        os.flush()
                        os.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            })
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Starts the refresh chain. The offers request goes first, and only its success listener
     * queues the news request.
     */
    private fun fetchOfferData() {
        // With UIDValues "5,7" and a first mobile of "111", the query becomes
        // "?dir_id=5,7&mobile=111". mobileArray[0] throws if no number is stored.
        val offer_url =
            WeConnect_Url.ALL_OFFER_New + "?dir_id=" + UIDValues + "&mobile=" + mobileArray[0]


        val jsonRequest_offer = object : JsonObjectRequest(Request.Method.GET, offer_url, null,
             Response.Listener<JSONObject> { response ->

                try {
                    // Volley delivers responses on the main thread. The news listener therefore
                    // cannot run until this listener returns, and by then movieList holds the
                    // offers parsed below.
                    fetchNewsData();
                    // A fresh list drops any offers from the previous refresh before the new ones
                    // are added.
                    movieList = ArrayList<NearByModel>()
                    mSwipeRefreshLayout.setRefreshing(false)


                    val fetched = ArrayList<NearByModel>()
                    // If the "All" key is absent, offers is null and the loop throws into the
                    // catch. The news request is already queued and movieList is left empty.
                    val offers = response.optJSONArray("All")

                    for (i in 0 until offers.length()) {
                        val obj = offers.optJSONObject(i)
                        val id = obj.optString("id");
                        val advertiser_title = obj.optString("advertiser")
                        val dir_id = obj.optString("dir_id");
                        val offer_title = obj.optString("offer_title");
                        val description = obj.optString("description");
                        val banner_image1 = obj.optString("banner_image1_thumb");
                        val banner_image2 = obj.optString("banner_image2_thumb");
                        val banner_image3 = obj.optString("banner_image3_thumb");
                        val banner_image4 = obj.optString("banner_image4_thumb");
                        val banner_image5 = obj.optString("banner_image5_thumb");
                        val advertiser = obj.optString("advertiser");
                        val valid_from = obj.optString("valid_from");
                        val valid_to = obj.optString("valid_to");
                        val total_likes = obj.optString("total_likes");
                        val advertiser_address = obj.optString("advertiser_address");
                        val advertiser_city = obj.optString("advertiser_city");
                        val advertiser_mobile = obj.optString("advertiser_mobile");
                        val mobile1 = obj.optString("mobile1");
                        val mobile2 = obj.optString("mobile2");
                        val user_like_flag = obj.optString("user_like_flag");
                        val shortdate = obj.optString("shortdate");
                        val shorttime = obj.optString("shorttime");
                        val user_comments = obj.optString("user_comments");
                        val total_comments = obj.optString("total_comments");
                        val ts = obj.optString("ts");
                        val is_in_dir = obj.optString("is_in_dir");
                        val member_id = obj.optString("member_id");
                        val advertiser_name = obj.optString("advertiser");

                        // NearByModel takes these values by position; advertiser fills two slots,
                        // as both the name and the advertiser field.
                        movieList.add(
                            NearByModel(
                                id, dir_id,advertiser_name,offer_title, banner_image1, banner_image2,banner_image3,banner_image4,banner_image5
                                    ,advertiser,valid_from,valid_to,description,total_likes,advertiser_address,advertiser_city,advertiser_mobile
                                ,user_like_flag,shortdate,shorttime,user_comments,total_comments,ts
                                ,mobile1,mobile2,is_in_dir,member_id


                            )
                        )



                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },OfferErrorListener
        ) {
            // Overrides Volley's header-driven caching so the offers response is always cached on
            // the device, then parses the body as a JSONObject.
            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
                try {
                    // parseCacheHeaders returns null when the headers forbid caching, so a blank
                    // entry is created and the response is cached anyway.
                    var cacheEntry: Cache.Entry? = HttpHeaderParser.parseCacheHeaders(response)
                    if (cacheEntry == null) {
                        cacheEntry = Cache.Entry()
                    }
                    // The soft TTL is now + 6000 ms, and the hard TTL is now + 15 × 24 × 60 × 60 ×
                    // 1000 = 1,296,000,000 ms. That product still fits in an Int before toLong.
                    val cacheHitButRefreshed = (6000.0).toLong() // after 6 seconds the cache is hit, but also refreshed in the background
                    val cacheExpired = (15 * 24 * 60 * 60 * 1000).toLong() // in 15 days this cache entry expires completely
                    val now = System.currentTimeMillis()
                    val softExpire = now + cacheHitButRefreshed
                    val ttl = now + cacheExpired
                    cacheEntry.data = response.data
                    cacheEntry.softTtl = softExpire
                    cacheEntry.ttl = ttl
                    var headerValue: String?
                    headerValue = response.headers?.get("Date")
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue)
                    }
                    headerValue = response.headers?.get("Last-Modified")
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue)
                    }
                    cacheEntry.responseHeaders = response.headers
                    // The charset comes from the Content-Type header; Volley's parser falls back
                    // to ISO-8859-1 when none is given.
                    val jsonString = String(
                        response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers))
                    )

                    return Response.success(JSONObject(jsonString), cacheEntry)


                } catch (e: UnsupportedEncodingException) {
                    // Encoding or JSON errors become ParseErrors, which Volley passes to
                    // OfferErrorListener, so the news request is not made.
                    return Response.error(ParseError(e))
                } catch (e: JSONException) {
                    return Response.error(ParseError(e))
                }
            }
        }
        // As with the news request, this is one attempt with a 3000 ms timeout and no retries.
        jsonRequest_offer.retryPolicy = DefaultRetryPolicy(
            3000,
            0, 1.0f
        )

        ZoomableApplication.getInstance().addToRequestQueue(jsonRequest_offer)
    }



    /**
     * Handles the result with request code 100. The returned "comment" extra becomes the total
     * comment count of the notification at the returned "position".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    // The !! on extras means a result intent without extras throws here.
                    val extras = data.extras!!
                    val text = extras.getString("comment")
                    val position = extras.getString("position")
                    // The position is the adapter's, which counts the offers slider row first.
                    val posi = Integer.parseInt(position!!) - (if (movieList.size > 0) 1 else 0)

                    // With offers present, position "3" gives posi 2; with no offers, it gives
                    // posi 3.
                    EventListView[posi].setTotal_comm(text);
                    // The full-data notify already redraws every row, which includes the
                    // single-item notify that follows.
                    val adapter = gridView.adapter!!
                    adapter.notifyDataSetChanged()
                    val adapter1 = gridView.adapter!!
                    adapter1.notifyItemChanged(posi)
                }
            }
        }
    }
    companion object {
        /**
         * Name of the private shared preferences file from which onCreate reads the MOBILE and
         * uidval keys.
         */
        private var APP_LIST_SHAREDPREF = "applist"
    }

}
