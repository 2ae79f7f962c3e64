package com.norrerio.beconnect.Nearby.zoomImage;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The taps of a ZoomableDraweeView: a double tap zooms in 2.5x at the tapped point, or back out
 * when zoomed; a drag moves the zoomed image.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final ZoomableDraweeView mDraweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        mDraweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mDraweeView.getScale() > 1f) {
            mDraweeView.resetZoom();
        } else {
            mDraweeView.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mDraweeView.getScale() > 1f) {
            mDraweeView.translateBy(-distanceX, -distanceY);
            return true;
        }
        return false;
    }
}
