package com.norrerio.beconnect.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norrerio.beconnect.HTTPRequest;
import com.norrerio.beconnect.AppConstants;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.StringTokenizer;
import com.norrerio.beconnect.Utility;
import com.norrerio.beconnect.WeConnect_Url;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chats of one directory: the directory's group chat and each member this user has exchanged
 * messages with, through ChatAdapter (a row opens ChatActivity). The unread total is stored as the
 * directory's chat badge (total_count&lt;dir_id&gt;).
 */
public class ChatScreen extends AppCompatActivity {

    ListView listView;
    TextView empty, title_name;
    String dir_id, MID, mobile, dir_name;
    ArrayList<Message> list = new ArrayList<>();
    ChatAdapter adapter;
    BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);

        // Opened from a directory's screens with "id" (the user's member id), "mobile" and "name";
        // the lists screen sends only "dir_id", so the rest comes from the downloaded directory.
        dir_id = getIntent().getStringExtra("dir_id");
        String[] me = me(this, dir_id);
        MID = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : me[0];
        mobile = getIntent().getStringExtra("mobile") != null ? getIntent().getStringExtra("mobile") : me[1];
        dir_name = getIntent().getStringExtra("name") != null ? getIntent().getStringExtra("name") : me[2];

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("Chats - " + dir_name);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        empty = (TextView) findViewById(R.id.empty);

        // A message for this directory while the list is open reloads it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (dir_id.equals(intent.getStringExtra("dir_id"))) {
                    grabURL();
                }
            }
        };
    }

    /**
     * Reloaded on every return, so a conversation just read shows no unread count any more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));
        grabURL();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void grabURL() {
        if (Utility.isConnectingToInternet(this)) {
            new GetChats().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts dir_id, mid and mobile to CHAT_LIST: {"conversations":[{type, other_user_id, name, img,
     * batch, branch, message, sent_at, from_name, count}], "total_count"}, else {"response": error}.
     */
    class GetChats extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return chatList(dir_id, MID, mobile);
        }

        @Override
        protected void onPostExecute(String result) {
            list = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(result);
                JSONArray array = json.optJSONArray("conversations");
                if (array == null) {
                    empty.setText(json.optString("response"));
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    list.add(new Message(c.optString("other_user_id"), c.optString("name"), c.optString("img"),
                            c.optString("batch"), c.optString("branch"), c.optString("type"),
                            c.optString("message"), c.optString("sent_at"), c.optString("count", "0")));
                }
                saveCounts(ChatScreen.this, dir_id, dir_name, json, false);
                empty.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                empty.setText(getString(R.string.error_msg));
                empty.setVisibility(View.VISIBLE);
            }
            adapter = new ChatAdapter(ChatScreen.this, list, dir_id, dir_name);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The user in a downloaded directory: {mid, mobile, directory name}. The mid is the first of
     * "&lt;name&gt;_records"/midval, the mobile the directory's entry of applist MOBILE (else the
     * verified number); "" when unknown.
     */
    static String[] me(Context context, String dirId) {
        SharedPreferences myPrefs = context.getSharedPreferences("applist", Context.MODE_PRIVATE);
        String[] uids = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
        String[] names = new StringTokenizer(myPrefs.getString("listnames", ""), "#").toArray();
        String[] mobiles = new StringTokenizer(myPrefs.getString("MOBILE", ""), "#").toArray();
        String name = "", mobile = "", mid = "";
        for (int i = 0; i < uids.length; i++) {
            if (uids[i].equals(dirId)) {
                name = i < names.length ? names[i] : "";
                mobile = i < mobiles.length ? mobiles[i] : "";
            }
        }
        if (mobile.isEmpty()) {
            mobile = context.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "");
        }
        String[] mids = new StringTokenizer(context.getSharedPreferences(name + "_records", Context.MODE_PRIVATE)
                .getString("midval", ""), "#").toArray();
        if (mids.length > 0) {
            mid = mids[0];
        }
        return new String[]{mid, mobile, name};
    }

    static String chatList(String dirId, String mid, String mobile) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dir_id", dirId));
        nameValuePairs.add(new BasicNameValuePair("mid", mid));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        return HTTPRequest.post(WeConnect_Url.CHAT_LIST, nameValuePairs);
    }

    /**
     * Stores a chat list answer: its total_count as the directory's badge (default prefs
     * total_count&lt;dir_id&gt;) and each conversation's unread count (prefs "chat_counts"). With
     * notify, a conversation whose count grew since the last answer is sent as the
     * pushNotification_alumni broadcast (extras dir_id, name, message, id, chat_image, user_pic,
     * batch, branch, type, group_name, group_image, dir_name) that the screens listen to.
     */
    static void saveCounts(Context context, String dirId, String dirName, JSONObject json, boolean notify) {
        JSONArray array = json.optJSONArray("conversations");
        if (array == null) {
            return;
        }
        SharedPreferences counts = context.getSharedPreferences("chat_counts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = counts.edit();
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.optJSONObject(i);
            String key = dirId + "_" + c.optString("type") + "_" + c.optString("other_user_id");
            int count = parse(c.optString("count"));
            if (notify && count > counts.getInt(key, 0)) {
                Intent pushNotification = new Intent("pushNotification_alumni");
                pushNotification.putExtra("dir_id", dirId);
                // The sender: the other member, or in the group the last message's author.
                pushNotification.putExtra("name", c.optString("type").equals("group") ? c.optString("from_name") : c.optString("name"));
                pushNotification.putExtra("message", c.optString("message"));
                pushNotification.putExtra("id", c.optString("other_user_id"));
                pushNotification.putExtra("chat_image", c.optString("img"));
                pushNotification.putExtra("user_pic", c.optString("img"));
                pushNotification.putExtra("batch", c.optString("batch"));
                pushNotification.putExtra("branch", c.optString("branch"));
                pushNotification.putExtra("type", c.optString("type"));
                pushNotification.putExtra("group_name", dirName);
                pushNotification.putExtra("group_image", c.optString("img"));
                pushNotification.putExtra("dir_name", dirName);
                LocalBroadcastManager.getInstance(context).sendBroadcast(pushNotification);
            }
            editor.putInt(key, count);
        }
        editor.apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(AppConstants.PREF_TOTAL_COUNT + dirId, parse(json.optString("total_count"))).apply();
    }

    private static int parse(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks the server for the chats of every downloaded directory (off the main thread) and stores
     * them with saveCounts, announcing each newly arrived message: the app's stand-in for a push
     * message, for a screen to call while it is open.
     */
    public static void checkNewMessages(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences myPrefs = app.getSharedPreferences("applist", Context.MODE_PRIVATE);
                String[] uids = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
                for (String uid : uids) {
                    String[] me = me(app, uid);
                    String result = chatList(uid, me[0], me[1]);
                    try {
                        saveCounts(app, uid, me[2], new JSONObject(result), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
