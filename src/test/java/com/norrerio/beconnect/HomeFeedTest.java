/*
 * Exercises the cross-directory home feed (NewNotification1) against the test server's Store, with
 * one user signed up in directories 48 and 52 before each test. Each test opens the screen and
 * waits for the feed adapter. It then finds cards by title and reads or clicks their views; kinds
 * reduces the visible cards to their type labels. Tests that change the shared Store, by removing
 * a notification or raising the app version, restore it in a finally block so later tests see the
 * original data. Screens started by clicks are read from Robolectric's started-activity queue,
 * mostly through opened.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.row;
import static com.norrerio.beconnect.TestServer.text;
import static com.norrerio.beconnect.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The home feed across my directories: +919876500001, member of 48 (4801) and 52 (5201). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The same number that signUp registers; it is also the number the tests expect on the
     * member's records.
     */
    private static final String ME = "+919876500001";
    private static final String WATER = "Water supply interruption";
    private static final String MEET = "Alumni meet 2024";
    private static final String PLANTATION = "Campus tree plantation";
    private Store store;

    @Before
    public void signUp() throws Exception {
        // The store is kept so tests can inspect or change server-side data directly, for example
        // likes, comments and notifications.
        store = TestServer.start().store();
        // Membership in both directories is what makes the feed mix cards from both of them.
        TestServer.signedUp(ME, "48", "52");
    }

    /** Where the start leads a signed-up user (SignUpTest). */
    private static NewNotification1 open() {
        // setup drives the activity through its lifecycle up to visible, so the feed load has
        // begun by the time this returns.
        return Robolectric.buildActivity(NewNotification1.class).setup().get();
    }

    private static RecyclerView feed(NewNotification1 home) {
        RecyclerView list = home.findViewById(R.id.event_recycler_view);
        // The adapter is set once the feed has loaded, off the test thread, so waiting for a
        // non-null adapter avoids reading an unfilled list.
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The kinds of the cards shown (Buzz, Event, News), without the offers row. */
    private static Set<String> kinds(RecyclerView list) {
        // texts gives null for rows that lack a type view, such as the offers row, and that null
        // is removed; the set drops duplicates, so only which kinds show is compared, not how
        // many.
        Set<String> kinds = new HashSet<>(texts(list, R.id.type));
        kinds.remove(null);
        return kinds;
    }

    @Test
    public void feedShowsTheOffersAndTheCardsOfBothDirectories() {
        NewNotification1 home = open();
        RecyclerView list = feed(home);
        // The loading dialog must already be dismissed once the adapter is in place.
        assertFalse(home.progressDialog.isShowing());
        View water = row(list, R.id.titleTextView, WATER);
        assertEquals("Buzz", text(water, R.id.type));
        assertEquals("Green Park Residents", text(water, R.id.dir_name));
        assertEquals("News", text(row(list, R.id.titleTextView, MEET), R.id.type));
        assertEquals("Event", text(row(list, R.id.titleTextView, PLANTATION), R.id.type));
        assertEquals("Riverside College Alumni", text(row(list, R.id.titleTextView, PLANTATION), R.id.dir_name));

        // The offers row is found by its link text, and its slider shows the offer title.
        View offers = row(list, R.id.txt_offer, "View all offers");
        assertEquals("Free car check-up", text(offers, R.id.tv_auto_image_slider));
        offers.findViewById(R.id.txt_offer).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(com.norrerio.beconnect.Nearby.NearBy.class.getName(), all.getComponent().getClassName());
        // The offers screen receives both directory ids joined by a comma, in the order they were
        // signed up.
        assertEquals("48,52", all.getStringExtra("dir_id"));
    }

    @Test
    public void tabsAndSearchFilterTheFeedAlsoAfterARefresh() {
        NewNotification1 home = open();
        RecyclerView list = feed(home);
        // Waits until the feed is cached in the app's "virtuosos" directory, then deletes the file
        // so the refresh cannot be served from the cached copy.
        TestServer.waitForCache(home, "notification.bin");
        new File(home.getDir("virtuosos", 0), "notification.bin").delete();
        // A refresh is detected by the adapter instance changing, so the old instance is kept for
        // comparison.
        RecyclerView.Adapter<?> before = list.getAdapter();
        home.onRefresh();
        TestServer.waitFor(() -> list.getAdapter() != before);
        // The refreshed feed is cached again before the tabs are used, so no file write is still
        // pending.
        TestServer.waitForCache(home, "notification.bin");

        // Each tab narrows the cards to one kind; "All" brings back all three.
        home.findViewById(R.id.txt_event).performClick();
        assertEquals(Collections.singleton("Event"), kinds(list));
        home.findViewById(R.id.txt_news).performClick();
        assertEquals(Collections.singleton("News"), kinds(list));
        home.findViewById(R.id.txt_buzz).performClick();
        assertEquals(Collections.singleton("Buzz"), kinds(list));
        home.findViewById(R.id.txt_all).performClick();
        assertEquals(new HashSet<>(Arrays.asList("Buzz", "Event", "News")), kinds(list));

        // Idling lets the toolbar menu inflate before the search view is taken from it.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("meera", false);
        // The offers row's null title is removed, and the titles are compared as a set, so order
        // does not matter.
        List<String> titles = new ArrayList<>(texts(list, R.id.titleTextView));
        titles.remove(null);
        assertEquals(new HashSet<>(Arrays.asList("Hiring: site engineers", PLANTATION)), new HashSet<>(titles));
        search.setQuery("no such words", false);
        // A search with no hits shows a toast and leaves no typed cards in the list.
        assertEquals("No Matched Data.", ShadowToast.getTextOfLatestToast());
        assertTrue(kinds(list).isEmpty());
    }

    @Test
    public void cardsLikeCommentAndOpenTheirScreens() {
        NewNotification1 home = open();
        RecyclerView list = feed(home);
        // The server-side record of the water card, used to confirm that likes and comments
        // reached the server.
        Store.Notification water = store.notification("903");
        row(list, R.id.titleTextView, WATER).findViewById(R.id.ll_like1).performClick();
        // The count goes from 1 to 2 on screen at once; the server update is then awaited
        // separately, keyed by 5201, the user's member id in directory 52.
        assertEquals("2", text(row(list, R.id.titleTextView, WATER), R.id.like_count));
        TestServer.waitFor(() -> water.likes.contains("5201"));
        // A second tap unlikes: the count returns to 1 and the id leaves the server's likes.
        row(list, R.id.titleTextView, WATER).findViewById(R.id.ll_like1).performClick();
        assertEquals("1", text(row(list, R.id.titleTextView, WATER), R.id.like_count));
        TestServer.waitFor(() -> !water.likes.contains("5201"));

        row(list, R.id.titleTextView, WATER).findViewById(R.id.ll_comm).performClick();
        Intent toComments = shadowOf(home).getNextStartedActivity();
        BuzzComment comments = Robolectric.buildActivity(BuzzComment.class, toComments).setup().get();
        // Waits until the existing comments are loaded, so the comment posted next is not
        // overwritten by the first load.
        TestServer.waitFor(() -> ((android.widget.ListView) comments.findViewById(R.id.list)).getAdapter() != null);
        ((EditText) comments.findViewById(R.id.ed_comment)).setText("Thanks for the notice.");
        comments.findViewById(R.id.send).performClick();
        // Waits first for the server to hold the comment, then for the screen's list to show it.
        TestServer.waitFor(() -> water.comments.size() == 1);
        TestServer.waitFor(() -> ((android.widget.ListView) comments.findViewById(R.id.list)).getAdapter().getCount() == 1);
        // Robolectric does not pass results between activities on its own, so the comment screen's
        // result is handed to home by hand; that result is what updates the card's comment count.
        comments.onBackPressed();
        shadowOf(home).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("1 Comment", text(row(list, R.id.titleTextView, WATER), R.id.comm_count));

        // Each tapped view opens a different screen; opened consumes one started intent per call,
        // so the checks follow the order of the clicks.
        row(list, R.id.titleTextView, WATER).findViewById(R.id.like_count).performClick();
        assertEquals("903", opened(home, LikeBuzzDetail.class).getStringExtra("nid"));
        row(list, R.id.titleTextView, WATER).findViewById(R.id.user_name).performClick();
        assertEquals("Green Park Residents", opened(home, ViewContact_activity.class).getStringExtra("List_name"));
        row(list, R.id.titleTextView, WATER).findViewById(R.id.share).performClick();
        // Sharing goes through a chooser, so the actual share intent is the one nested in
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(WATER));
        row(list, R.id.titleTextView, "Hiring: site engineers").findViewById(R.id.coverImageView).performClick();
        assertEquals(2, opened(home, ImageShow_Buzz.class).getStringArrayExtra("img").length);
        row(list, R.id.titleTextView, MEET).findViewById(R.id.ff3).performClick();
        // The news card's attachment opens PDFViewerImage with a two-item list in its img extra.
        assertEquals(2, ((ArrayList<?>) opened(home, PDFViewerImage.class).getSerializableExtra("img")).size());
        row(list, R.id.titleTextView, PLANTATION).findViewById(R.id.titleTextView).performClick();
        Intent event = opened(home, Event.class);
        // The event screen gets the notification id and a description identical to the server's.
        assertEquals("902", event.getStringExtra("noti_id"));
        assertEquals(store.notification("902").description, event.getStringExtra("notification_desc"));
    }

    @Test
    public void aTabWithoutEntriesShowsNoCardsAlsoAfterASearch() {
        // Removes notification 901, the news card, so the News tab has no entries; its index is
        // kept so it can be put back in the same place.
        Store.Notification meet = store.notification("901");
        int at = store.notifications.indexOf(meet);
        store.notifications.remove(meet);
        try {
            NewNotification1 home = open();
            RecyclerView list = feed(home);
            TestServer.waitForCache(home, "notification.bin");
            shadowOf(Looper.getMainLooper()).idle();
            ((SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("meera", false);
            home.findViewById(R.id.txt_news).performClick();
            // The empty tab shows no cards, rather than falling back to the unfiltered search
            // results.
            assertTrue(kinds(list).isEmpty());
        } finally {
            // Putting the card back at its old index keeps the store's order for the other tests.
            store.notifications.add(at, meet);
        }
    }

    /** The screen started last, which must be screen. */
    private static Intent opened(NewNotification1 home, Class<?> screen) {
        // Pops the next started activity, so a stale intent from an earlier click would fail the
        // class check.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void postABuzzIntoOneOfMyDirectories() {
        NewNotification1 home = open();
        RecyclerView list = feed(home);
        home.findViewById(R.id.fab_buzz).performClick();
        Create_Buzz create = TestServer.next(home, Create_Buzz.class);
        RecyclerView directories = create.findViewById(R.id.dir_list);
        // The target directory is chosen by tapping its row's main layout; the chosen name then
        // shows in dir_name.
        row(directories, R.id.titleTextView, "Green Park Residents").findViewById(R.id.ll_main).performClick();
        texts(directories, R.id.titleTextView);
        assertEquals("Green Park Residents", text(create.getWindow().getDecorView(), R.id.dir_name));
        ((EditText) create.findViewById(R.id.title)).setText("Lift maintenance on Monday");
        create.findViewById(R.id.sub).performClick();
        // The screen finishes only after submitting, so waiting for isFinishing comes before the
        // toast and store checks.
        TestServer.waitFor(create::isFinishing);
        assertEquals("Submitted Successfully..!!", ShadowToast.getTextOfLatestToast());
        // The new buzz is first in the store's list and is posted by 5201, the user's member id in
        // directory 52.
        assertEquals("5201", store.notifications.get(0).by);

        RecyclerView.Adapter<?> before = list.getAdapter();
        home.onRefresh();
        // The new card can only be looked up once the refresh has replaced the adapter.
        TestServer.waitFor(() -> list.getAdapter() != before);
        assertEquals("Green Park Residents", text(row(list, R.id.titleTextView, "Lift maintenance on Monday"), R.id.dir_name));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheStorePage() {
        // Sets the server's version above the 1.6 that the finally block restores, which triggers
        // the update dialog.
        store.appVersions.put("be-konnected", "1.7");
        try {
            NewNotification1 home = open();
            // The dialog appears after a background version check, so the test waits for it by its
            // title.
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Update available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the positive button's click handling before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The store page is opened through a market URI with the app's package id.
            assertEquals("market://details?id=com.norrerio.beconnect", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            store.appVersions.put("be-konnected", "1.6");
        }
    }

    @Test
    public void directoriesAndTourIcons() {
        NewNotification1 home = open();
        // Each icon starts exactly one screen, and opened checks it is the expected one.
        home.findViewById(R.id.ll_dir).performClick();
        opened(home, Lists_activity.class);
        home.findViewById(R.id.rpt).performClick();
        opened(home, App_Tour.class);
    }
}
