/*
 * Builds the rating screen from the shop's intent extras and the stored mobile number, and
 * prefills the bar with any earlier rating. On submit it checks for a chosen star and a
 * connection, then posts from a worker thread. The reply comes back through runOnUiThread, where
 * it is parsed and either returned to the caller or shown as a toast. The progress dialog is shown
 * before the thread starts and dismissed on every reply.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrerio.beconnect.HTTPRequest;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;
import com.norrerio.beconnect.WeConnect_Url;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Rates a shop: stars and a remark posted to store_rating.php. RESULT_OK hands the shop's new
 * average and rating count back to OneShopDetails, with the user's own rating and the list
 * position it was given.
 */
public class Rating extends AppCompatActivity {
    /**
     * Name of the private preferences file that MOBILE is read from.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Only mobile has a starting value, so it is sent as "" when MOBILE has fewer than two fields.
     * The other fields come from intent extras and are null when an extra is missing.
     */
    String name, address, id, UID, user_rating, position, mobile = "";
    RatingBar ratingBar;
    EditText remarks;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("add");
        id = getIntent().getStringExtra("id");
        UID = getIntent().getStringExtra("uid");
        user_rating = getIntent().getStringExtra("user_rating");
        // position is not used on this screen; it is only echoed back in the result so the caller
        // can update the right row.
        position = getIntent().getStringExtra("pos");

        // The user's number is the second '#'-field of MOBILE, as the other shop screens send it.
        SharedPreferences myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        // For example "x#y" splits to ["x","y"] and mobile becomes "y". A missing MOBILE gives
        // [""], with length 1, so mobile stays "".
        String[] mobileArray = myPrefs.getString("MOBILE", "").split("#");
        if (mobileArray.length > 1) {
            mobile = mobileArray[1];
        }

        ((TextView) findViewById(R.id.shopname)).setText(name);
        ((TextView) findViewById(R.id.shopaddress)).setText(address);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        remarks = (EditText) findViewById(R.id.remarks);
        // A rating already given ("1.0" to "5.0") is shown; "0" or anything else starts empty.
        try {
            ratingBar.setRating(Float.parseFloat(user_rating));
        } catch (Exception e) {
            ratingBar.setRating(0);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created once and shown on each submit. Outside touches don't cancel it, so the form
        // can't be used while a post is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting..");
        progressDialog.setCanceledOnTouchOutside(false);

        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no star was picked; nothing is sent in that case.
                if (ratingBar.getRating() < 1) {
                    Toast.makeText(Rating.this, "Please select a rating", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(Rating.this)) {
                    Toast.makeText(Rating.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                } else {
                    // Sent and returned as "4.0", the form OneShopDetails and ShopRating match.
                    final String rating = String.valueOf(ratingBar.getRating());
                    // Trimmed, and may be empty; an empty remark is still sent.
                    final String remark = remarks.getText().toString().trim();
                    progressDialog.show();
                    // The post blocks until the server answers, so it runs off the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            makePostRequest(rating, remark);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Posts id, dir_id, mobile, rating and remarks. The answer {"response":"Rating submitted
     * successfully","rating":"4.0","avg_rating":"4.3","total_users":"3"} closes the screen with the
     * result; any other answer or a failure is shown and the screen stays.
     */
    private void makePostRequest(final String rating, String remark) {
        // Capacity 5 matches the five form fields added below.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("id", id));
        // dir_id carries the "uid" extra.
        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("rating", rating));
        nameValuePairs.add(new BasicNameValuePair("remarks", remark));
        final String answer = HTTPRequest.post(WeConnect_Url.SHOP_RATING, nameValuePairs);
        // Views, toasts, setResult and finish need the main thread, so all handling of the answer
        // happens here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before any outcome is checked, so neither success nor error leaves the
                // dialog up.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(answer);
                    // Success only on this exact text. Any other text, or a missing "response",
                    // counts as a refusal.
                    if (object.optString("response").equals("Rating submitted successfully")) {
                        Intent res = new Intent();
                        // Falls back to the rating that was sent if the reply has no "rating". A
                        // missing avg_rating or total_users comes back as "".
                        res.putExtra("rating", object.optString("rating", rating));
                        res.putExtra("avg_rat", object.optString("avg_rating"));
                        res.putExtra("total_user", object.optString("total_users"));
                        res.putExtra("position", position);
                        setResult(Activity.RESULT_OK, res);
                        Toast.makeText(Rating.this, "Thanks for rating!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Shows the server's own text, which is empty if there is none. The screen
                        // stays open so the user can submit again.
                        Toast.makeText(Rating.this, object.optString("response"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Rating.this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
