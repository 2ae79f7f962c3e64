/*
 * Lists the directories linked to the user's mobile number and lets the user filter them by name.
 * onCreate reads the number that UID_activity stored in the "mobile" preferences. Online, it posts
 * that number to the directory endpoint on a worker thread; offline, it reads the last response
 * cached by savepending. Both paths parse the same JSON into CustomListViewValuesArr behind one
 * shared adapter. The text listener builds a new adapter from that list on every keystroke, and
 * asyncResult sends the result of a directory action from LoadAsyncTask to the next screen.
 */
package com.norrerio.beconnect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoadAsyncTask hands its results to asyncResult. The directory list, adapter and progress dialog
 * are shared by the worker thread, the UI callbacks and the search listener.
 */
public class UIDActivity_New extends AppCompatActivity implements LoadAsyncTask.OnCompleteAsyncTask {
    TextView txt_link;
    EditText search;
    String id;
    /**
     * Full, unfiltered directory list, filled by whichever load path runs; searching reads it but
     * never removes items from it.
     */
    public ArrayList<DirectoryModel> CustomListViewValuesArr = new ArrayList<DirectoryModel>();
    /**
     * The search listener replaces this on each keystroke, so later uses see whichever adapter the
     * last filter built.
     */
    DirList_Adapter adapter;
    private SharedPreferences myPrefs;
    SharedPreferences first;
    SharedPreferences userInfoPrefrnces;
    ListView listView;
    public Dialog dialog;
    String StoredNames_Mobile;
    private FirebaseAuth mAuth;
    /**
     * Preference key, in the applist file, of a '#'-separated id string.
     */
    private final String UID_VALUE = "uidval";
    private final String APP_LIST_SHAREDPREF = "applist";
    private String email, name, Mobile, UIDValues = "";
    private String[] List_uid_Array;
    private String directory_id;
    ProgressDialog progressDialog;
    String[] mobileArray;
    /**
     * Written on the request thread before runOnUiThread is called, then read by the runnable
     * posted to the UI thread.
     */
    String responseBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uid_new);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        txt_link = findViewById(R.id.txt_link);

        // Shown before any loading starts; the online path cancels it in the UI runnable or the
        // failure handler, the offline path just before parsing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        userInfoPrefrnces = getSharedPreferences("mobile", Context.MODE_PRIVATE);
        // A missing number yields the literal text "null", and that text is what gets posted in
        // that case.
        Mobile = userInfoPrefrnces.getString("mobile", "null");
        name = userInfoPrefrnces.getString("user_name", "");
        email = userInfoPrefrnces.getString("user_email", "");
        listView = (ListView) findViewById(R.id.listview);
        search = (EditText) findViewById(R.id.search);
        // Keeps the keyboard hidden when the screen opens, even though it has a search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        first = getPreferences(Context.MODE_PRIVATE);
        try {
            // Reads the uidval string from the applist preferences and tokenizes it on '#' into
            // List_uid_Array; any failure is only logged.
            UIDValues = myPrefs.getString(UID_VALUE, "");
            StringTokenizer tokens = new StringTokenizer(UIDValues, "#");
            List_uid_Array = tokens.toArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Also empties CustomListViewValuesArr before either load path fills it, so the list
            // holds only this load's entries.
            addTextListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getResources();
        // Built over the same list object that the loaders fill, so notifyDataSetChanged after
        // parsing shows the new entries without a new adapter.
        adapter = new DirList_Adapter(this, CustomListViewValuesArr);
        txt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the server's admin login page in an external browser.
                Uri uri = Uri.parse(WeConnect_Url.BASE_URL + "admin_login.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // HTTP may not run on Android's main thread, so the request gets its own thread and hands
        // its results back through runOnUiThread.
        if (Utility.isConnectingToInternet(UIDActivity_New.this)) {
            Thread requestThread = new Thread(() -> makePostRequest2(Mobile));
            requestThread.start();
        } else {
            // No connection: show the last saved directory list
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // Same directory and file name that savepending writes, so this reads back the raw
                // body of the last request whose body was read.
                File directory = cw.getDir("virtuosos", Context.MODE_PRIVATE);
                String name = "directry_id.bin";
                File mypath = new File(directory, name);
                fis = new FileInputStream(mypath);
                ois = new ObjectInputStream(fis);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                // If the file could not be opened, ois is null and so is responses, yet the dialog
                // is still cancelled below before parsing is tried.
                String responses = (String) (ois != null ? ois.readObject() : null);
                try {
                    progressDialog.cancel();
                    JSONObject jsonObject = new JSONObject(responses);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("response");
                    // The server sends an error as a plain string in "response"; otherwise
                    // "response" is an object whose dir_list array holds one entry per directory.
                    if (jsonObject.optString("response").equals("Mobile Number is in invalid format")) {
                        Toast.makeText(getApplicationContext(), "Mobile Number is in invalid format", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = jsonObject2.getJSONArray("dir_list");
                        DirectoryModel model = new DirectoryModel();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            // A fresh model per entry is needed because the list stores
                            // references; reusing one object would make every row show the last
                            // entry.
                            model = new DirectoryModel();
                            model.setType(json_data.optString("type"));
                            model.setName(json_data.optString("dir_name"));
                            model.setId(json_data.optString("dir_id"));
                            model.setDesc(json_data.optString("description"));
                            model.setImage(json_data.optString("dir_logo"));
                            model.setCount(json_data.optString("total_member"));
                            model.setApprove(json_data.optString("approve_request"));
                            model.setAdmin_name(json_data.optString("admin_name"));
                            model.setAdmin_mobile(json_data.optString("admin_mobile"));
                            model.setAdmin_email(json_data.optString("admin_email"));
                            CustomListViewValuesArr.add(model);
                        }
                    }
                    // The adapter is attached even after the error toast, which leaves an empty
                    // list on screen.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs on the worker thread started in onCreate. It posts the number as the form field mobile
     * and caches the raw body, then parses it on the UI thread because the list view and dialog
     * may only be touched there.
     */
    private void makePostRequest2(String mobile) {

        HttpClient httpClient = new DefaultHttpClient();

        String url = WeConnect_Url.All_Directory;

        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("mobile", mobile));
        try {
            // If encoding fails, the post goes out with no body.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        try {
            HttpResponse response = httpClient.execute(httpPost);
            responseBody = SmsActivity.convertStreamToString(response.getEntity().getContent());
            // The body is cached before parsing, so even a body that fails to parse becomes the
            // offline copy.
            savepending(responseBody);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jsonObject2 = jsonObject.optJSONObject("response");
                        if (jsonObject.optString("response").equals("Mobile Number is in invalid format")) {
                            Toast.makeText(getApplicationContext(), "Mobile Number is in invalid format", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonArray = jsonObject2.getJSONArray("dir_list");
                            DirectoryModel model = new DirectoryModel();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                model = new DirectoryModel();
                                model.setType(json_data.optString("type"));
                                model.setName(json_data.optString("dir_name"));
                                model.setId(json_data.optString("dir_id"));
                                model.setDesc(json_data.optString("description"));
                                model.setImage(json_data.optString("dir_logo"));
                                model.setCount(json_data.optString("total_member"));
                                model.setApprove(json_data.optString("approve_request"));
                                model.setAdmin_name(json_data.optString("admin_name"));
                                model.setAdmin_mobile(json_data.optString("admin_mobile"));
                                model.setAdmin_email(json_data.optString("admin_email"));
                                CustomListViewValuesArr.add(model);
                            }
                        }

                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            });
        } catch (Exception ex) {
            // Any exception from execute, from reading the body or from starting the cache write
            // lands here; the parsing runnable is never posted then.
            ex.printStackTrace();
            // A failed request closes the dialog too, and says so.
            runOnUiThread(() -> {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Error connecting to Server", Toast.LENGTH_SHORT).show();
            });
        }
    }


    /**
     * Saves the body as one serialized String on a new thread, so the caller does not wait on
     * disk. The offline branch of onCreate reads it back with ObjectInputStream and a String cast,
     * so both sides must keep this format.
     */
    public void savepending(String result) {

        try {
            new Thread(new Runnable() {

                public void run() {
                    ObjectOutputStream oos = null;
                    try {

                        ContextWrapper cw = new ContextWrapper(getApplicationContext());
                        File directory = cw.getDir("virtuosos", Context.MODE_PRIVATE);
                        // The response is written only when the directory already exists;
                        // otherwise this call only creates the directory and saves nothing.
                        if (!directory.exists()) {
                            directory.mkdirs();
                        } else {
                            String name = "directry_id.bin";
                            File mypath = new File(directory, name);
                            // FileOutputStream truncates any earlier file, so only the latest
                            // response is kept.
                            oos = new ObjectOutputStream(new FileOutputStream(mypath));
                            oos.writeObject(result);
                            oos.flush();
                            oos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Must run before loading, because it empties CustomListViewValuesArr; then it registers a
     * watcher that filters the list on each text change.
     */
    public void addTextListener() {
        CustomListViewValuesArr.clear();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Matching is a case-insensitive substring test on getName: query "Ab" becomes
                // "ab" and matches a directory named "Lab Group", whose lowercase form contains
                // it.
                String query = s.toString().toLowerCase();
                if (query.isEmpty()) {
                    // An empty query, for example after the text is erased, restores the full list
                    // in a new adapter.
                    adapter = new DirList_Adapter(UIDActivity_New.this, CustomListViewValuesArr);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    final ArrayList<DirectoryModel> filteredModelList = new ArrayList<>();
                    for (int i = 0; i < CustomListViewValuesArr.size(); i++) {
                        final String text = CustomListViewValuesArr.get(i).getName().toLowerCase();
                        if (text.contains(query)) {
                            filteredModelList.add(CustomListViewValuesArr.get(i));
                        }
                    }
                    // The new adapter wraps a separate list, so the full list stays intact for the
                    // next query.
                    adapter = new DirList_Adapter(UIDActivity_New.this, filteredModelList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();  // data set changed
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void asyncResult(String result, int position) {
        if (result.trim().equals("ok")) {
            Intent i = new Intent(this, Lists_activity.class);
            // CLEAR_TOP with finish leaves Lists_activity on top instead of stacking this screen
            // under it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else if (result.equals("No record found")) {
            Intent i = new Intent(this, AddMember_WebView.class);
            // The directory id and approval value come from static fields of DirList_Adapter, not
            // from position.
            i.putExtra("dir_id", DirList_Adapter.id_);
            i.putExtra("approve", DirList_Adapter.approved);
            i.putExtra("mobile", Mobile);
            i.putExtra("name", name);
            i.putExtra("email", email);
            startActivity(i);

        } else if (result.equals("Invalid Directory ID.")) {
            // This reply gets a message about completing the directory instead of the raw text.
            Toast.makeText(UIDActivity_New.this, "Directory details are not completed,Please complete directory.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

}
