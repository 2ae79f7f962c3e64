// Stand-in for play-services-maps (its map needs Google Play services, absent here): only the members this app calls, doing the plain work.
package com.google.android.gms.maps;

/**
 * Told when the map of a MapFragment is ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
