// Stand-in for Google Places (not served here): only the members this app calls, doing the plain work.
package com.google.android.libraries.places.widget.model;

/**
 * How the place picker screen is shown; the stand-in shows the same plain screen for both.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
