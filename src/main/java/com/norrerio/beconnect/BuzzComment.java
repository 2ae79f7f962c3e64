/*
 * Screen for one buzz post's comments: it loads the list with GetComments, posts a new comment
 * with PostComment, and reloads after each successful post and after every return from the reply
 * screen. Both tasks share one ProgressDialog, whose message switches between "Loading.." and
 * "Submitting..". count starts from the intent extra and is replaced by the size of each loaded
 * list, and onBackPressed returns it with position so the caller can update its row. The "from"
 * extra decides the title and is passed on to the row adapter.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrerio.beconnect.Nearby.Modelforrating;
import com.norrerio.beconnect.Nearby.MyCustomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comments of one buzz post (answers, for a question): lists them, adds one, and opens a
 * comment's replies. Going back returns the post's comment count as "comment" with the feed row's
 * "position", so the feed can show it.
 */
public class BuzzComment extends AppCompatActivity {

    ListView listView;
    TextView textView;
    EditText ed_comment;
    Button send;
    MyCustomAdapter dataAdapter;
    ArrayList<Modelforrating> commentList = new ArrayList<>();
    /**
     * All are intent extras; nid identifies the post and is sent as id in both requests, while
     * position is only passed back on exit.
     */
    String desc, nid, mobile, dir_name, dir_id, position, count, from;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz_comment);
        desc = getIntent().getStringExtra("desc");
        nid = getIntent().getStringExtra("nid");
        mobile = getIntent().getStringExtra("mobile");
        dir_name = getIntent().getStringExtra("dir_name");
        dir_id = getIntent().getStringExtra("dir_id");
        position = getIntent().getStringExtra("position");
        count = getIntent().getStringExtra("count");
        from = getIntent().getStringExtra("from");
        // Without the extra, "0" is what gets returned on exit if no load succeeds.
        if (count == null) {
            count = "0";
        }

        TextView title_name = (TextView) findViewById(R.id.title_name);
        // from is compared against the constant, so a missing extra gives the title Comments.
        title_name.setText("ask".equals(from) ? "Answers" : "Comments");
        TextView tv_desc = (TextView) findViewById(R.id.desc);
        // The post text is rendered from HTML; when there is none, the header is hidden.
        if (desc == null || desc.isEmpty()) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(Html.fromHtml(desc));
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        // The toolbar arrow goes through onBackPressed, so it returns the same count result as the
        // system back button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.empty);
        ed_comment = (EditText) findViewById(R.id.ed_comment);
        send = (Button) findViewById(R.id.send);
        progressDialog = new ProgressDialog(BuzzComment.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused before the connection check, so no
                // request is made for it.
                String comment = ed_comment.getText().toString().trim();
                if (comment.isEmpty()) {
                    Toast.makeText(BuzzComment.this, "Write a comment", Toast.LENGTH_SHORT).show();
                } else if (Utility.isConnectingToInternet(BuzzComment.this)) {
                    new PostComment().execute(comment);
                } else {
                    Toast.makeText(BuzzComment.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        grabURL();
    }

    /**
     * Without a connection, only a toast is shown and the current list stays on screen.
     */
    public void grabURL() {
        if (Utility.isConnectingToInternet(BuzzComment.this)) {
            new GetComments().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads all comments of the post: {"response":[comment...]}, oldest first.
     */
    class GetComments extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("type", "comment"));
            return HTTPRequest.post(WeConnect_Url.GET_LIKE_COMMENT_BUZZ, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String content) {
            progressDialog.dismiss();
            // A null answer shows the error toast and keeps the old list and count.
            if (content == null) {
                Toast.makeText(BuzzComment.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            displayComments(content);
        }
    }

    private void displayComments(String content) {
        try {
            // Bad JSON or a missing "response" array throws into the catch below before count or
            // the adapter change.
            JSONArray array = new JSONObject(content).getJSONArray("response");
            commentList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Modelforrating x = new Modelforrating();
                x.setId(o.optString("id"));
                x.setName(o.optString("name"));
                x.setComments(o.optString("comment"));
                x.setDate(o.optString("date"));
                x.setImage(o.optString("user_image"));
                x.setUser_id(o.optString("user_id"));
                x.setTower(o.optString("user_tower"));
                x.setFlat(o.optString("user_flat"));
                // A row without its own dir_id or dir_name takes this screen's values.
                x.setDir_id(o.optString("dir_id", dir_id));
                x.setDir_name(o.optString("dir_name", dir_name));
                x.setMid(o.optString("mid"));
                x.setComment_photo(o.optString("comment_photo"));
                x.setComment_photo1(o.optString("comment_photo1"));
                x.setComment_photo2(o.optString("comment_photo2"));
                x.setComment_photo3(o.optString("comment_photo3"));
                x.setComment_photo4(o.optString("comment_photo4"));
                // A missing reply_count is shown as 0.
                x.setReply_count(o.optString("reply_count", "0"));
                // Only a comment with replies carries its latest reply; without one the row hides
                // that block (user_name stays null).
                x.setUser_name(o.optString("user_name", null));
                x.setLast_comment(o.optString("last_comment"));
                x.setComment_ts(o.optString("comment_ts"));
                x.setUser_photo(o.optString("user_photo", null));
                commentList.add(x);
            }
            // The count to return is the number of comments just loaded, so a comment posted here
            // shows up in the feed's count.
            count = String.valueOf(commentList.size());
            // The adapter copies the list, so each load gets a new one. Its context must be this
            // activity: a comment's reply link starts ReplyComment from it (request code 100).
            dataAdapter = new MyCustomAdapter(BuzzComment.this, R.layout.buzz_comment_row, commentList,
                    dir_name, dir_id, nid, "comment", from);
            listView.setAdapter(dataAdapter);
            // The empty-state text shows only when the loaded list has no entries.
            textView.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BuzzComment.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a comment: {"response":"Comment added successfully", ...}; the list is then reloaded.
     * Any other answer is shown as a toast.
     */
    class PostComment extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The shared dialog's message is switched here and set back to "Loading.." in
            // onPostExecute, before grabURL's reload shows the dialog again.
            progressDialog.setMessage("Submitting..");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... comment) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("type", "comment"));
            nameValuePairs.add(new BasicNameValuePair("comment", comment[0]));
            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
            return HTTPRequest.post(WeConnect_Url.LIKE_COMMENT_BUZZ, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String content) {
            progressDialog.dismiss();
            progressDialog.setMessage("Loading..");
            String resp = null;
            try {
                // A null or non-JSON answer throws here and leaves resp null, which shows the
                // generic error text.
                resp = new JSONObject(content).optString("response");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only this exact text counts as success; it clears the box and reloads the list,
            // which also refreshes count, while any other response text is shown to the user as it
            // is.
            if ("Comment added successfully".equals(resp)) {
                ed_comment.setText("");
                grabURL();
            } else {
                Toast.makeText(BuzzComment.this, resp == null ? getString(R.string.error_msg) : resp, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A reply added on ReplyComment changes a comment's reply count, so the list is reloaded
     * whenever that screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 belongs to the reply screen; the result code is not checked, so the
        // list reloads even when no reply was added.
        if (requestCode == 100) {
            grabURL();
        }
    }

    @Override
    public void onBackPressed() {
        // count and position are set before super.onBackPressed finishes the activity, so the
        // caller receives them with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("comment", count);
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
