package com.norrerio.beconnect.Nearby;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Map cluster item with a position fixed at construction. Title and snippet can be changed later
 * and are null when not given.
 */
public class MyItem implements ClusterItem {
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    /**
     * Creates an item with no title or snippet.
     */
    public MyItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }

    public MyItem(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Set the title of the marker
     * @param mTitle string to be set as title
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Set the description of the marker
     * @param mSnippet string to be set as snippet
     */
    public void setSnippet(String mSnippet) {
        this.mSnippet = mSnippet;
    }
}
