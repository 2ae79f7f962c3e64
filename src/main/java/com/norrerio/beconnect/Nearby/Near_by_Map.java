/*
 * Shows nearby shops and vendors from a remote service as map markers and as a scrolling list, and
 * keeps the two in step. onCreate shows a loading dialog and checks location permission. After a
 * delay it reads the device position from GPSTracker and starts preparedata, which POSTs to the
 * vendor endpoint; displayCountryList1 parses the reply into model, rebuilds the list adapter and
 * asks the map fragment for the map, so onMapReady draws the markers and fills mHashMap with
 * marker-to-row indexes. The home and current-position buttons run preparehomedata or
 * preparebackdata; these set the home and currentcity flags that decide where onMapReady centers
 * the map. The search box filters model into its own list and redraws the markers; mGoogleMap
 * stays null until the first onMapReady, and every later map call depends on it.
 */
package com.norrerio.beconnect.Nearby;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.norrerio.beconnect.GPSTracker;
import com.norrerio.beconnect.NearByListAdapter;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Near_by_Map extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Name of the private SharedPreferences file that onCreate reads the "MOBILE" value from.
     */
    final private String APP_LIST_SHAREDPREF = "applist";
    private SharedPreferences myPrefs;
    ArrayList<LatLng> locations;
    /**
     * Last shop or vendor marker added by the onMapReady loop; it becomes the key stored in
     * mHashMap for that row.
     */
    Marker m;
    GPSTracker gpsTracker1;
    /**
     * The chained assignment starts both fields at 0.0. They are later replaced by GPSTracker
     * values, which can be null; the fetch tasks send them as form text and onMapReady uses them
     * for the current-position pin and the final camera.
     */
    Double lat, lng = lat = 0.0;
    private String UID;
    /**
     * Scratch fields that displayCountryList1 overwrites for each JSON entry before building a
     * MapModel. url holds the vendor endpoint passed to every fetch task, and StoredNames_Mobile
     * holds the raw "MOBILE" preference.
     */
    String address, latitude, longitude, id, name, email, mobile, mobile1, mobile2, comname, pincode, description, opentime, closetime,
            srate, clocaddress, registdate, banner_image1, banner_image2, banner_image3, banner_image4, banner_image5, userrating, flag, noofuser, userremarks,
            city, avg_rating, sc, url = com.norrerio.beconnect.WeConnect_Url.ALL_VENDOR_DETAIL, StoredNames_Mobile, addres;
    ProgressDialog mProgressDialog;
    ListView list;
    public NearByListAdapter adapter;
    /**
     * Entries from the latest response. They back the list adapter, the onMapReady markers and the
     * search filter, and the list is emptied at the start of each parse.
     */
    private ArrayList<MapModel> model = new ArrayList<MapModel>();
    ImageView homeimage, back;
    /**
     * home and currentcity pick the branch onMapReady takes. markericonclick and listiconclick
     * become true on the first onScroll event and from then on allow snapping when scrolling
     * stops. firsttimescroll and usedsecondlist are read and written only by movecamera.
     */
    Boolean home = false, firsttimescroll = false, markericonclick = false, listiconclick = false, usedsecondlist = false;
    /**
     * m1 is the highlighted marker added by scroll sync or by the search redraw, and it is removed
     * before a new highlight is drawn. homem and currentcitym are the pin markers that onMapReady
     * removes when it switches between home and current-position mode.
     */
    Marker m1, homem, currentcitym;
    /**
     * Maps each marker to its row index so that a marker tap can scroll the list to that row. The
     * home and back tasks clear it before fetching, and both onMapReady and the search redraw add
     * to it.
     */
    private LinkedHashMap<Marker, Integer> mHashMap;
    /**
     * The "MOBILE" preference split on '#'. Every task sends index 1, so a stored value with no
     * '#' (for example the empty default, which splits to one element) makes doInBackground throw.
     * The generic catch turns that into the error toast and the screen closes.
     */
    String[] mobileArray;
    /**
     * Row index set when scrolling stops. The scroll-sync info windows read their contents from
     * this row.
     */
    int pos;
    EditText search;
    /**
     * Starts true so that the first onMapReady centers on the device position rather than on home.
     */
    boolean currentcity = true;
    /**
     * homelat and homelng are the strings taken from the response's "home" object. latt and lon
     * hold each entry's current_lat and current_long while parsing.
     */
    String homelat, homelng, lon, latt, gpsstatus;
    MarkerOptions marker;
    TextView phone, saddress, sname;
    RelativeLayout rl1;


    /**
     * Builds the screen, shows the loading dialog and places the snackbar under the action bar. It
     * then starts the permission check and schedules the first fetch. Any exception in the main
     * setup block is logged and the activity finishes with a slide transition. The button and
     * search listeners are attached after that block.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_near_by__map);

            TextView Titlename = findViewById(R.id.title_name);
            // Created now, but shown only after it has been moved to sit below the action bar.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Press Home Button to see nearby home", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();

            search = findViewById(R.id.search);

            mProgressDialog = new ProgressDialog(Near_by_Map.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            // Stays up until displayCountryList1 or a task error path dismisses it. If no fetch
            // ever starts because lat is null, it stays open.
            mProgressDialog.show();

            //to change the position of snackbar
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
            // The cast works only when the snackbar's parent uses FrameLayout parameters. Any
            // other type throws ClassCastException, and the outer catch then finishes the
            // activity.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            //markers icon
            store = BitmapDescriptorFactory.fromResource(R.drawable.store1);
            // These descriptors must exist before onMapReady runs, because that method and the
            // search redraw use store directly. The green variants and vendor are decoded again
            // where they are used.
            store_green = BitmapDescriptorFactory.fromResource(R.drawable.store_green);
            vendor = BitmapDescriptorFactory.fromResource(R.drawable.vendor);
            vendor_green = BitmapDescriptorFactory.fromResource(R.drawable.vendor_green);

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;

            // If the theme does not resolve the attribute, the height stays 0 and the snackbar
            // sits at the very top. For example, a 56dp action bar at a density of 3 gives a top
            // margin of 168 px.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            params.setMargins(0, actionBarHeight, 0, 0);
            snackBarView.setLayoutParams(params);
            snackbar.show();

            Titlename.setText(R.string.nearby);

            // Sent as dir_id in every request.
            UID = getIntent().getStringExtra("uid");

            myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
            StoredNames_Mobile = myPrefs.getString("MOBILE", "");
            // For example, "a#9876" splits to ["a", "9876"], and the tasks send "9876".
            mobileArray = StoredNames_Mobile.split("#");

            mHashMap = new LinkedHashMap<Marker, Integer>();

            homeimage = findViewById(R.id.homeimage);
            back = findViewById(R.id.currentposition);
            list = findViewById(R.id.listview);

            // This call does not wait for the permission dialog. The 3 s timer below starts
            // whatever the user answers, so lat may still be unset when it fires.
            requestLocationPermission(getApplicationContext(), Near_by_Map.this);
            gpsTracker1 = new GPSTracker(Near_by_Map.this);
            try {
                // Gives GPSTracker 3 s to obtain a fix before the first fetch. No fetch starts
                // when offline (the loading dialog then gives way to a message) or when lat is
                // null at that moment.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // GPSTracker's fields are boxed Doubles, so a null here means there is no
                        // fix yet.
                        lat = gpsTracker1.latitude;
                        lng = gpsTracker1.longitude;

                        if (Utility.isConnectingToInternet(Near_by_Map.this)) {
                            // When lat is null, nothing is fetched and the loading dialog stays
                            // open. Only the onActivityResult path starts a later fetch.
                            if (lat != null) {
                                new preparedata().execute(url);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(Near_by_Map.this, "Not connected to internet!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure ends the screen with the same slide transition used on back.
            Near_by_Map.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        //home marker
        homeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // homelat comes only from a parsed response, so a tap before the first reply
                // arrives, or when the server sent "0", shows the toast instead of fetching.
                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    if (homelat != null && !homelat.equals("0")) {
                        new preparehomedata().execute(url);
                    } else
                        Toast.makeText(Near_by_Map.this, "Cannot display home location!!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Near_by_Map.this, "Not connected to internet!!", Toast.LENGTH_SHORT).show();
            }
        });

        //current location marker
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    // These checks compare the text of lat and lng. String.valueOf gives "0.0" for
                    // zero and "null" for null, and only empty text or exact "0" is rejected here.
                    if (!String.valueOf(lat).isEmpty() && !String.valueOf(lng).isEmpty() && !String.valueOf(lat).equals("0") && !String.valueOf(lng).equals("0")) {
                        new preparebackdata().execute(url);
                    } else
                        Toast.makeText(Near_by_Map.this, "Cannot display home location!!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(Near_by_Map.this, "Not connected to internet!!", Toast.LENGTH_SHORT).show();
            }
        });

        try {

            // Attached last, so typing works only when the setup above has set search.
            addTextListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //checking permissions and if not allowed then requesting for permissions
    public void requestLocationPermission(final Context context, final Activity activity) {
        // Dexter checks both location permissions at once. Only a full grant leads on to the
        // location-settings check. A permanent denial opens the settings dialog from Utility. A
        // partial denial that is not permanent does nothing further.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            displayLocationSettingsRequest(context);

                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            Utility.showSettingsDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Adds the same slide-out transition as the other exit paths after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Near_by_Map.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //fetching location and turning on GPS
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * Builds a Play Services client and asks whether the device's location settings satisfy a
     * high-accuracy request; the interval values only describe that request, and no updates are
     * requested. On SUCCESS, a new GPSTracker replaces gpsTracker1 and its position is copied as
     * text into latitude and longitude, which the next parse overwrites. On RESOLUTION_REQUIRED,
     * the system dialog opens and its answer reaches onActivityResult under
     * REQUEST_CHECK_SETTINGS. Any other status code is ignored.
     */
    private void displayLocationSettingsRequest(Context context) {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        // Asks Play Services to show the dialog without a "never" option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:
                        // Replacing gpsTracker1 here means the 3 s runnable in onCreate reads this
                        // tracker if it has not run yet.
                        gpsTracker1 = new GPSTracker(Near_by_Map.this);
                        try {
                            latitude = String.valueOf(gpsTracker1.latitude);
                            longitude = String.valueOf(gpsTracker1.longitude);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // If the resolution intent cannot be sent, the exception is swallowed and
                        // no fetch starts from this path.
                        try {

                            // Ask to turn on GPS automatically
                            status.startResolutionForResult(Near_by_Map.this,
                                    REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });

    }

    /**
     * Handles the answer from the location-settings dialog. On RESULT_OK it fetches at once or
     * after a wait, then returns if lat is set and reruns the settings check if it is not. A
     * result with request code 0 closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CHECK_SETTINGS:
                // With a fix already present, the first fetch starts at once. Without one, it waits
                // 5 s for GPSTracker, then starts it.
                if (resultCode == RESULT_OK) {

                    gpsTracker1 = new GPSTracker(Near_by_Map.this);
                    try {
                        lat = gpsTracker1.latitude;
                        lng = gpsTracker1.longitude;
                        if (Utility.isConnectingToInternet(this)) {
                            // The delayed runnable below fetches whether or not the fix has
                            // arrived, so latitude and longitude can be sent as the text "null".
                            if (lat != null) {
                                new preparedata().execute(url);
                            } else {
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                mProgressDialog.setMessage("Getting Location...");
                                mProgressDialog.setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(true);
                                mProgressDialog.show();

                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            lat = gpsTracker1.latitude;
                                            lng = gpsTracker1.longitude;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Not wrapped in a connectivity check, unlike the
                                        // immediate fetch above.
                                        new preparedata().execute(url);
                                    }
                                }, 5000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This check runs straight after the 5 s wait is scheduled. At that moment lat is
                // usually still null, so the settings check runs again while the wait is in
                // progress.
                if (lat == null) {
                    displayLocationSettingsRequest(this);
                } else return;

                break;
            // A result for request code 0 closes the screen with the slide transition.
            case 0:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }


    //after fetching the data in an async task, displaying the data
    private void displayCountryList1(String jsonString, String fun) {
        // Parses a response shaped as response.home{latitude, longitude}, plus response.category[]
        // of {category_name}, where each category name is also a key in response holding an array
        // of entries. Only entries whose shop_flag is "shop" or "vendor", and whose latitude is
        // not "Not found", become MapModel rows. Example: category [{"category_name":"food"}] with
        // food = [{shop_flag:"shop", latitude:"12.9"}, {shop_flag:"user"}] gives one row. fun then
        // picks the refresh mode.
        if (model.size() > 0)
            model.clear();
        try {

            JSONObject jsonRootObject = new JSONObject(jsonString);
            JSONObject response = jsonRootObject.optJSONObject("response");
            // A missing "response" or "home" object throws here. The outer catch logs it, model
            // stays empty, and the switch below still refreshes the map and list with zero rows.
            JSONObject homeObject = response.getJSONObject("home");
            homelat = homeObject.optString("latitude");
            homelng = homeObject.optString("longitude");
            JSONArray jsonArray1 = response.optJSONArray("category");
            ArrayList<String> arrayList = new ArrayList<>();
            // The category names are collected first. Their order decides the order of rows in
            // model, and so the indexes stored in mHashMap.
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject object = jsonArray1.optJSONObject(j);
                String category_name = object.optString("category_name");
                arrayList.add(category_name);
            }

            for (int i = 0; i < arrayList.size(); i++) {
                // A category with no matching array shows the "No Near by offers" toast once for
                // that category.
                JSONArray jsonArray = response.optJSONArray(arrayList.get(i));
                try {
                    if (jsonArray != null) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            gpsstatus = jsonArray.optJSONObject(j).optString("current_location");
                            flag = jsonArray.optJSONObject(j).optString("shop_flag");
                            if (flag.equals("shop") || flag.equals("vendor")) {
                                // Both the current position (current_lat, current_long) and the
                                // fixed position (latitude, longitude) go into MapModel.
                                // onMapReady places shops by getLat/getLon and vendors by
                                // getCurrentlat/getCurrentlon.
                                latt = jsonArray.optJSONObject(j).optString("current_lat");
                                lon = jsonArray.optJSONObject(j).optString("current_long");

                                id = jsonArray.optJSONObject(j).optString("id");
                                name = jsonArray.optJSONObject(j).optString("name");
                                email = jsonArray.optJSONObject(j).optString("email");
                                mobile = jsonArray.optJSONObject(j).optString("mobile");
                                mobile1 = jsonArray.optJSONObject(j).optString("mobile1");
                                mobile2 = jsonArray.optJSONObject(j).optString("mobile2");
                                comname = jsonArray.optJSONObject(j).optString("company_name");
                                city = jsonArray.optJSONObject(j).optString("city");
                                address = jsonArray.optJSONObject(j).optString("address");
                                latitude = jsonArray.optJSONObject(j).optString("latitude");
                                longitude = jsonArray.optJSONObject(j).optString("longitude");
                                pincode = jsonArray.optJSONObject(j).optString("pincode");
                                description = jsonArray.optJSONObject(j).optString("description");
                                opentime = jsonArray.optJSONObject(j).optString("open_time");
                                closetime = jsonArray.optJSONObject(j).optString("close_time");
                                sc = jsonArray.optJSONObject(j).optString("store_category");
                                srate = jsonArray.optJSONObject(j).optString("store_avg_rating");
                                clocaddress = jsonArray.optJSONObject(j).optString("current_loc_address");
                                registdate = jsonArray.optJSONObject(j).optString("registration_date");
                                banner_image1 = jsonArray.optJSONObject(j).optString("banner_image1");
                                banner_image2 = jsonArray.optJSONObject(j).optString("banner_image2");
                                banner_image3 = jsonArray.optJSONObject(j).optString("banner_image3");
                                banner_image4 = jsonArray.optJSONObject(j).optString("banner_image4");
                                banner_image5 = jsonArray.optJSONObject(j).optString("banner_image5");
                                userrating = jsonArray.optJSONObject(j).optString("user_rating");
                                avg_rating = jsonArray.optJSONObject(j).optString("store_avg_rating");
                                userremarks = jsonArray.optJSONObject(j).optString("location_remarks");
                                flag = jsonArray.optJSONObject(j).optString("shop_flag");
                                noofuser = jsonArray.optJSONObject(j).optString("total_users_rating");
                                // This local url shadows the field, so the endpoint stored in the
                                // field is unchanged for later fetches.
                                String url = jsonArray.optJSONObject(j).optString("website_url");
                                String logo = jsonArray.optJSONObject(j).optString("image_staff_thumb");
                                // The info windows compare the thumbnail against this exact
                                // placeholder string to hide the image view, so the two literals
                                // must stay equal.
                                if (logo.isEmpty()) {
                                    logo = "https://vendors.example/demo/uploads/vendor/noimg.png";
                                }
                                // Only the text "Not found" is excluded. An entry with any other
                                // coordinate text that Double.valueOf cannot parse stays in the
                                // list, and onMapReady's per-row catch skips its marker.
                                if (!latitude.equals("Not found"))
                                    model.add(new MapModel(latt, lon, id, name, email, mobile, comname, city, address, latitude, longitude, pincode, description, opentime, closetime, sc, srate, clocaddress, registdate, banner_image1, banner_image2, banner_image3, banner_image4, banner_image5, userrating, avg_rating, flag, mobile1, mobile2, noofuser, userremarks, logo, url));
                            }
                        }
                    } else {
                        Toast.makeText(Near_by_Map.this, " No Near by offers Found.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // A failure on any single entry closes the whole screen, not just that
                    // category.
                    ex.printStackTrace();
                    mProgressDialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        //adding map fragment and api and checking status cases for each function

        switch (fun) {
            // "home" and "back" set the mode flags and swap which of the two buttons is visible
            // before refreshing. Any other value, such as "normal" from preparedata, refreshes
            // without changing the flags. Every branch requests the map, shows a count toast,
            // rebuilds the adapter from model and dismisses the dialog.
            default:
                MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.nearbymap);
                try {
                    // Each refresh asks the fragment for the map again, and its onMapReady
                    // callback is where the markers are redrawn for the new model.
                    mapFragment.getMapAsync(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model.size() != 0)
                    Toast.makeText(this, model.size() + " Near by offers Found.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, " No Near by offers Found.", Toast.LENGTH_SHORT).show();

                // A new adapter over model replaces the one the search filter may have set, so the
                // list again shows every row.
                adapter = new NearByListAdapter(this, model);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                mProgressDialog.dismiss();
                break;
            // Home mode: onMapReady will center on homelat/homelng and remove the current-position
            // pin.
            case "home":
                currentcity = false;
                home = true;
                homeimage.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);

                MapFragment mapFragment1 = (MapFragment) getFragmentManager().findFragmentById(R.id.nearbymap);
                try {
                    mapFragment1.getMapAsync(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model.size() != 0)
                    Toast.makeText(this, model.size() + " Near by offers Found.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, " No Near by offers Found.", Toast.LENGTH_SHORT).show();

                adapter = new NearByListAdapter(this, model);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                mProgressDialog.dismiss();
                break;
            // Back mode: onMapReady will center on lat/lng and remove the home pin.
            case "back":
                currentcity = true;
                home = false;
                homeimage.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);

                MapFragment mapFragment2 = (MapFragment) getFragmentManager().findFragmentById(R.id.nearbymap);
                try {
                    mapFragment2.getMapAsync(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model.size() != 0)
                    Toast.makeText(this, model.size() + " Near by offers Found.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, " No Near by offers Found.", Toast.LENGTH_SHORT).show();

                adapter = new NearByListAdapter(this, model);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                mProgressDialog.dismiss();
                break;
        }

        //scrolling sync with marker list on first loading of list
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted so that the listener is installed after the new adapter is set. It
                // replaces any earlier scroll listener, including the one the search filter
                // installed.
                list.setOnScrollListener(new AbsListView.OnScrollListener() {
                    Boolean Scollstate = false;
                    long time = 0;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (markericonclick && listiconclick) {

                            try {
                                // When scrolling stops, the list snaps to the row that is mostly
                                // visible. Example: with a 120 px row whose top is at -70, 70 >
                                // 60, so pos moves on to the next row.
                                if (scrollState == SCROLL_STATE_IDLE) {
                                    // On an empty list this is null, and the catch swallows the
                                    // resulting exception.
                                    View v = list.getChildAt(0);
                                    pos = list.getFirstVisiblePosition();

                                    // Find out by what percentage the first item is hidden:
                                    int vFractionHidden = -v.getTop();
                                    int v100PercentHidden = v.getHeight();
                                    if (vFractionHidden > v100PercentHidden / 2) {
                                        // More than half the first item is off the top of the screen
                                        pos++;
                                    }
                                    Scollstate = true;
                                    list.setSelection(pos);
                                } else
                                    Scollstate = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int i = list.getFirstVisiblePosition();
                        int x = list.getLastVisiblePosition();

                        // At the top of the list, no highlight is drawn. The loop only creates
                        // handlers that are never used.
                        if (i == 0) {
                            for (int z = i; z <= x; z++) {
                                if (Scollstate == true) {
                                    Handler handler = new Handler();
                                }
                            }
                        } else {
                            // Scollstate becomes true only after a snap. The highlight then
                            // follows the first visible row, and the previous m1 is removed first
                            // so that only one highlight remains.
                            if (Scollstate == true) {
                                Handler handler = new Handler();
                                final int firstitem = i;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            if (m1 != null) {
                                                m1.remove();
                                            }

                                            // A shop gets a green store marker and a zoom-15
                                            // camera with no info window. A vendor gets a green
                                            // vendor marker with an info window and a tap-to-call
                                            // action.
                                            if (model.get(firstitem).getFlag().equals("shop")) {
                                                m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(model.get(firstitem).getLat()), Double.valueOf(model.get(firstitem).getLon())))
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.store_green)));

                                                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(model.get(firstitem).getLat()), Double.valueOf(model.get(firstitem).getLon()))).zoom(15).build();
                                                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                m1.hideInfoWindow();
                                            } else if (model.get(firstitem).getFlag().equals("vendor")) {
                                                m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(model.get(firstitem).getCurrentlat()), Double.valueOf(model.get(firstitem).getCurrentlon())))
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.vendor_green)));
                                                m1.showInfoWindow();

                                                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(model.get(firstitem).getCurrentlat()), Double.valueOf(model.get(firstitem).getCurrentlon()))).zoom(15).build();
                                                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                                // The adapter is set on the whole map, so it
                                                // replaces any earlier one and applies to every
                                                // marker's window. Its contents come from the row at
                                                // pos, while the click handler below uses firstitem.
                                                mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                                    @Override
                                                    public View getInfoContents(Marker marker) {

                                                        View v = Near_by_Map.this.getLayoutInflater().inflate(R.layout.info_window, null);
                                                        final TextView tv_lat = (TextView) v.findViewById(R.id.tv_lat);
                                                        final TextView cname = (TextView) v.findViewById(R.id.cname);
                                                        final ImageView iv_lng = (ImageView) v.findViewById(R.id.tv_lng);
                                                        iv_lng.setVisibility(View.VISIBLE);
                                                        final TextView name = (TextView) v.findViewById(R.id.name);
                                                        final ImageView ivtv = (ImageView) v.findViewById(R.id.image);
                                                        // Rows with the placeholder thumbnail hide the image
                                                        // view instead of loading it.
                                                        String logo1 = model.get(pos).getImage_staff_thumb();
                                                        if (logo1.equals("https://vendors.example/demo/uploads/vendor/noimg.png")) {
                                                            ivtv.setVisibility(View.GONE);
                                                        } else {
                                                            ivtv.setVisibility(View.VISIBLE);
                                                            Utility.initializeImageLoader(Near_by_Map.this)
                                                                    .displayImage(logo1, ivtv, Utility.displayImageOption());
                                                        }
                                                        String userremarks = model.get(pos).getUserremark();
                                                        String vname = model.get(pos).getName();
                                                        String vcname = model.get(pos).getCname();
                                                        cname.setText(vcname);

                                                        if (!userremarks.equals("")) {
                                                            tv_lat.setVisibility(View.VISIBLE);
                                                            tv_lat.setText(userremarks);
                                                        }
                                                        if (!vname.equals("")) {
                                                            name.setVisibility(View.VISIBLE);
                                                            name.setText(vname);
                                                        }
                                                        return v;
                                                    }

                                                    @Override
                                                    public View getInfoWindow(Marker marker) {
                                                        return null;
                                                    }
                                                });

                                                // This handler is also map-wide. Tapping any info
                                                // window dials the mobile number of the row
                                                // highlighted last, and an empty number shows a
                                                // toast instead.
                                                mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                                    @Override
                                                    public void onInfoWindowClick(Marker marker) {
                                                        String call_mobile = model.get(firstitem).getMobile();

                                                        if (!call_mobile.isEmpty()) {
                                                            Utility.requestCallPermission(Near_by_Map.this, call_mobile);
                                                        } else
                                                            Toast.makeText(getApplicationContext(), "Cannot Dial!!", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 0);
                            }

                        }
                        // The first onScroll event, even the one fired when the adapter is set,
                        // enables snapping from then on.
                        markericonclick = true;
                        listiconclick = true;
                    }
                });
            }
        }, 0);
    }

    /**
     * Filters model without changing it. A row matches when its company name or its description
     * contains the typed text, ignoring case, and each row is added at most once. Empty text
     * matches every row, because contains("") is true. Example: "tea" matches the company name
     * "Green Tea House".
     */
    public void addTextListener() {
        // Once onMapReady has set mGoogleMap, the map is cleared on every change; a keystroke
        // before that filters only the list.
        search.addTextChangedListener(new TextWatcher() {
            final String FUNCTION = "stor";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // when Edit text change
                String text = s.toString().toLowerCase();
                // The filtered rows live only inside this keystroke's closures: the marker
                // windows, the adapter and the scroll listener all refer to this list.
                final ArrayList<MapModel> filteredList = new ArrayList<MapModel>();

                for (int i = 0; i < model.size(); i++) {
                    final String text1 = model.get(i).getCname().toLowerCase();
                    final String text2 = model.get(i).getDesciption().toLowerCase();
                    if (text1.contains(text)) {
                        filteredList.add(model.get(i));
                    } else if (text2.contains(text)) {
                        filteredList.add(model.get(i));
                    }
                }
                // When nothing matches, the list is hidden, and the map is still cleared below, so
                // no markers remain either.
                if (filteredList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "No Store Found", Toast.LENGTH_SHORT).show();
                    list.setVisibility(View.GONE);
                } else
                    list.setVisibility(View.VISIBLE);

                // Clearing also removes the home and current-position pins, and they are not put
                // back here.
                if (mGoogleMap != null)
                    mGoogleMap.clear();
                // Each vendor also moves the camera and resets the map-wide info adapter and click
                // listener. After the loop, the camera rests on the last vendor in filteredList,
                // and the info window and call action refer to that vendor's row.
                for (int i = 0; i < filteredList.size(); i++) {
                    try {
                        if (filteredList.get(i).getFlag().equals("shop")) {
                            m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(filteredList.get(i).getLat()), Double.valueOf(filteredList.get(i).getLon())))
                                    .icon(store));
                        } else if (filteredList.get(i).getFlag().equals("vendor")) {
                            m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(filteredList.get(i).getCurrentlat()), Double.valueOf(filteredList.get(i).getCurrentlon())))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.vendor)));
                            m1.showInfoWindow();


                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(filteredList.get(i).getCurrentlat()), Double.valueOf(filteredList.get(i).getCurrentlon()))).zoom(15).build();
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            // A copy of i that the inner classes can capture, since they need an
                            // effectively final index.
                            int finalI = i;
                            mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoContents(Marker marker) {
                                    View v = Near_by_Map.this.getLayoutInflater().inflate(R.layout.info_window, null);
                                    LatLng ll = marker.getPosition();
                                    final TextView cname = (TextView) v.findViewById(R.id.cname);
                                    final TextView tv_lat = (TextView) v.findViewById(R.id.tv_lat);
                                    final ImageView iv_lng = (ImageView) v.findViewById(R.id.tv_lng);
                                    iv_lng.setVisibility(View.VISIBLE);
                                    final TextView name = (TextView) v.findViewById(R.id.name);
                                    String userremarks = filteredList.get(finalI).getUserremark();
                                    String vname = filteredList.get(finalI).getName();
                                    String vcname = filteredList.get(finalI).getCname();
                                    cname.setText(vcname);

                                    if (!userremarks.equals("")) {
                                        tv_lat.setVisibility(View.VISIBLE);
                                        tv_lat.setText(userremarks);
                                    }
                                    if (!vname.equals("")) {
                                        name.setVisibility(View.VISIBLE);
                                        name.setText(vname);
                                    }
                                    return v;
                                }

                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }
                            });
                            mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    String call_mobile = filteredList.get(finalI).getMobile();

                                    if (!call_mobile.isEmpty()) {
                                        Utility.requestCallPermission(Near_by_Map.this, call_mobile);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Cannot Dial!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        // Maps the marker to its index in filteredList, which matches the filtered
                        // adapter's rows. Entries left over from onMapReady are not cleared here.
                        mHashMap.put(m1, i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The adapter is rebuilt on each pass. When nothing matches, the loop body
                    // never runs and the hidden list keeps its previous adapter.
                    adapter = new NearByListAdapter(Near_by_Map.this, filteredList);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                //scrolling sync with marker list on first loading of filtered list
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same snap-and-highlight logic as after a fetch, but it indexes
                        // filteredList. It stays in place until the next keystroke or the next
                        // response replaces it.
                        list.setOnScrollListener(new AbsListView.OnScrollListener() {
                            Boolean Scollstate = false;
                            long time = 0;

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                if (markericonclick && listiconclick) {

                                    try {
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            View v = list.getChildAt(0);
                                            pos = list.getFirstVisiblePosition();

                                            // Find out by what percentage the first item is hidden:
                                            int vFractionHidden = -v.getTop();
                                            int v100PercentHidden = v.getHeight();
                                            if (vFractionHidden > v100PercentHidden / 2) {
                                                // More than half the first item is off the top of the screen
                                                pos++;
                                            }
                                            Scollstate = true;
                                            list.setSelection(pos);
                                        } else
                                            Scollstate = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                int i = list.getFirstVisiblePosition();
                                int x = list.getLastVisiblePosition();

                                if (i == 0) {
                                    for (int z = i; z <= x; z++) {
                                        if (Scollstate == true) {
                                            Handler handler = new Handler();
                                        }
                                    }
                                } else {
                                    // Example: a snap leaving row 4 first visible draws a green
                                    // marker for filteredList row 4 and centers it at zoom 15.
                                    if (Scollstate == true) {
                                        Handler handler = new Handler();
                                        final int firstitem = i;
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (m1 != null) {
                                                        m1.remove();
                                                    }

                                                    // This throws IndexOutOfBoundsException when
                                                    // firstitem passes the end of filteredList, and the
                                                    // catch below logs it.
                                                    if (filteredList.get(firstitem).getFlag().equals("shop")) {
                                                        m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(filteredList.get(firstitem).getLat()), Double.valueOf(filteredList.get(firstitem).getLon())))
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.store_green)));

                                                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(filteredList.get(firstitem).getLat()), Double.valueOf(filteredList.get(firstitem).getLon()))).zoom(15).build();
                                                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                        m1.hideInfoWindow();
                                                    } else if (filteredList.get(firstitem).getFlag().equals("vendor")) {
                                                        m1 = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(filteredList.get(firstitem).getCurrentlat()), Double.valueOf(filteredList.get(firstitem).getCurrentlon())))
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.vendor_green)));
                                                        m1.showInfoWindow();

                                                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(filteredList.get(firstitem).getCurrentlat()), Double.valueOf(filteredList.get(firstitem).getCurrentlon()))).zoom(15).build();
                                                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                                        // The same map-wide replacement as in the unfiltered
                                                        // scroll sync: the window text comes from
                                                        // filteredList at pos.
                                                        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                                            @Override
                                                            public View getInfoContents(Marker marker) {

                                                                View v = Near_by_Map.this.getLayoutInflater().inflate(R.layout.info_window, null);
                                                                final TextView tv_lat = (TextView) v.findViewById(R.id.tv_lat);
                                                                final TextView cname = (TextView) v.findViewById(R.id.cname);
                                                                final ImageView iv_lng = (ImageView) v.findViewById(R.id.tv_lng);
                                                                iv_lng.setVisibility(View.VISIBLE);
                                                                final TextView name = (TextView) v.findViewById(R.id.name);
                                                                final ImageView ivtv = (ImageView) v.findViewById(R.id.image);
                                                                String logo1 = filteredList.get(pos).getImage_staff_thumb();
                                                                if (logo1.equals("https://vendors.example/demo/uploads/vendor/noimg.png")) {
                                                                    ivtv.setVisibility(View.GONE);
                                                                } else {
                                                                    ivtv.setVisibility(View.VISIBLE);
                                                                    Utility.initializeImageLoader(Near_by_Map.this)
                                                                            .displayImage(logo1, ivtv, Utility.displayImageOption());
                                                                }
                                                                String userremarks = filteredList.get(pos).getUserremark();
                                                                String vname = filteredList.get(pos).getName();
                                                                String vcname = filteredList.get(pos).getCname();
                                                                cname.setText(vcname);

                                                                if (!userremarks.equals("")) {
                                                                    tv_lat.setVisibility(View.VISIBLE);
                                                                    tv_lat.setText(userremarks);
                                                                }
                                                                if (!vname.equals("")) {
                                                                    name.setVisibility(View.VISIBLE);
                                                                    name.setText(vname);
                                                                }
                                                                return v;
                                                            }

                                                            @Override
                                                            public View getInfoWindow(Marker marker) {
                                                                return null;
                                                            }
                                                        });

                                                        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                                            @Override
                                                            public void onInfoWindowClick(Marker marker) {
                                                                String call_mobile = filteredList.get(firstitem).getMobile();

                                                                if (!call_mobile.isEmpty()) {
                                                                    Utility.requestCallPermission(Near_by_Map.this, call_mobile);
                                                                } else
                                                                    Toast.makeText(getApplicationContext(), "Cannot Dial!!", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                                // These flags are shared with the unfiltered listener, so once
                                // either listener has run, snapping is enabled for both.
                                markericonclick = true;
                                listiconclick = true;
                            }
                        });
                    }
                }, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    //moving camera to the given position
    public void movecamera(final double latt, final double lngi) {

        // Posted to the main thread, and it needs mGoogleMap to be set already. The first call, or
        // any call with usedsecondlist set, centers at zoom 15 and sets firsttimescroll. Later
        // calls keep the current zoom: a zoom other than 15 is reused, and 15 is rebuilt as 15.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (firsttimescroll == true && !usedsecondlist) {
                    if (mGoogleMap.getCameraPosition().zoom != 15) {
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latt, lngi)).zoom(mGoogleMap.getCameraPosition().zoom).build();
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latt, lngi)).zoom(15).build();
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                } else {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latt, lngi)).zoom(15).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    usedsecondlist = false;
                    firsttimescroll = true;
                }
            }
        }, 0);
    }

    /**
     * Needs mGoogleMap to be set already; before the first onMapReady this throws
     * NullPointerException.
     */
    public void updatecamera(CameraPosition cp) {
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    /**
     * Set only in onMapReady. Until then, the search redraw skips clearing, and any marker it
     * tries to add throws inside its per-row catch.
     */
    private GoogleMap mGoogleMap;
    /**
     * Assigned in onCreate before the map is requested.
     */
    BitmapDescriptor store, store_green, vendor, vendor_green;

    //setting up map, with markers and setting ui settings , list of maps
    @Override
    public void onMapReady(GoogleMap map) {

        // Redraws the map for the current mode and model. Home mode clears the map and pins
        // homelat/homelng. Current-city mode clears the map and pins lat/lng when their text is
        // neither empty nor "0.0". Then one marker is added per valid row and recorded in
        // mHashMap, and the UI controls are enabled. lat and lng must be non-null here, because
        // the camera builder near the end unboxes them.
        mGoogleMap = map;

        //marker icon
        BitmapDescriptor cuser = BitmapDescriptorFactory.fromResource(R.drawable.pin);

        // Reached only after a "home" refresh, and only after the home button found homelat
        // non-null and not "0".
        if (home) {
            mGoogleMap.clear();
            if (currentcitym != null)
                currentcitym.remove();
            // homelat and homelng must parse as numbers. Empty or other non-numeric text throws
            // here, because this part is not inside a catch.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.valueOf(homelat), Double.valueOf(homelng))).zoom(15).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            homem = map.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(homelat), Double.valueOf(homelng)))
                    .icon(cuser));
        } else if (currentcity)

        {
            // The map clear already removes every marker, including the home pin; the explicit
            // remove keeps homem from pointing at a live marker.
            mGoogleMap.clear();
            if (homem != null)
                homem.remove();
            // Text "null" passes these checks, so the inner null test is what guards the unboxing
            // in new LatLng.
            if (!String.valueOf(lat).isEmpty() && !String.valueOf(lng).isEmpty() && !String.valueOf(lat).equals("0.0") && !String.valueOf(lng).equals("0.0")) {
                if (lat != null) {
                    currentcitym = map.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                            .icon(cuser));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(15).build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }


        //adding marker for each offer location with markers  = store and map with their location and info window
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Each row has its own catch, so a row whose coordinates do not parse loses only its
        // marker, and the loop continues.
        for (int i = 0; i < model.size(); i++) {
            try {
                if (model.get(i).getFlag().equals("shop")) {
                    m = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.valueOf(model.get(i).getLat()), Double.valueOf(model.get(i).getLon())))
                            .icon(store));
                } else if (model.get(i).getFlag().equals("vendor")) {
                    m = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.valueOf(model.get(i).getCurrentlat()), Double.valueOf(model.get(i).getCurrentlon())))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.vendor)));

                    final int finalI = i;
                    // The listener is set on the whole map inside the loop, so after the loop any
                    // info-window tap dials the last vendor in model.
                    mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            String call_mobile = model.get(finalI).getMobile();

                            if (!call_mobile.isEmpty()) {
                                Utility.requestCallPermission(Near_by_Map.this, call_mobile);
                            } else
                                Toast.makeText(getApplicationContext(), "Cannot Dial!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // A row that throws before this line records nothing. Indexes match model's order,
                // which the list adapter also uses.
                mHashMap.put(m, i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //building camera position
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng))      // Sets the center of the map to location user
                .zoom(14)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder

        //setting map features
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // The camera position built just above is only constructed, and the camera is moved by the
        // branches earlier in this method.
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);

        // Tapping a marker scrolls the list to that marker's row. Returning true consumes the tap,
        // so the map's default behavior of centering and showing the info window does not run.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                try {
                    // This passes for every marker unless currentcitym and homem are the same
                    // marker.
                    if (!marker.equals(currentcitym) || !marker.equals(homem)) {
                        for (int i = 0; i < model.size(); i++) {
                            list.post(new Runnable() {
                                public void run() {
                                    try {
                                        // The same selection is posted once for each row of model.
                                        // Pins have no entry in mHashMap, so for them get returns
                                        // null and the catch logs it. Example: a marker stored
                                        // with index 3 selects row 3.
                                        int markervalue = Integer.valueOf(mHashMap.get(marker).toString());
                                        list.setSelection(markervalue);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    private void showInterstitial() {
    }


    //fetching current position and showing markers near to him
    private class preparebackdata extends AsyncTask<String, Void, String> {
        /**
         * Fetches the rows around the device position and refreshes in "back" mode. A new
         * HttpClient is made per task, and each AsyncTask instance can run only once, so every tap
         * creates a new task.
         */
        private final HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        final HttpParams params = httpclient.getParams();

        /**
         * Connection timeout 6 s; the socket read and connection-manager waits below use the 70 s
         * value.
         */
        private static final int REGISTRATION_TIMEOUT = 6 * 1000;
        private static final int WAIT_TIMEOUT = 70 * 1000;

        @Override
        protected String doInBackground(String... urls) {
            try {
                String url = urls[0];

                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                // The form carries mobile, dir_id and the current latitude and longitude as text;
                // the initial list capacity of 2 is only a sizing hint.
                nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
                nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(lat)));
                nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(lng)));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                // Only HTTP 200 is read as content. Any other status closes the body stream and
                // becomes an IOException carrying the reason phrase.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                // ClientProtocolException is caught before IOException because it is a subclass.
                // All three catches store the message, set error and cancel, so a failure reaches
                // onCancelled.
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }

            return content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Old marker indexes are dropped before the new rows arrive. The markers themselves
            // stay on the map until onMapReady clears it.
            if (mHashMap != null) {
                mHashMap.clear(); // clean up
            }
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            // Any failure shows the exception message, which can be null, near the top and closes
            // the screen.
            if (error) {
                final Toast toast = Toast.makeText(Near_by_Map.this, content, Toast.LENGTH_SHORT);
                mProgressDialog.dismiss();
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
                Near_by_Map.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                displayCountryList1(content, "back");
            }
        }

        // doInBackground cancels the task on a failure, which skips onPostExecute: show it here.
        @Override
        protected void onCancelled(String content) {
            onPostExecute(content);
        }
    }

    //fetching home position and showing markers near to him
    private class preparehomedata extends AsyncTask<String, Void, String> {

        /**
         * Fetches rows for the user's home area and refreshes in "home" mode. It sends no
         * coordinates, so the server decides the area from mobile and dir_id. Its timeouts and
         * error handling match preparebackdata.
         */
        private final HttpClient httpclient = new DefaultHttpClient();

        HttpResponse response;

        private String content = null;

        private boolean error = false;

        final HttpParams params = httpclient.getParams();

        private static final int REGISTRATION_TIMEOUT = 6 * 1000;
        private static final int WAIT_TIMEOUT = 70 * 1000;

        @Override
        protected String doInBackground(String... urls) {
            try {
                String url = urls[0];

                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                // Only two form fields, unlike the other tasks, which add latitude and longitude.
                nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
                nameValuePairs.add(new BasicNameValuePair("dir_id", UID));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }

            return content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            if (mHashMap != null) {
                mHashMap.clear(); // clean up
            }
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            if (error) {
                final Toast toast = Toast.makeText(Near_by_Map.this, content, Toast.LENGTH_SHORT);
                mProgressDialog.dismiss();
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
                Near_by_Map.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                displayCountryList1(content, "home");
            }
        }

        // doInBackground cancels the task on a failure, which skips onPostExecute: show it here.
        @Override
        protected void onCancelled(String content) {
            onPostExecute(content);
        }
    }


    /**
     * Performs the first fetch, and the fetch after location settings are resolved, around
     * lat/lng, then refreshes in "normal" mode. That mode keeps whatever home and currentcity
     * flags are already set. Its onPreExecute does not clear mHashMap, so earlier marker keys
     * stay.
     */
    public class preparedata extends AsyncTask<String, Void, String> {

        private final HttpClient httpclient = new DefaultHttpClient();

        HttpResponse response;

        private String content = null;

        private boolean error = false;

        final HttpParams params = httpclient.getParams();

        /**
         * Shorter limits than the button tasks: 4 s to connect and 20 s for reads and the
         * connection-manager wait.
         */
        private static final int REGISTRATION_TIMEOUT = 4 * 1000;
        private static final int WAIT_TIMEOUT = 20 * 1000;

        @Override
        protected String doInBackground(String... urls) {
            try {
                String url = urls[0];

                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                // An error here, including a missing '#' part in the stored mobile value, is
                // caught below and closes the screen.
                nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
                nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(lat)));
                nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(lng)));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();

                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }

            return content;
        }

        @Override
        protected void onPostExecute(String content) {

            // The toast is set up before finish but shown after it; it uses this activity as its
            // context.
            if (error) {
                final Toast toast = Toast.makeText(Near_by_Map.this, content, Toast.LENGTH_SHORT);
                mProgressDialog.dismiss();
                Near_by_Map.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
                return;
            }
            // "normal" falls to the default branch of the mode switch.
            displayCountryList1(content, "normal");
        }

        // doInBackground cancels the task on a failure, which skips onPostExecute: show it here.
        @Override
        protected void onCancelled(String content) {
            onPostExecute(content);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the first fetch the dialog is already showing from onCreate, so this call leaves
            // it as it is.
            mProgressDialog.show();
        }
    }
}
