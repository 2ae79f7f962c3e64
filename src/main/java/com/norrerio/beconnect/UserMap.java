package com.norrerio.beconnect;

import android.content.Intent;

import java.util.HashMap;

/**
 * The members map of a directory (extras "UID", "APP_Name"): the members' cities with their counts,
 * as in CityMap; a city opens on the map (MapActivity) at its position, or at its geocoded name
 * when the server knows no position.
 */
public class UserMap extends CityMap {

    @Override
    protected void readExtras() {
        UID = getIntent().getStringExtra("UID");
        dir_name = getIntent().getStringExtra("APP_Name");
    }

    @Override
    protected String title() {
        return "Members map - " + dir_name;
    }

    @Override
    protected void showCity(HashMap<String, String> city) {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("cname", city.get("city") + " (" + city.get("count") + ")");
        try {
            intent.putExtra("lat", Double.parseDouble(city.get("latitude")));
            intent.putExtra("lon", Double.parseDouble(city.get("longitude")));
        } catch (NumberFormatException e) {
            intent.putExtra("address", city.get("city"));
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
