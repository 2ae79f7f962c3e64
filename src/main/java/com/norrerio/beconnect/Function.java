package com.norrerio.beconnect;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the photo picker: dp to pixels, and a MediaStore date (seconds) as readable text.
 */
public class Function {

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Formats in the device's time zone: in UTC, "1700000000" gives "14-11-2023 22:13". An empty or
     * non-numeric value gives "".
     */
    public static String converToTime(String timestamp) {
        try {
            long seconds = Long.parseLong(timestamp.trim());
            return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return "";
        }
    }
}
