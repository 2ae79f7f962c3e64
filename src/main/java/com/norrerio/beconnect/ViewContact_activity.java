/*
 * Shows one directory member's detail screen: a name, two headline fields, a photo, and a table of
 * labelled fields built from a '#'-separated label string and a matching '#'-separated record
 * string, plus call, SMS, email, add-contact, chat and social icons. onCreate either draws
 * straight from the intent's LABEL and RECORD extras, or, when the 'from' extra is "is_al", starts
 * a background thread running refresh. refresh posts uid and mid to the profile-refresh address
 * and rebuilds the same table on the UI thread from the returned pair. fetchDetail loads the
 * directory's chat preferences with Volley, maps each preferred category name to its column in
 * labels, stores those columns under "chat_pref" plus UID and then starts refresh. The column
 * fields are shared by both drawing paths and by the click listeners, and labels must be set
 * before fetchDetail searches it.
 */
package com.norrerio.beconnect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableApplication;
import com.norrerio.beconnect.chat.ChatActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

/**
 * Registers itself as the swipe layout's listener in onCreate, so a pull-down arrives in
 * onRefresh. All state lives in fields shared by onCreate, refresh, fetchDetail and the click
 * listeners they install. Listeners therefore read whatever those fields hold at the moment of the
 * tap, not at the moment the listener was created.
 */
