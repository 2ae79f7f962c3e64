/*
 * Lets the user write a buzz (a title and an optional description), pick one of the directories
 * saved in shared preferences, and post it to the server. onCreate reads the saved directory
 * names, ids and member ids and gives them to ListNameAdapter. The adapter reports a pick through
 * method(), which fills UID, Name and MID, the state that the submit click and makePostRequest
 * share. Submit checks its inputs and starts a thread running makePostRequest, which posts the
 * form and then, on the UI thread, closes the dialog and either finishes with RESULT_OK or asks
 * the user to retry.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts a buzz from the home feed into one of my directories, picked from ListNameAdapter. Extra
 * "mobile" is the number the post is sent with.
 */
public class Create_Buzz extends AppCompatActivity {

    /**
     * Preferences file holding the directory lists; APP_NAMES and "uidval" are keys read from it.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String APP_NAMES = "listnames";
    /**
     * Key in each "<name>_records" file; its first '#' entry is taken as this member's id in that
     * directory.
     */
    private final String MID_VALUE = "midval";

    EditText title, desc;
    TextView dir_name;
    /**
     * UID, Name and MID stay null until method() runs, and the submit click uses a null UID to
     * mean that no directory is chosen yet.
     */
    String mobile, UID, Name, MID;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_buzz);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Post a Buzz");

        // Null when the extra is absent; makePostRequest then sends an empty mobile.
        mobile = getIntent().getStringExtra("mobile");
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        dir_name = findViewById(R.id.dir_name);
        Button sub = findViewById(R.id.sub);

        progressDialog = new ProgressDialog(Create_Buzz.this);
        progressDialog.setMessage("Posting..");
        // Not cancelable, so it stays up until makePostRequest's UI runnable dismisses it.
        progressDialog.setCancelable(false);

        // My directories: names and ids are parallel '#'-lists; my member id in each is the first
        // entry of "midval" in "<name>_records".
        SharedPreferences myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        String[] names = new StringTokenizer(myPrefs.getString(APP_NAMES, ""), "#").toArray();
        String[] uids = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
        ArrayList<String> mids = new ArrayList<>();
        for (String name : names) {
            SharedPreferences rec = getSharedPreferences(name + "_records", Context.MODE_PRIVATE);
            String[] values = new StringTokenizer(rec.getString(MID_VALUE, ""), "#").toArray();
            // A directory with no stored member id gets "" so mids stays index-aligned with names,
            // e.g. names [A, B] where only B has records gives mids ["", B's first id].
            mids.add(values.length > 0 ? values[0] : "");
        }

        RecyclerView dir_list = findViewById(R.id.dir_list);
        // Directories are laid out as a horizontal strip.
        dir_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dir_list.setAdapter(new ListNameAdapter(this, names, uids, mids));

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String st_title = title.getText().toString().trim();
                final String st_desc = desc.getText().toString().trim();
                // The checks run in order, so only the first failing one shows a toast.
                if (UID == null) {
                    Toast.makeText(getApplicationContext(), "Select a directory", Toast.LENGTH_SHORT).show();
                } else if (st_title.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Title", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(Create_Buzz.this)) {
                    Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // The network call runs off the main thread, and the dialog blocks the screen
                    // until the result is posted back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            makePostRequest(st_title, st_desc);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Called by ListNameAdapter with the selected directory.
     */
    public void method(String uid, String name, String mid) {
        // A later pick overwrites the earlier one; makePostRequest reads these fields when it
        // runs.
        UID = uid;
        Name = name;
        MID = mid;
        dir_name.setText(name);
    }

    /**
     * add_news.php with notice_type "alert": answers {"response":"News added successfully"}.
     */
    private void makePostRequest(String st_title, String st_desc) {
        // Stays "" if the request, the JSON parsing or anything else throws, which leads to the
        // failure toast below.
        String resp = "";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("news_title", st_title));
            nameValuePairs.add(new BasicNameValuePair("notice_text", st_desc));
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            nameValuePairs.add(new BasicNameValuePair("notice_type", "alert"));
            nameValuePairs.add(new BasicNameValuePair("category", ""));
            // Every "+91" is removed, e.g. "+91XXXXXXXXXX" is sent as "XXXXXXXXXX"; a null mobile
            // is sent as "".
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile == null ? "" : mobile.replace("+91", "")));
            nameValuePairs.add(new BasicNameValuePair("id", MID));
            nameValuePairs.add(new BasicNameValuePair("flag", "0"));
            nameValuePairs.add(new BasicNameValuePair("image", "[]"));
            // optString gives "" when the answer has no "response" key.
            resp = new JSONObject(HTTPRequest.post(WeConnect_Url.NEWS_ADD_URL, nameValuePairs)).optString("response");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final values, and resp is reassigned.
        final String result = resp;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // Only this exact server text counts as success; anything else, "" included, keeps
                // the screen and its input open so the user can retry.
                if (result.equals("News added successfully")) {
                    Toast.makeText(getApplicationContext(), "Submitted Successfully..!!", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Could not post. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
