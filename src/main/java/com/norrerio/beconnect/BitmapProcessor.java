/*
 * Wraps a bitmap and can shrink it to fit within a maximum width and height while keeping its
 * aspect ratio; getBitmap returns the current, possibly replaced, bitmap.
 */
package com.norrerio.beconnect;

import android.graphics.Bitmap;

public class BitmapProcessor {
    private Bitmap _bitmap;

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public BitmapProcessor(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public BitmapProcessor(Bitmap bitmap, int maxWidth, int maxHeight) {
        _bitmap = bitmap;
        resizeIfBiggerThan(maxWidth, maxHeight);
    }

    /**
     * Fits the width first, then the height, then the width again if needed. For example, with
     * 800x800 limits, 1000x3000 becomes 800x2400, then 266x800. A side equal to its limit also
     * triggers scaling. Math.max keeps each side at least 1 pixel.
     */
    public Bitmap resizeIfBiggerThan(int maxWidth, int maxHeight) {

        int width = _bitmap.getWidth();
        int height = _bitmap.getHeight();

        if (width >= maxWidth || height >= maxHeight) {

            if (width >= maxWidth) {
                float aspect = (float) width / (float) maxWidth;
                height = Math.max(1, (int) ((float) height / aspect));
                width = maxWidth;
            }

            if (height >= maxHeight) {
                float aspect = (float) height / (float) maxHeight;
                width = Math.max(1, (int) ((float) width / aspect));
                height = maxHeight;

                if (width >= maxWidth) {
                    aspect = (float) width / (float) maxWidth;
                    height = Math.max(1, (int) ((float) height / aspect));
                    width = maxWidth;
                }
            }
            _bitmap = Bitmap.createScaledBitmap(_bitmap, width, height, true);
        }
        return _bitmap;
    }

}
