// Stand-in for play-services-maps (its map needs Google Play services, absent here): only the members this app calls, doing the plain work.
package com.google.android.gms.maps.model;

/**
 * A marker's icon; the plain map draws every marker as a dot.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
