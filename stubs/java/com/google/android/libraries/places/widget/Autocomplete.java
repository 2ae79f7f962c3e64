// Stand-in for Google Places (not served here): only the members this app calls, doing the plain work.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the place picker screen (AutocompleteActivity) and reads its answer back.
 *
 * A typed text becomes a place through the replacement server, set by the JVM system property
 * "beconnect.server" (scheme, host and port): GET {server}/place_search.php?query={text}, answered
 * with {"places":[{"name":..,"address":..,"lat":..,"lng":..}]}. The first place is taken. Without
 * the property no request is made and no place is found.
 */
public final class Autocomplete {

    static final String EXTRA_MODE = "places.mode";
    static final String EXTRA_FIELDS = "places.fields";
    private static final String EXTRA_ADDRESS = "places.address";
    private static final String EXTRA_LAT = "places.lat";
    private static final String EXTRA_LNG = "places.lng";
    private static final String EXTRA_STATUS_CODE = "places.status_code";
    private static final String EXTRA_STATUS_MESSAGE = "places.status_message";

    private Autocomplete() {
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mode.name());
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            intent.putStringArrayListExtra(EXTRA_FIELDS, names);
            return intent;
        }
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_LAT)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0));
        }
        return new Place(intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
                intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    static Intent placeIntent(Place place) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ADDRESS, place.getAddress());
        if (place.getLatLng() != null) {
            data.putExtra(EXTRA_LAT, place.getLatLng().latitude);
            data.putExtra(EXTRA_LNG, place.getLatLng().longitude);
        }
        return data;
    }

    static Intent statusIntent(Status status) {
        Intent data = new Intent();
        data.putExtra(EXTRA_STATUS_CODE, status.getStatusCode());
        data.putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
        return data;
    }

    static List<Place.Field> fieldsFromIntent(Intent intent) {
        List<Place.Field> fields = new ArrayList<>();
        ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_FIELDS);
        if (names != null) {
            for (String name : names) {
                fields.add(Place.Field.valueOf(name));
            }
        }
        return fields;
    }

    /**
     * Looks the text up on a background thread and tells the listener on the main thread: the
     * first place found, filled with the asked fields, or else an error status.
     */
    static void search(final String query, final List<Place.Field> fields,
                       final PlaceSelectionListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Place place = null;
                Status status;
                try {
                    // Taking the first match hands it back as the pick straight away. The Places
                    // autocomplete screen instead lists predictions as the user types and returns
                    // the one tapped.
                    place = findPlace(query, fields);
                    status = new Status(CommonStatusCodes.ERROR, "No place found for: " + query);
                } catch (IOException e) {
                    status = new Status(CommonStatusCodes.NETWORK_ERROR, e.toString());
                } catch (JSONException e) {
                    status = new Status(CommonStatusCodes.ERROR, e.toString());
                }
                final Place found = place;
                final Status error = status;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            listener.onPlaceSelected(found);
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }).start();
    }

    private static Place findPlace(String query, List<Place.Field> fields)
            throws IOException, JSONException {
        String server = System.getProperty("beconnect.server");
        if (server == null || server.isEmpty()) {
            return null;
        }
        URL url = new URL(server + "/place_search.php?query="
                + URLEncoder.encode(query, StandardCharsets.UTF_8.name()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        String body;
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        JSONArray places = new JSONObject(body).optJSONArray("places");
        if (places == null || places.length() == 0) {
            return null;
        }
        JSONObject first = places.getJSONObject(0);
        // Only ADDRESS and LAT_LNG are filled, so asking for NAME or ADDRESS_COMPONENTS changes
        // nothing here, whereas the Places SDK fills each field that was asked for.
        String address = fields.contains(Place.Field.ADDRESS) ? first.optString("address") : null;
        LatLng latLng = fields.contains(Place.Field.LAT_LNG)
                ? new LatLng(first.getDouble("lat"), first.getDouble("lng")) : null;
        return new Place(address, latLng);
    }
}
