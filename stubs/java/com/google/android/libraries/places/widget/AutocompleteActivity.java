// Stand-in for Google Places (not served here): only the members this app calls, doing the plain work.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

/**
 * The place picker screen started by Autocomplete.IntentBuilder: an EditText; on the IME action
 * (or Enter) the typed text is looked up (see Autocomplete) and the screen closes with RESULT_OK
 * and the place, or with RESULT_ERROR and the status (Autocomplete.getPlaceFromIntent /
 * getStatusFromIntent read them). Back closes it with RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setHint("Search");
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                Autocomplete.search(v.getText().toString(), Autocomplete.fieldsFromIntent(getIntent()),
                        new PlaceSelectionListener() {
                            @Override
                            public void onPlaceSelected(Place place) {
                                setResult(RESULT_OK, Autocomplete.placeIntent(place));
                                finish();
                            }

                            @Override
                            public void onError(Status status) {
                                setResult(RESULT_ERROR, Autocomplete.statusIntent(status));
                                finish();
                            }
                        });
                return true;
            }
        });
        setContentView(query);
    }
}
