/*
 * Robolectric tests for the shop list, a shop's detail, its ratings and the nearby map, all run
 * against the replacement server with a signed-up user. Helpers open the shop list and wait for
 * its names, find a row by its shop name, and place the device at a simulated position with the
 * location permissions granted. Each test then follows taps through the started intents, builds
 * the next activity itself, and feeds activity results back by hand. Where a test reads the
 * server's Store it checks writes or seeded values, and any shops or ratings it adds are removed
 * in finally.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.row;
import static com.norrerio.beconnect.TestServer.text;
import static com.norrerio.beconnect.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapFragment;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.AllshopAdapter;
import com.norrerio.beconnect.Nearby.ImageShow;
import com.norrerio.beconnect.Nearby.Near_by_Map;
import com.norrerio.beconnect.Nearby.OneShopDetails;
import com.norrerio.beconnect.Nearby.Rating;
import com.norrerio.beconnect.Nearby.ShopRating;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.Store;

/** The shops of a directory, a shop's detail, its ratings, the nearby map. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    /**
     * Set in signUp for each test; tests use its store to seed shops and ratings and to check what
     * the screens wrote.
     */
    private ReplacementServer server;

    /**
     * Runs before every test: it starts the server and records the signed-up state that the
     * screens read.
     */
    @Before
    public void signUp() throws Exception {
        server = TestServer.start();
        TestServer.signedUp("+919876500001", "48");
    }

    /**
     * Opens the shop list for directory "48" and returns only once at least one shop name is
     * bound.
     */
    private static AllShopDetails shops() {
        AllShopDetails shops = Robolectric.buildActivity(AllShopDetails.class, new Intent().putExtra("uid", "48")).setup().get();
        TestServer.waitFor(() -> !names(shops).isEmpty());
        return shops;
    }

    /** The names of the shops shown. */
    private static List<String> names(Activity activity) {
        // The shop name of each bound row, in adapter order; rows without a name view may give
        // null entries.
        return texts(activity.findViewById(R.id.recyclerview_allshop), R.id.shopname);
    }

    private static View shop(Activity activity, String name) {
        // The bound row whose name view holds exactly the given name.
        return row(activity.findViewById(R.id.recyclerview_allshop), R.id.shopname, name);
    }

    /** The device's position, with the location permission granted. */
    private static void deviceAt(double latitude, double longitude) {
        // The permissions are granted first so that the screens' permission checks pass; the
        // network provider is then enabled and fed this point, so location lookups return it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * The text currently shown in the activity's TextView with the given id.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shopsSortedSearchedAndTheMembersBadge() {
        AllShopDetails shops = shops();
        // The three seeded shops come back in name order.
        assertEquals(Arrays.asList("Care Pharmacy", "Fresh Mart", "Mumbai Health Store"), names(shops));

        EditText search = shops.findViewById(R.id.search);
        // A lower-case query matches a capitalised name, so the search ignores case.
        search.setText("fresh");
        assertEquals(Arrays.asList("Fresh Mart"), names(shops));
        search.setText("no such shop");
        assertEquals(0, names(shops).size());
        // Clearing the search restores every row, which the badge checks below rely on.
        search.setText("");

        assertEquals(View.GONE, shop(shops, "Fresh Mart").findViewById(R.id.is_alumni).getVisibility());
        // Tapping a member's badge opens ViewContact with a '#'-separated record that begins with
        // the member's id "4809" and name.
        shop(shops, "Care Pharmacy").findViewById(R.id.is_alumni).performClick();
        Intent member = shadowOf(shops).getNextStartedActivity();
        assertEquals(ViewContact_activity.class.getName(), member.getComponent().getClassName());
        assertTrue(member.getStringExtra("RECORD").startsWith("4809#Kavita Menon#"));
    }

    @Test
    public void aShopsPhotosAndDirections() {
        // The device position set here becomes the start address of the directions link.
        deviceAt(18.52, 73.85);
        AllShopDetails shops = shops();
        shop(shops, "Fresh Mart").findViewById(R.id.mainshop).performClick();
        // A snapshot of the live threads taken before the detail opens, so the slider's "Timer-"
        // thread started by the detail can be told apart later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<OneShopDetails> screen = Robolectric.buildActivity(OneShopDetails.class, shadowOf(shops).getNextStartedActivity()).setup();
        OneShopDetails detail = screen.get();
        ViewPager pager = detail.findViewById(R.id.pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the photo pager, which
        // opens ImageShow with both of the shop's photos.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ImageShow photos = Robolectric.buildActivity(ImageShow.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.pager)).getAdapter().getCount());

        detail.findViewById(R.id.direction).performClick();
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The link runs from the device's position to the shop's stored coordinates.
        assertTrue(directions.getDataString().endsWith("saddr=18.52,73.85&daddr=18.5196,73.8553"));

        // Leaving the shop stops its photos' slider.
        Thread slider = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        // Pausing, stopping and destroying the detail must end the slider's thread, or it would
        // keep running after the screen is gone.
        screen.pause().stop().destroy();
        TestServer.waitFor(() -> !slider.isAlive());
    }

    @Test
    public void aLongListShowsEveryShopAndARowBoundAgainShowsItsOwnPhotos() {
        List<Store.Shop> stalls = new ArrayList<>();
        // Sixteen stalls with ids "901" to "916" and zero-padded names, so "Stall 01" to "Stall
        // 16" sort in number order.
        for (int i = 1; i <= 16; i++) {
            Store.Shop stall = new Store.Shop();
            stall.id = String.valueOf(900 + i);
            stall.dirId = "48";
            stall.company = String.format("Stall %02d", i);
            stalls.add(stall);
        }
        // Only the first stall has photos, five of them, so rebinding a row between it and a
        // photo-less stall shows whether the old images are cleared.
        stalls.get(0).images.addAll(Arrays.asList("a.png", "b.png", "c.png", "d.png", "e.png"));
        server.store().shops.addAll(stalls);
        try {
            AllShopDetails shops = shops();
            // Null entries are dropped before counting, leaving the three seeded shops plus the
            // sixteen stalls.
            assertEquals(19, names(shops).stream().filter(Objects::nonNull).count());

            // Rows 1, 3 and 4: Fresh Mart (two photos), Stall 01 (five), Stall 02 (none).
            RecyclerView grid = shops.findViewById(R.id.recyclerview_allshop);
            AllshopAdapter adapter = (AllshopAdapter) grid.getAdapter();
            // One holder is created and bound to rows 1, 3 and 4 in turn, as recycling would do.
            RecyclerView.ViewHolder row = adapter.createViewHolder(grid, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            adapter.bindViewHolder(row, 3);
            assertEquals(5, ((ViewFlipper) row.itemView.findViewById(R.id.flipper1)).getChildCount());
            adapter.bindViewHolder(row, 4);
            // After binding the photo-less stall, the first image view has no drawable, so the
            // previous row's photos do not show through.
            assertNull(((ImageView) row.itemView.findViewById(R.id.img1)).getDrawable());
        } finally {
            server.store().shops.removeAll(stalls);
        }
    }

    @Test
    public void rateAShopAndSeeTheNewAverageOnTheDetailAndTheRatings() {
        // Kept so that the finally block can remove the rating this test adds.
        Store.Shop fresh = server.store().shop("401");
        try {
            AllShopDetails shops = shops();
            shop(shops, "Fresh Mart").findViewById(R.id.mainshop).performClick();
            Intent detailIntent = shadowOf(shops).getNextStartedActivity();
            OneShopDetails detail = Robolectric.buildActivity(OneShopDetails.class, detailIntent).setup().get();
            assertEquals("Fresh Mart", shown(detail, R.id.shopnameindetails));
            // The seeded shop has two ratings averaging 4.5, and "Rate This" shows because this
            // member has not rated it yet.
            assertEquals("4.5", shown(detail, R.id.rate));
            assertEquals("2 Ratings", shown(detail, R.id.noofuserrating));
            assertEquals("Rate This", shown(detail, R.id.ratethis));
            // No second number and no website: neither is shown.
            assertEquals("", shown(detail, R.id.mobile1) + shown(detail, R.id.mobile2));
            assertEquals(View.GONE, detail.findViewById(R.id.web).getVisibility());

            detail.findViewById(R.id.ratethis).performClick();
            Intent rateIntent = shadowOf(detail).getNextStartedActivity();
            Rating rating = Robolectric.buildActivity(Rating.class, rateIntent).setup().get();
            ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(3);
            ((EditText) rating.findViewById(R.id.remarks)).setText("Good fruit");
            rating.findViewById(R.id.submit).performClick();
            TestServer.waitFor(rating::isFinishing);
            // The rating's result is passed back by hand; the detail then shows the new average,
            // the new count, and the member's own stars "3.0" in place of "Rate This".
            shadowOf(detail).receiveResult(rateIntent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
            assertEquals("4.0", shown(detail, R.id.rate));
            assertEquals("3 Ratings", shown(detail, R.id.noofuserrating));
            assertEquals("3.0", shown(detail, R.id.ratethis));

            detail.findViewById(R.id.starandrating).performClick();
            ShopRating ratings = Robolectric.buildActivity(ShopRating.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            ListView reviews = ratings.findViewById(R.id.recycler_view);
            TestServer.waitFor(() -> reviews.getAdapter() != null
                    && reviews.getAdapter().getCount() - reviews.getFooterViewsCount() == 3);
            assertEquals("4.0", shown(ratings, R.id.overallrating));
            assertEquals("3 Ratings", shown(ratings, R.id.noofuser));
            assertEquals(View.VISIBLE, ratings.findViewById(R.id.chart).getVisibility());
            // The newest review comes first, at position 0.
            View newest = reviews.getAdapter().getView(0, null, reviews);
            assertEquals("Asha Rao", text(newest, R.id.namerate));
            assertEquals("Good fruit", text(newest, R.id.commentsrate));
            // Tapping the reviewer's name starts the member screen for that reviewer's id.
            newest.findViewById(R.id.namerate).performClick();
            assertEquals("4801", shadowOf(ratings).getNextStartedActivity().getStringExtra("mid"));
        } finally {
            fresh.ratings.removeIf(r -> r.mid.equals("4801"));
        }
    }

    @Test
    public void aRatingWithoutStarsOrFromANonMemberIsRefused() {
        // The intent is built by hand with "user_rating" "0"; submitting without stars is refused
        // before any request is made.
        Intent intent = new Intent().putExtra("name", "Fresh Mart").putExtra("id", "401").putExtra("uid", "48")
                .putExtra("user_rating", "0").putExtra("pos", "1");
        Rating rating = Robolectric.buildActivity(Rating.class, intent).setup().get();
        rating.findViewById(R.id.submit).performClick();
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());

        // Stores a number the server has no member for, in the '#'-prefixed form the app reads;
        // the server then answers "No record found".
        rating.getSharedPreferences("applist", Context.MODE_PRIVATE).edit().putString("MOBILE", "#+919876599999").commit();
        Rating stranger = Robolectric.buildActivity(Rating.class, intent).setup().get();
        ((RatingBar) stranger.findViewById(R.id.ratingbar)).setRating(5);
        stranger.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> "No record found".equals(ShadowToast.getTextOfLatestToast()));
        // After that refusal the rating screen stays open, and the shop still has only its two
        // seeded ratings.
        assertFalse(stranger.isFinishing());
        assertEquals(2, server.store().shop("401").ratings.size());
    }

    @Test
    public void ratingsOfAnUnratedShopAndARatingsServerError() {
        // Shop "404" has no ratings, so the no-data view shows and the chart is hidden.
        ShopRating none = Robolectric.buildActivity(ShopRating.class,
                new Intent().putExtra("id", "404").putExtra("uid", "48")).setup().get();
        TestServer.waitFor(() -> none.findViewById(R.id.no_data_tabrating).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.chart).getVisibility());

        // A rating the server cannot count (9 stars) makes its summary fail (500).
        Store.Shop broken = new Store.Shop();
        broken.id = "499";
        broken.dirId = "48";
        Store.Rating nine = new Store.Rating();
        nine.stars = 9;
        broken.ratings.add(nine);
        server.store().shops.add(broken);
        try {
            // The toast log is cleared so that the wait below sees only a toast from this load,
            // and the check after it shows that the loading dialog was dismissed on the error.
            ShadowToast.reset();
            Robolectric.buildActivity(ShopRating.class, new Intent().putExtra("id", "499").putExtra("uid", "48")).setup();
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.store().shops.remove(broken);
        }
    }

    @Test
    public void theMapListsShopsNearTheDeviceAndNearHome() {
        // Only one seeded shop lies near this point; idling the main looper for three seconds lets
        // the map's delayed work run.
        deviceAt(19.1190, 72.8470);
        Near_by_Map map = Robolectric.buildActivity(Near_by_Map.class, new Intent().putExtra("uid", "48")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListView list = map.findViewById(R.id.listview);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mumbai Health Store", text(list.getAdapter().getView(0, null, list), R.id.snameinmap));
        // The toast reports how many shops were found near the device.
        assertEquals("1 Near by offers Found.", ShadowToast.getTextOfLatestToast());

        // The home button reloads the list around the member's home, which gives four rows, and it
        // swaps with the current-position button.
        map.findViewById(R.id.homeimage).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, map.findViewById(R.id.homeimage).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.currentposition).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Care Pharmacy", text(row, R.id.snameinmap));
        // Tapping a row's name opens that shop's detail with its id, here "402".
        row.findViewById(R.id.snameinmap).performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(OneShopDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("402", opened.getStringExtra("id"));

        // Typing a vendor's name shows its info window on the map (from the adapter set on
        // the previous keystroke); a tap on the window calls the vendor.
        EditText search = map.findViewById(R.id.search);
        search.setText("veggie");
        search.append(" cart");
        MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.nearbymap);
        // The test reads the vendor's info window as the first child of the map fragment's view.
        View window = ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("Veggie Cart", text(window, R.id.cname));
        assertEquals("Ganesh More", text(window, R.id.name));
        assertEquals("Every morning near the college", text(window, R.id.tv_lat));
        window.performClick();
        // The call needs CALL_PHONE, and this helper grants it so that the call intent is started.
        DirectoriesHomeTest.grant(map, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919876533003", call.getDataString());

        // A query that matches nothing shows a toast and hides the list.
        search.setText("no such store");
        assertEquals("No Store Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void turningOnLocationLoadsTheShopsNearTheDevice() {
        deviceAt(19.1190, 72.8470);
        Near_by_Map map = Robolectric.buildActivity(Near_by_Map.class, new Intent().putExtra("uid", "48")).setup().get();
        // Request code 1 with RESULT_OK stands for the user turning location on from the prompt;
        // the screen stays open and loads the nearby shops.
        shadowOf(map).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(map.isFinishing());
        ListView list = map.findViewById(R.id.listview);
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void offlineTheMapSaysSoAndItsSearchFiltersOnlyTheList() {
        deviceAt(19.1190, 72.8470);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the map reports being offline and closes its loading dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Near_by_Map map = Robolectric.buildActivity(Near_by_Map.class, new Intent().putExtra("uid", "48")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Not connected to internet!!", ShadowToast.getTextOfLatestToast());
        // No map yet: typing filters the (empty) list.
        ((EditText) map.findViewById(R.id.search)).setText("fresh");
        assertEquals("No Store Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadOfTheMapEndsItsLoading() {
        // A stored number list without a number: the request cannot be made.
        RuntimeEnvironment.getApplication().getSharedPreferences("applist", Context.MODE_PRIVATE).edit().putString("MOBILE", "").commit();
        deviceAt(19.1190, 72.8470);
        Near_by_Map map = Robolectric.buildActivity(Near_by_Map.class, new Intent().putExtra("uid", "48")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The failed load finishes the activity and leaves no loading dialog showing.
        TestServer.waitFor(map::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
