/*
 * Tests the profile editor and the photo changer against the local test server. Each test reaches
 * the editor the way a new member does, by tapping the first directory in my directories. The
 * @Before/@After pair saves member 4809 of directory 48 from the server's store and puts it back,
 * because the tests change its values, hide flag and photo. Helpers find a field by its label in
 * the editor's rows, which alternate a label TextView with a value LinearLayout. tap() sends a raw
 * touch where a click would only focus a field, and PuneGeocoder replaces the platform geocoder
 * for the test that picks a city.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import server.Store;

/** Editing my profile (EditProfile_activity) and changing my photo (PhotoFilterActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /** Kavita Menon, member 4809 of directory 48: her record is edited here and restored after. */
    private static final String MOBILE = "+919876500014";
    /**
     * The store's own record object, so changes the server makes for the app's requests show on it
     * directly.
     */
    private Store.Member me;
    /**
     * Copies taken before each test; values is copied into a new map because the record's map
     * itself gets edited.
     */
    private Map<String, String> saved;
    private String savedHide, savedPhoto;

    @Before
    public void keep() throws Exception {
        Store store = TestServer.start().store();
        me = store.memberById(store.directory("48"), "4809");
        saved = new LinkedHashMap<>(me.values);
        savedHide = me.hide;
        savedPhoto = me.photo;
    }

    @After
    public void restore() {
        // Cleared and refilled in place rather than replaced, so the store's record keeps the same
        // map object.
        me.values.clear();
        me.values.putAll(saved);
        me.hide = savedHide;
        me.photo = savedPhoto;
    }

    /** A new member taps the directory in my directories: the profile editor opens first. */
    private static EditProfile_activity editorFromMyDirectories() {
        // The editor opens from the first row of my directories; its rows are added to mainData
        // once the form arrives, hence the wait.
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        ListView list = lists.findViewById(R.id.myAppLists);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditProfile_activity editor = TestServer.next(lists, EditProfile_activity.class);
        LinearLayout rows = editor.findViewById(R.id.mainData);
        TestServer.waitFor(() -> rows.getChildCount() > 0);
        return editor;
    }

    /** The value row under the label that starts with this text. */
    private static LinearLayout row(Activity editor, String label) {
        LinearLayout rows = editor.findViewById(R.id.mainData);
        // Labels sit at even indexes with their value row right after, so i steps by 2; the first
        // label starting with the text wins.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(label)) {
                return (LinearLayout) rows.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static EditText field(Activity editor, String label) {
        return row(editor, label).findViewById(R.id.TxtValue);
    }

    /** A finger's tap: a focusable field would only take the focus. */
    private static void tap(View view) {
        // Down and up at the same instant, 5 pixels in from the corner; the main looper is then
        // drained so work the click posts has run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric's geocoder with an address for every place: Pune's. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address pune = new Address(Locale.getDefault());
            pune.setLocality("Pune");
            pune.setAdminArea("Maharashtra");
            pune.setCountryName("India");
            return Collections.singletonList(pune);
        }
    }

    @Test
    public void aNewMemberUpdatesTheProfileAfterABlankMandatoryField() throws Exception {
        // "NA" in the stored email is expected to count as a blank mandatory field.
        me.values.put("email", "NA");
        TestServer.signedUp(MOBILE, "48");
        EditProfile_activity editor = editorFromMyDirectories();
        // 16 children are 8 label/value pairs.
        assertEquals(16, ((LinearLayout) editor.findViewById(R.id.mainData)).getChildCount());
        assertEquals("Kavita Menon", field(editor, "Name").getText().toString());
        editor.findViewById(R.id.web).performClick();
        // The web button opens the user login page for directory 48 on the test server.
        assertEquals(TestServer.start().url() + "/user_login.php?dir_id=48", shadowOf(editor).getNextStartedActivity().getDataString());

        // a blank mandatory field above an edited one: the edit is kept, not dropped as no change
        field(editor, "City").setText("Mumbai");
        // Email is checked first: the toast names it, the screen stays open, and the City edit is
        // still there for the next try.
        editor.findViewById(R.id.update_profile).performClick();
        assertEquals("email is blank. Please fill out all mandatory field.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        field(editor, "Email").setText("kavita.menon@example.org");

        // A cleared name gets its own toast, and the stored name is unchanged since nothing was
        // sent.
        field(editor, "Name").setText("");
        editor.findViewById(R.id.update_profile).performClick();
        assertEquals("name is blank. Please fill out all mandatory field.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("Kavita Menon", me.get("name"));

        // Ticking hide on the mobile row first shows a confirming dialog; the update then stores
        // the hide flag as "1".
        field(editor, "Name").setText("Kavita M. Menon");
        ((CheckBox) row(editor, "Mobile").findViewById(R.id.chk)).performClick();
        assertEquals("Hide Mobile Number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        editor.findViewById(R.id.update_profile).performClick();
        // The editor finishes only after the update is done, so the checks below follow the save.
        TestServer.waitFor(editor::isFinishing);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Profile Updated."));
        // After saving, the member list of directory 48 opens.
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(mainlist_activity.class.getName(), list.getComponent().getClassName());
        assertEquals("48", list.getStringExtra("UID"));
        assertEquals("Kavita M. Menon", me.get("name"));
        assertEquals("1", me.hide);
        // The cached record is '#'-joined, beginning with member id, name and mobile.
        String cached = editor.getSharedPreferences("Riverside College Alumni_records", 0).getString("record4809", "");
        assertTrue(cached, cached.startsWith("4809#Kavita M. Menon#+919876500014#"));
    }

    @Test
    public void aFailedFormLoadClosesTheDialogAndSaysSo() throws Exception {
        TestServer.signedUp(MOBILE, "48");
        Set<String> dropped = TestServer.start().dropped;
        // The form's preferences page is dropped; finally puts it back for later tests.
        dropped.add("chat_preferences.php");
        try {
            Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
            ListView list = lists.findViewById(R.id.myAppLists);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            EditProfile_activity editor = TestServer.next(lists, EditProfile_activity.class);
            // On the failed load the editor's progress dialog pro closes, and the generic error
            // message is toasted.
            TestServer.waitFor(() -> !editor.pro.isShowing());
            assertEquals(editor.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        } finally {
            dropped.remove("chat_preferences.php");
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void lockedFieldsPickersAndSkip() throws Exception {
        TestServer.signedUp(MOBILE, "48");
        // the start screen caches the pick-lists (batch_branch.php)
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Splash setup writes the pick-lists cache the designation dialog reads, so the editor
        // opens only after the file exists.
        TestServer.waitForCache(RuntimeEnvironment.getApplication(), "column_p.bin");
        EditProfile_activity editor = editorFromMyDirectories();

        // mobile and batch are locked by the directory's preferences
        assertFalse(field(editor, "Batch").isEnabled());
        // Tapping the lock explains how a locked field can be changed.
        row(editor, "Batch").findViewById(R.id.lock).performClick();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To change this field, send mail to admin", shadowOf(locked).getMessage().toString());
        locked.dismiss();

        // designation: suggestions from the cached lists, on the first tap
        tap(field(editor, "Designation"));
        // The first tap opens the suggestion dialog with 4 entries from the cached lists; OK
        // copies the typed text into the field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        AutoCompleteTextView auto = dialog.findViewById(R.id.auto);
        assertEquals(4, auto.getAdapter().getCount());
        auto.setText("Manager");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Manager", field(editor, "Designation").getText().toString());

        // city: the place picker
        field(editor, "City").performClick();
        // The city field starts the place picker for a result; the picker's query box is the first
        // child of its content view.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        AutocompleteActivity picker = Robolectric.buildActivity(AutocompleteActivity.class, pick).setup().get();
        EditText query = (EditText) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        query.setText("Riverside College");
        // The search action ends the picker with a result, handed back to the editor by hand; the
        // city text then comes from PuneGeocoder.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(picker::isFinishing);
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Pune, Maharashtra, India", field(editor, "City").getText().toString());

        // Skip opens the member list without saving, so the store keeps its earlier designation
        // and city instead of Manager or the picked place.
        editor.findViewById(R.id.skip_profile).performClick();
        assertEquals(mainlist_activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Teacher", me.get("designation"));
        assertEquals("Pune", me.get("city"));
    }

    @Test
    public void changesThePhotoThenKeepsItWithAHideChange() throws Exception {
        Store store = TestServer.start().store();
        TestServer.signedUp(MOBILE, "48");
        EditProfile_activity editor = editorFromMyDirectories();
        // Change image starts the photo screen for a result; Done before any photo is picked only
        // toasts.
        editor.findViewById(R.id.changeimage).performClick();
        Intent change = shadowOf(editor).getNextStartedActivityForResult().intent;
        PhotoFilterActivity photos = Robolectric.buildActivity(PhotoFilterActivity.class, change).setup().get();
        photos.findViewById(R.id.done).performClick();
        assertEquals("Choose a photo first.", ShadowToast.getTextOfLatestToast());

        photos.findViewById(R.id.gallery).performClick();
        Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A 60x40 PNG is served at a media content URI, so the gallery result hands the screen a
        // readable image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(photos.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        photos.findViewById(R.id.done).performClick();
        // With a photo picked, Done finishes the screen; its result is then passed to the editor,
        // which uploads it.
        assertTrue(photos.isFinishing());

        shadowOf(editor).receiveResult(change, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        // The upload finishes asynchronously, and its toast marks the end; the new name must
        // differ from the old, end in .jpg, and name a non-empty file in the directory's upload
        // folder.
        TestServer.waitFor(() -> "Image uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()));
        String photo = me.photo;
        assertTrue(photo, !photo.equals(savedPhoto) && photo.endsWith(".jpg"));
        assertTrue(store.file("/user_photo_upload/48/" + photo).length > 0);
        // Tapping the picture opens the full view with the photo address for directory 48 and the
        // new file name.
        editor.findViewById(R.id.profilePic).performClick();
        DisplayImage full = TestServer.next(editor, DisplayImage.class);
        assertEquals(WeConnect_Url.PHOTO_URL + "48/" + photo, full.getIntent().getStringExtra("url"));

        // a hide change saved after the upload keeps the new photo
        ((CheckBox) row(editor, "Mobile").findViewById(R.id.chk)).performClick();
        // The update sends the hide change, and the stored photo stays the one just uploaded.
        editor.findViewById(R.id.update_profile).performClick();
        TestServer.waitFor(editor::isFinishing);
        assertEquals("1", me.hide);
        assertEquals(photo, me.photo);
        String cached = editor.getSharedPreferences("Riverside College Alumni_records", 0).getString("record4809", "");
        // The cached record's last fields carry the hide flag "1" and the new photo name.
        assertTrue(cached, cached.endsWith("#1#7720#" + photo + "#1"));
    }
}
