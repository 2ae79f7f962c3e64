/*
 * Robolectric tests that drive the directory notices screen and its post, comment, like, delete
 * and ask flows against TestServer, whose Store holds the notifications the app downloads. Most
 * tests open the host with the bottom bar's extras, wait for the feed's adapter, click through the
 * views, and then check both the shown rows and the Store. The network work runs asynchronously,
 * so every check after a click polls with TestServer.waitFor, and every chip click first waits for
 * the feed's cache file. Tests that add posts to the shared store remove them again, under the
 * store's monitor.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.row;
import static com.norrerio.beconnect.TestServer.text;
import static com.norrerio.beconnect.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A directory's buzz, from the member list's bottom bar, as member 4801 of directory 48. */
@RunWith(RobolectricTestRunner.class)
public class BuzzTest {

    private static final String ME = "+919876500001";
    /**
     * These are posts the server holds for directory 48. QUESTION belongs to the ask list, so it
     * must stay out of the buzz feed and show only after the ask tab is chosen.
     */
    private static final String HIRING = "Hiring: site engineers";
    private static final String LIBRARY = "Library open on Sundays";
    private static final String QUESTION = "Any good CAD course in Nagpur?";
    private Store store;

    @Before
    public void signUp() throws Exception {
        // A server and store are set up before each test, and ME is registered as a member of
        // directory 48, as every request made with these extras needs.
        store = TestServer.start().store();
        TestServer.signedUp(ME, "48");
    }

    /** The notices host with the extras that mainlist_activity's bottom bar sends. */
    private static Directory_Notification1 open(int pos) {
        // pos 0 selects the buzz feed, as the later casts of the container fragment to
        // AlertFragment1 show.
        Intent intent = new Intent().putExtra("uid", "48").putExtra("mid", "4801").putExtra("from", "dir")
                .putExtra("mobile", ME).putExtra("admin", "N").putExtra("aid", "4802").putExtra("pos", pos)
                .putExtra("offer", "YES").putExtra("name", "Riverside College Alumni");
        // setup() runs the activity through create, start and resume, which attaches the feed
        // fragment and starts its first download.
        return Robolectric.buildActivity(Directory_Notification1.class, intent).setup().get();
    }

