/*
 * Robolectric tests for the home screen that lists the signed-up user's directories, and for each
 * screen its navigation drawer opens, run against the shared TestServer and its Store. Each test
 * first signs ME up into the given directory ids through home(). It then acts on rows, swipe menu
 * items, drawer items or dialogs, and uses next() to check which Intent the screen started. Often
 * it opens that next screen from the same Intent to carry on. Counts kept in shared preferences
 * are written before home() builds the screen. Data a test adds to the Store (a member, a message)
 * is removed in a finally block, so other tests still see the same counts.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.DexterActivity;
import com.norrerio.beconnect.chat.ChatScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;

/** My directories home (Lists_activity) and the screens its drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class DirectoriesHomeTest {
    /**
     * DIR is the title of directory 48, which is always row 0 here. ME is the signed-up mobile
     * number, expected in the drawer header and in the extras of started screens.
     */
    static final String DIR = "Riverside College Alumni", ME = "+919876500001";
    /**
     * Expected inside the share text, the refer SMS and the refer email.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.norrerio.beconnect";

    /**
     * Registers ME on the test server as a member of the given directory ids. setup() then
     * creates, starts and resumes the home screen, so its list and drawer are filled before it is
     * returned.
     */
    static Lists_activity home(String... dirIds) throws Exception {
        TestServer.signedUp(ME, dirIds);
        return Robolectric.buildActivity(Lists_activity.class).setup().get();
    }

    /**
     * Builds a screen from an Intent another screen started, the way the system would start it;
     * setup() runs create, start and resume.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Passes no recycled view, so the adapter binds a fresh row from its current data; this lets a
     * test see counts that changed after the list was first drawn.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps item "item" of the row's swipe menu (in the stand-in, the menu sits beside the row). */
    static void swipe(ListView list, int i, int item) {
        ((ViewGroup) ((ViewGroup) row(list, i)).getChildAt(1)).getChildAt(item).performClick();
    }

    /**
     * Asserts the item is visible before firing it, so a hidden item fails the test instead of
     * running its action anyway. performIdentifierAction runs the same handler as a tap.
     */
    static void drawer(Activity a, int item) {
        NavigationView nav = a.findViewById(R.id.navigation_view);
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Each call takes one Intent off the shadow's queue of started activities. Two calls therefore
     * expect two starts in that order, and a missing start fails with a NullPointerException on i.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Grants the permission that Dexter asks for through its own screen. */
    static void grant(Activity a, String permission) {
        // Grants the permission before Dexter's screen runs, so its check passes without a prompt.
        // Idling the main looper then delivers Dexter's callback to the asking activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        open(DexterActivity.class, next(a, DexterActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a member with city Pune to the shared store and returns it, so the caller can remove it
     * again in a finally block.
     */
    static Store.Member addMember(String dirId, String name, String mobile) throws Exception {
        Store store = TestServer.start().store();
        return store.addMember(store.directory(dirId), Map.of("name", name, "mobile", mobile, "city", "Pune"));
    }

    @Test
    public void listsMyDirectoriesWithMembersAndChats() throws Exception {
        TestServer.start();
        // The unread chat count is keyed by PREF_TOTAL_COUNT plus the directory id; storing 3 for
        // 48 before the screen exists yields "3" on its row.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(AppConstants.PREF_TOTAL_COUNT + "48", 3).commit();
        Lists_activity home = home("48", "52");
        ListView dirs = home.findViewById(R.id.myAppLists);
        assertEquals(2, dirs.getAdapter().getCount());
        // Rows follow the order of ids given to home(): row 0 is 48 and row 1 is 52. Only 48 shows
        // the chat area (ll_chat); 52 has it GONE.
        View alumni = row(dirs, 0), park = row(dirs, 1);
        assertEquals(DIR, text(alumni, R.id.title));
        assertEquals("Alumni of Riverside College, Pune", text(alumni, R.id.description));
        assertEquals("12 members", text(alumni, R.id.record_count));
        assertEquals("3", text(alumni, R.id.count));
        assertEquals(View.VISIBLE, alumni.findViewById(R.id.ll_chat).getVisibility());
        assertEquals("4 members", text(park, R.id.record_count));
        assertEquals(View.GONE, park.findViewById(R.id.ll_chat).getVisibility());

        // In the drawer header, the email is shown in the nav_state view.
        View header = ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Asha Rao", text(header, R.id.nav_name));
        assertEquals(ME, text(header, R.id.nav_mobile));
        assertEquals("asha.rao@example.org", text(header, R.id.nav_state));
    }

    @Test
    public void opensADirectoryFirstToTheProfileThenToItsMembers() throws Exception {
        Lists_activity home = home("48", "52");
        ListView dirs = home.findViewById(R.id.myAppLists);
        // The first tap leads to EditProfile_activity, because no profile-updated flag is set for
        // the directory. MyRecord and LABEL are '#'-joined values and field names, in matching
        // order.
        dirs.performItemClick(row(dirs, 0), 0, 0);
        Intent profile = next(home, EditProfile_activity.class);
        assertEquals("4801", profile.getStringExtra("MID"));
        assertTrue(profile.getStringExtra("MyRecord").startsWith("4801#Asha Rao#" + ME));
        assertTrue(profile.getStringExtra("LABEL").startsWith("mid#name#mobile#email#city"));

        // Once EditProfile_activity has set its flag, the members open.
        home.getSharedPreferences("Green Park Residents_records", 0).edit().putBoolean("Green Park Residents_profile_update", true).commit();
        // Row 1 is "Green Park Residents" (id 52). With its flag set in the preferences file named
        // after that title, the tap opens mainlist_activity directly.
        dirs.performItemClick(row(dirs, 1), 1, 1);
        Intent members = next(home, mainlist_activity.class);
        // Each expected extra is written as "key=value" and split at '=', so neither part may
        // contain '='.
        for (String e : new String[]{"APP_Name=Green Park Residents", "UID=52", "pin=7710", "Position=1", "admin=Y",
                "adminid=5201", "subcheck=Yes", "APP_Category=Society"}) {
            String[] kv = e.split("=");
            // String.valueOf turns non-String extras into text; a missing key compares as "null"
            // and fails with the key as the message.
            assertEquals(kv[0], kv[1], String.valueOf(members.getExtras().get(kv[0])));
        }
    }

    @Test
    public void leavingADirectoryTellsTheServerAndDropsItsData() throws Exception {
        Lists_activity home = home("48", "52");
        Store store = TestServer.start().store();
        Store.Directory park = store.directory("52");
        // Before leaving, the server holds ME's record in directory 52; store.sent returns null
        // once the server has dropped it.
        assertNotNull(store.sent(park, ME));
        // Item 0 of row 1's swipe menu leaves directory 52. The server call does not finish
        // synchronously, so the test polls until the record is gone.
        swipe(home.findViewById(R.id.myAppLists), 1, 0);
        TestServer.waitFor(() -> store.sent(park, ME) == null);
        // Leaving also clears midval in that directory's preferences file.
        assertEquals("", home.getSharedPreferences("Green Park Residents_records", 0).getString("midval", ""));

        // After leaving, the home screen restarts itself; the new instance lists only directory
        // 48.
        Lists_activity left = open(Lists_activity.class, next(home, Lists_activity.class));
        ListView one = left.findViewById(R.id.myAppLists);
        assertEquals(1, one.getAdapter().getCount());
        assertEquals(DIR, text(row(one, 0), R.id.title));
        // Leaving the last directory makes the restarted home screen pass the user on to
        // UIDActivity_New.
        swipe(one, 0, 0);
        next(open(Lists_activity.class, next(left, Lists_activity.class)), UIDActivity_New.class);
    }

    @Test
    public void refreshAllRebuildsTheListFromTheServer() throws Exception {
        Lists_activity home = home("48", "52");
        // Directory 48 has 12 members, so this makes 13. The member is removed in finally, so the
        // other tests still count 12.
        Store.Member tara = addMember("48", "Tara Singh", "+919876500018");
        try {
            drawer(home, R.id.refresh_list);
            // The refresh waits for the server before restarting the home screen, so the test
            // polls for the started activity.
            TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            ListView dirs = open(Lists_activity.class, next(home, Lists_activity.class)).findViewById(R.id.myAppLists);
            // 12 + 1 = 13 for directory 48, while directory 52 stays at 4.
            assertEquals("13 members", text(row(dirs, 0), R.id.record_count));
            assertEquals("4 members", text(row(dirs, 1), R.id.record_count));
        } finally {
            TestServer.start().store().directory("48").members.remove(tara);
        }
    }

    @Test
    public void publicDirectoriesOpenTheirMembershipRequest() throws Exception {
        Lists_activity home = home("48");
        // The public list is fetched before GetPublic_Directory_List is started, hence the wait on
        // the next started activity.
        drawer(home, R.id.add_public_list);
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        GetPublic_Directory_List pub = open(GetPublic_Directory_List.class, next(home, GetPublic_Directory_List.class));
        ListView dirs = pub.findViewById(R.id.public_dir_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
            names.add(text(row(dirs, i), R.id.dir_name));
        }
        // Directory 52 is not among the public ones listed.
        assertTrue(names.containsAll(List.of(DIR, "City Traders Association", "Lakeview School Parents")));
        assertFalse(names.contains("Green Park Residents"));
        // The row is found by name, so the test does not depend on the order of the list.
        int traders = names.indexOf("City Traders Association");
        assertEquals("2 members", text(row(dirs, traders), R.id.dir_count));
        dirs.performItemClick(row(dirs, traders), traders, traders);
        Intent request = next(pub, AddMember_WebView.class);
        // Tapping a public directory opens AddMember_WebView with that directory's id and the
        // user's mobile number.
        assertEquals("61", request.getStringExtra("dir_id"));
        assertEquals(ME, request.getStringExtra("mobile"));

        // A failed fetch hands its message on as the data, and the screen shows it.
        String failed = "Connection Timeout. Please retry after some time.";
        // The "data" extra carries either the fetched list or, on failure, the error message,
        // which the screen shows in no_public_dir.
        GetPublic_Directory_List none = open(GetPublic_Directory_List.class, new Intent().putExtra("data", failed));
        assertEquals(failed, text(none.findViewById(android.R.id.content), R.id.no_public_dir));
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_public_dir).getVisibility());
    }

    @Test
    public void referAPickedContactBySms() throws Exception {
        // Registers MembersTest.Contacts as the contacts provider, so reading the picked contact
        // yields its name, email and number.
        Robolectric.setupContentProvider(MembersTest.Contacts.class, ContactsContract.AUTHORITY);
        Lists_activity home = home("48");
        drawer(home, R.id.refer_friend);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.existing_radio_button)).setChecked(true);
        // Picking an existing contact needs READ_CONTACTS. Only after it is granted through Dexter
        // does the home screen start the ACTION_PICK for a result.
        grant(home, Manifest.permission.READ_CONTACTS);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact 7 as the pick; the home screen reads it and opens ReferAFriendActivity
        // with the fields filled in.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        ReferAFriendActivity refer = open(ReferAFriendActivity.class, next(home, ReferAFriendActivity.class));
        assertEquals("Rahul Kapoor", ((EditText) refer.findViewById(R.id.refer_name)).getText().toString());
        assertEquals("rahul@example.org", ((EditText) refer.findViewById(R.id.refer_email)).getText().toString());
        // Because the contact has a number, the referral goes by SMS to that number, with a
        // greeting naming the friend and the store link.
        refer.findViewById(R.id.refer_submit).performClick();
        Intent sms = shadowOf(refer).getNextStartedActivity();
        assertEquals("smsto:+919876500099", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hi Rahul Kapoor,"));
        assertTrue(sms.getStringExtra("sms_body").contains(STORE_LINK));
    }

    @Test
    public void referATypedFriendNeedsANameAndANumberOrEmail() throws Exception {
        Lists_activity home = home("48");
        drawer(home, R.id.refer_friend);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.new_radio_button)).setChecked(true);
        ReferAFriendActivity refer = open(ReferAFriendActivity.class, next(home, ReferAFriendActivity.class));
        View submit = refer.findViewById(R.id.refer_submit);
        // Submit checks the name first, then a mobile number or an email. Each failure shows a
        // toast and starts nothing.
        submit.performClick();
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
        ((EditText) refer.findViewById(R.id.refer_name)).setText("Nisha");
        submit.performClick();
        assertEquals("Please enter mobile number or email.", ShadowToast.getTextOfLatestToast());
        ((EditText) refer.findViewById(R.id.refer_email)).setText("nisha@example.org");
        // With an email and no number, submit starts a mailto: Intent instead of an SMS.
        submit.performClick();
        Intent mail = shadowOf(refer).getNextStartedActivity();
        assertEquals("mailto:nisha@example.org", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
    }

    @Test
    public void aboutGuideShareAndTheDirectoryEntries() throws Exception {
        Lists_activity home = home("48");
        drawer(home, R.id.about);
        View about = open(AboutUs.class, next(home, AboutUs.class)).findViewById(android.R.id.content);
        // The expected version is read from the package manager, so the check holds whatever
        // versionName the build has.
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertEquals("Version " + version, text(about, R.id.about_version));
        assertEquals(home.getString(R.string.app_name), text(about, R.id.about_name));

        drawer(home, R.id.app_guide);
        Intent guide = next(home, App_Tour.class);
        App_Tour tour = open(App_Tour.class, guide);
        View nextButton = tour.findViewById(R.id.btn_next);
        // Nine taps move the pager from page 0 to page 9. There Next reads "Start" and Skip is
        // hidden, and one more tap finishes the tour.
        for (int i = 0; i < 9; i++) {
            nextButton.performClick();
        }
        assertEquals(9, ((ViewPager) tour.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Start", text(tour.findViewById(android.R.id.content), R.id.btn_next));
        assertEquals(View.GONE, tour.findViewById(R.id.btn_skip).getVisibility());
        nextButton.performClick();
        assertTrue(tour.isFinishing());
        // Reopens from the same Intent, because the first instance is already finishing, to test
        // the Skip path.
        App_Tour skipped = open(App_Tour.class, guide);
        skipped.findViewById(R.id.btn_skip).performClick();
        assertTrue(skipped.isFinishing());

        drawer(home, R.id.share_friend);
        // Sharing starts a chooser; the actual share Intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));
        // These two items start their screens synchronously, so next() finds them without waiting.
        drawer(home, R.id.add_private_list);
        assertEquals(ME, next(home, UIDActivity_New.class).getStringExtra("mobile"));
        drawer(home, R.id.create_dir);
        next(home, CreateDirectory.class);
    }

    @Test
    public void rateUsOpensTheStoreFromThreeStars() throws Exception {
        Lists_activity home = home("48");
        // Three rounds. With 0 stars (no rating set) a toast asks for a rating; with 2 stars a
        // thanks toast appears; with 4 stars no toast appears.
        int[] stars = {0, 2, 4};
        String[] toasts = {"Pls give rating..", "Thanks for the feedback.", null};
        for (int i = 0; i < stars.length; i++) {
            // Resetting the toasts each round makes a null expectation mean that no toast was
            // shown in that round.
            ShadowToast.reset();
            drawer(home, R.id.rateus);
            Dialog rate = ShadowDialog.getLatestDialog();
            if (stars[i] > 0) {
                ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(stars[i]);
            }
            rate.findViewById(R.id.btn_sbmt).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // The first activity started across all rounds must be the market link, so the lower
        // ratings start nothing before it.
        assertEquals("market://details?id=com.norrerio.beconnect", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void bellShowsTheUnreadTotalAndOpensTheHomeFeed() throws Exception {
        TestServer.start();
        // News 2 + events 1 = 3 on the bell.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 2).putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 1).commit();
        Lists_activity home = home("48");
        View bell = home.findViewById(R.id.notification_relative_layout);
        assertTrue(bell.isShown());
        assertEquals("3", text(bell, R.id.notification_count));
        // Tapping the bell opens NewNotification1 and finishes the home screen.
        bell.performClick();
        next(home, NewNotification1.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushForAListedDirectoryIsShownAndCounted() throws Exception {
        Lists_activity home = home("48", "52");
        Store store = TestServer.start().store();
        // A message in directory 48 to member 4801, which is ME's member id there, as the profile
        // extras show.
        Store.Message msg = new Store.Message();
        msg.id = store.newId();
        msg.dirId = "48";
        msg.from = "4805";
        msg.to = "4801";
        msg.message = "Are you coming to the meet?";
        msg.time = Store.now();
        store.messages.add(msg);
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Checks the server for new messages. The notification is posted off the test thread,
            // so the test polls for one whose title is the sender's name and whose text is the
            // message.
            ChatScreen.checkNewMessages(app);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            TestServer.waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                    "Priya Nair".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                            && msg.message.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
            // Advances the main looper's clock by three seconds, so posted delayed work runs
            // before the stored count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            int total = PreferenceManager.getDefaultSharedPreferences(app).getInt(AppConstants.PREF_TOTAL_COUNT + "48", 0);
            assertTrue(total > 0);
            View alumni = row(home.findViewById(R.id.myAppLists), 0);
            // A freshly bound row shows the stored total for directory 48 and makes the count
            // visible.
            assertEquals(String.valueOf(total), text(alumni, R.id.count));
            assertEquals(View.VISIBLE, alumni.findViewById(R.id.count).getVisibility());
        } finally {
            // Removes the message so other tests do not see it as unread.
            store.messages.remove(msg);
        }
    }
}
