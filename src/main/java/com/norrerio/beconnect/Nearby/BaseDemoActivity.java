/*
 * Sets up a map screen for subclasses: it inflates the layout from getLayoutId, which defaults to
 * R.layout.map, and hands control to the subclass's startDemo when a GoogleMap arrives through
 * onMapReady.
 */
package com.norrerio.beconnect.Nearby;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.norrerio.beconnect.R;

/**
 * Base activity that shows a map layout and starts the demo once the map is ready.
 */
public abstract class BaseDemoActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setUpMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMap();
    }

    private void setUpMap() {
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Only the first map is kept, so startDemo runs at most once per activity instance.
        if (mMap != null) {
            return;
        }
        mMap = map;
        startDemo();
    }

    protected int getLayoutId() {
        return R.layout.map;
    }

    protected abstract void startDemo();

    /**
     * Returns null until onMapReady has run.
     */
    protected GoogleMap getMap() {
        return mMap;
    }
}