public class ViewContact_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept as a field so code inside anonymous classes and the runOnUiThread runnable can reach
     * the activity, where a bare this would mean the inner object.
     */
    private final Context context = this;
    private int mListPosition;
    TableLayout main_layout;
    TextView textViewEmail, textViewMobile, txtContactName;
    private ImageView imgv, CalButton, SMSButton, EmailButton, AddContactButton, fb, twi, linkedin, Chat;
    private ImageLoader mImageLoader;
    /**
     * Two parallel '#'-separated strings from the intent: the token at position i of
     * record_details is the value for the label at position i of labels. fetchDetail searches
     * labels, and refresh overwrites it with the server's label string.
     */
    private String record_details, labels;
    Typeface typeface;
    private final String E_RECORD = "record";
    String MID;
    /**
     * hide holds the record token fourth from the end. The value "1" masks phone values and hides
     * the call, SMS and add-contact buttons. URL_PIC starts empty and is set from the photo token.
     * List_Name stays at its initial value unless the List_name extra supplies one.
     */
    private String hide, URL_PIC = "", List_Name = "", UID, APP_Category, PIN;
    /**
     * Filled by refresh from positions 0 and 1 of the server's response array: the label string
     * and the record string, in the same '#'-separated form as the intent extras.
     */
    String fetchedLabels,fetchedRecord;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Column positions of the two chat categories. The chat button sends the record values at
     * these columns to ChatActivity. They are loaded from preferences with defaults 4 and 5, and
     * fetchDetail replaces them with its lookup.
     */
    int index1,index2;
    String from;
    /**
     * Social values captured while the table is built. The icon click listeners read these fields
     * when tapped, so the latest build wins. The value "NA" means no account is set.
     */
    String st_fb = "", st_twi = "",st_linkedin="";
    /**
     * cc_f, cc_t and cc_l record the column where a facebook, twitter or linkedin label last
     * matched. cc takes the largest of them and anchors the icon visibility pass. The lock columns
     * are written only by fetchDetail, which stores them in preferences.
     */
    int cc_l = 0, cc_f = 0, cc_t = 0, cc = 0,lock_index1=0,lock_index2=0;
    String is_al;

    /**
     * Columns shown in the two headline text views under the name; 4 and 5 until preferences or
     * fetchDetail supply others.
     */
    int user_index1 = 4, user_index2 = 5;
    /**
     * Shown only before a network load. It is cancelled by fetchDetail's response handler and by
     * both the success and failure branches of refresh.
     */
    ProgressDialog pro;
    /**
     * Copied from the intent so openMainListActivity can hand them back to the list screen
     * unchanged.
     */
    String subdir_check,subdir_url,subdir_id,admin_id,admin,offer;

    /**
     * Wires the whole screen from intent extras. The 'from' extra is a precondition: it is
     * compared with equals here and in onBackPressed, so a missing value throws before any button
     * is wired. UID must be read before the preferences name is built from it.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these two calls
        // come first. Together they drop the title bar and hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contact_detail_layout);

        // The dialog cannot be dismissed by a touch outside it, so it stays up until a network
        // callback cancels it.
        pro = new ProgressDialog(this);
        pro.setMessage("Loading..");
        pro.setCanceledOnTouchOutside(false);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // A pull-down calls onRefresh on this activity; the colours below cycle on the spinner.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.gradient,
                R.color.dark_pink);

        mImageLoader = Utility.initializeImageLoader(this);
        Intent intent = getIntent();
        // RECORD and LABEL are the parallel strings described on the fields. On the "is_al" path
        // they are not drawn, because refresh brings its own pair.
        record_details = intent.getStringExtra("RECORD");
        labels = intent.getStringExtra("LABEL");
        UID = intent.getStringExtra("UID");
        APP_Category = intent.getStringExtra("APP_Category");
        mListPosition = intent.getIntExtra("Position", 0);

        subdir_check = intent.getStringExtra("subcheck");
        offer = intent.getStringExtra("offer");
        subdir_url = intent.getStringExtra("suburl");
        subdir_id = intent.getStringExtra("subid");
        admin = intent.getStringExtra("admin");
        admin_id = intent.getStringExtra("adminid");

        PIN = intent.getStringExtra("pin");
        from = intent.getStringExtra("from");

        main_layout = findViewById(R.id.relativeLayout);

        txtContactName = findViewById(R.id.textViewName);
        textViewEmail = findViewById(R.id.textViewEmail);
        textViewMobile = findViewById(R.id.textViewMobile);
        typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.amiko);
        // One preferences file per directory, named "chat_pref" plus UID, so directories with
        // different column layouts keep separate positions. The file stays empty until fetchDetail
        // first stores them.
        SharedPreferences prefs = context.getSharedPreferences("chat_pref"+UID, Context.MODE_PRIVATE);

        // Absent keys fall back to the defaults, so a first visit draws with columns 4 and 5:
        // whatever tokens sit at positions 4 and 5 of the record show under the name until the
        // server's preferences replace them.
        index1 = prefs.getInt("index1",4);
        index2 = prefs.getInt("index2",5);
        user_index1 = prefs.getInt("user_index1",4);
        user_index2 = prefs.getInt("user_index2",5);

        // Column positions are cached per directory. Only the first visit, before any are stored,
        // asks the server for them. fetchDetail then runs refresh, which clears and rebuilds the
        // table built below from intent data with the default positions 4 and 5.
        // The "is_al" entry has no labels yet: refresh asks for the preferences once it has them.
        if(!prefs.contains("index1") && !from.equals("is_al"))
        {
            // Cancelled in fetchDetail's response handler once the preferences reply parses.
            pro.show();
            fetchDetail();
        }
        // Found here for both paths: refresh, which the "is_al" path relies on, sets them too.
        fb = findViewById(R.id.fb);
        linkedin=findViewById(R.id.linkedin);
        twi = findViewById(R.id.twi);
        // Nothing from the intent's record is drawn on this path. The table, photo and buttons are
        // built by refresh once the server answers.
        if(from.equals("is_al"))
        {
            // Both values are read again here because refresh posts them as the uid and mid form
            // fields.
            MID = intent.getStringExtra("mid");
            UID = intent.getStringExtra("UID");
            pro.show();
            // refresh does blocking network I/O, which Android forbids on the main thread. It
            // therefore runs on a plain background thread and moves back to the UI thread itself.
            new Thread(new Runnable() {
               public void run() {
                   refresh();
               }
               }).start();
        }
        else
        {
            // The list name goes into the chat extras and into the name of refresh's record cache.
            List_Name = intent.getStringExtra("List_name");
            // Fixed record positions drive the rest of this block. Token 0 is the member id, token
            // 1 the name, token 2 the number used by the call and SMS buttons, and token 3 the
            // email for add-contact. The photo and hide flag are counted from the end: with 12
            // tokens, hide is token 8 and photo is token 10.
            StringTokenizer st = new StringTokenizer(record_details, "#");
            final String[] labelValues = st.toArray();
            // Any exception inside this block, such as a position beyond the record's length,
            // jumps to the catch below. Every later step of the block is then left undone,
            // including the listeners wired after the failing line.
            try {
                MID = labelValues[0].trim();
                imgv = findViewById(R.id.imageViewContact);
                StringTokenizer st_labels = new StringTokenizer(labels, "#");
                final String[] labelNames = st_labels.toArray();
                txtContactName.setText(labelValues[1]);
                // The two headline columns come from the preferences read above, or 4 and 5 by
                // default. With the defaults, a record of five or fewer tokens throws here.
                textViewEmail.setText(labelValues[user_index1]);
                textViewMobile.setText(labelValues[user_index2]);
                String photo = labelValues[labelValues.length - 2];
                hide = labelValues[labelValues.length - 4];
                fb.setOnClickListener(v -> {
                    if (st_fb.equals("NA")) {
                        Toast.makeText(getApplicationContext(),"No FB Account Added",Toast.LENGTH_SHORT).show();
                    } else if(!st_fb.contains("http")){
                        String fb_s = "https://"+st_fb;
                        Intent fb_intent = new Intent(Intent.ACTION_VIEW);
                        fb_intent.setData(Uri.parse(getfburl(fb_s)));
                        startActivity(fb_intent);
                    }
                    else {
                        Intent fb_intent = new Intent(Intent.ACTION_VIEW);
                        fb_intent.setData(Uri.parse(getfburl(st_fb)));
                        startActivity(fb_intent);
                    }
                });

                twi.setOnClickListener(v -> {
                    if (st_twi.equals("NA")) {
                        Toast.makeText(getApplicationContext(),"No Twitter Account Added",Toast.LENGTH_SHORT).show();
                    } else if(!st_twi.contains("http")){
                        String url_twi = "https://"+st_twi;
                        try {
                            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + url_twi));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (Exception ex) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url_twi)));
                        }
                    }
                 else {
                        try {
                            String[] st1 = st_twi.split("https://twitter.com/");
                            String s = st1[1];

                            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + s.trim()));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(st_twi)));
                        }
                    }
                });
                // Only values containing "http" are opened. setPackage limits the view intent to
                // the LinkedIn app. Without that app, startActivity throws
                // ActivityNotFoundException, and the catch retries with an unrestricted intent so
                // a browser can take it.
                linkedin.setOnClickListener(v -> {
                    if (st_linkedin.equals("NA")) {
                        Toast.makeText(getApplicationContext(),"No Linkedin Account Added",Toast.LENGTH_SHORT).show();
                    }  else if(!st_linkedin.contains("http")){
                        Toast.makeText(getApplicationContext(),"No Linkedin Account Added",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW,Uri.parse(st_linkedin));
                            intent2.setPackage("com.linkedin.android");
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(st_linkedin)));
                        }

                    }
                });

                // Starts at 2 because tokens 0 and 1, the id and the name, are shown elsewhere.
                // Labels are matched by substring after lowercasing, so any label merely
                // containing "pin", such as "Shipping", is skipped too. Every labelNames index is
                // also used on labelValues, so the record needs at least as many tokens as there
                // are labels.
                for (int i = 2; i < labelNames.length; i++) {
                    if (labelNames[i].toLowerCase().indexOf("pin") < 0 && labelNames[i].toLowerCase().indexOf("photo") < 0 && labelNames[i].toLowerCase().indexOf("photo_status") < 0 && labelNames[i].toLowerCase().indexOf("mobile_hide") < 0)
                    {

                    // Branch order decides the row type: phone first, then email, website, the
                    // three social networks, then a plain row. "NA" fails only the phone, email
                    // and website tests. A mobile label holding "NA" therefore falls through to
                    // the plain black row and shows "NA" as text.
                    if ((labelNames[i].toLowerCase().indexOf("mobile") >= 0 || labelNames[i].toLowerCase().indexOf("telephone") >= 0) && !(labelValues[i].equals("NA")))
                    {
                        // Capitalises the first letter and turns underscores into spaces:
                        // "home_phone" becomes "Home phone". An empty label would throw on
                        // substring(0, 1).
                        String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                        TableRow row = new TableRow(context);


                        row.setBackgroundResource(R.drawable.background);
                        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                        row.setLayoutParams(layoutParams);

                        TextView labelTV = new TextView(this);
                        labelTV.setText(label + "  ");
                        labelTV.setPadding(15, 15, 15, 15);
                        labelTV.setTextSize(15);
                        labelTV.setTextColor(Color.BLACK);
                        labelTV.setTypeface(typeface, Typeface.BOLD);
                        TextView valueTV = new TextView(this);
                        valueTV.setPadding(10, 10, 10, 10);
                        valueTV.setTextSize(15);
                        valueTV.setTextColor(Color.BLUE);
                        valueTV.setTypeface(typeface);
                        // A hidden record shows asterisks and gets no click listener, so the
                        // number cannot be dialled from the row.
                        if(hide.equals("1"))
                        {
                            valueTV.setText("**********");
                        }
                        else
                        {
                            valueTV.setText(labelValues[i]);
                            // Anonymous classes may only capture effectively final locals. index
                            // fixes the column this row was built for, since the loop variable
                            // keeps changing.
                            final int index = i;
                            valueTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String number = labelValues[index].trim();
                                    Utility.requestCallPermission(ViewContact_activity.this, number);
                                }
                            });
                        }

                        row.addView(labelTV);
                        row.addView(valueTV);
                        main_layout.setStretchAllColumns(true);

                        main_layout.addView(row);
                    } else if ((labelNames[i].toLowerCase().indexOf("email") >= 0) && !(labelValues[i].equals("NA"))) {
                        final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);

                            valueTV.setText(labelValues[i]);
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            valueTV.setTextColor(Color.BLUE);
                            final int index = i;
                            // Builds a send intent with the address in EXTRA_EMAIL. Intent.setType
                            // clears the mailto data set just before it, so the chooser matches
                            // apps by the text/plain type.
                            valueTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    String email_id = labelValues[index].trim();
                                    Intent i = new Intent(Intent.ACTION_SEND)
                                            .setData(Uri.parse("mailto:"));
                                    i.setType("text/plain");
                                    String[] recipients = new String[1];
                                    recipients[0] = email_id;

                                    i.putExtra(Intent.EXTRA_EMAIL, recipients);
                                    ViewContact_activity.this.startActivity(Intent.createChooser(i, "Choose an Email client :"));

                                }
                            });


                            row.addView(labelTV);
                            row.addView(valueTV);
                            // Column 1 holds the value. Marking it shrinkable lets a long address
                            // wrap instead of pushing the row past the screen edge.
                            main_layout.setColumnShrinkable(1, true);
                            main_layout.setStretchAllColumns(true);
                            main_layout.addView(row);

                    }
                        else if ((labelNames[i].toLowerCase().indexOf("website") >= 0) && !(labelValues[i].equals("NA"))) {
                            final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);

                            valueTV.setText(labelValues[i]);
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            valueTV.setTextColor(Color.BLUE);
                            final int index = i;
                            valueTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    try {
                                        String website = labelValues[index].trim();
                                        String url = website;
                                        if(!website.startsWith("http://")&&!website.startsWith("https://")){
                                            url = "http://" + website;
                                        }
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        ViewContact_activity.this.startActivity(intent2);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            });


                            row.addView(labelTV);
                            row.addView(valueTV);
                            main_layout.setColumnShrinkable(1, true);
                            main_layout.setStretchAllColumns(true);
                            main_layout.addView(row);
                        }
                        else if ((labelNames[i].toLowerCase().contains("facebook")))
                        {
                            // This branch keeps the value in st_fb for the icon's listener and its
                            // column in cc_f for the visibility pass below. "NA" values land here
                            // too, because this test has no "NA" check.
                            cc_f = i;
                            fb.setVisibility(View.VISIBLE);

                            st_fb = labelValues[i];
                            String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);

                            valueTV.setText(labelValues[i]);
                            // The icon turns grey when the value is "NA" or lacks "http", but it
                            // stays visible. The click listener set above still decides what a tap
                            // does.
                            if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                fb.setImageResource(R.drawable.facebook_grey);
                            }
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            Linkify.addLinks(valueTV,Linkify.ALL);
                            valueTV.setLinksClickable(true);
                            valueTV.setTextColor(Color.BLACK);

                        }
                        else if ((labelNames[i].toLowerCase().contains("twitter")))
                        {
                            // Same role as the Facebook branch: st_twi feeds the Twitter icon's
                            // listener and cc_t feeds the visibility pass.
                            cc_t = i;
                            twi.setVisibility(View.VISIBLE);
                            st_twi = labelValues[i];
                            final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);

                            valueTV.setText(labelValues[i]);
                            if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                twi.setImageResource(R.drawable.twitter_grey);
                            }
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            valueTV.setTextColor(Color.BLACK);
                            Linkify.addLinks(valueTV,Linkify.ALL);
                            valueTV.setLinksClickable(true);
                        }
                        else if ((labelNames[i].toLowerCase().contains("linkedin")))
                        {
                            // st_linkedin feeds the LinkedIn listener. That listener ignores
                            // values without "http", matching the grey icon set below.
                            cc_l = i;
                            st_linkedin = labelValues[i];
                            linkedin.setVisibility(View.VISIBLE);
                            final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);
                            if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                linkedin.setImageResource(R.drawable.linkedin_grey);
                            }
                            Linkify.addLinks(valueTV,Linkify.ALL);
                            valueTV.setLinksClickable(true);
                            valueTV.setText(labelValues[i]);
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            valueTV.setTextColor(Color.BLACK);
                            Linkify.addLinks(valueTV,Linkify.ALL);
                            valueTV.setLinksClickable(true);

                        }
                    else {
                            // Any other label becomes a plain black, non-clickable row. This
                            // includes phone, email and website labels whose value is "NA".
                            final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                            TableRow row = new TableRow(context);
                            row.setBackgroundResource(R.drawable.background);
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

                            View line = new View(this);
                            LinearLayout.LayoutParams lineLayoutParams = new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, 1);
                            line.setLayoutParams(lineLayoutParams);
                            row.setLayoutParams(layoutParams);

                            TextView labelTV = new TextView(this);
                            labelTV.setText(label + "  ");
                            labelTV.setPadding(15, 15, 15, 15);
                            labelTV.setTextSize(15);
                            labelTV.setTextColor(Color.BLACK);
                            labelTV.setTypeface(typeface, Typeface.BOLD);
                            TextView valueTV = new TextView(this);

                            valueTV.setText(labelValues[i]);
                            valueTV.setPadding(10, 10, 10, 10);
                            valueTV.setTextSize(15);
                            valueTV.setTypeface(typeface);
                            valueTV.setTextColor(Color.BLACK);


                            row.addView(labelTV);
                            row.addView(valueTV);
                            main_layout.setColumnShrinkable(1, true);
                            main_layout.setStretchAllColumns(true);
                            main_layout.addView(row);
                        }
                    }
                }
                // cc becomes the largest of the three social columns. With cc_f = 7, cc_t = 9 and
                // cc_l = 0, the first two tests fail and the third picks 9. When none was set, all
                // three are 0, no test passes and cc stays 0.
                if(cc_l>cc_f && cc_l>cc_t)
                {
                    cc = cc_l;
                }
                else if(cc_f>cc_l && cc_f>cc_t) {
                    cc = cc_f;
                }
                else if(cc_t>cc_l && cc_t>cc_f) {
                    cc = cc_t;
                }

                // A zero cc means no social label was seen, so all three icons are hidden.
                if(cc==0)
                {
                    fb.setVisibility(View.GONE);
                    twi.setVisibility(View.GONE);
                    linkedin.setVisibility(View.GONE);
                }
                else
                {
                    // Walks the six columns from cc - 5 to cc. Each non-social label in that
                    // window hides all three icons, and each social label shows its own, so the
                    // last labels win. With Facebook, Twitter and LinkedIn at 10, 11 and 12,
                    // columns 7 to 9 hide everything and 10 to 12 show all three. A Facebook label
                    // at 6 would stay hidden.
                    for(int i=cc-5;i<cc+1;i++) {
                        if (labelNames[i].toLowerCase().contains("facebook"))
                        {
                            fb.setVisibility(View.VISIBLE);
                        }
                        else if (labelNames[i].toLowerCase().contains("twitter"))
                        {
                            twi.setVisibility(View.VISIBLE);
                        }
                        else if (labelNames[i].toLowerCase().contains("linkedin"))
                        {
                            linkedin.setVisibility(View.VISIBLE);
                        } else {
                                fb.setVisibility(View.GONE);
                                twi.setVisibility(View.GONE);
                                linkedin.setVisibility(View.GONE);
                        }
                    }
                }

                // Whitespace is removed from the whole address, so a photo token "my photo.jpg" is
                // requested as "myphoto.jpg" under PHOTO_URL plus UID.
                URL_PIC = WeConnect_Url.PHOTO_URL+UID+"/"+photo;
                URL_PIC = URL_PIC.replaceAll("\\s+","");
                // Tapping the photo opens ImageShow_Buzz with the address wrapped in a one-element
                // array under "img". The refresh path instead opens DisplayImage with a plain
                // "url" string.
                imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String image_url[] = new String[1];
                        image_url[0] = URL_PIC;
                        Intent image_view = new Intent(ViewContact_activity.this, ImageShow_Buzz.class);
                        image_view.putExtra("img", image_url);
                        image_view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(image_view);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });


                // This is a substring test on the whole address. Any address containing the
                // capitals "NA" anywhere, not only a photo token of "NA", shows the built-in user1
                // picture and skips the download.
                if(URL_PIC.trim().contains("NA")||URL_PIC.trim().contains("noimage.png"))
                {
                        imgv.setImageResource(R.drawable.user1);
                }
                else
                {
                    // The loading GIF shows as a thumbnail while the download runs. If the
                    // download fails, the user1 drawable replaces it.
                    Glide.with(this)
                            .load(URL_PIC.trim())
                            .thumbnail(
                                    Glide.with(this)
                                            .load(R.drawable.loading_gif)
                                            .thumbnail(0.5f))
                            .error(
                                    Glide.with(imgv)
                                            .load(R.drawable.user1))
                            .into(imgv);
                }

                // The call button dials token 2, not the headline columns. A hidden record removes
                // the button entirely rather than masking it.
                CalButton=(ImageView)findViewById(R.id.buttonCal);
                if(hide.equals("1"))
                {
                    CalButton.setVisibility(View.GONE);
                }
                else
                {
                    CalButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String number = labelValues[2].trim();
                            // Dexter asks for CALL_PHONE before ACTION_CALL, which places the call
                            // directly. A permanent denial opens the settings dialog from Utility,
                            // and a plain denial does nothing. When a rationale is due, the
                            // request simply continues without showing one.
                            Dexter.withActivity(ViewContact_activity.this).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {

                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                    startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    if (response.isPermanentlyDenied()) {
                                        Utility.showSettingsDialog(ViewContact_activity.this);
                                    }

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    Toast.makeText(getApplicationContext(),"Error occurred! ",Toast.LENGTH_SHORT).show();
                                }
                            }).check();

                        }
                    });
                }

                // For a hidden record the SMS button is hidden, but its listener is set either
                // way; a GONE view receives no taps. The listener opens an smsto: address for
                // token 2.
                SMSButton=(ImageView)findViewById(R.id.buttonMessage);
                if(hide.equals("1"))
                {
                    SMSButton.setVisibility(View.GONE);
                }
                SMSButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uri = "smsto:"+labelValues[2].trim();
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                        i.putExtra("compose_mode", true);
                        startActivity(i);
                    }
                });


                // Scans labels from position 0 and mails the first one whose name contains "email"
                // with a value other than "NA". Unlike the table loop, this test is
                // case-sensitive. A label spelled "Email" is therefore shown as an email row yet
                // not found here, which leads to the toast.
                EmailButton=(ImageView)findViewById(R.id.sendMail);
                EmailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean email = false;
                        for(int i=0;i<labelNames.length;i++)
                        {
                            if((labelNames[i].indexOf("email")>=0) && !(labelValues[i].equals("NA")))
                            {
                                email = true;
                                String email_id = labelValues[i].trim();
                                Intent i1 = new Intent(Intent.ACTION_SEND)
                                        .setData(Uri.parse("mailto:"));
                                i1.setType("text/plain");
                                String[] recipients = new String[1];
                                recipients[0] = email_id;

                                i1.putExtra(Intent.EXTRA_EMAIL, recipients);
                                ViewContact_activity.this.startActivity(Intent.createChooser(i1, "Choose an Email client :"));
                                break;
                            }
                        }
                        if(!email)
                        {
                            Toast.makeText(getApplicationContext(),"No email found in this record.",Toast.LENGTH_LONG).show();
                        }
                    }
                });

                AddContactButton=(ImageView)findViewById(R.id.addtocontacts);
                Chat = findViewById(R.id.chat);
                if(hide.equals("1"))
                {
                    AddContactButton.setVisibility(View.GONE);
                }
                AddContactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contacts insert screen prefilled from fixed tokens 1, 2 and 3
                        // as name, phone and email, whatever their labels say.
                        Intent addCont = new Intent(ContactsContract.Intents.Insert.ACTION);
                        addCont.setData(ContactsContract.Contacts.CONTENT_URI);
                        addCont.putExtra(ContactsContract.Intents.Insert.NAME, labelValues[1].trim());
                        addCont.putExtra(ContactsContract.Intents.Insert.PHONE, labelValues[2].trim());
                        addCont.putExtra(ContactsContract.Intents.Insert.EMAIL, labelValues[3].trim());
                        startActivity(addCont);

                    }
                });

                // index1 and index2 are fields read at tap time, so positions that fetchDetail
                // stores after this listener is set decide which record values the chat receives.
                // MID becomes the other user id, and the photo address goes along as user_img.
                Chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ViewContact_activity.this, ChatActivity.class);
                        i.putExtra("dir_id", UID);
                        i.putExtra("dir_name",List_Name);
                        i.putExtra("type", "single");
                        i.putExtra("otheruserid",MID);
                        i.putExtra("user_img",URL_PIC);
                        i.putExtra("name",labelValues[1]);
                        i.putExtra("enduser_batch",labelValues[index1]);
                        i.putExtra("enduser_branch",labelValues[index2]);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
            }
            catch(Exception e)
            {

            }
        }

    }
    public String getfburl(String url) {
        PackageManager packageManager = this.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" + url;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return url;
    }


    /**
     * Shows the spinner and reloads preferences through fetchDetail, whose success path starts
     * refresh. refresh turns the spinner off on both its success and failure paths.
     */
    @Override
    public void onRefresh()
    {
        swipeRefreshLayout.setRefreshing(true);
        fetchDetail();
    }

    /**
     * Must run off the main thread, since execute blocks on the network; every caller starts it on
     * a new Thread. It posts the directory UID and member MID as form fields, then rebuilds the
     * whole screen from the reply on the UI thread.
     */
    void refresh()
    {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(WeConnect_Url.PROFILE_REFRESH);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("uid", UID));
        nameValuePairs.add(new BasicNameValuePair("mid", MID));

        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // The reply is read fully into a string here, on the background thread, so the UI
            // runnable only parses text. Any network or stream error jumps to the outer catch,
            // which clears both progress indicators.
            HttpResponse response = httpclient.execute(httppost);
            final String json = SplashScreen.convertStreamToString(response.getEntity().getContent());


            this.runOnUiThread(new Runnable() {
                public void run() {
                    // Indicators are cleared before parsing, so a malformed reply caught below
                    // does not leave the dialog or spinner up.
                    pro.cancel();
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        // Rows from the previous build are removed first, so repeated refreshes
                        // replace the table instead of appending a second copy. If the parse below
                        // fails, the table stays empty.
                        main_layout.removeAllViews();
                        JSONObject responseobject = new JSONObject(json);
                        JSONArray jArray = responseobject.getJSONArray("response");
                        for (int i = 0; i < jArray.length(); i++) {
                           // The reply's "response" array carries the label string at position 0
                           // and the record string at position 1.
                           fetchedLabels = jArray.getString(0);
                           fetchedRecord = jArray.getString(1);
                        }

                        SharedPreferences prefs = context.getSharedPreferences("chat_pref"+UID, Context.MODE_PRIVATE);
                        // Read again because fetchDetail may have stored new headline columns
                        // since onCreate loaded them.
                        user_index1 = prefs.getInt("user_index1",4);
                        user_index2 = prefs.getInt("user_index2",5);
                        StringTokenizer st = new StringTokenizer(fetchedRecord, "#");
                        final String[] labelValues = st.toArray();
                        hide = labelValues[labelValues.length - 4];

                        StringTokenizer st_labels = new StringTokenizer(fetchedLabels, "#");
                        final String[] labelNames = st_labels.toArray();
                        txtContactName.setText(labelValues[1]);
                        textViewEmail.setText(labelValues[user_index1]);
                        textViewMobile.setText(labelValues[user_index2]);
                        // The "is_al" entry's first visit: the preferences are read now that the
                        // labels are known, and fetchDetail refreshes again with them.
                        labels = fetchedLabels;
                        if(!prefs.contains("index1"))
                        {
                            fetchDetail();
                        }

                        main_layout = findViewById(R.id.relativeLayout);

                        String photo = labelValues[labelValues.length - 2];
                        String photo_mail = labelNames[user_index1];
                        String photo_num = labelNames[user_index2];

                        // Same filters and branch order as the loop in onCreate, applied to the
                        // server's pair. The notes there on substring matching, "NA" values and
                        // the starting position hold here too.
                        for (int i = 2; i < labelNames.length; i++) {
                            if (labelNames[i].toLowerCase().indexOf("pin") < 0 && labelNames[i].toLowerCase().indexOf("photo") < 0 && labelNames[i].toLowerCase().indexOf("photo_status") < 0 && labelNames[i].toLowerCase().indexOf("mobile_hide") < 0)
                            {

                                if ((labelNames[i].toLowerCase().indexOf("mobile") >= 0 || labelNames[i].toLowerCase().indexOf("telephone") >= 0) && !(labelValues[i].equals("NA"))) {
                                    String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                    TableRow row = new TableRow(context);

                                    row.setBackgroundResource(R.drawable.background);
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                    row.setLayoutParams(layoutParams);

                                    TextView labelTV = new TextView(ViewContact_activity.this);
                                    labelTV.setText(label + "  ");
                                    labelTV.setPadding(15, 15, 15, 15);
                                    labelTV.setTextSize(15);
                                    labelTV.setTextColor(Color.BLACK);
                                    labelTV.setTypeface(typeface, Typeface.BOLD);
                                    TextView valueTV = new TextView(ViewContact_activity.this);
                                    valueTV.setText(labelValues[i]);
                                    valueTV.setPadding(10, 10, 10, 10);
                                    valueTV.setTextSize(15);
                                    valueTV.setTypeface(typeface);
                                    valueTV.setTextColor(Color.BLUE);
                                    if(hide.equals("1"))
                                    {
                                        valueTV.setText("**********");
                                    }
                                    else
                                    {
                                        valueTV.setText(labelValues[i]);
                                        final int index = i;
                                        valueTV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String number = labelValues[index].trim();
                                                Utility.requestCallPermission(ViewContact_activity.this, number);
                                            }
                                        });
                                    }

                                    row.addView(labelTV);
                                    row.addView(valueTV);
                                    main_layout.setStretchAllColumns(true);
                                    main_layout.addView(row);
                                }
                                else if ((labelNames[i].toLowerCase().indexOf("email") >= 0) && !(labelValues[i].equals("NA"))) {
                                    final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                    TableRow row = new TableRow(context);
                                    row.setBackgroundResource(R.drawable.background);
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                    row.setLayoutParams(layoutParams);

                                    TextView labelTV = new TextView(ViewContact_activity.this);
                                    labelTV.setText(label + "  ");
                                    labelTV.setPadding(15, 15, 15, 15);
                                    labelTV.setTextSize(15);
                                    labelTV.setTextColor(Color.BLACK);
                                    labelTV.setTypeface(typeface, Typeface.BOLD);
                                    TextView valueTV = new TextView(ViewContact_activity.this);

                                    valueTV.setText(labelValues[i]);
                                    valueTV.setPadding(10, 10, 10, 10);
                                    valueTV.setTextSize(15);
                                    valueTV.setTypeface(typeface);
                                    valueTV.setTextColor(Color.BLUE);
                                    final int index = i;
                                    valueTV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String email_id = labelValues[index].trim();
                                            Intent i1 = new Intent(Intent.ACTION_SEND)
                                                    .setData(Uri.parse("mailto:"));
                                            i1.setType("text/plain");
                                            String[] recipients = new String[1];
                                            recipients[0] = email_id;

                                            i1.putExtra(Intent.EXTRA_EMAIL, recipients);
                                            ViewContact_activity.this.startActivity(Intent.createChooser(i1, "Choose an Email client :"));

                                        }
                                    });


                                    row.addView(labelTV);
                                    row.addView(valueTV);
                                    main_layout.setColumnShrinkable(1, true);
                                    main_layout.setStretchAllColumns(true);
                                    main_layout.addView(row);
                                }
                                else if ((labelNames[i].toLowerCase().indexOf("website") >= 0) && !(labelValues[i].equals("NA"))) {
                                final String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                row.setLayoutParams(layoutParams);

                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface, Typeface.BOLD);
                                TextView valueTV = new TextView(ViewContact_activity.this);
                                valueTV.setText(labelValues[i]);
                                valueTV.setPadding(10, 10, 10, 10);
                                valueTV.setTextSize(15);
                                valueTV.setTypeface(typeface);
                                valueTV.setTextColor(Color.BLUE);
                                final int index = i;
                                valueTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String website = labelValues[index].trim();
                                            String url = website;
                                            if(!website.startsWith("http://")&&!website.startsWith("https://")){
                                                url = "http://" + website;
                                            }
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            ViewContact_activity.this.startActivity(intent2);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                });


                                row.addView(labelTV);
                                row.addView(valueTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);
                            }
                                else if ((labelNames[i].toLowerCase().contains("facebook")))
                                {
                                cc_f = i;
                                fb.setVisibility(View.VISIBLE);

                                st_fb = labelValues[i];
                                String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(ViewContact_activity.this);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                row.setLayoutParams(layoutParams);

                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface, Typeface.BOLD);
                                TextView valueTV = new TextView(ViewContact_activity.this);

                                valueTV.setText(labelValues[i]);
                                    if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                        fb.setImageResource(R.drawable.facebook_grey);
                                    }
                                    Linkify.addLinks(valueTV,Linkify.ALL);
                                    valueTV.setLinksClickable(true);
                                valueTV.setPadding(10, 10, 10, 10);
                                valueTV.setTextSize(15);
                                valueTV.setTextColor(Color.BLACK);
                                valueTV.setTypeface(typeface);

                            }
                                else if ((labelNames[i].toLowerCase().contains("twitter")))
                                {
                                cc_t = i;
                                twi.setVisibility(View.VISIBLE);
                                st_twi = labelValues[i];
                                String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(ViewContact_activity.this);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                row.setLayoutParams(layoutParams);

                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface, Typeface.BOLD);
                                TextView valueTV = new TextView(ViewContact_activity.this);

                                valueTV.setText(labelValues[i]);
                                    if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                        twi.setImageResource(R.drawable.twitter_grey);
                                    }
                                    Linkify.addLinks(valueTV,Linkify.ALL);
                                    valueTV.setLinksClickable(true);
                                valueTV.setPadding(10, 10, 10, 10);
                                valueTV.setTextSize(15);
                                valueTV.setTextColor(Color.BLACK);
                                valueTV.setTypeface(typeface);
                            }
                                else if ((labelNames[i].toLowerCase().contains("linkedin")))
                                {
                                    // Here the LinkedIn branch only records st_linkedin and cc_l
                                    // and styles the icon; no row views are built.
                                    cc_l = i;
                                    st_linkedin = labelValues[i];
                                    linkedin.setVisibility(View.VISIBLE);
                                    if((labelValues[i].equals("NA"))||(!labelValues[i].contains("http"))) {
                                        linkedin.setImageResource(R.drawable.linkedin_grey);
                                    }
                                }
                            else {
                                String label = (labelNames[i].substring(0, 1).toUpperCase() + labelNames[i].substring(1)).replace("_", " ");
                                TableRow row = new TableRow(context);
                                row.setBackgroundResource(R.drawable.background);
                                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
                                row.setLayoutParams(layoutParams);

                                TextView labelTV = new TextView(ViewContact_activity.this);
                                labelTV.setText(label + "  ");
                                labelTV.setPadding(15, 15, 15, 15);
                                labelTV.setTextSize(15);
                                labelTV.setTextColor(Color.BLACK);
                                labelTV.setTypeface(typeface, Typeface.BOLD);
                                TextView valueTV = new TextView(ViewContact_activity.this);

                                valueTV.setText(labelValues[i]);
                                valueTV.setPadding(10, 10, 10, 10);
                                valueTV.setTextSize(15);
                                valueTV.setTextColor(Color.BLACK);
                                valueTV.setTypeface(typeface);

                                row.addView(labelTV);
                                row.addView(valueTV);
                                main_layout.setColumnShrinkable(1, true);
                                main_layout.setStretchAllColumns(true);
                                main_layout.addView(row);
                            }
                            }
                        }

                        // Same largest-column selection and six-column visibility pass as in
                        // onCreate, over the same fields.
                        if(cc_l>cc_f && cc_l>cc_t)
                        {
                            cc = cc_l;
                        }
                        else if(cc_f>cc_l && cc_f>cc_t) {
                            cc = cc_f;
                        }
                        else if(cc_t>cc_l && cc_t>cc_f) {
                            cc = cc_t;
                        }

                        if(cc==0)
                        {
                            fb.setVisibility(View.GONE);
                            twi.setVisibility(View.GONE);
                            linkedin.setVisibility(View.GONE);
                        }
                        else
                        {
                            for(int i=cc-5;i<cc+1;i++) {
                                if (labelNames[i].toLowerCase().contains("facebook"))
                                {
                                    fb.setVisibility(View.VISIBLE);
                                }
                                else if (labelNames[i].toLowerCase().contains("twitter"))
                                {
                                    twi.setVisibility(View.VISIBLE);
                                }
                                else if (labelNames[i].toLowerCase().contains("linkedin"))
                                {
                                    linkedin.setVisibility(View.VISIBLE);
                                } else {
                                    fb.setVisibility(View.GONE);
                                    twi.setVisibility(View.GONE);
                                    linkedin.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Looked up again because the "is_al" path never ran the onCreate branch
                        // that first found this view.
                        imgv = findViewById(R.id.imageViewContact);
                        URL_PIC = WeConnect_Url.PHOTO_URL + UID + "/" + photo;
                        URL_PIC = URL_PIC.replaceAll("\\s+", "");

                        // Opens DisplayImage with the plain address under "url". A view holds one
                        // click listener, so this replaces any listener set in onCreate.
                        imgv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent image_view = new Intent(ViewContact_activity.this, DisplayImage.class);
                                image_view.putExtra("url", URL_PIC);
                                startActivity(image_view);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                        // Same substring test for "NA" and noimage.png as in onCreate, falling
                        // back to user1.
                        if (URL_PIC.trim().contains("NA") || URL_PIC.trim().contains("noimage.png")) {
                            imgv.setImageResource(R.drawable.user1);
                        } else {
                            Glide.with(ViewContact_activity.this)
                                    .load(URL_PIC.trim())
                                    .thumbnail(
                                            Glide.with(ViewContact_activity.this)
                                                    .load(R.drawable.loading_gif)
                                                    .thumbnail(0.5f))
                                    .error(
                                            Glide.with(imgv)
                                                    .load(R.drawable.user1))
                                    .into(imgv);
                        }
                        // Looked up again for the same reason as the photo view; hidden records
                        // drop the button.
                        CalButton = (ImageView) findViewById(R.id.buttonCal);
                        if(hide.equals("1"))
                        {
                            CalButton.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Here the call goes through Utility.requestCallPermission with token
                            // 2, the same helper the phone rows use, instead of the inline Dexter
                            // request in onCreate.
                            CalButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String number = labelValues[2].trim();
                                    Utility.requestCallPermission(ViewContact_activity.this, number);
                                }
                            });
                        }

                        // As in onCreate, a hidden record hides the SMS button while its listener
                        // is still attached.
                        SMSButton = (ImageView) findViewById(R.id.buttonMessage);
                        if(hide.equals("1"))
                        {
                            SMSButton.setVisibility(View.GONE);
                        }
                        SMSButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri = "smsto:" + labelValues[2].trim();
                                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                                i.putExtra("compose_mode", true);
                                startActivity(i);
                            }
                        });

                        EmailButton = (ImageView) findViewById(R.id.sendMail);
                        // Same case-sensitive, first-match email search as in onCreate, over the
                        // fetched labels and record.
                        EmailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean email = false;
                                for (int i = 0; i < labelNames.length; i++) {
                                    if ((labelNames[i].indexOf("email") >= 0) && !(labelValues[i].equals("NA"))) {
                                        email = true;
                                        String email_id = labelValues[i].trim();
                                        Intent i1 = new Intent(Intent.ACTION_SEND)
                                                .setData(Uri.parse("mailto:"));
                                        i1.setType("text/plain");
                                        String[] recipients = new String[1];
                                        recipients[0] = email_id;

                                        i1.putExtra(Intent.EXTRA_EMAIL, recipients);
                                        ViewContact_activity.this.startActivity(Intent.createChooser(i1, "Choose an Email client :"));
                                        break;
                                    }
                                }
                                if (!email) {
                                    Toast.makeText(getApplicationContext(), "No email found in this record.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        AddContactButton = (ImageView) findViewById(R.id.addtocontacts);
                            if(hide.equals("1"))
                            {
                                AddContactButton.setVisibility(View.GONE);
                            }
                        // Prefills name, phone and email from tokens 1, 2 and 3 of the fetched
                        // record, as in onCreate.
                        AddContactButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent addCont = new Intent(ContactsContract.Intents.Insert.ACTION);
                                addCont.setData(ContactsContract.Contacts.CONTENT_URI);
                                addCont.putExtra(ContactsContract.Intents.Insert.NAME, labelValues[1].trim());
                                addCont.putExtra(ContactsContract.Intents.Insert.PHONE, labelValues[2].trim());
                                addCont.putExtra(ContactsContract.Intents.Insert.EMAIL, labelValues[3].trim());
                                startActivity(addCont);

                            }
                        });

                        // Caches the fetched record under "record" plus MID in a preferences file
                        // named after the list. On the "is_al" path the List_name extra is not
                        // read, so List_Name keeps its initial value there.
                        SharedPreferences.Editor edit = context.getSharedPreferences(List_Name + "_records", Context.MODE_PRIVATE).edit();
                        edit.putString("record" + MID, fetchedRecord);
                        // commit writes to disk synchronously, on the UI thread, before the
                        // runnable ends.
                        edit.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        }
        catch(Exception e){
            // Any failure of the request or of reading the reply clears the dialog and spinner on
            // the UI thread. The current table is left untouched, and the stack trace is only
            // logged.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    pro.cancel();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Loads the directory's chat preferences and turns each preferred category name into a column
     * position in labels. Volley delivers onResponse on the main thread, so views and the dialog
     * can be touched directly. labels must already hold the label string; on the "is_al" path,
     * refresh assigns it before its own call here.
     */
    private void fetchDetail(){
        StringRequest postRequest = new StringRequest(Request.Method.GET, WeConnect_Url.Chat_Pref + "?dir_id="+UID,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // Cancelled only after the reply parses as JSON. A reply that is not
                            // JSON goes to the catch first, leaving the dialog up.
                            pro.cancel();
                            // The object key is spelled "chat_preferces" in the reply. optString
                            // returns a default instead of throwing when a category key is
                            // missing.
                            JSONObject chatDetail = jsonObject.getJSONObject("chat_preferces");
                            String user_detail_category_1,user_detail_category_2,chat_detail_category_1,chat_detail_category_2,lock_category_1,lock_category_2;
                            user_detail_category_1=chatDetail.optString("user_detail_category_1");
                            user_detail_category_2=chatDetail.optString("user_detail_category_2");
                            chat_detail_category_1=chatDetail.optString("chat_detail_category_1");
                            chat_detail_category_2=chatDetail.optString("chat_detail_category_2");
                            lock_category_1=chatDetail.optString("user_lock_field_detail_category1");
                            lock_category_2=chatDetail.optString("user_lock_field_detail_category2");
                            StringTokenizer st_labels = new StringTokenizer(labels, "#");
                            final String[] labelNameList = st_labels.toArray();

                            // Each of the six searches takes the first label equal to the category
                            // name, case included. A category with no match leaves its field
                            // unchanged: the chat and user columns keep their stored values or 4
                            // and 5, and the lock columns keep 0. With labels
                            // "mid#name#mobile#batch#branch" and chat_detail_category_1 "batch",
                            // index1 becomes 3.
                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(chat_detail_category_1)){
                                    index1=i;
                                    break;
                                }
                            }

                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(lock_category_1)){
                                    lock_index1=i;
                                    break;
                                }
                            }

                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(lock_category_2)){
                                    lock_index2=i;
                                    break;
                                }
                            }

                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(user_detail_category_1)){
                                    user_index1=i;
                                    break;
                                }
                            }

                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(user_detail_category_2)){
                                    user_index2=i;
                                    break;
                                }
                            }

                            for(int i=0;i<labelNameList.length;i++){
                                if(labelNameList[i].equals(chat_detail_category_2)){
                                    index2=i;
                                    break;
                                }
                            }

                            // Written under the same "chat_pref" plus UID name that onCreate and
                            // refresh read, so the next visit to this directory skips the lookup.
                            SharedPreferences prefs = context.getSharedPreferences("chat_pref"+UID, Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putInt("index1",index1);
                            edit.putInt("index2",index2);
                            edit.putInt("user_index1",user_index1);
                            edit.putInt("user_index2",user_index2);
                            edit.putInt("lock_index1",lock_index1);
                            edit.putInt("lock_index2",lock_index2);
                            // apply queues an asynchronous write, and commit then writes the same
                            // values synchronously on the main thread.
                            edit.apply();
                            edit.commit();
                            // refresh rebuilds the screen with the new positions. On the "is_al"
                            // first visit this is the second refresh. By then index1 is stored, so
                            // that refresh does not call fetchDetail again and the chain stops.
                            new Thread(new Runnable() {
                                public void run() {
                                    refresh();
                                }
                            }).start();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );

        // Queued on the request queue held by ZoomableApplication's instance.
        ZoomableApplication.getInstance().addToRequestQueue(postRequest);
    }
