package com.norrerio.beconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a geocoding answer ({"status", "results":[{formatted_address, geometry:{location:{lat,
 * lng}}}]}) into one map per place, with the keys "formatted_address", "lat" and "lng".
 */
public class GeocodeJSONParser {

    /**
     * A result without a location is skipped; no "results" gives an empty list.
     */
    public List<HashMap<String, String>> parse(JSONObject jObject) {
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        JSONArray results = jObject.optJSONArray("results");
        if (results == null) {
            return places;
        }
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.optJSONObject(i);
            JSONObject geometry = result == null ? null : result.optJSONObject("geometry");
            JSONObject location = geometry == null ? null : geometry.optJSONObject("location");
            if (location == null) {
                continue;
            }
            HashMap<String, String> place = new HashMap<String, String>();
            place.put("formatted_address", result.optString("formatted_address"));
            place.put("lat", location.optString("lat"));
            place.put("lng", location.optString("lng"));
            places.add(place);
        }
        return places;
    }
}