    /** The buzz list, once the first download shows. */
    private static RecyclerView feed(Activity host) {
        RecyclerView list = host.findViewById(R.id.news_list);
        // The adapter is set only when the first answer arrives, so rows read any earlier would
        // come from an empty list.
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Fragment feedOf(Directory_Notification1 host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * This clicks the confirm button of the newest dialog, so it must run right after the action
     * that showed the SweetAlertDialog, before a progress dialog or any other dialog takes that
     * place.
     */
    private static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /** A buzz post of mine (member 4801) on the server. */
    private Store.Notification post(String title, String category) {
        // The "by" value 4801 matches the "mid" extra, which is what lets the app offer the delete
        // on a long click.
        Store.Notification n = new Store.Notification();
        n.id = store.newId();
        n.dirId = "48";
        n.type = "alert";
        n.category = category;
        n.title = title;
        n.by = "4801";
        n.time = Store.now();
        // Server threads read this list while the test runs, so inserting and removing both hold
        // the store's monitor. Index 0 puts the post first in the list.
        synchronized (store) {
            store.notifications.add(0, n);
        }
        return n;
    }

    private static String photo(String name) throws Exception {
        File file = File.createTempFile("photo_" + name, ".png");
        // The image is a blank 40 by 30 PNG in a temporary file; its path stands in for what a
        // photo picker returns.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void bottomBarOpensEachFeedAndTheBuzzShowsItsPosts() {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        View hiring = row(list, R.id.notification_title, HIRING);
        assertEquals("Jobs", text(hiring, R.id.type));
        assertEquals("Meera Kulkarni", text(hiring, R.id.user_name));
        assertEquals("2", text(hiring, R.id.like_count));
        assertEquals("1 Comment", text(hiring, R.id.comm_count));
        // The second photo slot shows because this post carries two images, the same two that the
        // viewer test later counts.
        assertEquals(View.VISIBLE, hiring.findViewById(R.id.news_pic2).getVisibility());
        assertFalse(texts(list, R.id.notification_title).contains(QUESTION));

        host.findViewById(R.id.ll_news).performClick();
        // Each bottom bar button starts a new host activity, and TestServer.next builds it so its
        // fragment type can be checked.
        assertTrue(feedOf(TestServer.next(host, Directory_Notification1.class)) instanceof NewsFragment_Dir);
        host.findViewById(R.id.ll_event).performClick();
        assertTrue(feedOf(TestServer.next(host, Directory_Notification1.class)) instanceof EventFragment_Dir);
    }

    @Test
    public void chipsFilterAndAskShowTheirPosts() {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        // The chips filter the answer the feed has already received, so the test waits until the
        // cache file is written before any chip click.
        TestServer.waitForCache(host, "json_alert.bin");
        row(host.findViewById(R.id.recycler_view), R.id.cat_name, "Jobs").findViewById(R.id.cat_name).performClick();
        // After the click, the set of category labels shown collapses to the single chip that was
        // chosen.
        assertEquals(Collections.singleton("Jobs"), new HashSet<>(texts(list, R.id.type)));
        assertTrue(texts(list, R.id.notification_title).contains(HIRING));

        host.findViewById(R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView options = filter.findViewById(R.id.list_filter);
        // Ticking the first option and applying closes the dialog and brings both posts back into
        // the list.
        options.getAdapter().getView(0, null, options).findViewById(R.id.chk_filter).performClick();
        filter.findViewById(R.id.btn).performClick();
        assertFalse(filter.isShowing());
        assertTrue(texts(list, R.id.notification_title).containsAll(Arrays.asList(HIRING, LIBRARY)));

        host.findViewById(R.id.ask).performClick();
        // The ask tab swaps a new adapter onto the same RecyclerView rather than opening another
        // screen.
        assertTrue(list.getAdapter() instanceof AskListAdapter);
        assertTrue(texts(list, R.id.notification_title).contains(QUESTION));
        assertFalse(texts(list, R.id.notification_title).contains(HIRING));
    }

    @Test
    public void likeStaysAfterRefreshShowsTheLikersAndUnlikes() {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        // The library post starts with no likes, so one click shows "1" and the unlike later
        // leaves the list empty.
        Store.Notification library = store.notification("906");
        row(list, R.id.notification_title, LIBRARY).findViewById(R.id.like).performClick();
        // The count changes in the row at once, before the server answers, so the server's own
        // record is polled separately.
        assertEquals("1", text(row(list, R.id.notification_title, LIBRARY), R.id.like_count));
        TestServer.waitFor(() -> library.likes.contains("4801"));

        RecyclerView.Adapter<?> before = list.getAdapter();
        ((AlertFragment1) host.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        TestServer.waitFor(() -> list.getAdapter() != before);
        View row = row(list, R.id.notification_title, LIBRARY);
        assertEquals("1", text(row, R.id.like_count));

        // Tapping the count, rather than the like button, opens the list of people who liked the
        // post.
        row.findViewById(R.id.like_count).performClick();
        LikeBuzzDetail likers = TestServer.next(host, LikeBuzzDetail.class);
        ListView people = likers.findViewById(R.id.list);
        TestServer.waitFor(() -> people.getAdapter() != null);
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("Asha Rao", text(people.getAdapter().getView(0, null, people), R.id.user_name));

        row.findViewById(R.id.like).performClick();
        // With no likes left, the count shows empty text, not "0".
        assertEquals("", text(row(list, R.id.notification_title, LIBRARY), R.id.like_count));
        TestServer.waitFor(library.likes::isEmpty);
    }

    @Test
    public void commentAndReplyAndTheCountComesBackToTheRow() {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        row(list, R.id.notification_title, LIBRARY).findViewById(R.id.comment).performClick();
        Intent toComments = shadowOf(host).getNextStartedActivity();
        // The comment screen is built from the intent the host started, so the result sent back
        // later matches that request.
        BuzzComment comments = Robolectric.buildActivity(BuzzComment.class, toComments).setup().get();
        ListView thread = comments.findViewById(R.id.list);
        TestServer.waitFor(() -> thread.getAdapter() != null);
        // The empty view shows because the library post has no comments yet.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.empty).getVisibility());
        ((EditText) comments.findViewById(R.id.ed_comment)).setText("Is the reading room open too?");
        comments.findViewById(R.id.send).performClick();
        TestServer.waitFor(() -> thread.getAdapter().getCount() == 1);
        View mine = thread.getAdapter().getView(0, null, thread);
        assertEquals("Is the reading room open too?", text(mine, R.id.commentsrate));

        mine.findViewById(R.id.ll_rply).performClick();
        ReplyComment replies = TestServer.next(comments, ReplyComment.class);
        ListView answers = replies.findViewById(R.id.list);
        TestServer.waitFor(() -> answers.getAdapter() != null);
        ((EditText) replies.findViewById(R.id.edit_reply)).setText("Yes, from 10 am.");
        replies.findViewById(R.id.send).performClick();
        TestServer.waitFor(() -> answers.getAdapter().getCount() == 1);
        assertEquals("Yes, from 10 am.", text(answers.getAdapter().getView(0, null, answers), R.id.commentsrate));

        comments.onBackPressed();
        // Passing the comment screen's result to the host updates the row's comment count without
        // a refresh.
        shadowOf(host).receiveResult(toComments, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("1 Comment", text(row(list, R.id.notification_title, LIBRARY), R.id.comm_count));
    }

    @Test
    public void shareOpenThePhotosAndThePublisher() throws Exception {
        Directory_Notification1 host = open(0);
        View hiring = row(feed(host), R.id.notification_title, HIRING);

        hiring.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser, and the text the app built is in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Buzz Details: " + HIRING));

        hiring.findViewById(R.id.news_pic1).performClick();
        Intent photos = shadowOf(host).getNextStartedActivity();
        String[] urls = photos.getStringArrayExtra("img");
        assertEquals(2, urls.length);
        ImageShow_Buzz viewer = Robolectric.buildActivity(ImageShow_Buzz.class, photos).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        // The image URLs point at the test server, which serves the second one with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(urls[1]).openConnection()).getResponseCode());

        hiring.findViewById(R.id.user_name).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewContact_activity.class.getName(), profile.getComponent().getClassName());
        // The RECORD extra carries the publisher's details to the contact screen.
        assertTrue(profile.getStringExtra("RECORD").contains("Meera Kulkarni"));
    }

    @Test
    public void deleteMyPostButNotAnothers() {
        Store.Notification mine = post("Selling my drafter", "General");
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        // The Jobs post belongs to another member, so the long click is refused with a toast and
        // no dialog.
        row(list, R.id.notification_title, HIRING).findViewById(R.id.rlt_main).performLongClick();
        assertEquals("You are not allowed to delete this buzz!!", ShadowToast.getTextOfLatestToast());

        row(list, R.id.notification_title, mine.title).findViewById(R.id.rlt_main).performLongClick();
        confirm();
        // The row disappears only after the server's answer, so the test polls for that instead of
        // checking at once.
        TestServer.waitFor(() -> row(list, R.id.notification_title, mine.title) == null);
        assertFalse(store.notifications.contains(mine));
    }

    @Test
    public void postABuzzWithPhotosAndAskAQuestion() throws Exception {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        host.findViewById(R.id.fab_buzz).performClick();
        Intent toPost = shadowOf(host).getNextStartedActivity();
        CreateNewsMultiplt create = Robolectric.buildActivity(CreateNewsMultiplt.class, toPost).setup().get();
        row(create.findViewById(R.id.recycler_view), R.id.cat_name, "Events").findViewById(R.id.cat_name).performClick();
        ((EditText) create.findViewById(R.id.title)).setText("Reunion photos wanted");
        ((EditText) create.findViewById(R.id.desc)).setText("Send us your 2010 batch photos.");
        // AlbumActivity's answer: two picked photos
        create.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo("a"), photo("b")}));
        create.findViewById(R.id.sub).performClick();
        // The confirm dialog appears only after the upload ends and the progress dialog closes.
        TestServer.waitFor(() -> !create.progressDialog.isShowing());
        confirm();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Handing the create screen's result to the host makes it load the feed again, which gives
        // the list a new adapter.
        shadowOf(host).receiveResult(toPost, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        TestServer.waitFor(() -> list.getAdapter() != before);
        View posted = row(list, R.id.notification_title, "Reunion photos wanted");
        assertEquals("Events", text(posted, R.id.type));
        assertEquals(View.VISIBLE, posted.findViewById(R.id.news_pic2).getVisibility());

        host.findViewById(R.id.fab_ask).performClick();
        Intent toAsk = shadowOf(host).getNextStartedActivity();
        CreateAskQuestion ask = Robolectric.buildActivity(CreateAskQuestion.class, toAsk).setup().get();
        ((EditText) ask.findViewById(R.id.title)).setText("Who has the 2010 farewell video?");
        // The question screen takes a single photo as a Uri in the data field, not a path array.
        ask.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo("q")))));
        ask.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !ask.progressDialog.isShowing());
        confirm();
        RecyclerView.Adapter<?> buzz = list.getAdapter();
        shadowOf(host).receiveResult(toAsk, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        TestServer.waitFor(() -> list.getAdapter() != buzz);
        // As with the chips, the ask tab is chosen only after the cache file is written.
        TestServer.waitForCache(host, "json_alert.bin");
        host.findViewById(R.id.ask).performClick();
        View question = row(list, R.id.notification_title, "Who has the 2010 farewell video?");
        assertEquals(View.VISIBLE, question.findViewById(R.id.news_pic1).getVisibility());
    }

    @Test
    public void refusedPostsCloseTheirDialogs() {
        // posting into a directory that the number is no member of: the server refuses
        Intent elsewhere = new Intent().putExtra("uid", "61").putExtra("mid", "4801").putExtra("mobile", "9876500001");
        CreateNewsMultiplt create = Robolectric.buildActivity(CreateNewsMultiplt.class, elsewhere).setup().get();
        create.findViewById(R.id.sub).performClick();
        // An empty title is rejected before any request is sent.
        assertEquals("Enter Title", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.title)).setText("Cotton for sale");
        create.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !create.progressDialog.isShowing());
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        ask(elsewhere, "No record found");
        // a question that fails before it is sent (no number to send)
        Intent noNumber = new Intent().putExtra("uid", "48").putExtra("mid", "4801");
        ask(noNumber, RuntimeEnvironment.getApplication().getString(R.string.error_msg));
    }

    @Test
    public void failedDeletesCloseTheirDialogs() {
        Store.Notification buzz = post("Old bicycle for sale", "General");
        Store.Notification question = post("Who repairs bicycles?", "Ask Community");
        try {
            Directory_Notification1 host = open(0);
            RecyclerView list = feed(host);
            // posts without a publisher: the server fails (500) on deleting them
            buzz.by = null;
            question.by = null;
            deleteFails(list, buzz.title);
            TestServer.waitForCache(host, "json_alert.bin");
            host.findViewById(R.id.ask).performClick();
            deleteFails(list, question.title);
        } finally {
            synchronized (store) {
                store.notifications.removeAll(Arrays.asList(buzz, question));
            }
        }
    }

    /**
     * Builds a question screen from the intent, submits a fixed title, waits for the progress
     * dialog to close, and checks the toast that follows.
     */
    private static void ask(Intent intent, String answer) {
        CreateAskQuestion ask = Robolectric.buildActivity(CreateAskQuestion.class, intent).setup().get();
        ((EditText) ask.findViewById(R.id.title)).setText("Who sells cotton?");
        ask.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !ask.progressDialog.isShowing());
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    private static void deleteFails(RecyclerView list, String title) {
        // The toast count is taken first, so the wait ends only on a toast shown after this
        // delete.
        int toasts = ShadowToast.shownToastCount();
        row(list, R.id.notification_title, title).findViewById(R.id.rlt_main).performLongClick();
        confirm();
        // The newest dialog right after confirm is the delete's progress dialog, and it must be
        // closed once the error toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertNotNull(row(list, R.id.notification_title, title));
    }

    @Test
    public void aCancelledPickerLeavesThePhotosShownAsThoseSent() throws Exception {
        Intent intent = new Intent().putExtra("uid", "48").putExtra("mid", "4801").putExtra("mobile", ME);
        CreateAskQuestion ask = Robolectric.buildActivity(CreateAskQuestion.class, intent).setup().get();
        ask.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo("p")))));
        // addPhotoBuzz opens a chooser; clicking its second item starts the picker, which is then
        // cancelled.
        ask.addPhotoBuzz(ask);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ask.onActivityResult(1, Activity.RESULT_CANCELED, null);
        ((EditText) ask.findViewById(R.id.title)).setText("Any carpenter nearby?");
        ask.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !ask.progressDialog.isShowing());
        // A new question is inserted first, so index 0 is the one just sent. The number of photos
        // sent must equal the number the grid still shows.
        Store.Notification sent = store.notifications.get(0);
        assertEquals("Any carpenter nearby?", sent.title);
        assertEquals(((GridView) ask.findViewById(R.id.gridview)).getAdapter().getCount(), sent.images.size());
        synchronized (store) {
            store.notifications.remove(sent);
        }
    }

    @Test
    public void aFailedRefreshAndAlertsWithoutAThumbnailArray() throws Exception {
        Directory_Notification1 host = open(0);
        RecyclerView list = feed(host);
        AlertFragment1 buzz = (AlertFragment1) feedOf(host);
        TestServer.waitForCache(host, "json_alert.bin");
        // a refresh that times out: the chips still filter the last answer
        buzz.setAlertData("Connection Timeout. Please retry after some time.");
        Thread.sleep(500);
        row(host.findViewById(R.id.recycler_view), R.id.cat_name, "Jobs").findViewById(R.id.cat_name).performClick();
        assertEquals(Collections.singleton("Jobs"), new HashSet<>(texts(list, R.id.type)));

        // every thumbnail a plain string: all the alerts still show, and a chip filters them
        JSONObject answer = new JSONObject(TestServer.post("json_news_test.php", "UID", "48", "topic", "alert", "mobile", ME));
        JSONArray alerts = answer.getJSONArray("ALERTS");
        for (int i = 0; i < alerts.length(); i++) {
            alerts.getJSONObject(i).put("notification_thumbnail", "");
        }
        // Deleting the cache file means the next wait sees only the file written from this edited
        // answer.
        new File(host.getDir("virtuosos", 0), "json_alert.bin").delete();
        RecyclerView.Adapter<?> before = list.getAdapter();
        buzz.setAlertData(answer.toString());
        // setAlertData replaces the adapter on the calling thread, so the new adapter is in place
        // as soon as the call returns.
        assertNotSame(before, list.getAdapter());
        assertTrue(texts(list, R.id.notification_title).containsAll(Arrays.asList(HIRING, LIBRARY)));
        TestServer.waitForCache(host, "json_alert.bin");
        row(host.findViewById(R.id.recycler_view), R.id.cat_name, "Jobs").findViewById(R.id.cat_name).performClick();
        assertEquals(Collections.singleton("Jobs"), new HashSet<>(texts(list, R.id.type)));
        assertTrue(texts(list, R.id.notification_title).contains(HIRING));
    }
}
