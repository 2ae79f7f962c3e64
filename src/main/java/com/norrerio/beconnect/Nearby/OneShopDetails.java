/*
 * Shows one shop's details taken from the launching Intent's extras: it fills the text views,
 * hides the email, website and rating rows when their values are empty or zero, and picks star
 * images from rating strings. It also builds an image slider that moves to the next page every 8
 * seconds, and sends taps to maps, the call-permission helper, an email chooser, the share sheet
 * and the rating screens. The rating screen is started for a result. That result updates this
 * screen and is passed on through setResult to whatever started this activity. Every field is
 * filled in onCreate before any listener reads it.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norrerio.beconnect.ClickableViewPager;
import com.norrerio.beconnect.MyAdapter;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * The activity is its own click listener for the direction, email and phone views registered in
 * onCreate; other views get their own anonymous listeners.
 */
public class OneShopDetails extends Activity implements View.OnClickListener {
    RelativeLayout direction,rlcall;
    /**
     * These hold the Intent extras copied in onCreate; the click handlers and onActivityResult
     * read them later.
     */
    String cname,address,mobile,desc,city,valid_from,valid_to,id,pincode,email,img1,img2,img3,img4,img5,UID,user_rating,avg_rating;
    String from,rating,nouser,mobile1 ,mobile2 ,website ,position;
    Button back;
    ImageView share,avg_star_rating;
    /**
     * im is the slider's list, with trailing "NA" entries dropped; im1 always keeps all five image
     * strings for the full-screen viewer.
     */
    String[] im,im1;
    /**
     * The device's own position, which stays null when canGetLocation is false or reading it
     * throws.
     */
    Double latitude,longitude;
    String title ;
    String title2;
    RelativeLayout remail,rweb,starandrating,rcall;
    ImageView locationicon,userstar;
    TextView sctime,shopaddress,shopname,shopotime,semail,rate,sallcontact,sfulladdrs,sdescription,txt_mobile1,txt_mobile2,txt_website,noofuser,ratethis,smobile;
    GPSTracker1 gpsTracker1;
    private ViewPager mPager;
    private static int currentPage = 0;
    private Timer swipeTimer;
    /**
     * Backing list for the slider adapter, filled once in onCreate from im.
     */
    private ArrayList<String> sliderImages = new ArrayList<String>();
    String lat, lon;
    /**
     * Request code for the Rating screen, matched again in onActivityResult.
     */
    int STATIC_INTEGER_VALUE = 1;
    RelativeLayout slidershop,callextra;
    View view;
    private AdView mAdView;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Precondition: callers must supply every extra read below, because the later equals,
        // isEmpty, parseFloat and Uri.parse calls need non-null strings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_shop_details);
        scrollView=(ScrollView)findViewById(R.id.scrollview);
        gpsTracker1 = new GPSTracker1(this);
        slidershop = (RelativeLayout) findViewById(R.id.slidershop);
        if (gpsTracker1.canGetLocation()) {
            try {
                latitude = gpsTracker1.getLatitude();
                longitude = gpsTracker1.getLongitude();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mAdView = findViewById(R.id.adView);
        // Of these callbacks, only onAdLoaded does more than call super: it scrolls the page back
        // to the top.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                scrollView.fullScroll(View.FOCUS_UP);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if(getIntent().getExtras() != null) {
            from = getIntent().getStringExtra("from");
            // Both branches read the same keys, except that only "allshop" reads "position" and
            // "uid"; on the other path both stay null and are passed as null extras to the rating
            // screens.
            if (from.equals("allshop")) {
                nouser = getIntent().getStringExtra("noofuser");
                position = getIntent().getStringExtra("position");
                id = getIntent().getStringExtra("id");
                img1 = getIntent().getStringExtra("img1");
                img2 = getIntent().getStringExtra("img2");
                img3 = getIntent().getStringExtra("img3");
                img4 = getIntent().getStringExtra("img4");
                img5 = getIntent().getStringExtra("img5");
                cname = getIntent().getStringExtra("sname");
                UID = getIntent().getStringExtra("uid");
                address = getIntent().getStringExtra("saddress");
                lat = getIntent().getStringExtra("slat");
                lon = getIntent().getStringExtra("slon");
                mobile = getIntent().getStringExtra("scontact");
                desc = getIntent().getStringExtra("sdes");
                city = getIntent().getStringExtra("scity");
                valid_from = getIntent().getStringExtra("sopentime");
                valid_to = getIntent().getStringExtra("sclosetime");
                pincode = getIntent().getStringExtra("spincode");
                email = getIntent().getStringExtra("semail");
                user_rating = getIntent().getStringExtra("user_rating");
                avg_rating = getIntent().getStringExtra("avg_rating");
                mobile1 = getIntent().getStringExtra("mob1");
                mobile2 = getIntent().getStringExtra("mob2");
                website = getIntent().getStringExtra("website");

            } else {
                nouser = getIntent().getStringExtra("noofuser");
                id = getIntent().getStringExtra("id");
                img1 = getIntent().getStringExtra("img1");
                img2 = getIntent().getStringExtra("img2");
                img3 = getIntent().getStringExtra("img3");
                img4 = getIntent().getStringExtra("img4");
                img5 = getIntent().getStringExtra("img5");
                cname = getIntent().getStringExtra("sname");
                address = getIntent().getStringExtra("saddress");
                lat = getIntent().getStringExtra("slat");
                lon = getIntent().getStringExtra("slon");
                mobile = getIntent().getStringExtra("scontact");
                desc = getIntent().getStringExtra("sdes");
                city = getIntent().getStringExtra("scity");
                valid_from = getIntent().getStringExtra("sopentime");
                valid_to = getIntent().getStringExtra("sclosetime");
                pincode = getIntent().getStringExtra("spincode");
                email = getIntent().getStringExtra("semail");
                user_rating = getIntent().getStringExtra("user_rating");
                avg_rating = getIntent().getStringExtra("avg_rating");
                mobile1 = getIntent().getStringExtra("mob1");
                mobile2 = getIntent().getStringExtra("mob2");
                website = getIntent().getStringExtra("website");
            }
        }

        // This first array is replaced further down, once the "NA" checks have run.
        im = new String[]{img1, img2, img3, img4, img5};
        rate = (TextView)findViewById(R.id.rate);
        callextra=(RelativeLayout)findViewById(R.id.callextra);
        remail=(RelativeLayout)findViewById(R.id.email);
        rweb = (RelativeLayout)findViewById(R.id.web);
        shopname = (TextView) findViewById(R.id.shopnameindetails);
        shopaddress = (TextView) findViewById(R.id.shopaddres);
        noofuser = (TextView)findViewById(R.id.noofuserrating);
        shopotime = (TextView) findViewById(R.id.starttime);
        sctime = (TextView) findViewById(R.id.endtime);
        semail=(TextView)findViewById(R.id.emailprovided);
        sallcontact=(TextView)findViewById(R.id.contactextra);
        sfulladdrs=(TextView)findViewById(R.id.addressextra);
        sdescription=(TextView)findViewById(R.id.dectext);
        txt_mobile1 =(TextView) findViewById(R.id.mobile1);
        txt_mobile2 =(TextView) findViewById(R.id.mobile2);
        txt_website =(TextView) findViewById(R.id.website);
        view=(View)findViewById(R.id.viewseven);
        // A count of "0" hides the label; otherwise, for example, "12" is shown as "12 Ratings".
        if(nouser.equals("0")){
            noofuser.setVisibility(View.GONE);
        }
        else {
            noofuser.setText(nouser + " Ratings");
        }
        shopname.setText(cname);
        shopaddress.setText(address);
        sdescription.setText(desc);
        shopotime.setText(valid_from);
        sctime.setText(valid_to);
        semail.setText(email);
        sallcontact.setText(mobile);
        txt_website.setText(website);
        if(!mobile1.isEmpty()){
            // A leading comma makes the extra numbers read as a list after the main contact, for
            // example "111, 222, 333".
            txt_mobile1.setText(", "+mobile1);
        }
        if(!mobile2.isEmpty()){
            txt_mobile2.setText(", "+mobile2);
        }
        avg_star_rating=(ImageView) findViewById(R.id.starrating);
        if(email.isEmpty()){
            remail.setVisibility(View.GONE);
        }
        else {
            remail.setVisibility(View.VISIBLE);
        }
        // An empty website hides both its row and the separator view above it.
        if(website.isEmpty()){
            rweb.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        else {
            rweb.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
        // Only the exact string "0" hides the average; onActivityResult later shows it again for
        // any value other than "0.0".
        if(avg_rating.equals("0")){
            rate.setVisibility(View.GONE);
            avg_star_rating.setVisibility(View.GONE);
        }
        else {

            rate.setText(avg_rating);
        }

        // Joins the address parts, for example "A St" + "Town" + "123" gives "A St Town(123)".
        sfulladdrs.setText(address+" "+city+"("+pincode+")");
        back=(Button)findViewById(R.id.back);
        share=(ImageView)findViewById(R.id.share);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
         share.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent sendIntent = new Intent();
                 sendIntent.setAction(Intent.ACTION_SEND);
                 sendIntent.setType("text/plain");
                 sendIntent.putExtra(Intent.EXTRA_SUBJECT, cname);
                 // The shared text puts name, phone and description on separate lines and then the
                 // address, city and pincode separated by commas.
                 sendIntent.putExtra(Intent.EXTRA_TEXT, cname + "\n"+mobile+"\n"+ desc+ "\n" + address + "," + city + "," + pincode);
                 startActivity(Intent.createChooser(sendIntent, "Share via"));

             }
         });
        locationicon=(ImageView)findViewById(R.id.locationicon);
        starandrating=(RelativeLayout)findViewById(R.id.starandrating);
        starandrating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop's rating list with the shop id and user id.
                Intent intent = new Intent(OneShopDetails.this,ShopRating.class);
                intent.putExtra("id",id);
                intent.putExtra("uid",UID);
                startActivity(intent);
            }
        });

        ratethis=(TextView)findViewById(R.id.ratethis);
        userstar=(ImageView)findViewById(R.id.userstar);
        // Map the received rating text to a star count; anything unknown shows "Rate This"
        String res=user_rating;
        // The two switches work together: the first maps whole-number strings such as "3.0" to
        // "3", and anything else such as "2.5" to "". The second then shows "3.0" with the
        // three-star image. For "0" or "", it shows "Rate This" and leaves the user-star image
        // unchanged.
        switch (res) {
            case "0":
                res="0";
                break;
            case "1.0":
                res="1";
                break;
            case "2.0":
                res="2";
                break;
            case "3.0":
                res="3";
                break;
            case "4.0":
                res="4";
                break;
            case "5.0":
                res="5";
                break;
            default:
                res="";
                break;
        }
        switch (res) {
            case "0":
                ratethis.setText("Rate This");
                break;
            case "1":
                ratethis.setText(user_rating);
                userstar.setImageResource(R.drawable.star1);
                break;
            case "2":
                ratethis.setText(user_rating);
                userstar.setImageResource(R.drawable.star2);
                break;
            case "3":
                ratethis.setText(user_rating);
                userstar.setImageResource(R.drawable.star3);
                break;
            case "4":
                ratethis.setText(user_rating);
                userstar.setImageResource(R.drawable.star4);
                break;
            case "5":
                ratethis.setText(user_rating);
                userstar.setImageResource(R.drawable.star5);
                break;

            default:
                ratethis.setText("Rate This");
                break;
        }


        double star;

        // Throws NumberFormatException if avg_rating is not numeric. It runs even when avg_rating
        // is "0"; 0 is below 1.5, so star1 is set on an image that is already hidden.
        star=Float.parseFloat(avg_rating);
        // Half-open steps of 0.5: below 1.5 gives star1, [1.5,2) gives 1.5, [2,2.5) gives 2, and
        // so on up to [4.5,5) giving 4.5, while exactly 5 gives star5. For example, 3.7 falls in
        // [3.5,4) and gets star35. Values above 5 set no image.
        if(star<1.5){
            avg_star_rating.setImageResource(R.drawable.star1);
        }
        else if(star>=1.5 && star<2) {
            avg_star_rating.setImageResource(R.drawable.onepoint5);
        }
        else if(star<2.5){
            avg_star_rating.setImageResource(R.drawable.star2);
        }
        else if(star>=2.5 && star<3) {
            avg_star_rating.setImageResource(R.drawable.star25);
        }
        else if(star<3.5){
            avg_star_rating.setImageResource(R.drawable.star3);
        }
        else if(star>=3.5 && star<4) {
            avg_star_rating.setImageResource(R.drawable.star35);
        }
        else if(star<4.5){
            avg_star_rating.setImageResource(R.drawable.star4);
        }
        else if(star>=4.5 && star<5) {
            avg_star_rating.setImageResource(R.drawable.star45);
        }
        else if(star==5) {
            avg_star_rating.setImageResource(R.drawable.star5);
        }
        ratethis=(TextView)findViewById(R.id.ratethis);

        // Each block evicts one image URI and then clears Fresco's memory and disk caches, so the
        // slider loads images again instead of reusing cached copies.
        Uri uri = Uri.parse(img1);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromCache(uri);
        imagePipeline.clearCaches();

        Uri uri2 = Uri.parse(img2);
        ImagePipeline imagePipeline2 = Fresco.getImagePipeline();
        imagePipeline2.evictFromCache(uri2);
        imagePipeline2.clearCaches();

        Uri uri3 = Uri.parse(img3);
        ImagePipeline imagePipeline3 = Fresco.getImagePipeline();
        imagePipeline3.evictFromCache(uri3);
        imagePipeline3.clearCaches();

        Uri uri4 = Uri.parse(img4);
        ImagePipeline imagePipeline4 = Fresco.getImagePipeline();
        imagePipeline4.evictFromCache(uri4);
        imagePipeline4.clearCaches();

        Uri uri5 = Uri.parse(img5);
        ImagePipeline imagePipeline5 = Fresco.getImagePipeline();
        imagePipeline5.evictFromCache(uri5);
        imagePipeline5.clearCaches();

        rlcall=(RelativeLayout) findViewById(R.id.rlcall);
        // The call row dials the main contact number through the shared permission helper.
        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.requestCallPermission(OneShopDetails.this,mobile);
            }
        });
        direction = (RelativeLayout) findViewById(R.id.direction);
        // These views are handled by this activity's onClick, which branches on the view id.
        direction.setOnClickListener(this);
        remail.setOnClickListener(this);
        sallcontact.setOnClickListener(this);
        txt_mobile1.setOnClickListener(this);
        txt_mobile2.setOnClickListener(this);
        // Keeps only the leading run of real images. For example, with img1 and img2 set and img3
        // "NA", the slider gets {img1, img2}. A gap ends the run, so if img2 is "NA" only {img1}
        // is kept. If img1 is "NA", the final else keeps all five strings.
        if(!img5.equals("NA") && !img4.equals("NA") && !img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA")){
            im = new String[]{img1, img2, img3, img4, img5};
        }
        else if(!img4.equals("NA") && !img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA") && img5.equals("NA")){
            im = new String[]{img1, img2, img3, img4};
        }
        else if(!img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA") && img4.equals("NA")){
            im = new String[]{img1, img2, img3};
        }
        else if(!img2.equals("NA") && !img1.equals("NA") && img3.equals("NA")){
            im = new String[]{img1, img2};
        }
        else if(!img1.equals("NA") && img2.equals("NA")){
            im = new String[]{img1};
        }
        else {
            im = new String[]{img1, img2, img3, img4, img5};
        }
        // The full-screen viewer always gets all five strings, "NA" entries included.
        im1 = new String[]{img1, img2, img3, img4, img5};
        for (int i = 0; i < im.length; i++)
            sliderImages.add(im[i]);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyAdapter(OneShopDetails.this, sliderImages));
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // This is the same pager view as mPager, looked up again as ClickableViewPager to get item
        // clicks. Every page opens the viewer with the same array, whatever the position.
        ClickableViewPager pager = (ClickableViewPager) findViewById(R.id.pager);
        pager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("img",im1);
                Intent intent=new Intent(OneShopDetails.this,ImageShow.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The Handler is created on the main thread here, so posting Update from the Timer's
        // background thread makes setCurrentItem run on the UI thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps to the first page after the last. With 3 images the sequence is 0, 1, 2,
                // 0, … . currentPage is static, so it carries over between instances of this
                // screen; an index past a shop with fewer images wraps too.
                if (currentPage >= im.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }

        }, 8000, 8000);
        ratethis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Rating for a result with STATIC_INTEGER_VALUE, so the new rating comes
                // back through onActivityResult.
                Intent intent = new Intent(getApplicationContext(),Rating.class);
                intent.putExtra("name",cname);
                intent.putExtra("add",address);
                intent.putExtra("id",id);
                intent.putExtra("uid",UID);
                intent.putExtra("user_rating",user_rating);
                intent.putExtra("pos",position);
                startActivityForResult(intent,STATIC_INTEGER_VALUE);
            }
        });
    }
    /**
     * Ad loading is paused and resumed with the activity, and the ad is destroyed in onDestroy,
     * where the slider's timer is cancelled too.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // Each id is checked separately, and a view matches at most one branch.
        if (v.getId() == R.id.direction) {
            // Builds a directions URL from the device position to the shop, for example
            // saddr=10.0,20.0&daddr=11.0,21.0.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="
                            + latitude + "," + longitude + "&daddr=" + lat + "," + lon));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please install a maps application", Toast.LENGTH_LONG)
                        .show();
            }
        }
        if(v.getId()== R.id.rlcall){
            Utility.requestCallPermission(this,mobile);
        }
        if(v.getId()==R.id.contactextra){
            Utility.requestCallPermission(OneShopDetails.this,mobile);
        }
        if(v.getId()==R.id.mobile1){
            Utility.requestCallPermission(OneShopDetails.this,mobile1);
        }
        if(v.getId()==R.id.mobile2){
            Utility.requestCallPermission(OneShopDetails.this,mobile2);
        }
        if(v.getId()==R.id.email){
            // Reads the address back from the label, which was set from the email extra in
            // onCreate.
            String semail1=semail.getText().toString();
            Intent gotoEmail=new Intent(Intent.ACTION_SEND);
            gotoEmail.putExtra(Intent.EXTRA_EMAIL,new String[] { semail1});
            // The message/rfc822 type limits the chooser to apps that handle email.
            gotoEmail.setType("message/rfc822");
            startActivity(Intent.createChooser(gotoEmail, "Choose an Email client :"));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the Rating request with RESULT_OK are used; a cancelled or different
        // request leaves the screen unchanged.
        if (requestCode == STATIC_INTEGER_VALUE) {
                if (Activity.RESULT_OK == resultCode) {
                    nouser = intent.getStringExtra("total_user");
                    noofuser.setVisibility(View.VISIBLE);
                    noofuser.setText(nouser+" Ratings");
                    user_rating=intent.getStringExtra("rating");
                    rating=intent.getStringExtra("rating");
                    avg_rating=intent.getStringExtra("avg_rat");
                    rate.setText(avg_rating);
                        position = intent.getStringExtra("position");
                    // Rating views hidden in onCreate reappear here unless the new average is
                    // exactly "0.0".
                    if(!avg_rating.equals("0.0")){
                        rate.setVisibility(View.VISIBLE);
                        avg_star_rating.setVisibility(View.VISIBLE);
                    }
                    float f= Float.parseFloat(avg_rating);
                    // Passes the updated values to the caller, so they arrive when this activity
                    // finishes. The values are rating, average, user count and list position.
                    Intent res = new Intent();
                    res.putExtra("rating",rating);
                    res.putExtra("avg_rat",avg_rating);
                    res.putExtra("total_user",nouser);
                    res.putExtra("position",position);
                    setResult(RESULT_OK, res);
                    // Uses the same 0.5-step ladder as onCreate, for example 4.5 gives star45.
                    // parseFloat above needs a numeric "avg_rat" extra.
                    double star=f;
                    if(star<1.5){
                        avg_star_rating.setImageResource(R.drawable.star1);
                    }
                    else if(star>=1.5 && star<2) {
                        avg_star_rating.setImageResource(R.drawable.onepoint5);
                    }
                    else if(star<2.5){
                        avg_star_rating.setImageResource(R.drawable.star2);
                    }
                    else if(star>=2.5 && star<3) {
                        avg_star_rating.setImageResource(R.drawable.star25);
                    }
                    else if(star<3.5){
                        avg_star_rating.setImageResource(R.drawable.star3);
                    }
                    else if(star>=3.5 && star<4) {
                        avg_star_rating.setImageResource(R.drawable.star35);
                    }
                    else if(star<4.5){
                        avg_star_rating.setImageResource(R.drawable.star4);
                    }
                    else if(star>=4.5 && star<5) {
                        avg_star_rating.setImageResource(R.drawable.star45);
                    }
                    else if(star==5) {
                        avg_star_rating.setImageResource(R.drawable.star5);
                    }
                        // Only the five whole-number strings change the user star. "0" resets the
                        // label to "Rate This", and any other value leaves both views as they
                        // were.
                        if (rating.equals("1.0")) {
                            ratethis.setText(rating);
                            userstar.setImageResource(R.drawable.star1);
                        } else if (rating.equals("2.0")) {
                            ratethis.setText(rating);
                            userstar.setImageResource(R.drawable.star2);
                        } else if (rating.equals("3.0")) {
                            ratethis.setText(rating);
                            userstar.setImageResource(R.drawable.star3);
                        } else if (rating.equals("4.0")) {
                            ratethis.setText(rating);
                            userstar.setImageResource(R.drawable.star4);
                        } else if (rating.equals("5.0")) {
                            ratethis.setText(rating);
                            userstar.setImageResource(R.drawable.star5);
                        }
                        else if(rating.equals("0")){
                        ratethis.setText("Rate This");
                    }
                }
            }
        }
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the Timer thread, so it no longer posts page changes after the activity is
        // destroyed.
        swipeTimer.cancel();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
