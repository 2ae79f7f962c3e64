// Stand-in for play-services-maps (its map needs Google Play services, absent here): only the members this app calls, doing the plain work.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map: no tiles, its markers drawn as dots around the camera's target (256 * 2^zoom pixels
 * for 360 degrees); a tap on a dot goes to the marker click listener. A marker's info window (the
 * adapter's view; none without an adapter, as the markers keep no title) sits above its dot, and a tap
 * on it goes to the info window click listener.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private FrameLayout view;

    GoogleMap() {
    }

    View createView(Context context) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        view = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Marker marker : markers) {
                    float[] p = point(marker.getPosition());
                    canvas.drawCircle(p[0], p[1], 12, paint);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && markerClickListener != null) {
                    for (int i = markers.size() - 1; i >= 0; i--) {
                        float[] p = point(markers.get(i).getPosition());
                        if (Math.hypot(p[0] - event.getX(), p[1] - event.getY()) <= 24) {
                            // The listener's return value is ignored. Google Maps, on a false
                            // return, centres the camera on the marker and opens its info window,
                            // which this stub never does on a tap.
                            markerClickListener.onMarkerClick(markers.get(i));
                            break;
                        }
                    }
                }
                // Every touch is taken, but none pans, zooms or rotates the map, unlike Google
                // Maps, whose gestures move the camera.
                return true;
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                if (infoWindowMarker != null) {
                    View window = getChildAt(0);
                    float[] p = point(infoWindowMarker.getPosition());
                    int x = (int) p[0] - window.getMeasuredWidth() / 2, y = (int) p[1] - 12 - window.getMeasuredHeight();
                    window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
                }
            }
        };
        view.setWillNotDraw(false);
        return view;
    }

    private float[] point(LatLng position) {
        double scale = 256 * Math.pow(2, camera.zoom) / 360;
        return new float[]{
                (float) (view.getWidth() / 2.0 + (position.longitude - camera.target.longitude) * scale),
                (float) (view.getHeight() / 2.0 - (position.latitude - camera.target.latitude) * scale)};
    }

    private void changed() {
        if (view != null) {
            view.invalidate();
            view.requestLayout();
        }
    }

    private void showInfoWindow(final Marker marker) {
        hideInfoWindow(infoWindowMarker);
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            window.setOnClickListener(v -> infoWindowClickListener.onInfoWindowClick(marker));
            view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            infoWindowMarker = marker;
        }
    }

    private void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            view.removeAllViews();
            infoWindowMarker = null;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options.getPosition(), () -> {
            markers.remove(marker[0]);
            hideInfoWindow(marker[0]);
            changed();
        }, () -> showInfoWindow(marker[0]), () -> hideInfoWindow(marker[0]));
        markers.add(marker[0]);
        changed();
        return marker[0];
    }

    public void clear() {
        markers.clear();
        hideInfoWindow(infoWindowMarker);
        changed();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps to the new position at once; Google Maps moves it there in an
        // animation.
        camera = update.position;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The type is ignored, as this stub draws no tiles; Google Maps switches its tile style by
     * type.
     */
    public void setMapType(int type) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
