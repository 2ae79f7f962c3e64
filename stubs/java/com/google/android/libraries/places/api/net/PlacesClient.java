// Stand-in for Google Places (not served here): only the members this app calls, doing the plain work.
package com.google.android.libraries.places.api.net;

/**
 * The client that Places.createClient hands out; the app calls nothing on it.
 */
public interface PlacesClient {
}
