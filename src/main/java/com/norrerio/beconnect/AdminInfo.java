/*
 * Shows the contact details of one directory's admin and a list of its sub-admins. The header
 * comes from a cached directory list in directry_id.bin, picked by the uid extra. When the device
 * is online, the sub-admin list is fetched from the SubAdminDetail endpoint on a worker thread,
 * saved to subAdmin.bin and then bound on the UI thread. When offline, the same JSON is read back
 * from subAdmin.bin instead. Both paths fill the shared arrayList and set a new AdminAdapter on
 * listView. Tapping the admin's mobile passes it to Utility.requestCallPermission, and tapping the
 * email opens an email chooser.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdminInfo extends AppCompatActivity {

    TextView txt_admin_mobile, txt_admin_email, title, txt_admin_name;
    ImageView imageView, back, admin_img;
    /**
     * Header values copied from the matching directory entry; admin_mobile and admin_email are
     * read again later by the click listeners.
     */
    String UID, dir_id, dir_name, MID, dir_logo, total_member, admin_mobile, admin_name,
            admin_email,mobile,st_ad_img;
    RelativeLayout rl_main;
    ListView listView;
    AdminAdapter adminAdapter;
    /**
     * Sub-admin rows, filled by either the network callback or the offline cache read and then
     * handed to AdminAdapter.
     */
    ArrayList<DirectoryModel> arrayList;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_info);

        title = findViewById(R.id.title_name);
        txt_admin_mobile = findViewById(R.id.admin_mobile);
        txt_admin_email = findViewById(R.id.admin_email);
        imageView = findViewById(R.id.image);
        back = findViewById(R.id.back);
        txt_admin_name = findViewById(R.id.admin_name);
        admin_img = findViewById(R.id.admin_img);
        rl_main = findViewById(R.id.main);
        listView = findViewById(R.id.list);
        mProgressBar = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        // uid selects the directory entry and, together with mobile, is sent to the server; aid is
        // kept in MID.
        UID = intent.getStringExtra("uid");
        MID = intent.getStringExtra("aid");
        mobile = intent.getStringExtra("mobile");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        arrayList = new ArrayList<>();
        // ois stays null when the file is missing or unreadable; the next block checks for that
        // before reading.
        ObjectInputStream ois = null;
        try {

            // Both caches live in the app-private virtuosos directory and are read back as a
            // single serialized String of JSON.
            File f1 = new File(this.getApplicationContext().getDir("virtuosos", MODE_PRIVATE), "directry_id.bin");
            ois = new ObjectInputStream(new FileInputStream(f1));

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // When the file could not be opened, str is null and the JSON parse fails inside the
            // inner catch, so the header stays empty.
            String str = (String) (ois != null ? ois.readObject() : null);
            try {
                JSONObject parentObject = new JSONObject(str);
                JSONObject obj = parentObject.getJSONObject("response");
                obj.optString("success");
                JSONArray array = obj.getJSONArray("dir_list");

                // Every entry overwrites dir_id and total_member, so after the loop they hold the
                // last entry's values. Only an entry whose dir_id equals uid fills the header, and
                // if several match, the last one wins.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObject = array.getJSONObject(i);
                    dir_id = jsonObject.optString("dir_id");
                    total_member = jsonObject.optString("total_member");

                    if (dir_id.equals(UID)) {
                        dir_name = jsonObject.optString("dir_name");
                        title.setText(dir_name);
                        dir_logo = jsonObject.optString("dir_logo");
                        admin_mobile = jsonObject.optString("admin_mobile");
                        st_ad_img =jsonObject.optString("admin_photo");
                        admin_email = jsonObject.optString("admin_email");
                        admin_name = jsonObject.optString("admin_name");

                        txt_admin_name.setText(admin_name + " (Admin)");
                        txt_admin_email.setText(admin_email);
                        txt_admin_mobile.setText(admin_mobile);

                        // Spaces are encoded as %20 before loading. The admin photo is requested
                        // only when its URL is non-empty, so otherwise the layout's image stays.
                        Picasso.get().load(dir_logo.replace(" ", "%20")).placeholder(R.drawable.new_icon).fit()
                                .into(imageView); // Setting the Directory Logo
                        if (!st_ad_img.isEmpty()) {
                            Picasso.get().load(st_ad_img.replace(" ", "%20")).placeholder(R.drawable.new_icon).fit()
                                    .into(admin_img);
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Online means a fresh server fetch; otherwise the last saved response is shown.
        if (Utility.isConnectingToInternet(AdminInfo.this)) {
            // The request runs off the main thread because Android rejects network calls on it;
            // GetSubAdmin posts its own UI work back to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetSubAdmin(UID,mobile);
                }
            }).start();
        } else {
            ObjectInputStream ois1 = null;
            try {

                File f1 = new File(AdminInfo.this.getApplicationContext().getDir("virtuosos", MODE_PRIVATE), "subAdmin.bin");
                ois1 = new ObjectInputStream(new FileInputStream(f1));

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // A missing cache leaves str null, so the parse throws before the progress bar is
                // hidden and the list stays empty while the spinner keeps showing.
                String str = (String) (ois1 != null ? ois1.readObject() : null);
                JSONObject parentObject = new JSONObject(str);
                mProgressBar.setVisibility(View.GONE);
                JSONArray jsonArray = parentObject.getJSONArray("SubAdminDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This is the same field extraction as the network path; keep both in step if
                    // the JSON keys change.
                    String user_type = jsonArray.optJSONObject(i).optString("user_type");
                    String subAdmin_id = jsonArray.optJSONObject(i).optString("subAdmin_id");
                    String subAdmin_mobile = jsonArray.optJSONObject(i).optString("subAdmin_mobile");
                    String subAdmin_name = jsonArray.optJSONObject(i).optString("subAdmin_name");
                    String subAdmin_email = jsonArray.optJSONObject(i).optString("subAdmin_email");
                    String subAdmin_photo = jsonArray.optJSONObject(i).optString("subAdmin_photo");
                    String batch = jsonArray.optJSONObject(i).optString("subadmin_batch");
                    String branch = jsonArray.optJSONObject(i).optString("subadmin_branch");

                    arrayList.add(new DirectoryModel(subAdmin_photo, subAdmin_name, subAdmin_mobile, subAdmin_email, user_type, batch, branch));
                }

                adminAdapter = new AdminAdapter(AdminInfo.this, R.layout.admin_row, arrayList);
                listView.setAdapter(adminAdapter);

            } catch (Exception e) {
            }
        }
            // Listeners are attached on both paths and read the fields only when tapped. They use
            // whatever the header parse stored, or null if no entry matched uid.
            txt_admin_mobile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Utility.requestCallPermission(AdminInfo.this, admin_mobile);
                }
            });

            txt_admin_email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String email = admin_email;
                    // The address goes in EXTRA_EMAIL as a one-item array, and the chooser lets
                    // the user pick the mail app.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));

                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }
            });

    }


    /**
     * Runs on a worker thread. The mobile number is sent as MOBILE.
     */
    private void GetSubAdmin(String UID, String mobile) {
        HttpClient httpClient = new DefaultHttpClient();
        // Posts a form-encoded body carrying MOBILE and UID to WeConnect_Url.SubAdminDetail.
        HttpPost post = new HttpPost(WeConnect_Url.SubAdminDetail);
        List<NameValuePair> list = new ArrayList<>(2);
        list.add(new BasicNameValuePair("MOBILE", mobile));
        list.add(new BasicNameValuePair("UID", UID));
        try {
            post.setEntity(new UrlEncodedFormEntity(list));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            HttpResponse response = httpClient.execute(post);
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            final String body = SplashScreen.convertStreamToString(instream);
            // The raw body is cached before parsing, so the offline path later reads exactly this
            // text, even if it turns out not to parse.
            saveSubAdmin(body);
            // Parsing and adapter binding run on the UI thread because they touch mProgressBar and
            // listView.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mProgressBar.setVisibility(View.GONE);
                        JSONObject parentObject = new JSONObject(body);
                        JSONArray jsonArray = parentObject.getJSONArray("SubAdminDetails");
                        // Rows are appended to the shared arrayList, so each call of this method
                        // adds to the rows already there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String user_type = jsonArray.optJSONObject(i).optString("user_type");
                            String subAdmin_id = jsonArray.optJSONObject(i).optString("subAdmin_id");
                            String subAdmin_mobile = jsonArray.optJSONObject(i).optString("subAdmin_mobile");
                            String subAdmin_name = jsonArray.optJSONObject(i).optString("subAdmin_name");
                            String subAdmin_email = jsonArray.optJSONObject(i).optString("subAdmin_email");
                            String subAdmin_photo = jsonArray.optJSONObject(i).optString("subAdmin_photo");
                            String batch = jsonArray.optJSONObject(i).optString("subadmin_batch");
                            String branch = jsonArray.optJSONObject(i).optString("subadmin_branch");

                            arrayList.add(new DirectoryModel(subAdmin_photo, subAdmin_name, subAdmin_mobile, subAdmin_email, user_type, batch, branch));
                        }
                        adminAdapter = new AdminAdapter(AdminInfo.this, R.layout.admin_row, arrayList);
                        listView.setAdapter(adminAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failed request or read ends here: nothing is cached and the progress bar is not
            // hidden.
            e.printStackTrace();
        }
    }

    /**
     * Writes the response on its own thread so the caller is not held up by file I/O. The file is
     * overwritten each time and read back by the offline branch of onCreate.
     */
    public void saveSubAdmin(final String subAdminData) {
        try {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    ObjectOutput out = null;
                    try {
                        File directory = AdminInfo.this.getApplicationContext().getDir("virtuosos", Context.MODE_PRIVATE);
                        // The file is written only in the else branch, so it is saved only when
                        // the directory already exists. getDir creates the directory when needed,
                        // so that branch is the usual one.
                        if (!directory.exists()) {
                            directory.mkdirs();
                        } else {
                            File f = new File(directory, "subAdmin.bin");
                            // Serialized as a String object, which matches the String cast in the
                            // offline reader.
                            out = new ObjectOutputStream(new FileOutputStream(f));
                            out.writeObject(subAdminData);
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide pair runs after finish, so the screen leaves toward the right, the same
        // transition AdminPanel uses.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
