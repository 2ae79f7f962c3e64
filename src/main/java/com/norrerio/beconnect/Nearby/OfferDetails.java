/*
 * Shows a single offer from values passed in its starting Intent, plus the user's number and the
 * directory name looked up in shared preferences. The offer details sit in a ListView header, with
 * comment rows below it. A like tap updates the like and user_like fields and the screen at once,
 * then posts to the server on a worker thread. Sending a comment and loading comments both call
 * the server on worker threads and switch back to the UI thread to change views. Each load builds
 * a new countryList and adapter, and onActivityResult updates reply counts in that list by
 * position.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrerio.beconnect.HTTPRequest;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.SmsActivity;
import com.norrerio.beconnect.StringTokenizer;
import com.norrerio.beconnect.Utility;
import com.norrerio.beconnect.WeConnect_Url;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One offer: its images, validity, description, the advertiser's address and numbers, likes and
 * the latest comments (each with its replies), and a box to add a comment. The comment count
 * opens all the comments in offerComments.
 */
public class OfferDetails extends AppCompatActivity {
    /**
     * Name of the preferences file read in onCreate for "MOBILE", "listnames" and "uidval".
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Filled from Intent extras; any extra the sender left out is null.
     */
    String id, img, UID, img2, img3, img4, img5, title, adv, valid_from, valid_to, desc, like, mobile,
            address, city, user_like, heading, comment_count, mobile1, mobile2;
    /**
     * Start as empty strings, so when preferences lack the data the requests send an empty mobile
     * and the adapter gets an empty directory name.
     */
    String user_mobile = "", dir_name = "";
    ListView listView;
    TextView like_count, txt_comment_count, no_comments;
    ImageView img_like;
    EditText edit_comment;
    /**
     * Replaced with a new list on every showComments; onActivityResult indexes into whichever list
     * is current.
     */
    ArrayList<Modelforrating> countryList = new ArrayList<>();
    MyCustomAdapter dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Intent in = getIntent();
        id = in.getStringExtra("id");
        img = in.getStringExtra("img");
        UID = in.getStringExtra("uid");
        img2 = in.getStringExtra("img2");
        img3 = in.getStringExtra("img3");
        img4 = in.getStringExtra("img4");
        img5 = in.getStringExtra("img5");
        title = in.getStringExtra("title");
        adv = in.getStringExtra("adv");
        valid_from = in.getStringExtra("valid_from");
        valid_to = in.getStringExtra("valid_to");
        desc = in.getStringExtra("desc");
        like = in.getStringExtra("like");
        mobile = in.getStringExtra("mobile");
        address = in.getStringExtra("address");
        city = in.getStringExtra("city");
        user_like = in.getStringExtra("user_like");
        heading = in.getStringExtra("heading");
        comment_count = in.getStringExtra("comment_count");
        mobile1 = in.getStringExtra("mobile1");
        mobile2 = in.getStringExtra("mobile2");

