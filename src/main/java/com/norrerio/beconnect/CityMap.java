/*
 * Loads, lists and opens the cities of one directory. onCreate reads the extras first, because the
 * title and the request both need them, then wires the back button and the list and starts
 * GetCities. GetCities replaces the shared cities list and sets a new adapter over it on the UI
 * thread, so a tapped position indexes the rows on screen. A tapped row hands its map to showCity,
 * which forwards the city name and the same uid and dir_name to the member screen.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cities of a directory's members with their member counts (MapCity); a city opens its members
 * in CityMapMem. Extras "uid" and "dir_name".
 */
public class CityMap extends AppCompatActivity {

    ListView listView;
    TextView title_name, no_data;
    String UID, dir_name;
    /**
     * One map per row with the keys city, count, latitude and longitude. The adapter shows only
     * city and count, and showCity reads only city.
     */
    ArrayList<HashMap<String, String>> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_map);
        // Must run before title() below, which reads dir_name. A missing extra makes the title
        // "Cities - null".
        readExtras();

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(title());
        no_data = (TextView) findViewById(R.id.no_data);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at tap time, so it sees the list that GetCities put in place.
                showCity(cities.get(position));
            }
        });

        grabURL();
    }

    protected void readExtras() {
        UID = getIntent().getStringExtra("uid");
        dir_name = getIntent().getStringExtra("dir_name");
    }

    protected String title() {
        return "Cities - " + dir_name;
    }

    /**
     * Opens the members of city (its "city" value) in CityMapMem.
     */
    protected void showCity(HashMap<String, String> city) {
        Intent intent = new Intent(this, CityMapMem.class);
        intent.putExtra("name", city.get("city"));
        intent.putExtra("uid", UID);
        intent.putExtra("dir_name", dir_name);
        startActivity(intent);
        // The member screen slides in from the right, and onBackPressed plays the reverse pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void grabURL() {
        // Without a connection only a toast shows: nothing is requested and the list stays empty.
        if (Utility.isConnectingToInternet(this)) {
            new GetCities().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts id (the directory id) to MapCity: {"cityList":[{city, count, latitude, longitude}]}.
     */
    class GetCities extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The directory id is sent under the key "id".
            nameValuePairs.add(new BasicNameValuePair("id", UID));
            return HTTPRequest.post(WeConnect_Url.MapCity, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            // A fresh list on each reply. Rows read before a JSON error stay in it and are still
            // shown.
            cities = new ArrayList<>();
            try {
                JSONArray array = new JSONObject(result).optJSONArray("cityList");
                // A reply without "cityList" yields no rows, so the no-data text shows.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    HashMap<String, String> city = new HashMap<>();
                    city.put("city", c.optString("city"));
                    // A count of "1" becomes "1 member" and "12" becomes "12 members". A missing
                    // count gives " members".
                    city.put("count", c.optString("count").equals("1") ? "1 member" : c.optString("count") + " members");
                    city.put("latitude", c.optString("latitude"));
                    city.put("longitude", c.optString("longitude"));
                    cities.add(city);
                }
            } catch (Exception e) {
                // Any parse failure, such as a reply that is not JSON, is only logged, and the
                // lines below still run.
                e.printStackTrace();
            }
            // Visibility follows whatever rows were collected, including none.
            no_data.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setAdapter(new SimpleAdapter(CityMap.this, cities, R.layout.city_row,
                    new String[]{"city", "count"}, new int[]{R.id.city, R.id.count}));
        }
    }
}
