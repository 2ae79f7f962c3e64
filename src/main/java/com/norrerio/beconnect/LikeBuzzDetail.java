/*
 * Loads the members who liked one buzz post and lists them. onCreate reads the four extras, builds
 * a progress dialog and starts GetLikes when Utility reports a connection. That task posts the
 * post id, directory and mobile, fills likeList with one Modelforrating per member from the JSON
 * reply and gives the list to LikeAdapter. The empty-text view is shown when the reply holds no
 * members; a reply that cannot be parsed only shows the error toast.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norrerio.beconnect.Nearby.Modelforrating;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who liked a buzz post (extras nid, mobile, dir_name, dir_id): each member with photo, name and
 * tower/flat.
 */
public class LikeBuzzDetail extends AppCompatActivity {

    ListView listView;
    TextView textView;
    String nid, mobile, dir_name, dir_id;
    /**
     * Starts empty so the field is never null; each successful reply swaps in a fresh list instead
     * of appending.
     */
    ArrayList<Modelforrating> likeList = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_buzz_detail);
        nid = getIntent().getStringExtra("nid");
        mobile = getIntent().getStringExtra("mobile");
        dir_name = getIntent().getStringExtra("dir_name");
        dir_id = getIntent().getStringExtra("dir_id");
        listView = (ListView) findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.empty);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = new ProgressDialog(LikeBuzzDetail.this);
        progressDialog.setMessage("Loading..");
        // Touches outside the dialog do not close it, but the back key still can, as the dialog
        // stays cancelable by default.
        progressDialog.setCanceledOnTouchOutside(false);

        // Offline, the task never runs, so the dialog is never shown and the list stays without an
        // adapter.
        if (Utility.isConnectingToInternet(LikeBuzzDetail.this)) {
            new GetLikes().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * POST id, dir_id, mobile, type=like to the buzz comments list: {"response":[{name,
     * user_image, user_id, user_tower, user_flat}]}.
     */
    class GetLikes extends AsyncTask<Void, Void, String> {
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
            nameValuePairs.add(new BasicNameValuePair("type", "like"));
            return HTTPRequest.post(WeConnect_Url.GET_LIKE_COMMENT_BUZZ, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String content) {
            // Dismissed before parsing so that the dialog also closes when the reply is null or
            // malformed and the catch below runs.
            progressDialog.dismiss();
            try {
                // getJSONArray, unlike optJSONArray, throws when "response" is missing or not an
                // array, so such a reply skips the adapter and shows the error toast. A null reply
                // from HTTPRequest.post fails the same way.
                JSONArray array = new JSONObject(content).getJSONArray("response");
                likeList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Modelforrating x = new Modelforrating();
                    x.setName(o.optString("name"));
                    x.setImage(o.optString("user_image"));
                    x.setUser_id(o.optString("user_id"));
                    x.setTower(o.optString("user_tower"));
                    x.setFlat(o.optString("user_flat"));
                    likeList.add(x);
                }
                // The adapter is set even for zero likes, which clears any earlier rows, and the
                // empty text becomes visible only in that case.
                listView.setAdapter(new LikeAdapter(LikeBuzzDetail.this, likeList));
                textView.setVisibility(likeList.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LikeBuzzDetail.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One row per member who liked the post. The tower/flat line is hidden for "NA" or "".
     */
    class LikeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Modelforrating> items;

        LikeAdapter(Context context, ArrayList<Modelforrating> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates like_buzz_row only when no recycled row is offered. Every field below,
                // including visibility and image, is set on each call, so a recycled row keeps
                // nothing from its last member.
                convertView = LayoutInflater.from(context).inflate(R.layout.like_buzz_row, parent, false);
            }
            Modelforrating item = items.get(position);
            ImageView user_img = (ImageView) convertView.findViewById(R.id.user_img);
            TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
            TextView user_address = (TextView) convertView.findViewById(R.id.user_address);
            user_name.setText(item.getName());
            // The fields come from optString, so a missing user_tower is "" and is hidden just
            // like "NA". Otherwise the line shows tower and flat joined by a slash, e.g. "B/302".
            if (item.getTower().equals("NA") || item.getTower().equals("")) {
                user_address.setVisibility(View.GONE);
            } else {
                user_address.setVisibility(View.VISIBLE);
                user_address.setText(item.getTower() + "/" + item.getFlat());
            }
            if (!item.getImage().isEmpty()) {
                // Spaces in the image URL are encoded as %20 before Glide loads it. user1 shows
                // while the image loads and also stands in when the URL is empty.
                Glide.with(context).load(item.getImage().replace(" ", "%20")).placeholder(R.drawable.user1).into(user_img);
            } else {
                user_img.setImageResource(R.drawable.user1);
            }
            return convertView;
        }
    }
}
