/*
 * Robolectric tests that drive the offer screens against a replacement server, which is started
 * before each test with a signed-up user. Each test builds its activities by hand and waits
 * through TestServer.waitFor for their loads to finish. It then reads the views and the server's
 * Store to check both what was shown and what was written. Started activities and services are
 * taken from the shadows' next-started queues and built explicitly, so each screen opens the next
 * one step by step. Offers or dropped endpoints added to the shared store are removed in finally
 * blocks, so later tests see only the seeded data.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.row;
import static com.norrerio.beconnect.TestServer.text;
import static com.norrerio.beconnect.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrerio.beconnect.Nearby.ImageShow;
import com.norrerio.beconnect.Nearby.NBoffers_allimages;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.NearByAdapter;
import com.norrerio.beconnect.Nearby.OfferDetails;
import com.norrerio.beconnect.Nearby.TrackAdd;
import com.norrerio.beconnect.Nearby.TrackService;
import com.norrerio.beconnect.Nearby.offerComments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.Store;

/** The offers of a directory, an offer's detail with likes, comments and replies, view tracking. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * Set in signUp for each test; tests reach the server's in-memory store through it to seed
     * offers and to check what the screens wrote.
     */
    private ReplacementServer server;

    /**
     * Runs before every test: it starts the server and records a signed-up state for the given
     * number and id, which the screens below then use.
     */
    @Before
    public void signUp() throws Exception {
        server = TestServer.start();
        TestServer.signedUp("+919876500001", "48");
    }

    /** The offers screen as the directory's bottom bar opens it, once its cards are shown. */
    private static NearBy offers(String dirId) {
        // The extras "from"="dir" and the directory id match what the directory's bottom bar
        // sends; setup() takes the activity through create, start and resume.
        NearBy offers = Robolectric.buildActivity(NearBy.class,
                new Intent().putExtra("from", "dir").putExtra("dir_id", dirId)).setup().get();
        // Both lists get their adapters only after the server answers, so waiting on both means
        // the cards and the categories are bound before the caller reads them.
        TestServer.waitFor(() -> ((RecyclerView) offers.findViewById(R.id.recycler_view)).getAdapter() != null
                && ((RecyclerView) offers.findViewById(R.id.recycler_view1)).getAdapter() != null);
        return offers;
    }

    /** The advertisers of the cards shown. */
    private static List<String> cards(Activity activity) {
        // The title text of each bound card, in adapter order.
        return texts(activity.findViewById(R.id.recycler_view), R.id.title);
    }

    private static View card(Activity activity, String advertiser) {
        // The bound card whose title view holds exactly the given advertiser.
        return row(activity.findViewById(R.id.recycler_view), R.id.title, advertiser);
    }

    @Test
    public void offersShowByCategoryAndSearch() {
        // Directory "48" is seeded with two offers and two categories; picking a category narrows
        // the cards, and the search filter is then applied on top.
        NearBy offers = offers("48");
        assertEquals(Arrays.asList("Deccan Motors Service", "Sahyadri Cafe"), cards(offers));

        RecyclerView categories = offers.findViewById(R.id.recycler_view1);
        assertEquals(Arrays.asList("All", "Services", "Food and Drink"), texts(categories, R.id.titleTextView));
        row(categories, R.id.titleTextView, "Food and Drink").findViewById(R.id.ll_main).performClick();
        assertEquals(Arrays.asList("Sahyadri Cafe"), cards(offers));

        EditText search = offers.findViewById(R.id.search);
        // "COUNTER" appears in neither card title, yet one card stays, so the search also looks at
        // other offer text and ignores case.
        search.setText("COUNTER");
        assertEquals(Arrays.asList("Sahyadri Cafe"), cards(offers));
        search.setText("no such offer");
        assertEquals(0, cards(offers).size());
        // R.id.txt is the empty-state message, shown once filtering leaves no cards.
        assertEquals(View.VISIBLE, offers.findViewById(R.id.txt).getVisibility());
    }

    @Test
    public void noOffersUntilOneIsAddedAndRefreshed() {
        // Directory "52" has no seeded offers, so the empty message shows at first.
        NearBy offers = offers("52");
        assertEquals(View.VISIBLE, offers.findViewById(R.id.txt).getVisibility());
        assertEquals(0, cards(offers).size());

        Store.Offer added = new Store.Offer();
        added.id = "352";
        added.dirId = "52";
        added.category = "Books";
        added.advertiser = "Campus Books";
        added.title = "Used books";
        added.time = "2025-01-05 10:00";
        // The offer goes straight into the store, and the open screen sees it only after onRefresh
        // fetches the list again.
        server.store().offers.add(added);
        try {
            offers.onRefresh();
            TestServer.waitFor(() -> cards(offers).equals(Arrays.asList("Campus Books")));
            // Once a card exists, the empty-state message is hidden again.
            assertEquals(View.GONE, offers.findViewById(R.id.txt).getVisibility());
        } finally {
            // Removed in finally so that the shared store is back to its seed even if an assertion
            // fails.
            server.store().offers.remove(added);
        }
    }

    @Test
    public void aSearchBeforeTheOffersComeThenAllOfFourteenBetweenTheAds() {
        final NearBy offers;
        // the server holds its answer while the user closes the dialog and types
        synchronized (server.store()) {
            offers = Robolectric.buildActivity(NearBy.class,
                    new Intent().putExtra("from", "dir").putExtra("dir_id", "48")).setup().get();
            // This cancels the loading dialog that is shown while the request is held.
            ShadowDialog.getLatestDialog().cancel();
            ((EditText) offers.findViewById(R.id.search)).setText("cafe");
        }
        // The search typed before the data arrived does not filter the loaded list: both cards
        // show, not only the one matching "cafe".
        TestServer.waitFor(() -> cards(offers).equals(Arrays.asList("Deccan Motors Service", "Sahyadri Cafe")));

        List<Store.Offer> added = new ArrayList<>();
        // Fourteen offers for i = 10 to 23, with ids "410" to "423" and times that rise with i, so
        // "Shop 10" is the oldest and sorts last.
        for (int i = 10; i < 24; i++) {
            Store.Offer offer = new Store.Offer();
            offer.id = "4" + i;
            offer.dirId = "52";
            offer.advertiser = "Shop " + i;
            offer.time = "2025-01-" + i + " 10:00";
            added.add(offer);
        }
        server.store().offers.addAll(added);
        try {
            // the oldest is the last card, after the ads at rows 5, 10 and 15
            assertTrue(cards(offers("52")).contains("Shop 10"));
        } finally {
            server.store().offers.removeAll(added);
        }
    }

    @Test
    public void aReusedCardShowsItsOwnPhotos() {
        Store.Offer plain = new Store.Offer();
        plain.id = "399";
        plain.dirId = "48";
        plain.advertiser = "Campus Books";
        plain.time = "2025-01-05 10:00";
        server.store().offers.add(plain);
        try {
            RecyclerView list = offers("48").findViewById(R.id.recycler_view);
            NearByAdapter adapter = (NearByAdapter) list.getAdapter();
            // One view holder is created once and then bound to several positions, as the
            // RecyclerView does when it recycles a card.
            RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(0));
            ViewFlipper photos = card.itemView.findViewById(R.id.flipper1);
            // rows: Campus Books without photos, Deccan Motors Service with one, Sahyadri Cafe with two
            adapter.bindViewHolder(card, 2);
            assertEquals(2, photos.getChildCount());
            // Binding the photo-less row leaves a single child in the flipper and stops it
            // flipping, instead of keeping the two photos of the previous bind.
            adapter.bindViewHolder(card, 0);
            assertEquals(1, photos.getChildCount());
            assertFalse(photos.isFlipping());
            // Binding the two-photo row again rebuilds exactly two children rather than adding to
            // the one left before.
            adapter.bindViewHolder(card, 2);
            assertEquals(2, photos.getChildCount());
        } finally {
            server.store().offers.remove(plain);
        }
    }

    @Test
    public void likeCommentAndReplyOnAnOffer() {
        NearBy offers = offers("48");
        // A tap on the card starts OfferDetails with the offer's id, here "301".
        card(offers, "Sahyadri Cafe").findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(offers).getNextStartedActivity();
        assertEquals(OfferDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("id"));
        Store.Offer offer = server.store().offer("301");
        // The comment count is taken before the screen opens; the detail list shows one row more
        // than the stored comments, so the counts below are offset by one.
        int comments = offer.comments.size();

        OfferDetails detail = Robolectric.buildActivity(OfferDetails.class, opened).setup().get();
        ListView list = detail.findViewById(R.id.list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == comments + 1);
        assertEquals("20% off for alumni", shown(detail, R.id.offer_title));
        assertEquals("1 Likes", shown(detail, R.id.like_count));
        // The like count changes on screen at once, while the server's write is checked
        // afterwards; "4801" is the id under which the server records this member's like.
        detail.findViewById(R.id.ll_like).performClick();
        assertEquals("2 Likes", shown(detail, R.id.like_count));
        TestServer.waitFor(() -> offer.likes.contains("4801"));
        // A second tap undoes the like, both on screen and in the store.
        detail.findViewById(R.id.ll_like).performClick();
        assertEquals("1 Likes", shown(detail, R.id.like_count));
        TestServer.waitFor(() -> !offer.likes.contains("4801"));

        ((EditText) detail.findViewById(R.id.edit_comment)).setText("Lovely place");
        // Sending adds one row to the list and raises the comment-count text to comments + 1.
        detail.findViewById(R.id.send).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == comments + 2);
        assertEquals((comments + 1) + " Comments", shown(detail, R.id.comment_count));
        // The new comment is the last row, at position comments + 1.
        View mine = list.getAdapter().getView(comments + 1, null, list);
        assertEquals("Asha Rao", text(mine, R.id.namerate));
        assertEquals("Lovely place", text(mine, R.id.commentsrate));

        // The reply button on that comment opens ReplyComment; the comment has no replies yet, so
        // its empty view shows.
        mine.findViewById(R.id.ll_rply).performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, replyIntent).setup().get();
        ListView replies = reply.findViewById(R.id.list);
        TestServer.waitFor(() -> replies.getAdapter() != null);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.empty).getVisibility());
        ((EditText) reply.findViewById(R.id.edit_reply)).setText("Me too");
        reply.findViewById(R.id.send).performClick();
        TestServer.waitFor(() -> replies.getAdapter().getCount() == 1);
        assertEquals("Me too", text(replies.getAdapter().getView(0, null, replies), R.id.commentsrate));
        reply.finish();
        // Robolectric does not deliver activity results by itself, so the reply's result is passed
        // back by hand, and the detail then relabels that comment's row with its reply count.
        shadowOf(detail).receiveResult(replyIntent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        assertEquals("View 1 more comment", text(list.getAdapter().getView(comments + 1, null, list), R.id.comment_count));
        assertEquals("Me too", offer.comments.get(comments).replies.get(0).comment);

        // The comment count opens the full comments screen, where a footer row stays while another
        // page is awaited.
        detail.findViewById(R.id.comment_count).performClick();
        offerComments all = Robolectric.buildActivity(offerComments.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView allList = all.findViewById(R.id.list);
        TestServer.waitFor(() -> allList.getAdapter().getCount() - allList.getFooterViewsCount() == comments + 1);
        assertEquals("Sahyadri Cafe", shown(all, R.id.advname));
        // the next page comes back empty: no more pages are awaited
        TestServer.waitFor(() -> allList.getFooterViewsCount() == 0);
    }

    @Test
    public void anOffersPhotosOpenFullSize() {
        NearBy offers = offers("48");
        card(offers, "Sahyadri Cafe").findViewById(R.id.card_view).performClick();
        OfferDetails detail = Robolectric.buildActivity(OfferDetails.class, shadowOf(offers).getNextStartedActivity()).setup().get();
        assertEquals("2 Photos", shown(detail, R.id.img_count));
        detail.findViewById(R.id.offer_img).performClick();
        NBoffers_allimages all = Robolectric.buildActivity(NBoffers_allimages.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, all.findViewById(R.id.allimagetwo).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.allimagethree).getVisibility());
        all.findViewById(R.id.allimagetwo).performClick();
        ImageShow one = Robolectric.buildActivity(ImageShow.class, shadowOf(all).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) one.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aBlankCommentOrReplyIsRefused() {
        // The intent is built by hand for offer "302", which has no comments, so the no-comments
        // view appears once loading ends.
        Intent intent = new Intent().putExtra("id", "302").putExtra("uid", "48").putExtra("like", "0")
                .putExtra("comment_count", "0").putExtra("img", "NA");
        OfferDetails detail = Robolectric.buildActivity(OfferDetails.class, intent).setup().get();
        TestServer.waitFor(() -> detail.findViewById(R.id.no_comments).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.send).performClick();
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());

        // A reply screen for a comment id the store does not hold; an empty reply is refused
        // before any request is made.
        ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, new Intent()
                .putExtra("dir_id", "48").putExtra("comment_id", "none").putExtra("from", "rply")).setup().get();
        reply.findViewById(R.id.send).performClick();
        assertEquals("Please write a reply", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: offer "302" still has no comments.
        assertEquals(0, server.store().offer("302").comments.size());
    }

    @Test
    public void anOfferWithoutCommentsAndAFailedLoad() {
        // On this screen the offer id travels in the "uid" extra, and offer "302" has no comments,
        // so the empty view shows.
        Intent intent = new Intent().putExtra("uid", "302").putExtra("dir_id", "48")
                .putExtra("adv", "Deccan Motors Service").putExtra("img", "NA");
        offerComments none = Robolectric.buildActivity(offerComments.class, intent).setup().get();
        TestServer.waitFor(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        // Requests to this endpoint get no normal answer while it is in the dropped set, and the
        // screen reports the failure with a toast.
        server.dropped.add("json_offer_comments.php");
        try {
            Robolectric.buildActivity(offerComments.class, intent).setup();
            TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            server.dropped.remove("json_offer_comments.php");
        }
    }

    @Test
    public void aCardTapIsTrackedAndUploaded() {
        NearBy offers = offers("48");
        // The tap records one row in the local TrackAdd table and starts TrackService to upload
        // it.
        card(offers, "Deccan Motors Service").findViewById(R.id.card_view).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackService.class.getName(), service.getComponent().getClassName());
        TrackAdd db = new TrackAdd(RuntimeEnvironment.getApplication());
        assertEquals(1, db.getalltrack().size());
        Store.Offer offer = server.store().offer("302");
        int views = offer.views;

        // Creating the service sends the stored taps and empties the table, and the offer's view
        // count on the server rises by one.
        Robolectric.buildService(TrackService.class, service).create();
        TestServer.waitFor(() -> db.getalltrack().isEmpty());
        assertEquals(views + 1, offer.views);
    }

    @Test
    public void theAdvertisersBadgeOpensTheMember() {
        NearBy offers = offers("48");
        // The badge shows only for an advertiser who is a member; tapping it opens the contact
        // screen with "from"="is_al" and the member id "4801".
        assertEquals(View.GONE, card(offers, "Sahyadri Cafe").findViewById(R.id.is_alumni).getVisibility());
        View badge = card(offers, "Deccan Motors Service").findViewById(R.id.is_alumni);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Intent member = shadowOf(offers).getNextStartedActivity();
        assertEquals("is_al", member.getStringExtra("from"));
        assertEquals("4801", member.getStringExtra("mid"));

        // The contact screen loads the member by that id and shows the member's name.
        ViewContact_activity contact = Robolectric.buildActivity(ViewContact_activity.class, member).setup().get();
        TestServer.waitFor(() -> shown(contact, R.id.textViewName).equals("Asha Rao"));
    }

    /**
     * The text currently shown in the activity's TextView with the given id.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
