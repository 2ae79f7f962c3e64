/*
 * Drives the directory screens under Robolectric against a local test server. A "More" bottom
 * sheet is shown inside a bare host activity, and each of its rows is clicked. The intent each
 * click starts is checked for its target class and string extras, and then used to build the
 * opened screen so that screen's own content and clicks can be checked too. TestServer.signedUp
 * seeds the signed-up number and its directories before any screen reads them.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.Near_by_Map;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A directory's "More" sheet and the screens of its drawer and bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * Mobile number passed to TestServer.signedUp; the sheet and feedback tests sign it up with
     * directory 48, and some also with 52.
     */
    static final String ASHA = "+919876500001";

    @Test
    public void moreSheetOpensEachScreenAndTheSocialPage() throws Exception {
        TestServer.signedUp(ASHA, "48", "52");
        // The offer argument "YES" is what makes the offer row visible below; the second test
        // passes "NO" and sees the row gone.
        AppCompatActivity list = sheet("48", "Riverside College Alumni", "4801", "YES");
        // Found by the "more" tag that sheet() shows it under; the view exists because sheet()
        // drained the main looper.
        BottomSheetFragment sheet = (BottomSheetFragment) list.getSupportFragmentManager().findFragmentByTag("more");
        View view = sheet.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_offer_row).getVisibility());
        // Each call clicks one row, takes the intent it started, and checks the target class and
        // key/value extras; the gallery gets the directory id, member id and name from the sheet's
        // arguments.
        assertOpens(list, view, R.id.ll_gallery, GalleryFolder.class, "uid", "48", "mid", "4801", "dir_name", "Riverside College Alumni");
        assertOpens(list, view, R.id.ll_offer, NearBy.class, "from", "dir", "dir_id", "48");
        assertOpens(list, view, R.id.ll_nearby, Near_by_Map.class, "uid", "48");
        assertOpens(list, view, R.id.ll_shops, AllShopDetails.class, "uid", "48");
        assertOpens(list, view, R.id.ll_forum, VideoCall.class);
        // The social links come with the directory download.
        Intent social = assertOpens(list, view, R.id.ll_social, SocialPage.class,
                "twlink", "https://twitter.com/riverside_alumni_example", "weblink", "www.riverside-alumni.example",
                "fblink", "https://www.facebook.com/riverside.alumni.example",
                "youtubelink", "https://www.linkedin.com/company/riverside-alumni-example");

        // The captured intent starts the social page itself, which loads the Twitter link into its
        // web view and hides the empty-state text.
        SocialPage page = Robolectric.buildActivity(SocialPage.class, social).setup().get();
        WebView twitter = page.findViewById(R.id.notification_webview);
        assertEquals("https://twitter.com/riverside_alumni_example", shadowOf(twitter).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.txt).getVisibility());
        page.findViewById(R.id.website).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.riverside-alumni.example", web.getDataString());
    }

    @Test
    public void aDirectoryWithoutOffersOrSocialLinks() throws Exception {
        // Directory 52 comes without social links, so the page falls back to its empty-state text
        // and its buttons toast.
        TestServer.signedUp(ASHA, "52");
        AppCompatActivity list = sheet("52", "Green Park Residents", "5201", "NO");
        View view = ((BottomSheetFragment) list.getSupportFragmentManager().findFragmentByTag("more")).getView();
        assertEquals(View.GONE, view.findViewById(R.id.ll_offer_row).getVisibility());
        view.findViewById(R.id.ll_social).performClick();
        // The social row is the only row clicked here, so the next started intent is the page's.
        SocialPage page = Robolectric.buildActivity(SocialPage.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView none = page.findViewById(R.id.txt);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No Twitter account added for this directory.", none.getText().toString());
        // With no LinkedIn link the button only toasts; the null check shows nothing was launched.
        page.findViewById(R.id.linkedin).performClick();
        assertEquals("No LinkedIn page added for this directory.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void videoForumJoinsByCodeAndSharesANewMeeting() {
        VideoCall forum = Robolectric.buildActivity(VideoCall.class).setup().get();
        EditText code = forum.findViewById(R.id.code);
        // Joining with an empty code field sets an error on the field and launches nothing.
        forum.findViewById(R.id.btn).performClick();
        assertEquals("Enter Code", code.getError().toString());
        assertEquals(null, shadowOf(forum).getNextStartedActivity());

        // Create fills the field with a new room code of 32 lowercase hex digits, which both
        // shares below must carry unchanged.
        forum.findViewById(R.id.create).performClick();
        String created = code.getText().toString();
        assertTrue(created, created.matches("[0-9a-f]{32}"));
        forum.findViewById(R.id.btn_create).performClick();
        assertEquals("Meeting Room Created.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, forum.findViewById(R.id.ll_share).getVisibility());
        // The mobile share sends the bare code and the desktop share a text holding the meeting
        // address built from it; each goes through a chooser that shared() unwraps.
        forum.findViewById(R.id.ll_mobile).performClick();
        assertEquals(created, shared(forum).getStringExtra(Intent.EXTRA_TEXT));
        forum.findViewById(R.id.ll_desk).performClick();
        assertTrue(shared(forum).getStringExtra(Intent.EXTRA_TEXT).contains("https://meet.jit.si/" + created));

        // Join clears the field, so the room typed next is the only one the meeting screen can
        // receive.
        forum.findViewById(R.id.join).performClick();
        assertEquals("", code.getText().toString());
        code.setText("riverside-meet");
        forum.findViewById(R.id.btn).performClick();
        Intent meeting = shadowOf(forum).getNextStartedActivity();
        assertEquals(JitsiMeetActivity.class.getName(), meeting.getComponent().getClassName());
        // the room as typed, in the launch options the SDK's screen is started with
        assertEquals("riverside-meet", meeting.getStringExtra("org.jitsi.meet.sdk.ROOM"));
    }

    @Test
    public void feedbackIsSentOnceWrittenAndRefusedEmpty() throws Exception {
        TestServer.signedUp(ASHA, "48");
        // A live reference to the server's stored feedback; its size is taken first so only
        // entries from this test are counted.
        List<JsonObject> feedback = TestServer.start().store().feedback;
        int before = feedback.size();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("uid", "48").putExtra("aid", "4801")).setup().get();
        EditText text = screen.findViewById(R.id.ed_feedback);
        // Empty feedback puts an error on the field; after the main looper is drained the server
        // still has no new entry.
        screen.findViewById(R.id.send).performClick();
        assertEquals("Please enter your feedback", text.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, feedback.size());

        text.setText("Please add a jobs board.");
        screen.findViewById(R.id.send).performClick();
        // The screen finishes only once the send is done, so the toast and the stored entry are
        // checked after this wait.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("Feedback sent successfully", ShadowToast.getTextOfLatestToast());
        JsonObject sent = feedback.get(feedback.size() - 1);
        assertEquals("Please add a jobs board.", sent.get("message").getAsString());
        // dir_id comes from the "uid" extra, and mobile from the number signed up above.
        assertEquals("48", sent.get("dir_id").getAsString());
        assertEquals(ASHA, sent.get("mobile").getAsString());
    }

    @Test
    public void hallOfFameListsTheHonouredMembers() throws Exception {
        // The member list comes from MembersTest's setup; its drawer's forum item opens
        // Hall_of_Frame.
        mainlist_activity members = MembersTest.withColumns();
        DirectoriesHomeTest.drawer(members, R.id.forum);
        Hall_of_Frame fame = DirectoriesHomeTest.open(Hall_of_Frame.class, DirectoriesHomeTest.next(members, Hall_of_Frame.class));
        ListView list = fame.findViewById(R.id.list);
        // The adapter is set once the list arrives from the server, so waiting on it puts the
        // count check after the load.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Meera Kulkarni", TestServer.text(first, R.id.name));
        assertEquals("Engineer of the Year - 2023", TestServer.text(first, R.id.title));
        assertEquals(View.GONE, fame.findViewById(R.id.no_data).getVisibility());

        // Directory 52 has no entries: the adapter is still set, but the no-data view is shown
        // instead.
        Hall_of_Frame none = Robolectric.buildActivity(Hall_of_Frame.class, new Intent().putExtra("UID", "52")
                .putExtra("name", "Green Park Residents").putExtra("aid", "5201")).setup().get();
        ListView empty = none.findViewById(R.id.list);
        TestServer.waitFor(() -> empty.getAdapter() != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void noticeOpensWithItsToolbar() {
        // Setup alone must give the notice screen an action bar.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("uid", "48")).setup().get();
        assertNotNull(notice.getSupportActionBar());
    }

    /** The member list's "More" button: the sheet with the arguments the list gives it. */
    private static AppCompatActivity sheet(String uid, String name, String aid, String offer) {
        // A bare AppCompatActivity hosts the sheet, so every intent the sheet starts is recorded
        // on this activity.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BottomSheetFragment sheet = new BottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("name", name);
        bundle.putString("aid", aid);
        bundle.putString("offer", offer);
        sheet.setArguments(bundle);
        // Draining the main looper commits the show transaction, so the fragment's view exists
        // when this returns.
        sheet.show(list.getSupportFragmentManager(), "more");
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static Intent assertOpens(AppCompatActivity list, View sheet, int row, Class<?> screen, String... extras) {
        sheet.findViewById(row).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Extras alternate key and value; the key doubles as the failure message, and an odd count
        // runs past the array end.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
        return next;
    }

    /** The text shared through the chooser just started. */
    private static Intent shared(VideoCall forum) {
        // Share rows start a chooser, and the intent it wraps holds the shared text.
        Intent chooser = shadowOf(forum).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