        // The user's number as NearBy sends it: the second '#'-field of MOBILE without "+91".
        SharedPreferences myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        // Example: "abc#+91987" splits into ["abc", "+91987"], so user_mobile becomes "987".
        String[] mobileArray = myPrefs.getString("MOBILE", "").split("#");
        // Without a '#' the split gives one element, and user_mobile stays "".
        if (mobileArray.length > 1) {
            user_mobile = mobileArray[1].replace("+91", "");
        }
        // The directory's name sits at the same place in "listnames" as its id in "uidval"; the
        // comment rows open a commenter's record from "<name>_records".
        String[] names = new StringTokenizer(myPrefs.getString("listnames", ""), "#").toArray();
        String[] uids = new StringTokenizer(myPrefs.getString("uidval", ""), "#").toArray();
        // The loop stops at the shorter of the two lists, and a later match overwrites an earlier
        // one. If UID is null, equals never matches and dir_name stays "".
        for (int i = 0; i < uids.length && i < names.length; i++) {
            if (uids[i].trim().equals(UID)) {
                dir_name = names[i];
            }
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        // Inflating with the list as parent but not attaching gives the header correct layout
        // params; addHeaderView then adds it once, and false keeps it from being selectable as a
        // row.
        View header = getLayoutInflater().inflate(R.layout.offer_details_header, listView, false);
        listView.addHeaderView(header, null, false);
        // Starts with the empty list so the header shows before comments arrive; dir_name must
        // already be resolved because the adapter receives it here.
        dataAdapter = new MyCustomAdapter(this, R.layout.buzz_comment_row, countryList, dir_name, UID, id, "comment", "offer");
        listView.setAdapter(dataAdapter);

        SimpleDraweeView offer_img = (SimpleDraweeView) header.findViewById(R.id.offer_img);
        TextView img_count = (TextView) header.findViewById(R.id.img_count);
        // "NA" marks an empty image slot; the slots fill from the first one.
        int images = 0;
        // Example: img "a", img2 "NA", img3 "b", the rest null gives images = 2 and the label "2
        // Photos".
        for (String s : new String[]{img, img2, img3, img4, img5}) {
            if (s != null && !s.isEmpty() && !s.equals("NA")) {
                images++;
            }
        }
        if (images == 0) {
            offer_img.setVisibility(View.GONE);
            img_count.setVisibility(View.GONE);
        } else {
            offer_img.setImageURI(Uri.parse(img));
            if (images > 1) {
                img_count.setText(images + " Photos");
            } else {
                img_count.setVisibility(View.GONE);
            }
            offer_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // na() turns null or empty slots into "NA" for the viewer, while img is passed
                    // unchanged.
                    Intent intent = new Intent(OfferDetails.this, NBoffers_allimages.class);
                    intent.putExtra("img", img);
                    intent.putExtra("img2", na(img2));
                    intent.putExtra("img3", na(img3));
                    intent.putExtra("img4", na(img4));
                    intent.putExtra("img5", na(img5));
                    startActivity(intent);
                }
            });
        }

        ((TextView) header.findViewById(R.id.offer_title)).setText(title);
        ((TextView) header.findViewById(R.id.advertiser)).setText(heading);
        ((TextView) header.findViewById(R.id.validity)).setText("Valid from " + valid_from + " to " + valid_to);
        ((TextView) header.findViewById(R.id.desc)).setText(desc);
        ((TextView) header.findViewById(R.id.address)).setText(address + ", " + city);
        // Each of the three numbers is hidden or made tappable separately by setNumber.
        setNumber((TextView) header.findViewById(R.id.mobile), mobile);
        setNumber((TextView) header.findViewById(R.id.mobile1), mobile1);
        setNumber((TextView) header.findViewById(R.id.mobile2), mobile2);

        like_count = (TextView) header.findViewById(R.id.like_count);
        img_like = (ImageView) header.findViewById(R.id.img_like);
        showLike();
        header.findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check comes before any state change, so an offline tap leaves the count and
                // icon as they were.
                if (!Utility.isConnectingToInternet(OfferDetails.this)) {
                    Toast.makeText(OfferDetails.this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new state shows at once; like=1 records a like and like=2 takes it back.
                final String likeValue;
                // Example: like "5" and user_like "No" become "6" and "Yes" with likeValue "1"; a
                // second tap returns to "5" and "No" with "2". A non-numeric count counts as 0.
                if ("Yes".equals(user_like)) {
                    user_like = "No";
                    like = String.valueOf(toInt(like) - 1);
                    likeValue = "2";
                } else {
                    user_like = "Yes";
                    like = String.valueOf(toInt(like) + 1);
                    likeValue = "1";
                }
                // Redraws from the fields just updated, before the server has answered.
                showLike();
                // The post blocks, so it runs off the main thread. Its answer is not read, so the
                // screen keeps the new state whatever the server returns.
                new Thread(new Runnable() {
                    public void run() {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
                        nameValuePairs.add(new BasicNameValuePair("mobile", user_mobile));
                        nameValuePairs.add(new BasicNameValuePair("id", id));
                        nameValuePairs.add(new BasicNameValuePair("type", "like"));
                        nameValuePairs.add(new BasicNameValuePair("like", likeValue));
                        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                        HTTPRequest.post(WeConnect_Url.LIKE_COMMENT, nameValuePairs);
                    }
                }).start();
            }
        });

        txt_comment_count = (TextView) header.findViewById(R.id.comment_count);
        no_comments = (TextView) header.findViewById(R.id.no_comments);
        // The count comes from the extra; addComment replaces it with the server's total later.
        showCommentCount();
        txt_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfferDetails.this, offerComments.class);
                // The extra named "uid" carries the offer id, while the directory id goes as
                // "dir_id".
                intent.putExtra("uid", id);
                intent.putExtra("dir_id", UID);
                intent.putExtra("adv", adv);
                // A missing main image is sent as the "NA" marker.
                intent.putExtra("img", img == null || img.isEmpty() ? "NA" : img);
                startActivity(intent);
            }
        });

        edit_comment = (EditText) findViewById(R.id.edit_comment);
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only comment count as empty.
                final String text = edit_comment.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(OfferDetails.this, "Please write a comment", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(OfferDetails.this)) {
                    Toast.makeText(OfferDetails.this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                } else {
                    // addComment makes a blocking post, so it runs on its own thread and returns
                    // to the UI thread itself.
                    new Thread(new Runnable() {
                        public void run() {
                            addComment(text);
                        }
                    }).start();
                }
            }
        });

        // Comments load only if the device is online at creation; otherwise only the header is
        // filled and nothing retries.
        if (Utility.isConnectingToInternet(this)) {
            loadComments();
        } else {
            Toast.makeText(this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty becomes "NA"; any other value, "NA" included, passes through.
     */
    private static String na(String value) {
        return value == null || value.isEmpty() ? "NA" : value;
    }

    /**
     * Examples: " 7 " gives 7; null, "7.5" or "" end in the catch and give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows a number that calls it when tapped; an empty one or "NA" is hidden.
     */
    private void setNumber(TextView view, final String number) {
        // Null, blank or exactly "NA" hides the view; " NA" with a space is shown, because only
        // the blank check trims.
        if (number == null || number.trim().isEmpty() || number.equals("NA")) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(number);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final number is captured by the listener and handed to
                // Utility.requestCallPermission on each tap.
                Utility.requestCallPermission(OfferDetails.this, number);
            }
        });
    }

    private void showLike() {
        // Runs the stored text through toInt, so a non-numeric count shows as "0 Likes".
        like_count.setText(toInt(like) + " Likes");
        // The icon follows user_like: only the exact string "Yes" shows the pressed icon.
        img_like.setImageResource("Yes".equals(user_like) ? R.drawable.like_presed : R.drawable.like);
    }

    private void showCommentCount() {
        txt_comment_count.setText(toInt(comment_count) + " Comments");
    }

    /**
     * Sends type=comment with the text. The answer {"response":"Comment added successfully",
     * "total_comments":"N"} clears the box, shows the new count and reloads the comments; anything
     * else is shown.
     */
    private void addComment(String text) {
        // Uses the same endpoint as the like tap; the "type" value tells the two apart.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("mobile", user_mobile));
        nameValuePairs.add(new BasicNameValuePair("id", id));
        nameValuePairs.add(new BasicNameValuePair("type", "comment"));
        nameValuePairs.add(new BasicNameValuePair("comment", text));
        nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
        // Runs on the worker thread started by the send button; views are touched only inside
        // runOnUiThread below.
        final String answer = HTTPRequest.post(WeConnect_Url.LIKE_COMMENT, nameValuePairs);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An answer that is not a JSON object ends in the catch, which shows the
                    // server error toast.
                    JSONObject object = new JSONObject(answer);
                    if (object.optString("response").equals("Comment added successfully")) {
                        edit_comment.setText("");
                        // If "total_comments" is missing, the local count goes up by one, for
                        // example "4" becomes "5".
                        comment_count = object.optString("total_comments", String.valueOf(toInt(comment_count) + 1));
                        showCommentCount();
                        // Reloads every page, so the new comment appears in the order the server
                        // returns.
                        loadComments();
                    } else {
                        Toast.makeText(OfferDetails.this, object.optString("response"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OfferDetails.this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads every page of the offer's comments from json_offer_comments.php: rows of
     * {"id","name","comment","date","user_image","user_id","user_tower","user_flat","dir_id",
     * "dir_name","reply_count"} under "response", until a page without rows. The string "No
     * details found of this store id." in place of rows means none: "No comments yet" shows.
     */
    private void loadComments() {
        new Thread(new Runnable() {
            public void run() {
                final List<String> pages = new ArrayList<>();
                // Fetches at most 100 pages. Each raw answer is kept, including the last one
                // without rows, and showComments skips those.
                for (int page = 1; page <= 100; page++) {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    nameValuePairs.add(new BasicNameValuePair("mobile", user_mobile));
                    nameValuePairs.add(new BasicNameValuePair("id", id));
                    nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                    nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
                    String answer = HTTPRequest.post(WeConnect_Url.OFFER_COMMENTS, nameValuePairs);
                    pages.add(answer);
                    JSONArray array = null;
                    try {
                        array = new JSONObject(answer).optJSONArray("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: pages 1 and 2 return rows and page 3 returns the "No details…"
                    // string. optJSONArray gives null there, so the loop stops with three answers
                    // saved.
                    if (array == null || array.optJSONObject(0) == null) {
                        break;
                    }
                }
                // The views and the adapter may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showComments(pages);
                    }
                });
            }
        }).start();
    }

    private void showComments(List<String> pages) {
        // A fresh list is built each time, so positions that onActivityResult uses refer to this
        // list.
        countryList = new ArrayList<>();
        try {
            // All pages are merged in order before any row is read. If one answer is not JSON, the
            // catch runs before any row is added, so the list stays empty and the error toast
            // shows.
            JSONArray array = new JSONArray();
            for (String answer : pages) {
                JSONArray page = new JSONObject(answer).optJSONArray("response");
                for (int i = 0; page != null && i < page.length(); i++) {
                    array.put(page.get(i));
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.optJSONObject(i);
                // Array entries that are not objects are skipped, not treated as errors.
                if (row == null) {
                    continue;
                }
                Modelforrating x = new Modelforrating();
                x.setId(row.optString("id"));
                x.setName(row.optString("name"));
                x.setComments(row.optString("comment"));
                x.setDate(row.optString("date"));
                x.setImage(row.optString("user_image"));
                x.setUser_id(row.optString("user_id"));
                x.setTower(row.optString("user_tower"));
                x.setFlat(row.optString("user_flat"));
                // Missing keys fall back: reply count "0", and the offer's own directory id and
                // name.
                x.setReply_count(row.optString("reply_count", "0"));
                x.setDir_id(row.optString("dir_id", UID));
                x.setDir_name(row.optString("dir_name", dir_name));
                countryList.add(x);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
        }
        // "No comments yet" shows whenever the list ends up empty, a parse failure included.
        no_comments.setVisibility(countryList.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter replaces the old one rather than updating it, which also drops the list
        // scroll position.
        dataAdapter = new MyCustomAdapter(this, R.layout.buzz_comment_row, countryList, dir_name, UID, id, "comment", "offer");
        listView.setAdapter(dataAdapter);
    }

    /**
     * ReplyComment returns (request 100) the comment's new reply count as "comment" and the row
     * as "position".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing or non-numeric position, or one outside the list, ends in the catch and
        // changes nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                int pos = Integer.parseInt(data.getStringExtra("position"));
                countryList.get(pos).setReply_count(data.getStringExtra("comment"));
                dataAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The answer body as text (MyItemReader reads its offers through this).
     */
    public static String convertStreamToString(InputStream is) {
        // Delegates to SmsActivity.convertStreamToString; no other work is done here.
        return SmsActivity.convertStreamToString(is);
    }
}
