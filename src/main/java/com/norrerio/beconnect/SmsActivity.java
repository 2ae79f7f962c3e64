package com.norrerio.beconnect;

import java.io.InputStream;

/**
 * Reads a server response body into a String.
 */
public class SmsActivity {

    /** The body as SplashScreen reads its responses. */
    public static String convertStreamToString(InputStream is) {
        return SplashScreen.convertStreamToString(is);
    }
}
