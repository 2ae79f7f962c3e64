// Stand-in for Google Places (not served here): only the members this app calls, doing the plain work.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Keeps the API key it is initialized with. Place lookups go to the replacement server (see
 * com.google.android.libraries.places.widget.Autocomplete), not to a Google service.
 */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
        };
    }
}
