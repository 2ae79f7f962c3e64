/*
 * Opens on a directory id, posts it to the hall-of-fame service in a background task and turns the
 * answer into a ListView of honoured members. onCreate reads the extras, wires the views and
 * starts GetHallOfFame only when Utility reports a connection. onPostExecute parses the JSON into
 * a list of objects and hands it to FameAdapter, which reads each field by name when a row is
 * drawn. The back arrow and the system back both finish with the same slide-out animation.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A directory's hall of fame (extras "UID", the directory, and "name", its name): the members it
 * honours, each with photo, title, year and description, newest first.
 */
public class Hall_of_Frame extends AppCompatActivity {

    ListView listView;
    TextView no_data;
    String UID, List_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_of_frame);
        // UID is the value later sent as dir_id; List_Name appears only in the title bar.
        UID = getIntent().getStringExtra("UID");
        List_Name = getIntent().getStringExtra("name");

        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("Hall of fame - " + List_Name);
        no_data = (TextView) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.list);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (Utility.isConnectingToInternet(this)) {
            // Offline, no request is made and the list gets no adapter, so neither the rows nor
            // the no_data toggle below ever run.
            new GetHallOfFame().execute();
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
     * Posts dir_id to HALL_OF_FAME: {"hall_of_fame":[{mid, name, photo (URL or "NA"), title,
     * description, year}]}.
     */
    class GetHallOfFame extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            return HTTPRequest.post(WeConnect_Url.HALL_OF_FAME, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<JSONObject> entries = new ArrayList<>();
            try {
                // optJSONArray gives null rather than throwing when the key is missing, and the
                // loop guard then stops at once. A null or non-JSON answer from HTTPRequest.post
                // throws here and is swallowed, so every failure ends with an empty list.
                JSONArray array = new JSONObject(result).optJSONArray("hall_of_fame");
                for (int i = 0; array != null && i < array.length(); i++) {
                    entries.add(array.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // no_data is shown for zero entries, whether the server sent none or the request
            // failed. The adapter is still set, so any earlier rows are cleared.
            no_data.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setAdapter(new FameAdapter(Hall_of_Frame.this, entries));
        }
    }

    class FameAdapter extends ArrayAdapter<JSONObject> {

        FameAdapter(@NonNull Context context, ArrayList<JSONObject> entries) {
            super(context, R.layout.hall_of_fame_row, entries);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.hall_of_fame_row, parent, false);
            }
            JSONObject entry = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(entry.optString("name"));
            // For example "Best Alumnus - 2023".
            ((TextView) convertView.findViewById(R.id.title)).setText(entry.optString("title") + " - " + entry.optString("year"));
            ((TextView) convertView.findViewById(R.id.description)).setText(entry.optString("description"));
            ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
            // optString returns "" for a missing key, so an absent photo and the server's "NA"
            // both get the default user1 picture. A URL that fails to load falls back to the same
            // picture through error().
            String url = entry.optString("photo");
            if (url.isEmpty() || url.equals("NA")) {
                photo.setImageResource(R.drawable.user1);
            } else {
                Glide.with(getContext()).load(url).error(R.drawable.user1).into(photo);
            }
            return convertView;
        }
    }
}
