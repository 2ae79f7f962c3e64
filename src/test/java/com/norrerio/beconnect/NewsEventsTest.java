/*
 * Robolectric tests that drive a directory's notice screens (news, events and instructions)
 * against a local test server, and check what the server's Store holds afterwards. Before each
 * test the server is started and the member number is signed up. Each test launches an activity
 * with the extras the app passes, clicks through the views, and follows each newly started
 * activity with TestServer.next. Where timing matters, a test swaps AsyncTask's executor for a
 * PausedExecutorService, so downloads run only when the test calls runAll and can be ordered
 * against layout, pushes or teardown.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.row;
import static com.norrerio.beconnect.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A directory's news, events and instructions: member 4801 and admin 4802 of directory 48. */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsTest {

    /**
     * Member number: the mobile extra for member launches and for the tabbed host.
     */
    private static final String ME = "+919876500001";
    /**
     * Admin number, always launched with mid 4802 and admin flag "Y", which is what makes the add
     * button appear.
     */
    private static final String ADMIN = "+919876500002";
    /**
     * No test here adds this notice, so it must already be in the server's news for directory 48.
     */
    private static final String MEET = "Alumni meet 2024";
    /**
     * The running server's Store, read and changed directly by the tests to seed data and check
     * what the screens sent.
     */
    private Store store;

    /**
     * Runs before each test, so every screen launched below sees ME signed up in directory 48.
     */
    @Before
    public void signUp() throws Exception {
        store = TestServer.start().store();
        TestServer.signedUp(ME, "48");
    }

    /** The notices host as the member list's bottom bar opens it. */
    private static Intent notices(String uid, int pos, String mobile, String mid, String admin) {
        // As the tests use it, pos 0 gives a screen whose ll_news opens another host, pos 3 the
        // news list and pos 4 the events list; aid is always the admin's id, whoever opens the
        // screen.
        return new Intent().putExtra("uid", uid).putExtra("mid", mid).putExtra("from", "dir").putExtra("mobile", mobile)
                .putExtra("admin", admin).putExtra("aid", "4802").putExtra("pos", pos).putExtra("offer", "YES")
                .putExtra("name", "Riverside College Alumni");
    }

    /**
     * setup() takes the activity through create, start, resume and being made visible before it is
     * returned.
     */
    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The latest dialog must be a SweetAlertDialog, or the cast throws; the tests call this right
     * after a submit's progress dialog closes.
     */
    private static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /** The page of the pager that shows title. */
    private static View page(ViewPager pager, String title) {
        // Only pages the ViewPager has attached are searched, so a page outside its offscreen
        // limit gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.equals(text(pager.getChildAt(i), R.id.title))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole response
     * body as one token.
     */
    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void newsFromTheBottomBarPagesAndOpensItsPdf() throws Exception {
        // Adds a second, older news item so the detail pager has a page to move to after MEET.
        Store.Notification older = new Store.Notification();
        older.id = store.newId();
        older.dirId = "48";
        older.type = "news";
        older.title = "Library timings";
        older.time = "2024-01-10 09:00";
        older.by = "4802";
        // The notification list is changed only while holding the store's lock.
        synchronized (store) {
            store.notifications.add(older);
        }
        // Member launch at pos 0: the bottom bar's ll_news opens the news list in a new host.
        Directory_Notification1 buzz = launch(Directory_Notification1.class, notices("48", 0, ME, "4801", "N"));
        buzz.findViewById(R.id.ll_news).performClick();
        Directory_Notification1 host = TestServer.next(buzz, Directory_Notification1.class);
        RecyclerView list = host.findViewById(R.id.news_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Admin flag "N" hides the add button.
        assertEquals(View.GONE, host.findViewById(R.id.fab).getVisibility());
        // Waits until the news download has been cached, so the rows are complete before one is
        // tapped.
        TestServer.waitForCache(host, "topic_news.bin");
        row(list, R.id.notification_title, MEET).findViewById(R.id.rlt_main).performClick();

        News_Detail detail = TestServer.next(host, News_Detail.class);
        ViewPager pager = detail.findViewById(R.id.pager);
        // Index of MEET's page; the next button must show the older item, and back must return to
        // this same index.
        int at = pager.getCurrentItem();
        assertEquals(MEET, detail.NewsListView.get(at).getTitle());
        detail.findViewById(R.id.img_nxt).performClick();
        assertEquals(older.title, detail.NewsListView.get(pager.getCurrentItem()).getTitle());
        detail.findViewById(R.id.img_back).performClick();
        assertEquals(at, pager.getCurrentItem());

        // MEET's attachment button starts the PDF viewer; its intent is taken from the application
        // and launched by hand.
        page(pager, MEET).findViewById(R.id.ff3).performClick();
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PDFViewerImage viewer = launch(PDFViewerImage.class, pdf);
        // MEET's PDF has two pages, so the counter starts at 1 of 2 and follows the pager.
        assertEquals("Page 1 of 2", text(viewer.getWindow().getDecorView(), R.id.page_count));
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("Page 2 of 2", text(viewer.getWindow().getDecorView(), R.id.page_count));
        // img holds one address per page; fetching the second one must return content.
        assertFalse(get(viewer.img.get(1)).isEmpty());
    }

    @Test
    public void anAdminAddsNewsWithAPdfAndTheListShowsIt() throws Exception {
        // Admin at pos 3: the news list with the add button shown.
        Directory_Notification1 host = launch(Directory_Notification1.class, notices("48", 3, ADMIN, "4802", "Y"));
        RecyclerView list = host.findViewById(R.id.news_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        host.findViewById(R.id.fab).performClick();
        Intent toAdd = shadowOf(host).getNextStartedActivity();
        AddNews add = launch(AddNews.class, toAdd);
        // The add form lists the directory by the name extra from notices().
        assertNotNull(row(add.findViewById(R.id.recycler_view), R.id.titleTextView, "Riverside College Alumni"));
        ((EditText) add.findViewById(R.id.title)).setText("Reunion programme");
        ((EditText) add.findViewById(R.id.desc)).setText("The programme of the day is attached.");
        // A minimal PDF whose page tree declares /Count 2 with two page objects; the server is
        // expected to store pages as 2.
        File pdf = new File(Files.createTempDirectory("news").toFile(), "programme.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        add.findViewById(R.id.txt_pdf).performClick();
        // Answers the file picker's startActivityForResult with the temp file's URI, as the system
        // picker would.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        assertEquals("programme.pdf", text(add.getWindow().getDecorView(), R.id.txt_pdf));
        add.findViewById(R.id.sub).performClick();
        // Submitting shows a progress dialog; confirm() is called only after it closes, when the
        // success dialog is the latest one.
        TestServer.waitFor(() -> !add.progressDialog.isShowing());
        confirm();

        // The host builds a new adapter after reloading, so the test waits for a different adapter
        // object, not for a row count.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(host).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestServer.waitFor(() -> list.getAdapter() != before);
        // without a picture, the row shows the first page of its PDF
        String shown = loaded(row(list, R.id.notification_title, "Reunion programme").findViewById(R.id.news_pic));
        // The row's picture address, taken from Glide's full request, must be served by the
        // server.
        assertEquals(200, ((HttpURLConnection) new URL(shown).openConnection()).getResponseCode());
        // The new notice is expected at index 0 of the store's list.
        Store.Notification added = store.notifications.get(0);
        assertEquals("Reunion programme", added.title);
        assertEquals(2, added.attachments.get(0).pages);
    }

    /** The address that Glide was given for the view (its full request, not the loading thumbnail). */
    private static String loaded(View image) throws Exception {
        // Glide keeps the request on the view's tag; reflection reads its private full field and
        // then that request's model, so this depends on Glide's internal field names.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field full = request.getClass().getDeclaredField("full");
        full.setAccessible(true);
        Field model = full.get(request).getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(full.get(request));
    }

    @Test
    public void leavingTheNewsAsItLoadsAndAPushComes() {
        // Downloads queue here until runAll, so the push reload and the first load can be run
        // together before the screen is left.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        ActivityController<Directory_Notification1> screen =
                Robolectric.buildActivity(Directory_Notification1.class, notices("48", 3, ME, "4801", "N")).setup();
        Directory_Notification1 host = screen.get();
        // A push for directory 48 makes the screen reload its news.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("pushNotification_alumni").putExtra("dir_id", "48"));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the queued loads, which then post their results to the main looper while the screen
        // is being finished and destroyed.
        downloads.runAll();
        // the home tab finishes the screen just as the load completes
        host.findViewById(R.id.ll_home).performClick();
        screen.pause().stop().destroy();
        // Lets delayed main-thread work run after destroy; the test passes if nothing throws and
        // the cache file is still written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.waitForCache(host, "topic_news.bin");
    }

    @Test
    public void eventsOpenTheEventToTakePartAndListWhoComes() {
        // Member at pos 4: events are shown in a ListView under the same news_list id.
        Directory_Notification1 host = launch(Directory_Notification1.class, notices("48", 4, ME, "4801", "N"));
        ListView list = host.findViewById(R.id.news_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        View career = null;
        // Each row is built fresh with no convertView; the last row titled "Career guidance
        // session" is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            career = "Career guidance session".equals(text(row, R.id.event_title)) ? row : career;
        }
        assertEquals("1 attending", text(career, R.id.total_attend));
        career.findViewById(R.id.ll_main).performClick();

        Event event = TestServer.next(host, Event.class);
        View screen = event.getWindow().getDecorView();
        // The event screen loads its own count; taking part must raise it from 1 to 2 and show the
        // toast.
        TestServer.waitFor(() -> text(screen, R.id.event_attending).startsWith("1 attending"));
        event.findViewById(R.id.event_participate).performClick();
        TestServer.waitFor(() -> text(screen, R.id.event_attending).startsWith("2 attending"));
        assertEquals("Response recorded", ShadowToast.getTextOfLatestToast());

        event.findViewById(R.id.event_attending).performClick();
        EventAttenting_Info who = TestServer.next(event, EventAttenting_Info.class);
        ListView people = who.findViewById(R.id.listView_main);
        // Position 1 of the attendee list must be this seeded member.
        assertEquals("Asha Rao", text(people.getAdapter().getView(1, null, people), R.id.list_item_entry_title));
    }

    @Test
    public void anAdminAddsAnEventAndARemovedPhotoIsNotSent() throws Exception {
        // Admin at pos 4: the events list with the add button.
        Directory_Notification1 host = launch(Directory_Notification1.class, notices("48", 4, ADMIN, "4802", "Y"));
        ListView list = host.findViewById(R.id.news_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        host.findViewById(R.id.fab).performClick();
        Intent toAdd = shadowOf(host).getNextStartedActivity();
        AddEvent add = launch(AddEvent.class, toAdd);
        fill(add, "Alumni cricket match");
        File photo = File.createTempFile("ground", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", photo);
        // Calls onActivityResult with request code 1 directly, as the photo picker's answer would
        // arrive.
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Removing the picked photo means the server must receive no images (checked below).
        add.findViewById(R.id.cancel_img).performClick();
        add.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !add.progressDialog.isShowing());
        confirm();

        int before = list.getAdapter().getCount();
        shadowOf(host).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The host reloads after the result, and the list must grow by exactly one event.
        TestServer.waitFor(() -> list.getAdapter().getCount() == before + 1);
        Store.Notification added = store.notifications.get(0);
        assertEquals("Alumni cricket match", added.title);
        assertEquals("event", added.type);
        // Category from the chip and address from the place lookup made in fill().
        assertEquals("Education", added.eventCategory);
        assertEquals("University Road, Shivajinagar, Pune", added.eventAddress);
        assertTrue(added.images.isEmpty());
    }

    /** Fills the event form: text, a category chip, the place picker, and each date and time picker's OK. */
    private static void fill(AddEvent add, String title) {
        ((EditText) add.findViewById(R.id.title)).setText(title);
        ((EditText) add.findViewById(R.id.desc)).setText("Friendly match, all batches.");
        ((EditText) add.findViewById(R.id.venue)).setText("College ground");
        // Finds the chip row whose cat_name reads "Education" and taps that label.
        row(add.findViewById(R.id.recycler_view), R.id.cat_name, "Education").findViewById(R.id.cat_name).performClick();
        // The place fragment's root view is an EditText; the search action starts the address
        // lookup that getAddress waits on.
        EditText place = (EditText) add.getSupportFragmentManager().findFragmentById(R.id.autocomplete_address).getView();
        place.setText("Riverside College");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> !add.getAddress().isEmpty());
        // Each picker opens an AlertDialog; OK accepts its preset value, and idling runs the
        // posted work before the next picker opens.
        for (int id : new int[]{R.id.st_date, R.id.st_time, R.id.end_date, R.id.end_time}) {
            add.findViewById(id).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void instructionsListAndOpenTheirPage() throws Exception {
        Directory_Notification_Dir host = tabbed("48", "4801");
        ListView list = tab(host, InstructionFragment.class).findViewById(R.id.news_list);
        TestServer.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("How to update your profile", text(row, R.id.notification_title));
        // Tapping the first instruction opens its page in a web view.
        list.performItemClick(row, 0, 0);
        SubDirectory_WebView page = TestServer.next(host, SubDirectory_WebView.class);
        // The web view's last loaded address is fetched directly to check the page's markup.
        String url = shadowOf((WebView) page.findViewById(R.id.notification_webview)).getLastLoadedUrl();
        assertTrue(get(url).contains("<b>Edit profile</b>"));

        // opened on the events page: the instructions page gets its answer too
        Directory_Notification_Dir events = tabbed(new Intent().putExtra("msg", "1"), "48", "4801");
        assertEquals(1, ((ViewPager) events.findViewById(R.id.pager)).getCurrentItem());
        ListView instructions = tab(events, InstructionFragment.class).findViewById(R.id.news_list);
        TestServer.waitFor(() -> instructions.getAdapter() != null);
    }

    /**
     * The tabbed notices host (its own extras, and the admin flag its pages read). Its downloads
     * start after its pages are laid out, as on a phone, where the answer comes after the first frame.
     */
    private static Directory_Notification_Dir tabbed(String uid, String mid) {
        return tabbed(new Intent(), uid, mid);
    }

    private static Directory_Notification_Dir tabbed(Intent intent, String uid, String mid) {
        // Paused so that downloads started during launch finish only after setup has laid out the
        // pages.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        Directory_Notification_Dir host = launch(Directory_Notification_Dir.class,
                intent.putExtra("uid", uid).putExtra("mid", mid).putExtra("mobile", ME).putExtra("admin", "N"));
        downloads.runAll();
        return host;
    }

    /** The view of a tab of the tabbed host (each tab has its own news_list). */
    private static View tab(Directory_Notification_Dir host, Class<? extends Fragment> tab) {
        // Returns the view of the first fragment of the given class, or fails the test.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(tab + " is not shown");
    }

    @Test
    public void emptyListsAndTheEventFormsMissingFields() {
        // a directory without news or instructions
        Directory_Notification1 news = launch(Directory_Notification1.class, notices("70", 3, ME, "7002", "N"));
        TestServer.waitFor(() -> news.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE);
        Directory_Notification_Dir notices = tabbed("70", "7002");
        View instructions = tab(notices, InstructionFragment.class);
        TestServer.waitFor(() -> instructions.findViewById(R.id.no_record_found).getVisibility() == View.VISIBLE);
        assertEquals("No Instructions", text(instructions, R.id.no_record_found));

        // the event form names one missing field at a time
        AddEvent add = launch(AddEvent.class, new Intent().putExtra("uid", "48").putExtra("mobile", "+911111111111"));
        // Each submit must flag only the first empty field, leaving the next one's error null,
        // until "x" fills it.
        int[] fields = {R.id.title, R.id.desc, R.id.venue};
        String[] errors = {"Enter Title", "Enter Description", "Enter Venue"};
        for (int i = 0; i < fields.length; i++) {
            add.findViewById(R.id.sub).performClick();
            EditText field = add.findViewById(fields[i]);
            assertEquals(errors[i], field.getError().toString());
            if (i + 1 < fields.length) {
                assertNull(((EditText) add.findViewById(fields[i + 1])).getError());
            }
            field.setText("x");
        }
        add.findViewById(R.id.sub).performClick();
        // With title, description and venue filled, the missing address is reported by toast.
        assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());

        // the number is no member, so the server refuses the event: the form says so
        fill(add, "Open day");
        add.findViewById(R.id.sub).performClick();
        TestServer.waitFor(() -> !add.progressDialog.isShowing());
        assertEquals("Event not submitted, please try again", ShadowToast.getTextOfLatestToast());
        // a picked photo that cannot be read is not shown
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/gone/ground.png"))));
        assertEquals(View.GONE, add.findViewById(R.id.cancel_img).getVisibility());
    }

    @Test
    public void moreAttendeesLoadOnceBelowTheRowsShownAndTheLoadingRowIsNoPerson() {
        // Copies notification 902's attendees so the finally block can restore them.
        Store.Notification plantation = store.notification("902");
        LinkedHashSet<String> before = new LinkedHashSet<>(plantation.attendees);
        // Adds 12 ids, 4801 to 4812; being a set, ids already present are not doubled, so "12
        // attending" holds only if any earlier attendees are among them.
        for (int mid = 4801; mid <= 4812; mid++) {
            plantation.attendees.add(String.valueOf(mid));
        }
        try {
            Event event = launch(Event.class, new Intent().putExtra("noti_id", "902").putExtra("dir_id", "48"));
            TestServer.waitFor(() -> text(event.getWindow().getDecorView(), R.id.event_attending).startsWith("12 attending"));
            // Attendee pages queue here, so the test can count how many were asked for.
            PausedExecutorService pages = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(pages);
            event.findViewById(R.id.event_attending).performClick();
            EventAttenting_Info who = TestServer.next(event, EventAttenting_Info.class);
            ListView people = who.findViewById(R.id.listView_main);
            // scrolled to the loading row, laid out again before its page is asked for, and the row tapped
            people.setSelection(9);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            people.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            long now = SystemClock.uptimeMillis();
            // Down then up at 5 pixels below the loading row's top is a tap on that row, which
            // must not count as a person.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                people.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, who.loadMoreView.getTop() + 5, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Scrolling, layout and the tap together must queue exactly one page request.
            assertEquals(1, pages.runAll());
            TestServer.waitFor(() -> people.getAdapter().getCount() == 13);
            // After the page arrives, the list keeps its scroll position instead of jumping back
            // to the top.
            assertTrue(people.getFirstVisiblePosition() > 0);
        } finally {
            // Keeps only the ids that were there before, undoing the additions even when an
            // assertion fails.
            plantation.attendees.retainAll(before);
        }
    }
}
