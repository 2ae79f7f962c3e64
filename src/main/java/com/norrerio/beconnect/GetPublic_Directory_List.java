/*
 * Parses the directory list handed in by the launching screen into DirectoryModel objects in
 * onCreate. An inner adapter shows them, reading the same directories field. A parse failure keeps
 * the entries read up to that point and puts the raw text in the empty view. Tapping a row passes
 * that directory's id and approve flag, with the saved number, name and email, to
 * AddMember_WebView.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The public directories, from the directory_list.php answer passed as extra "data"
 * ({"response":{"dir_list":[...]}}, the entries as in json_all_dir.php). A row opens the
 * directory's membership request page; an answer that is not such a list is shown as it came.
 */
public class GetPublic_Directory_List extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ArrayList<DirectoryModel> directories = new ArrayList<DirectoryModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_directory_list);
        setTitle("Public Directories");
        ListView listView = findViewById(R.id.public_dir_list);
        TextView empty = findViewById(R.id.no_public_dir);

        String data = getIntent().getStringExtra("data");
        try {
            // A missing extra, text that is not JSON, or JSON without response.dir_list all throw
            // into the catch below.
            JSONArray list = new JSONObject(data).getJSONObject("response").getJSONArray("dir_list");
            for (int i = 0; i < list.length(); i++) {
                // Fields use optString, so a missing field becomes an empty string; only an entry
                // that is not an object stops the loop.
                JSONObject json_data = list.getJSONObject(i);
                DirectoryModel dir = new DirectoryModel();
                dir.setType(json_data.optString("type"));
                dir.setName(json_data.optString("dir_name"));
                dir.setId(json_data.optString("dir_id"));
                dir.setDesc(json_data.optString("description"));
                dir.setImage(json_data.optString("dir_logo"));
                dir.setCount(json_data.optString("total_member"));
                dir.setApprove(json_data.optString("approve_request"));
                directories.add(dir);
            }
            // Only a well-formed but empty list gets this message; the catch shows the raw answer
            // instead.
            if (directories.size() == 0)
                empty.setText("No public directory found.");
        } catch (Exception e) {
            e.printStackTrace();
            // The answer's own text becomes the notice; with no extra at all the notice is blank.
            empty.setText(data);
        }
        // Visible whenever nothing was parsed, whichever of the two texts was set.
        if (directories.size() == 0)
            empty.setVisibility(View.VISIBLE);

        listView.setAdapter(new DirectoryAdapter());
        listView.setOnItemClickListener(this);
    }

    /**
     * Opens the membership request page of the tapped directory for the verified number, as the
     * directories picker does for a directory the number is not in.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences userInfo = getSharedPreferences("mobile", Context.MODE_PRIVATE);
        Intent i = new Intent(this, AddMember_WebView.class);
        i.putExtra("dir_id", directories.get(position).getId());
        i.putExtra("approve", directories.get(position).getApprove());
        // Falls back to the literal text "null" when no number was saved, while name and email
        // fall back to empty strings.
        i.putExtra("mobile", userInfo.getString("mobile", "null"));
        i.putExtra("name", userInfo.getString("user_name", ""));
        i.putExtra("email", userInfo.getString("user_email", ""));
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private class DirectoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return directories.size();
        }

        @Override
        public Object getItem(int position) {
            return directories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GetPublic_Directory_List.this).inflate(R.layout.public_directory_row, parent, false);
            }
            DirectoryModel dir = directories.get(position);
            ((TextView) convertView.findViewById(R.id.dir_name)).setText(dir.getName());
            ((TextView) convertView.findViewById(R.id.dir_desc)).setText(dir.getDesc());
            ((TextView) convertView.findViewById(R.id.dir_count)).setText(dir.getCount() + " members");
            Glide.with(GetPublic_Directory_List.this)
                    .load(dir.getImage().trim().replace(" ", "%20"))
                    .into((ImageView) convertView.findViewById(R.id.dir_logo));
            return convertView;
        }
    }
}
