package com.norrerio.beconnect;

import android.content.Context;

import com.norrerio.beconnect.Nearby.GPSTracker1;

/**
 * The same tracker as Nearby.GPSTracker1, under the name Near_by_Map uses; it reads the public
 * latitude and longitude fields.
 */
public class GPSTracker extends GPSTracker1 {

    public GPSTracker(Context context) {
        super(context);
    }
}
