/*
 * Runs the PIN check for a mobile number with one AsyncTask class used three ways: a send request
 * on create, a check of the typed PIN from Verify, and a resend from the link. Each task shows the
 * shared progress dialog, posts the form off the main thread and hands back the reply's response
 * text. Only the exact success text saves the number and moves on. Any other text is shown as a
 * toast, and after a check the field is also marked wrong. A null otp marks a send or resend
 * request throughout.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * Verifies the number of the extra "mobile" ("+91" and the digits) with a PIN from the server:
 * asks for it on start (VERIFY_MOBILE), checks the typed PIN (CHECK_OTP, form mobile and otp) and
 * can ask again (RESEND_OTP). A verified number is kept in prefs "mobile"/"mobile" and
 * UIDActivity_New opens; a wrong PIN is refused.
 */
public class PhoneAuthActivity extends AppCompatActivity {
    /**
     * Read from the intent once; every request posts it, and on success it is saved and passed on.
     */
    private String Mobile;
    private EditText ed_otp;
    private Button Verify;
    private TextView txt_mobile, txt_resend;
    /**
     * One dialog shared by all requests; each new request reshows it with its own message.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);
        setTitle("Verification");
        Mobile = getIntent().getStringExtra("mobile");
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        ed_otp = (EditText) findViewById(R.id.otp);
        Verify = (Button) findViewById(R.id.verify);
        txt_resend = (TextView) findViewById(R.id.resend);
        mProgressDialog = new ProgressDialog(this);
        txt_mobile.setText("Enter the PIN sent to " + Mobile);

        // Sent with no otp, so the dialog says Sending PIN and only the mobile field is posted.
        new PinRequest(WeConnect_Url.VERIFY_MOBILE, null).execute();

        Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of spaces alone counts as empty and never reaches the server.
                String otp = ed_otp.getText().toString().trim();
                if (otp.isEmpty()) {
                    ed_otp.setError("Enter PIN");
                    ed_otp.requestFocus();
                } else {
                    new PinRequest(WeConnect_Url.CHECK_OTP, otp).execute();
                }
            }
        });
        txt_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PinRequest(WeConnect_Url.RESEND_OTP, null).execute();
            }
        });
    }

    /**
     * Posts form "mobile" (and "otp" when checking) to url and returns the reply's "response"
     * text, or null when the request or the reply fails.
     */
    class PinRequest extends AsyncTask<String, String, String> {
        private String url, otp;

        PinRequest(String url, String otp) {
            this.url = url;
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // otp doubles as the request kind: null for send or resend, set for a check.
            mProgressDialog.setMessage(otp == null ? "Sending PIN.." : "Verifying..");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            // Capacity 2 fits mobile plus the optional otp.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", Mobile));
            if (otp != null) {
                nameValuePairs.add(new BasicNameValuePair("otp", otp));
            }
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                String myResponse = SmsActivity.convertStreamToString(response.getEntity().getContent());
                // optString gives an empty string, not null, when response is missing, so such a
                // reply reaches the toast branches below rather than the generic error.
                return new JSONObject(myResponse).optString("response");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.cancel();
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Facing some problem, try again later..!!", Toast.LENGTH_SHORT).show();
            } else if (result.equals("OTP verified successfully")) {
                SharedPreferences.Editor editor = getSharedPreferences("mobile", MODE_PRIVATE).edit();
                editor.putString("mobile", Mobile);
                // commit writes before returning, so the number is stored before the next screen
                // starts.
                editor.commit();
                Intent intent = new Intent(PhoneAuthActivity.this, UIDActivity_New.class);
                intent.putExtra("mobile", Mobile);
                startActivity(intent);
                // Removing this screen keeps back navigation from returning to PIN entry.
                finish();
            } else if (otp != null) {
                ed_otp.setError("Wrong PIN");
                ed_otp.requestFocus();
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } else {
                // "OTP sent successfully on mobile", "OTP resent successfully on mobile" or the
                // server's error text.
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
