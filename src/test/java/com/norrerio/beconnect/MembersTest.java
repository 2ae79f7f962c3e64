/*
 * Tests the member list of directory 48 in mainlist_activity. openMembers opens it from the
 * directories home; on first open a column dialog appears, and withColumns submits it with city
 * and batch, so most tests start from a four-column list. The static helpers are shared with other
 * test classes; GroupByTest starts from withColumns. Contacts is a content provider registered for
 * the contacts authority in one test; it answers any query with one fixed row and records the
 * data1 value of each insert in a static list, which that test clears first. Tests that change the
 * server's Store restore it in finally.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.DirectoriesHomeTest.DIR;
import static com.norrerio.beconnect.DirectoriesHomeTest.ME;
import static com.norrerio.beconnect.DirectoriesHomeTest.drawer;
import static com.norrerio.beconnect.DirectoriesHomeTest.next;
import static com.norrerio.beconnect.DirectoriesHomeTest.open;
import static com.norrerio.beconnect.DirectoriesHomeTest.row;
import static com.norrerio.beconnect.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.king.view.slidebar.SlideBar;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.Near_by_Map;
import com.norrerio.beconnect.chat.ChatScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** A directory's members in mainlist_activity (columns, search, A-Z bar, swipe, selection, refresh, bars). */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /** Directories 48 and 52 downloaded, 48 opened from the directories home (profile done). */
    static mainlist_activity openMembers() throws Exception {
        Lists_activity home = DirectoriesHomeTest.home("48", "52");
        // commit writes synchronously, so the flag is on disk before the row click starts the next
        // screen.
        home.getSharedPreferences(DIR + "_records", 0).edit().putBoolean(DIR + "_profile_update", true).commit();
        ListView dirs = home.findViewById(R.id.myAppLists);
        dirs.performItemClick(row(dirs, 0), 0, 0);
        // The members screen is built from the intent that the directories home started.
        return open(mainlist_activity.class, next(home, mainlist_activity.class));
    }

    /** The members after the first-open choice of city and batch beside name and mobile. */
    static mainlist_activity withColumns() throws Exception {
        mainlist_activity a = openMembers();
        // Checkbox ids follow label positions: 1 is name (see the first test), and 4 and 5 give
        // the City and Batch cells.
        submit(ShadowDialog.getLatestDialog(), 4, 5);
        return a;
    }

    /** Ticks these labels' boxes in the column dialog and presses its Submit. */
    static void submit(Dialog columns, int... labels) {
        LinearLayout boxes = columns.findViewById(R.id.select_label);
        for (int label : labels) {
            ((CheckBox) boxes.findViewById(label)).setChecked(true);
        }
        // The Submit button is the last child of the box layout, after all the checkboxes.
        boxes.getChildAt(boxes.getChildCount() - 1).performClick();
    }

    static List<String> column(ListView list, int id) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // One cell per adapter row, so the result follows the list's current filter and order.
            cells.add(text(row(list, i), id));
        }
        return cells;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contacts provider: one picked contact for any query; keeps the first value of what is added. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, because the provider instance is created by Robolectric; the test reads what was
         * inserted through this field.
         */
        static final List<String> added = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "data1", "data2"});
            // Phone lookups, whose path contains "phones", get a number; every other query gets an
            // e-mail address.
            c.addRow(new Object[]{7, "Rahul Kapoor", uri.getPath().contains("phones") ? "+919876500099" : "rahul@example.org", 2});
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // Only values that carry data1 are recorded; the returned id is the list size plus 1,
            // so the first recorded insert gives id 2.
            if (v.getAsString("data1") != null) added.add(v.getAsString("data1"));
            return ContentUris.withAppendedId(uri, added.size() + 1);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void firstOpenAsksForFourColumnsThenListsTheMembers() throws Exception {
        mainlist_activity a = openMembers();
        Dialog columns = ShadowDialog.getLatestDialog();
        CheckBox name = columns.findViewById(R.id.select_label).findViewById(1);
        // Unchecking name is refused: the box stays checked and a toast explains why.
        name.setChecked(false);
        assertTrue(name.isChecked());
        assertEquals("Name is mandatory.", ShadowToast.getTextOfLatestToast());
        // Name and mobile plus label 4 make only three, so the dialog reports an error and stays
        // open.
        submit(columns, 4);
        assertEquals("Please select 4 labels to display on list.", ShadowToast.getTextOfLatestToast());
        assertTrue(columns.isShowing());
        submit(columns, 5);
        assertFalse(columns.isShowing());

        ListView list = a.findViewById(R.id.myListView);
        // 12 members in all, the same total the group counts in GroupByTest add up to.
        assertEquals(12, list.getAdapter().getCount());
        View anita = row(list, 0);
        // Every cell after name and mobile is prefixed by its label, as in "City : Mumbai".
        assertEquals(List.of("Anita Desai", "+919876500016", "City : Mumbai", "Batch : 2006"), List.of(text(anita, R.id.list_label1),
                text(anita, R.id.list_label2), text(anita, R.id.list_label3), text(anita, R.id.list_label4)));
        assertEquals("Priya Nair", text(row(list, 7), R.id.list_label1));
        // Row 7's number is hidden, so its mobile cell is masked.
        assertEquals("**********", text(row(list, 7), R.id.list_label2));

        list.performItemClick(row(list, 1), 1, 1);
        // The detail screen gets the member's record, which starts with the member id and name.
        assertTrue(next(a, ViewContact_activity.class).getStringExtra("RECORD").startsWith("4801#Asha Rao#"));
        // Waits for the background write to chat_pref48 (index1 reaching 5) to finish before the
        // screen is opened again.
        TestServer.waitFor(() -> a.getSharedPreferences("chat_pref48", 0).getInt("index1", 0) == 5);

        // Kept: the next open lists at once; "change order" in the drawer asks again.
        mainlist_activity again = open(mainlist_activity.class, a.getIntent());
        ListView list2 = again.findViewById(R.id.myListView);
        assertEquals(12, list2.getAdapter().getCount());
        drawer(again, R.id.change_order);
        // Ticking 3 and 8 adds the Email and Working at columns, which land in cells 3 and 4.
        submit(ShadowDialog.getLatestDialog(), 3, 8);
        assertEquals("Email : anita.desai@example.org", text(row(list2, 0), R.id.list_label3));
        assertEquals("Working at : City Hospital", text(row(list2, 0), R.id.list_label4));
    }

    @Test
    public void searchLooksInTheFourColumnsOrShowsNoMatch() throws Exception {
        mainlist_activity a = withColumns();
        idle();
        ListView list = a.findViewById(R.id.myListView);
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.action_bar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("mumbai", false);
        // "mumbai" matches the city column; the results keep list order, and a hidden number stays
        // masked.
        assertEquals(List.of("Anita Desai", "Imran Sheikh", "Priya Nair", "Vikram Desai"), column(list, R.id.list_label1));
        assertEquals("**********", text(row(list, 2), R.id.list_label2));
        // Searching a full number finds only the member who has it.
        search.setQuery("+919876500017", false);
        assertEquals(List.of("Zoya Mirza"), column(list, R.id.list_label1));

        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nomatchfound).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Clearing the query shows the list again with all 12 rows.
        search.setQuery("", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void azBarJumpsToTheLetterAndShowsIt() throws Exception {
        mainlist_activity a = withColumns();
        idle();
        SlideBar bar = a.findViewById(R.id.slideBar);
        TextView letter = a.findViewById(R.id.tvLetter);
        // The bar is treated as 27 equal slots, and 3.5 slots down is the middle of the fourth;
        // for example, a height of 540 gives d = 70.
        float d = bar.getHeight() * 3.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, d, 0));
        idle();
        assertEquals("D", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // The list scrolls so that the first member under D is at the top, position 2.
        assertEquals(2, ((ListView) a.findViewById(R.id.myListView)).getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, d, 0));
        // The letter hides after a delay, and idling for one second runs that delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, letter.getVisibility());
    }

    @Test
    public void swipeAddsOrCallsTheMember() throws Exception {
        mainlist_activity a = withColumns();
        ListView list = a.findViewById(R.id.myListView);
        // Swiping row 1 in direction 1 starts an insert-contact intent filled with the member's
        // name, phone and e-mail.
        DirectoriesHomeTest.swipe(list, 1, 1);
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("Asha Rao", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals(ME, add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("asha.rao@example.org", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        DirectoriesHomeTest.swipe(list, 1, 0);
        // The call intent starts only after the CALL_PHONE permission is granted.
        DirectoriesHomeTest.grant(a, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ME, call.getDataString());
    }

    /** Long-presses the first two rows and gives the selection's action mode. */
    static ActionMode select(ListView list) {
        // Checking items on a list in modal multi-choice mode starts the action mode; with no
        // public getter, it is read by reflection.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        // The title begins with two spaces, which are part of the expected text.
        assertEquals("  2 Selected", mode.getTitle().toString());
        return mode;
    }

    @Test
    public void selectedMembersGetOneSmsOneMailOrAreSaved() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.added.clear();
        mainlist_activity a = withColumns();
        ListView list = a.findViewById(R.id.myListView);
        // select is called again before each action, so every action runs on the same two rows.
        select(list).getMenu().performIdentifierAction(R.id.sendsms, 0);
        // The SMS lists row 1's number before row 0's, while the mail below lists row 0's address
        // first.
        assertEquals("smsto:" + ME + ",+919876500016,", shadowOf(a).getNextStartedActivity().getDataString());
        select(list).getMenu().performIdentifierAction(R.id.sendmail, 0);
        assertEquals(List.of("anita.desai@example.org", "asha.rao@example.org"),
                List.of(shadowOf(a).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)));
        select(list).getMenu().performIdentifierAction(R.id.add_to_contacts, 0);
        // Names, numbers and addresses are all recorded as data1 values; containsAll ignores their
        // order.
        assertTrue(Contacts.added.containsAll(List.of("Anita Desai", "+919876500016", "Asha Rao", ME, "asha.rao@example.org")));
        assertEquals("Contact is successfully added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshRebuildsTheListWithNewAndRemovedMembers() throws Exception {
        mainlist_activity a = withColumns();
        ListView list = a.findViewById(R.id.myListView);
        Store store = TestServer.start().store();
        Store.Directory d = store.directory("48");
        // One member is removed and one is added, so the count stays at 12 while the names change.
        Store.Member sameer = store.memberById(d, "4806"), tara = DirectoriesHomeTest.addMember("48", "Tara Singh", "+919876500018");
        int at = d.members.indexOf(sameer);
        d.members.remove(sameer);
        try {
            drawer(a, R.id.refresh_diectory);
            // The refresh runs in the background, so the test waits for the new name to appear in
            // the list.
            TestServer.waitFor(() -> column(list, R.id.list_label1).contains("Tara Singh"));
            assertEquals(12, list.getAdapter().getCount());
            assertFalse(column(list, R.id.list_label1).contains("Sameer Khan"));
        } finally {
            // Removes the added member and restores the removed one at its old index.
            d.members.remove(tara);
            d.members.add(at, sameer);
        }
    }

    @Test
    public void barsOpenTheirScreensWithTheirExtrasAndShowTheBadges() throws Exception {
        mainlist_activity first = withColumns();
        // The counts are set once the home's chat check (a background thread) has stored its own.
        TestServer.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(ChatScreen.class.getName()))));
        // The counts are committed and the screen is then reopened, so the badges read them when
        // the screen is created.
        PreferenceManager.getDefaultSharedPreferences(first).edit()
                .putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 2).putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 1)
                .putInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 3).putInt(AppConstants.PREF_TOTAL_COUNT + "48", 4).commit();
        mainlist_activity a = open(mainlist_activity.class, first.getIntent());
        int[] badges = {R.id.notification_count_news, R.id.notification_count_event, R.id.notification_count1, R.id.notification_chat};
        for (int i = 0; i < badges.length; i++) {
            // The expected strings are indexed like badges: news 2, event 1, jobs 3 and chat 4.
            assertEquals(new String[]{"2", "1", "3", "4"}[i], text(a.findViewById(android.R.id.content), badges[i]));
            assertEquals(View.VISIBLE, a.findViewById(badges[i]).getVisibility());
        }

        // Each entry holds a view id, the screen it must open, and then "key=value" extras the
        // opened intent must carry.
        Object[][] entries = {
                {R.id.ll_home, Directory_Notification1.class, "uid=48", "mid=4801", "pos=0", "mobile=" + ME, "admin=N", "name=" + DIR},
                {R.id.ll_news, Directory_Notification1.class, "uid=48", "pos=3"},
                {R.id.ll_event, Directory_Notification1.class, "uid=48", "pos=4"},
                {R.id.ll_chat, ChatScreen.class, "dir_id=48", "id=4801", "mobile=" + ME, "name=" + DIR},
                {R.id.ll_gallery, GalleryFolder.class, "uid=48", "mid=4801", "dir_name=" + DIR},
                {R.id.ll_nearby, Near_by_Map.class, "uid=48"},
                {R.id.ll_shops, AllShopDetails.class, "uid=48"},
                {R.id.ll_offer, NearBy.class, "dir_id=48", "from=dir"},
                {R.id.info, AdminInfo.class, "uid=48", "aid=4801", "mobile=" + ME},
                {R.id.feedback, FeedbackActivity.class, "uid=48", "aid=4801"},
        };
        for (Object[] entry : entries) {
            View tab = a.findViewById((Integer) entry[0]);
            // Ids found in the layout are bar tabs and must be shown before they are clicked; the
            // others are reached as drawer menu items.
            if (tab != null) {
                assertTrue(tab.isShown());
                tab.performClick();
            } else {
                drawer(a, (Integer) entry[0]);
            }
            Intent opened = next(a, (Class<?>) entry[1]);
            for (int k = 2; k < entry.length; k++) {
                // A split limit of 2 keeps any '=' inside the value; String.valueOf turns a
                // missing extra into "null", and the key is the failure message.
                String[] extra = ((String) entry[k]).split("=", 2);
                assertEquals(extra[0], extra[1], String.valueOf(opened.getExtras().get(extra[0])));
            }
        }

        drawer(a, R.id.user_map);
        // The share action is wrapped in a chooser; the nested intent carries the app name as
        // subject and the store link in its text.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(DirectoriesHomeTest.STORE_LINK));
        a.findViewById(R.id.ll_more).performClick();
        idle();
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        // The bottom sheet is the last fragment added, and its aid argument is the user's member
        // id, 4801.
        Fragment more = shown.get(shown.size() - 1);
        assertEquals(BottomSheetFragment.class, more.getClass());
        assertEquals("4801", more.getArguments().getString("aid"));
    }
}
