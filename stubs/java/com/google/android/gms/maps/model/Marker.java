// Stand-in for play-services-maps (its map needs Google Play services, absent here): only the members this app calls, doing the plain work.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap; removing it takes its dot off the map. The plain map shows no info
 * windows.
 */
public final class Marker {
    private final LatLng position;
    private final Runnable onRemove;

    public Marker(LatLng position, Runnable onRemove) {
        this.position = position;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        onRemove.run();
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
