/*
 * Shows the policy, and when the user agrees it runs one AsyncTask. The task reads the device's
 * Android ID and any stored mobile number on the main thread, posts them in the background, and
 * reads a code from the JSON reply. Back on the main thread, a non-empty code is saved and the
 * next step opens. A failed request or a reply without a code keeps the user here with a toast to
 * try again.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONObject;

/**
 * First-run screen: shows the privacy policy. Agreeing records it on the server (Policy_Agree,
 * form device_id and mobile), keeps the code it answers in prefs "code"/"code" (SplashScreen routes
 * here while that is unset) and opens VerifyMobile.
 */
public class PrivacyPolicy extends AppCompatActivity {
    private Button Agree;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mProgressDialog = new ProgressDialog(this);
        Agree = (Button) findViewById(R.id.agree);
        Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, which reshows the shared dialog until its reply
                // arrives.
                new AgreePolicy().execute();
            }
        });
    }

    /**
     * Posts the agreement and returns the code of the reply {"response":"Policy agreed",
     * "code":"<n>"}, or null when the request or the reply fails.
     */
    class AgreePolicy extends AsyncTask<String, String, String> {
        String device_id, mobile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Submitting..");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            // Read here on the main thread, so doInBackground only works with plain strings.
            device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Without a saved number, the literal text null is posted as the mobile.
            mobile = getSharedPreferences("mobile", MODE_PRIVATE).getString("mobile", "null");
        }

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WeConnect_Url.Policy_Agree);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // ANDROID_ID can be null, so an empty string is posted in its place.
            nameValuePairs.add(new BasicNameValuePair("device_id", device_id == null ? "" : device_id));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                String myResponse = SmsActivity.convertStreamToString(response.getEntity().getContent());
                JSONObject jsonObj = new JSONObject(myResponse);
                // optString gives an empty string for a missing code, so a reply with only a
                // response field ends as null below.
                String code = jsonObj.optString("code");
                if (!code.equals("")) {
                    return code;
                }
            } catch (Exception ex) {
                // Network and JSON failures also end as null.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            mProgressDialog.cancel();
            if (code != null) {
                SharedPreferences.Editor editor = getSharedPreferences("code", MODE_PRIVATE).edit();
                editor.putString("code", code);
                // commit stores the code synchronously, before this screen moves on.
                editor.commit();
                Intent intent = new Intent(PrivacyPolicy.this, VerifyMobile.class);
                startActivity(intent);
                // Removing the policy screen keeps back navigation from returning to it.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Facing some problem, try again later..!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
