/*
 * Shows one place on a Google map, either from coordinates passed in the launching intent or, when
 * both are 0.0, by geocoding the intent's "address" extra. The geocode path runs DownloadTask to
 * fetch JSON off the main thread. Its onPostExecute starts ParserTask, which turns that JSON into
 * lat/lng maps through GeocodeJSONParser. Both paths end in onMapReady, which reads the shared
 * lat, lng and cname fields, so those fields must hold the wanted point before each map callback
 * fires.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapActivity extends Activity implements
        OnMapReadyCallback {

    /**
     * Shared with onMapReady: 0.0 for both means no coordinates were supplied, and ParserTask
     * overwrites them once per geocoding result.
     */
    double lat = 0.0, lng = 0.0;
    String cname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        lat = intent.getDoubleExtra("lat", 0.0);
        lng = intent.getDoubleExtra("lon", 0.0);
        cname = intent.getStringExtra("cname");
        String place = intent.getStringExtra("address");
        // Only the exact pair (0.0, 0.0) sends the screen to geocoding; a point with even one
        // nonzero coordinate is shown as is.
        if (lat != 0.0 || lng != 0.0) {
            MapFragment mMapFragment = (MapFragment)
                    getFragmentManager().findFragmentById(R.id.map);
            try {
                // getMapAsync calls onMapReady later on the main thread once the map is ready, so
                // the marker is drawn then, not here.
                mMapFragment.getMapAsync(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (place == null) {
                Toast.makeText(getBaseContext(), "No Place found",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            String url = null;
            try {
                // If encoding throws, place keeps its raw text and the request goes on with it.
                place = URLEncoder.encode(place, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();  }
            String addr = "address=" + place;
            String sensor = "sensor=false";
            String parameters = addr + "&" + sensor;
            String output = "json";
            // The request URL is passed through WeConnect_Url.host before use; "json" selects the
            // JSON output path, e.g. ".../geocode/json?address=Main+St&sensor=false".
            url = WeConnect_Url.host("https://maps.googleapis.com/maps/api/geocode/" + output + "?" + parameters);
            DownloadTask downloadTask = new DownloadTask();
            // Start downloading json data from Google Geocoding webservices
            downloadTask.execute(url);
        }
    }

    /**
     * Fetches the geocoding response on a background thread and hands the body to ParserTask on
     * the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        String data = null;
        @Override
        protected String doInBackground(String... url) {
            try {
                // Any failure leaves data null, which ParserTask's JSON parsing rejects, so its
                // list comes back null and nothing is drawn.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            new ParserTask().execute(result);
        }
    }

    /**
     * Reads the whole response body into one string; readLine drops line breaks, which JSON does
     * not need. Exceptions while connecting or reading are swallowed and leave "" as the result,
     * which then fails JSON parsing just as null does.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
        } finally {
            if (iStream != null)
                iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    class ParserTask extends
            AsyncTask<String, Integer, List<HashMap<String, String>>> {
        JSONObject jObject;

        @Override
        protected List<HashMap<String, String>> doInBackground(
                String... jsonData) {

            List<HashMap<String, String>> places = null;
            GeocodeJSONParser parser = new GeocodeJSONParser();

            try {
                jObject = new JSONObject(jsonData[0]);
                // Each map in the returned list must carry "lat" and "lng" as decimal strings,
                // which onPostExecute parses with Double.parseDouble.
                places = parser.parse(jObject);
            } catch (Exception e) {
            }
            return places;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> list) {
            // Download or parsing failed
            if (list == null) {
                return;
            }
            // Each result overwrites the activity's lat and lng, which onMapReady reads, so each
            // callback puts back its own result's values before it runs.
            for (int i = 0; i < list.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                HashMap<String, String> hmPlace = list.get(i);
                lat = Double.parseDouble(hmPlace.get("lat"));
                lng = Double.parseDouble(hmPlace.get("lng"));
                MapFragment mMapFragment = (MapFragment)
                        getFragmentManager().findFragmentById(R.id.map);
                try {
                    // Copies are taken now because, by the time the callback runs, the loop may
                    // have moved lat and lng on to a later result.
                    final double resultLat = lat, resultLng = lng;
                    mMapFragment.getMapAsync(googleMap -> {
                        lat = resultLat;
                        lng = resultLng;
                        onMapReady(googleMap);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Adds a marker titled with the intent's cname at the current lat/lng and animates the
        // camera there at zoom level 14.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(cname));
        googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng))
                        .zoom(14).build()));

        // Enable / Disable zooming controls
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Enable / Disable zooming functionality
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        // The remaining settings turn on the my-location button, rotate gestures and the compass.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
    }
}
