/*
 * Turns a JSON stream into map cluster items. It first reads the category names from
 * response.category, then for each name reads the array stored under that same key in response.
 * Each entry with a usable latitude becomes one MyItem, titled by company_name and described by
 * address, or null where those are JSON null.
 */
package com.norrerio.beconnect.Nearby;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyItemReader {
    private static final String REGEX_INPUT_BOUNDARY_BEGINNING = "\\A";

    public List<MyItem> read(InputStream inputStream) throws Exception {
        List<MyItem> items = new ArrayList<MyItem>();
        String json = OfferDetails.convertStreamToString(inputStream);
        JSONObject object = new JSONObject(json);
        JSONObject r = object.optJSONObject("response");
        // A missing response or category throws, which ends the whole read.
        JSONArray category_List = r.optJSONArray("category");

        ArrayList<String> categories = new ArrayList<>();
        for (int i = 0; i < category_List.length(); i++) {
            JSONObject c = category_List.optJSONObject(i);
            categories.add(c.optString("category_name"));
        }

        // A name listed twice has its array read twice, which adds duplicate items; a name with no
        // array is skipped.
        for (int index=0;index<categories.size();index++) {

            JSONArray array1 = r.optJSONArray(categories.get(index));

            if (array1!=null) {
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject data = array1.getJSONObject(i);

                    // Entries whose latitude is the text Not found are skipped. Any other latitude
                    // and longitude must parse as numbers, or the whole read throws.
                    if (!data.getString("latitude").equals("Not found")) {
                        double lat = Double.parseDouble(data.getString("latitude"));
                        double lng = Double.parseDouble(data.getString("longitude"));
                        String title = null;
                        String snippet = null;
                        if (!data.isNull("company_name")) {
                            title = data.getString("company_name");
                        }
                        if (!data.isNull("address")) {
                            snippet = data.getString("address");
                        }
                        if (!data.getString("latitude").equals("Not found")) {
                            items.add(new MyItem(lat, lng, title, snippet));
                        }
                    }
                }
            }
        }
        return items;
    }
}
