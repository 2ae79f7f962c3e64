// Stand-in for play-services-maps (its map needs Google Play services, absent here): only the members this app calls, doing the plain work.
package com.google.android.gms.maps.model;

/**
 * A marker on a GoogleMap; removing it takes its dot (and its info window) off the map.
 */
public final class Marker {
    private final LatLng position;
    private final Runnable onRemove, onShowInfoWindow, onHideInfoWindow;

    public Marker(LatLng position, Runnable onRemove, Runnable onShowInfoWindow, Runnable onHideInfoWindow) {
        this.position = position;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
        this.onHideInfoWindow = onHideInfoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        onRemove.run();
    }

    public void showInfoWindow() {
        onShowInfoWindow.run();
    }

    public void hideInfoWindow() {
        onHideInfoWindow.run();
    }
}
