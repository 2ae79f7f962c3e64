/*
 * Collects a name, email and mobile number, checks them in order and routes the user to phone
 * verification. Numbers with country code 91 have the name and email saved in the "mobile"
 * preferences and go to PhoneAuthActivity; any other code goes to UID_activity, and this screen
 * then finishes. The inner SendMobile task posts the full number to VERIFY_MOBILE and opens
 * PhoneAuthActivity when the server reports the OTP as sent. It reads and writes the activity's
 * Mobile, result and mProgressDialog fields.
 */
package com.norrerio.beconnect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;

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
import org.json.JSONObject;

public class VerifyMobile extends AppCompatActivity {
    CountryCodePicker ccp;
    private EditText tvmobile,ed_email,ed_name;
    /**
     * Full international number, e.g. "+91" plus "9876543210" gives "+919876543210". It is set on
     * each submit click and read by SendMobile.
     */
    private String Mobile;
    private Button Submit;
    public Dialog dialog;
    ProgressDialog mProgressDialog;
    String result;
    Spinner sp_country;
    private String name,email;
    /**
     * Local digits as typed, without the country code.
     */
    String N_Mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        ccp=(CountryCodePicker)findViewById(R.id.ccp);
        tvmobile = (EditText)findViewById(R.id.mobile_number);
        ed_email = (EditText)findViewById(R.id.email);
        ed_name = (EditText)findViewById(R.id.ed_name);
        Submit = (Button)findViewById(R.id.submitUID);
        // Created once here, then shown and cancelled by SendMobile, so that task depends on
        // onCreate having run.
        mProgressDialog = new ProgressDialog(this);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String CountryCode = ccp.getSelectedCountryCode();
                // Built before validation, so Mobile is overwritten on every click, even one that
                // fails a check.
                Mobile = "+" + CountryCode + tvmobile.getText().toString();
                name = ed_name.getText().toString();
                email = ed_email.getText().toString();
                N_Mobile = tvmobile.getText().toString();
                // The checks run name, then mobile, then email, and only the first failure is
                // flagged. The mobile field needs at least 10 characters, so "12345" is rejected
                // while any 10-character entry passes.
                if (name.isEmpty()){
                    ed_name.setError("Enter Name");
                    ed_name.requestFocus();
                }else if (N_Mobile.equals("") || N_Mobile.length() < 10)
                {
                    tvmobile.setError("Enter Mobile");
                    tvmobile.requestFocus();
                }else if (email.isEmpty()){
                    ed_email.setError("Enter Email");
                    ed_email.requestFocus();
                }else if(CountryCode.equals("91"))
                {
                    SharedPreferences prefs = getSharedPreferences("mobile",MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("user_name",name);
                    editor.putString("user_email",email);
                    // commit writes synchronously, so the name and email are stored before
                    // PhoneAuthActivity starts.
                    editor.commit();
                    Intent intent = new Intent(VerifyMobile.this,PhoneAuthActivity.class);
                    intent.putExtra("mobile",Mobile);
                    startActivity(intent);
                }
                else{
                    // Unlike the 91 branch, this path finishes the activity, so Back does not
                    // return here; "form" always carries the fixed value "for".
                    Intent intent = new Intent(VerifyMobile.this,UID_activity.class);
                    intent.putExtra("mobile",Mobile);
                    intent.putExtra("n_mobile",N_Mobile);
                    intent.putExtra("form","for");
                    startActivity(intent);
                    finish();
                }
            }});
    }
    /**
     * Runs the mobile submission off the main thread. onPreExecute shows a progress dialog that
     * outside touches cannot dismiss, doInBackground posts the form and parses the reply, and
     * onPostExecute acts on the returned "response" string.
     */
    class SendMobile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            mProgressDialog.setMessage("Submitting..");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(String... param) {
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WeConnect_Url.VERIFY_MOBILE);
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Only the "mobile" field is sent, as a form-url-encoded body.
            nameValuePairs.add(new BasicNameValuePair("mobile", Mobile));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is read through SmsActivity's helper and parsed as a JSON object. Its
                // "response" member becomes the result, or an empty string when that member is
                // absent. Network or parse errors are printed and leave result unchanged, which is
                // null if nothing set it earlier.
                String myResponse = SmsActivity.convertStreamToString(response.getEntity().getContent());
                try {
                    JSONObject jsonObj = new JSONObject(myResponse);
                    result = jsonObj.optString("response");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null)
            {
                // Only this exact text advances to PhoneAuthActivity.
                if (response.equals("OTP sent successfully on mobile")) {
                    mProgressDialog.cancel();
                    Intent intent = new Intent(VerifyMobile.this, PhoneAuthActivity.class);
                    intent.putExtra("mobile", Mobile);
                    startActivity(intent);
                }
            }else{
                // A null result cancels the dialog and shows a retry message.
                mProgressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Facing some problem, try again later..!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
