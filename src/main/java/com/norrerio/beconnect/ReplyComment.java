/*
 * Shows the replies under one comment and lets the user post new ones. onCreate reads the
 * comment's ids from the intent and the user's number from the applist preferences. loadReplies
 * then fetches the list off the main thread, and showReplies binds it and sets the activity
 * result. The send button posts through addReply, which on success calls loadReplies again. form()
 * builds the request body both calls share, so every load after a successful post also refreshes
 * the count returned to the caller.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrerio.beconnect.Nearby.Modelforrating;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replies to one comment, opened from a comment row of Nearby.MyCustomAdapter for result 100,
 * with a box to add a reply. A buzz post's comments and an offer's ("from1" "offer") are replied to
 * through the same reply endpoints, by comment id. The result carries the comment's reply count as
 * "comment" and its row as "position".
 */
public class ReplyComment extends AppCompatActivity {
    /**
     * Name of the preference file that holds the downloaded directories' '#'-joined lists.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    String dir_name, dir_id, comment_id, not_id, count, position, from, from1;
    /**
     * Stays "" when the stored MOBILE value has no element 1, and is then sent as an empty mobile
     * parameter.
     */
    String mobile = "";
    ListView listView;
    TextView empty;
    EditText edit_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comment);
        dir_name = getIntent().getStringExtra("dir_name");
        dir_id = getIntent().getStringExtra("dir_id");
        comment_id = getIntent().getStringExtra("comment_id");
        not_id = getIntent().getStringExtra("not_id");
        count = getIntent().getStringExtra("count");
        position = getIntent().getStringExtra("position");
        from = getIntent().getStringExtra("from");
        from1 = getIntent().getStringExtra("from1");
        SharedPreferences myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        // String.split keeps the empty piece before a leading '#', so for a value of '#', "+91"
        // and ten digits, then '#', element 1 is that first number; removing "+91" leaves the ten
        // digits.
        String[] mobileArray = myPrefs.getString("MOBILE", "").split("#");
        if (mobileArray.length > 1) {
            mobile = mobileArray[1].replace("+91", "");
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        empty = (TextView) findViewById(R.id.empty);
        edit_reply = (EditText) findViewById(R.id.edit_reply);
        // The "Reply" link opens with the box ready; the reply count opens on the list.
        if ("rply".equals(from)) {
            edit_reply.requestFocus();
        }
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on the UI thread and captured as final before the worker thread starts,
                // because the worker must not touch the EditText.
                final String text = edit_reply.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(ReplyComment.this, "Please write a reply", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(ReplyComment.this)) {
                    Toast.makeText(ReplyComment.this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                } else {
                    // The post blocks on the network, so it runs off the main thread; addReply
                    // hands its outcome back through runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            addReply(text);
                        }
                    }).start();
                }
            }
        });
        // Without a connection at start the list stays blank and no result is set, so the caller
        // gets the default RESULT_CANCELED.
        if (Utility.isConnectingToInternet(this)) {
            loadReplies();
        } else {
            Toast.makeText(this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh list on each call, so the "comment" field that addReply appends never reaches
     * a load request; the capacity of 5 leaves room for that field.
     */
    private List<NameValuePair> form() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("comment_id", comment_id));
        nameValuePairs.add(new BasicNameValuePair("not_id", not_id));
        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        return nameValuePairs;
    }

    /**
     * The answer {"response":"Reply added successfully","reply_count":"N"} empties the box and
     * reloads the replies; anything else is shown.
     */
    private void addReply(String text) {
        List<NameValuePair> nameValuePairs = form();
        nameValuePairs.add(new BasicNameValuePair("comment", text));
        final String answer = HTTPRequest.post(WeConnect_Url.Reply_Comment_BUZZ, nameValuePairs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON object throws here and shows the connection error
                    // instead of the server's message.
                    JSONObject object = new JSONObject(answer);
                    if (object.optString("response").equals("Reply added successfully")) {
                        edit_reply.setText("");
                        // Reloading, rather than adding the row locally, also refreshes the reply
                        // count that is set as the result.
                        loadReplies();
                    } else {
                        Toast.makeText(ReplyComment.this, object.optString("response"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ReplyComment.this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The replies come oldest first under "response": rows of {"name","comment","date",
     * "user_image","user_id","user_tower","user_flat"}.
     */
    private void loadReplies() {
        new Thread(new Runnable() {
            public void run() {
                final String answer = HTTPRequest.post(WeConnect_Url.GET_Reply_comment_BUZZ, form());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showReplies touches views, so it is posted back to the main thread.
                        showReplies(answer);
                    }
                });
            }
        }).start();
    }

    private void showReplies(String answer) {
        ArrayList<Modelforrating> replies = new ArrayList<>();
        try {
            // optJSONArray gives null when "response" is missing or is not an array, such as a
            // plain message string. The loop then runs zero times, giving an empty list, the empty
            // view and a count of "0".
            JSONArray array = new JSONObject(answer).optJSONArray("response");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject row = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the count covers only the rows
                // actually shown.
                if (row == null) {
                    continue;
                }
                Modelforrating x = new Modelforrating();
                x.setName(row.optString("name"));
                x.setComments(row.optString("comment"));
                x.setDate(row.optString("date"));
                x.setImage(row.optString("user_image"));
                x.setUser_id(row.optString("user_id"));
                x.setTower(row.optString("user_tower"));
                x.setFlat(row.optString("user_flat"));
                replies.add(x);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
            // Leaves the list, the empty view and any result set by an earlier load unchanged.
            return;
        }
        empty.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ReplyAdapter(this, replies));
        // Each successful load overwrites the result, so the caller receives the count from the
        // latest load, e.g. "4" after a reply is added to three.
        count = String.valueOf(replies.size());
        Intent intent = new Intent();
        intent.putExtra("comment", count);
        intent.putExtra("position", position);
        // The result is delivered whenever the activity later finishes, whether by the back key or
        // the back arrow.
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * One reply a row: the writer's photo, name, tower / flat, date and text.
     */
    private static class ReplyAdapter extends ArrayAdapter<Modelforrating> {

        ReplyAdapter(Context context, ArrayList<Modelforrating> replies) {
            super(context, R.layout.offer_rating_row, replies);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view in the row is set on each call, even when the value
            // is "".
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.offer_rating_row, parent, false);
            }
            // The strings were read with optString, which gives "" for a missing key. A flat of
            // "12" shows as "/12" after the tower; an empty flat shows nothing.
            Modelforrating reply = getItem(position);
            ((TextView) convertView.findViewById(R.id.namerate)).setText(reply.getName());
            ((TextView) convertView.findViewById(R.id.tower)).setText(reply.getTower());
            ((TextView) convertView.findViewById(R.id.flat)).setText(reply.getFlat().isEmpty() ? "" : "/" + reply.getFlat());
            ((TextView) convertView.findViewById(R.id.daterate)).setText(reply.getDate());
            ((TextView) convertView.findViewById(R.id.commentsrate)).setText(reply.getComments());
            ((SimpleDraweeView) convertView.findViewById(R.id.farsco)).setImageURI(Uri.parse(reply.getImage()));
            // The shared row layout carries a rating star, which reply rows hide; because rows are
            // recycled, it is hidden on every bind.
            convertView.findViewById(R.id.star).setVisibility(View.GONE);
            return convertView;
        }
    }
}
