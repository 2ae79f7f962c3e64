/*
 * Collects a feedback message, checks that it is not empty and that the device is online, then
 * hands it to SendFeedback, an AsyncTask that posts it off the main thread. The task reads the
 * directory and aid from the UID and AID fields, which onCreate fills from the intent. It reads
 * the mobile number from the "mobile" preferences. The one progressDialog is shown before the
 * request and dismissed when the answer arrives. Only the exact success text closes the screen,
 * with the same slide-out animation that the back arrow uses.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends the user's feedback on a directory (extras "uid", the directory, and "aid") to
 * feedback_api, with the verified mobile number; the answer is shown, and a sent feedback closes
 * the screen.
 */
public class FeedbackActivity extends AppCompatActivity {

    EditText ed_feedback;
    Button send;
    /**
     * Set from the launching intent in onCreate and read later by SendFeedback on its background
     * thread.
     */
    String UID, AID;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        UID = getIntent().getStringExtra("uid");
        AID = getIntent().getStringExtra("aid");

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ed_feedback = (EditText) findViewById(R.id.ed_feedback);
        send = (Button) findViewById(R.id.send);
        // Built once here and reused by every send; a touch outside it does not cancel it while a
        // post runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending..");
        progressDialog.setCanceledOnTouchOutside(false);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces counts as empty and shows the field error
                // instead of being posted.
                String message = ed_feedback.getText().toString().trim();
                if (message.isEmpty()) {
                    ed_feedback.setError("Please enter your feedback");
                } else if (Utility.isConnectingToInternet(FeedbackActivity.this)) {
                    // Each tap that passes both checks starts its own task, with the trimmed text
                    // as the only parameter.
                    new SendFeedback().execute(message);
                } else {
                    Toast.makeText(FeedbackActivity.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides in from the left and out to the right, so leaving looks like going back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Posts dir_id, aid, mobile and message: {"response":"Feedback sent successfully"}, else
     * {"response": the reason}.
     */
    class SendFeedback extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... message) {
            // If no number was saved, this is an empty string, and it is still posted as the
            // mobile field.
            String mobile = getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            nameValuePairs.add(new BasicNameValuePair("aid", AID));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("message", message[0]));
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WeConnect_Url.feedback_api);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost);
                // Only the "response" field is returned; a body that is not JSON throws into the
                // catch, while JSON without the field gives an empty string.
                return new JSONObject(EntityUtils.toString(response.getEntity())).optString("response");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, in the network or in parsing, becomes the app's generic error text,
                // so onPostExecute gets a string it can show.
                return getString(R.string.error_msg);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast.makeText(FeedbackActivity.this, result, Toast.LENGTH_SHORT).show();
            // Compared with the exact server text; any other answer, including a reason, leaves
            // the screen open so the user can send again.
            if (result.equals("Feedback sent successfully")) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }
}
