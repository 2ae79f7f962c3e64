/*
 * Exercises the directory picker against the local test server and runs the background directory
 * update, then checks what each left in SharedPreferences, notifications and toasts. picker()
 * builds the picker and waits until its list has rows, and tap() clicks the row whose
 * DirectoryModel id matches. Tests that change the server's stored directories or its dropped
 * pages undo that in finally blocks, so later tests start from the seeded data.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Store;

/** The directories picker (UIDActivity_New) and the background update (UpdateDirectories). */
@RunWith(RobolectricTestRunner.class)
public class MyDirectoriesTest {

    /**
     * Sign-up number; the server lists directories 48, 52, 61 and 70 for it.
     */
    private static final String MOBILE = "+919876500001";

    @Test
    public void pickerListsTheNumbersDirectoriesFiltersThemAndDownloadsTheTappedOne() throws Exception {
        TestServer.signedUp(MOBILE);
        UIDActivity_New picker = picker();
        ListView list = picker.findViewById(R.id.listview);
        // Ids are collected rather than checked by position, so any server order passes, and
        // containsAll also allows extra rows.
        int rows = list.getAdapter().getCount();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            ids.add(((DirectoryModel) list.getAdapter().getItem(i)).getId());
        }
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("48", "52", "61", "70")));
        EditText search = picker.findViewById(R.id.search);
        // Filtering follows the text: "green" leaves exactly one row, and clearing the field
        // brings back the full count taken above.
        search.setText("green");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Green Park Residents", ((DirectoryModel) list.getAdapter().getItem(0)).getName());
        search.setText("");
        assertEquals(rows, list.getAdapter().getCount());

        // The link row opens the admin login page, built on BASE_URL, through a view intent.
        picker.findViewById(R.id.txt_link).performClick();
        Intent admin = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, admin.getAction());
        assertEquals(WeConnect_Url.BASE_URL + "admin_login.php", admin.getDataString());

        // Tapping a directory the number belongs to downloads it and opens the lists screen. It
        // stores "#48" as the picked ids and caches member ids under a preference file named after
        // the directory, here starting with 4801 and 4802.
        tap(picker, "48");
        assertEquals(Lists_activity.class.getName(), SignUpTest.nextActivity(picker).getComponent().getClassName());
        assertEquals("#48", picker.getSharedPreferences("applist", Context.MODE_PRIVATE).getString("uidval", ""));
        assertTrue(picker.getSharedPreferences("Riverside College Alumni_records", Context.MODE_PRIVATE)
                .getString("midval", "").startsWith("#4801#4802#"));
    }

    @Test
    public void aNonMemberGetsTheRequestPageAndAnIncompleteDirectoryItsToast() throws Exception {
        TestServer.signedUp(MOBILE);
        UIDActivity_New picker = picker();
        // The number is not a member of 61, so the tap opens the request web page with dir_id 61,
        // whose URL is AddMemWeb followed by the id and an '&'.
        tap(picker, "61");
        Intent request = SignUpTest.nextActivity(picker);
        assertEquals(AddMember_WebView.class.getName(), request.getComponent().getClassName());
        assertEquals("61", request.getStringExtra("dir_id"));
        AddMember_WebView page = Robolectric.buildActivity(AddMember_WebView.class, request).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.add_member_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(WeConnect_Url.AddMemWeb + "61&"));

        // Clears earlier toasts so the wait below ends only on the toast this tap causes.
        ShadowToast.reset();
        tap(picker, "70");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Directory details are not completed,Please complete directory.", ShadowToast.getTextOfLatestToast());
        // Nothing is saved for the incomplete directory, so uidval keeps its empty default.
        assertEquals("", picker.getSharedPreferences("applist", Context.MODE_PRIVATE).getString("uidval", ""));
    }

    @Test
    public void aMalformedNumberGetsTheServersErrorAndNoRows() throws Exception {
        TestServer.signedUp("12345");
        // Built directly, not through picker(), which would wait for rows that never come here.
        UIDActivity_New picker = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Mobile Number is in invalid format", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aFailedLoadClosesTheDialogAndSaysSo() throws Exception {
        TestServer.signedUp(MOBILE);
        Set<String> dropped = TestServer.start().dropped;
        // The server drops requests for this page until the entry is removed, which the finally
        // does even when an assertion fails.
        dropped.add("json_all_dir.php");
        try {
            UIDActivity_New picker = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
            // Built directly for the same reason; the wait ends when the failed load closes the
            // progress dialog.
            TestServer.waitFor(() -> !picker.progressDialog.isShowing());
            assertEquals("Error connecting to Server", ShadowToast.getTextOfLatestToast());
        } finally {
            dropped.remove("json_all_dir.php");
        }
    }

    @Test
    public void offlineThePickerShowsTheLastListFetched() throws Exception {
        TestServer.signedUp(MOBILE);
        UIDActivity_New online = picker();
        // Waits until the picker has cached its list to a file, before the network is cut.
        TestServer.waitForCache(online, "directry_id.bin");

        ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the second picker take the offline path and read that cache;
        // equal row counts show the whole list came back.
        shadowOf(cm).setActiveNetworkInfo(null);
        UIDActivity_New offline = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
        assertEquals(((ListView) online.findViewById(R.id.listview)).getAdapter().getCount(),
                ((ListView) offline.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void updateAppliesTheMembersAddedAndDeletedAndTheFlags() throws Exception {
        TestServer.signedUp(MOBILE, "48", "52");
        Store store = TestServer.start().store();
        Store.Directory d48 = store.directory("48");
        Store.Directory d52 = store.directory("52");
        Map<String, String> values = new LinkedHashMap<>();
        values.put("name", "Nikhil Bose");
        values.put("mobile", "+919876509999");
        values.put("email", "nikhil.bose@example.org");
        // The member list, offer flag and sub-admin entry changed below are put back in finally,
        // whether or not the update throws.
        List<Store.Member> members48 = new ArrayList<>(d48.members);
        // The store gives the added member a new mid, which is then looked for in the cached
        // records.
        Store.Member added = store.addMember(d48, values);
        store.removeMember(d48, "4807");
        d52.offerMenu = "YES";
        d48.subAdmins.put("4801", "Sub Admin");
        try {
            // One update pass sees a member added to and 4807 removed from 48, the offer flag
            // switched on for 52, and a sub-admin entry for 4801 in 48.
            runUpdate();
        } finally {
            d48.members.clear();
            d48.members.addAll(members48);
            d52.offerMenu = "NO";
            d48.subAdmins.remove("4801");
        }
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences records = context.getSharedPreferences("Riverside College Alumni_records", Context.MODE_PRIVATE);
        // Each member is cached under "record" plus its mid, and midval lists the mids; the
        // removed 4807 must be gone from both.
        assertTrue(records.getString("record" + added.mid, "").contains("#Nikhil Bose#"));
        assertTrue(records.getString("midval", "").contains(added.mid));
        assertFalse(records.getString("midval", "").contains("4807"));
        assertFalse(records.contains("record4807"));
        // Flags are stored with a leading '#', so a switched-on flag reads "#YES"; both preference
        // files are named after their directory.
        assertEquals("#YES", context.getSharedPreferences("offerlistGreen Park Residents", Context.MODE_PRIVATE).getString("offer", ""));
        assertEquals("#YES", context.getSharedPreferences("subadminlistRiverside College Alumni", Context.MODE_PRIVATE).getString("subadmin", ""));
    }

    @Test
    public void updateTellsOfRemovedRecordsAndOfABlockedDirectory() throws Exception {
        TestServer.signedUp(MOBILE, "48", "52");
        Store store = TestServer.start().store();
        Store.Directory d48 = store.directory("48");
        Store.Directory d52 = store.directory("52");
        List<Store.Member> members48 = new ArrayList<>(d48.members);
        List<Store.Member> members52 = new ArrayList<>(d52.members);
        // Removing 4807 from 48 is expected to yield one "records removed" notice; removing 5201
        // from 52 yields the blocked-access notice and a remove_directory count of 1.
        store.removeMember(d48, "4807");
        store.removeMember(d52, "5201");
        try {
            runUpdate();
        } finally {
            d48.members.clear();
            d48.members.addAll(members48);
            d52.members.clear();
            d52.members.addAll(members52);
        }
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // Title and text are joined as "title: text" so each notice can be matched as one string.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.app_name)
                + ": Riverside College Alumni directory has been updated. 1 records removed successfully."));
        assertTrue(texts.toString(), texts.contains("Directory Deleted: Directory (Green Park Residents) access has been blocked."));
        assertEquals(1, context.getSharedPreferences("applist", Context.MODE_PRIVATE).getInt("remove_directory", -1));
    }

    /** The picker as PhoneAuthActivity opens it, once its rows have come. */
    private static UIDActivity_New picker() {
        UIDActivity_New picker = Robolectric.buildActivity(UIDActivity_New.class).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // Rows come from the server after setup, so the helper waits for a non-empty adapter.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return picker;
    }

    /** Taps the row of the directory with this id. */
    private static void tap(UIDActivity_New picker, String dirId) {
        ListView list = picker.findViewById(R.id.listview);
        // Finds the row by id, whatever the list order; an id with no row fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DirectoryModel) list.getAdapter().getItem(i)).getId().equals(dirId)) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no row of directory " + dirId);
    }

    /** The background update as SplashScreen starts it. */
    private static void runUpdate() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateDirectories.class);
        // create() attaches the service without a start command; onHandleIntent then runs on the
        // test thread, so the update is done when runUpdate returns.
        UpdateDirectories service = Robolectric.buildService(UpdateDirectories.class, start).create().get();
        service.onHandleIntent(start);
    }
}
