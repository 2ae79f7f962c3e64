package com.norrerio.beconnect.Nearby.zoomImage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco SimpleDraweeView whose image can be zoomed (pinch, or double tap through a
 * DoubleTapGestureListener) between 1x and 4x and, once zoomed, dragged; the image stays inside the
 * view's bounds.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;

    private float mScale = 1f;
    private float mTranslateX = 0f, mTranslateY = 0f;
    private boolean mAllowTouchInterceptionWhileZoomed = true;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * When false, a zoomed image keeps its touches from the parent (a pager does not swipe while
     * zoomed).
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allowTouchInterceptionWhileZoomed) {
        mAllowTouchInterceptionWhileZoomed = allowTouchInterceptionWhileZoomed;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * Taps (single, double, drags) go to listener; a DoubleTapGestureListener zooms on a double
     * tap and drags the zoomed image.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        boolean longpress = mGestureDetector.isLongpressEnabled();
        mGestureDetector = new GestureDetector(getContext(), listener);
        mGestureDetector.setIsLongpressEnabled(longpress);
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Zooms to scale (kept within 1x-4x) keeping the image point under (focusX, focusY) in place.
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // The image point under the focus stays under it: t' = f - (f - t) * s' / s.
        mTranslateX = focusX - (focusX - mTranslateX) * newScale / mScale;
        mTranslateY = focusY - (focusY - mTranslateY) * newScale / mScale;
        mScale = newScale;
        limitTranslation();
        invalidate();
    }

    /**
     * Moves the zoomed image by (dx, dy) pixels.
     */
    public void translateBy(float dx, float dy) {
        mTranslateX += dx;
        mTranslateY += dy;
        limitTranslation();
        invalidate();
    }

    public void resetZoom() {
        mScale = 1f;
        mTranslateX = 0f;
        mTranslateY = 0f;
        invalidate();
    }

    private void limitTranslation() {
        float minX = getWidth() - getWidth() * mScale;
        float minY = getHeight() - getHeight() * mScale;
        mTranslateX = Math.min(0f, Math.max(minX, mTranslateX));
        mTranslateY = Math.min(0f, Math.max(minY, mTranslateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScale > 1f && !mAllowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