/**
 * super.onBackPressed finishes the activity by default, and the branches then set the exit
 * animation. "is_al" and "first" finish with a reverse slide directly; any other origin goes
 * through openMainListActivity.
 */
@Override
public void onBackPressed()
{
    super.onBackPressed();
    if(from.equals("is_al"))
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    else if(from.equals("first"))
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    else {
        openMainListActivity();
    }

}

    /**
     * Fills an intent for mainlist_activity with the list name, category, UID, sub-directory,
     * admin, offer and pin extras received in onCreate, with FLAG_ACTIVITY_CLEAR_TOP set. It then
     * finishes this activity with the reverse slide.
     */
    public void openMainListActivity() {

        Intent i = new Intent(ViewContact_activity.this, mainlist_activity.class);
        i.putExtra("APP_Name", List_Name);
        i.putExtra("APP_Category", APP_Category);
        i.putExtra("UID", UID);

        i.putExtra("subcheck",subdir_check);
        i.putExtra("suburl",subdir_url);
        i.putExtra("subid",subdir_id);
        i.putExtra("admin",admin);
        i.putExtra("adminid",admin_id);
        i.putExtra("offer",offer);

        i.putExtra("pin",PIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Keeps the latest GSM signal strength reading in signalSupport each time the system reports a
     * change.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public int signalSupport = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            signalSupport = signalStrength.getGsmSignalStrength();

            // The first test is true for any value above 20, such as 25 or 31. Values 4 to 19 take
            // the second branch, and 20 and anything at or below 3 take the last.
            if(signalSupport<=30&&signalSupport>20||signalSupport>=30)
            {
            }
            else if(signalSupport<20&&signalSupport>3)
            {
            }
            else
            {
            }
        }
    }

    public void addData()
    {
    }
}
