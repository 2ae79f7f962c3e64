/*
 * Robolectric tests for the map screens of a directory, run against the test server. The city list
 * shows the number of members per city and opens the member list for a city, which the tests drive
 * through the A-Z bar, the toolbar search and a tap that opens a contact. A separate members-map
 * path goes from a city to a map screen, whose centre is read through target once the map is
 * ready, including a city the server geocodes from an address. Each test starts the server first
 * and waits with TestServer.waitFor wherever a list or position loads asynchronously.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.king.view.slidebar.SlideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The city map and the members map of directory 48 (members in Mumbai, Nagpur and Pune). */
@RunWith(RobolectricTestRunner.class)
public class CityMapTest {

    @Test
    public void citiesListTheirMembersAndAMemberOpens() throws Exception {
        TestServer.signedUp("+919876500001", "48");
        // uid carries the directory id, here 48.
        CityMap map = Robolectric.buildActivity(CityMap.class, new Intent().putExtra("uid", "48")
                .putExtra("dir_name", "Riverside College Alumni")).setup().get();
        ListView cities = map.findViewById(R.id.list);
        TestServer.waitFor(() -> cities.getAdapter() != null);
        assertEquals(3, cities.getAdapter().getCount());
        // city joins the city text and the count text with "/", so one string checks both.
        assertEquals("Mumbai/4 members", city(cities, 0));
        assertEquals("Nagpur/3 members", city(cities, 1));
        assertEquals("Pune/5 members", city(cities, 2));

        // The third city opens its member list, and the started intent is handed to the member
        // screen's build.
        shadowOf(cities).performItemClick(2);
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(CityMapMem.class.getName(), next.getComponent().getClassName());
        CityMapMem members = Robolectric.buildActivity(CityMapMem.class, next).setup().get();
        ListView rows = members.findViewById(R.id.listView_main);
        TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(5, rows.getAdapter().getCount());
        // The title reads "Members - " followed by the city and its member count in parentheses.
        assertEquals("Members - Pune(5)", ((TextView) members.findViewById(R.id.title_name)).getText().toString());

        // The A-Z bar: touching "N" shows the letter and jumps to Neha Patil.
        SlideBar bar = members.findViewById(R.id.slideBar);
        // Gives the bar an explicit frame so the touch's y has a height to be measured against; y
        // 135 is the bar's midpoint.
        bar.layout(0, 0, 20, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 135, 0));
        assertEquals("N", ((TextView) members.findViewById(R.id.tvLetter)).getText().toString());
        // The touch also selects the list row of the first member under that letter.
        assertEquals(2, rows.getSelectedItemPosition());

        // The search field is the action view of the toolbar's search item.
        SearchView search = (SearchView) ((Toolbar) members.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("civil", false);
        // Each query filters the adapter in place: "civil" leaves two rows, and a query that
        // matches nothing shows the no-data view.
        assertEquals(2, rows.getAdapter().getCount());
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, members.findViewById(R.id.no_data).getVisibility());
        // This query matches a single member, whose row is then tapped.
        search.setQuery("meera", false);
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewContact_activity.class.getName(), contact.getComponent().getClassName());
        // RECORD is a "#"-separated string that begins with the member's id and name.
        assertTrue(contact.getStringExtra("RECORD").startsWith("4803#Meera Kulkarni#"));
    }

    @Test
    public void eachMemberShowsCompanyAndDesignationOrWhatThereIs() throws Exception {
        // Only the server is started; no member is signed up.
        TestServer.start();
        CityMapMem members = Robolectric.buildActivity(CityMapMem.class, new Intent().putExtra("name", "Mumbai")
                .putExtra("uid", "48").putExtra("dir_name", "Riverside College Alumni")).setup().get();
        ListView rows = members.findViewById(R.id.listView_main);
        TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Reads the summary line of every row in adapter order for Mumbai.
            shown.add(TestServer.text(rows.getAdapter().getView(i, null, rows), R.id.list_item_entry_summary));
        }
        // Priya Nair has no working_at: only her designation.
        assertEquals(List.of("Harbour Bank - Manager", "Doctor", "Harbour Bank - Manager", "City Hospital - Doctor"), shown);
    }

    @Test
    public void noCitiesAndNoMembersShowNoData() throws Exception {
        TestServer.start();
        // Directory 70 has no member with a city, so the adapter is empty and the no-data view
        // shows.
        CityMap map = Robolectric.buildActivity(CityMap.class, new Intent().putExtra("uid", "70")
                .putExtra("dir_name", "Lakeview School Parents")).setup().get();
        ListView cities = map.findViewById(R.id.list);
        TestServer.waitFor(() -> cities.getAdapter() != null);
        assertEquals(0, cities.getAdapter().getCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.no_data).getVisibility());

        CityMapMem members = Robolectric.buildActivity(CityMapMem.class, new Intent().putExtra("name", "Delhi")
                .putExtra("uid", "48").putExtra("dir_name", "Riverside College Alumni")).setup().get();
        // For a city with no members the screen shows a toast and finishes; the wait ends once it
        // is finishing.
        TestServer.waitFor(members::isFinishing);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membersMapShowsACityOnTheMap() throws Exception {
        TestServer.start();
        // With SELECT_SORT set to "city" the screen lists cities, and a tap opens the map instead
        // of a member list.
        UserMap userMap = Robolectric.buildActivity(UserMap.class, new Intent().putExtra("UID", "48")
                .putExtra("APP_Name", "Riverside College Alumni").putExtra("aid", "4801").putExtra("SELECT_SORT", "city")).setup().get();
        ListView cities = userMap.findViewById(R.id.list);
        TestServer.waitFor(() -> cities.getAdapter() != null);
        shadowOf(cities).performItemClick(2);
        Intent next = shadowOf(userMap).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // cname is the city followed by its member count in parentheses.
        assertEquals("Pune (5 members)", next.getStringExtra("cname"));
        assertAt(18.5308, 73.8475, target(Robolectric.buildActivity(MapActivity.class, next).setup().get()));
    }

    @Test
    public void aCityWithoutPositionIsGeocodedThroughTheServer() throws Exception {
        TestServer.start();
        // What UserMap sends for a city the server gives no position for.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("cname", "Nagpur (3 members)")
                .putExtra("address", "Nagpur")).setup().get();
        // lat stays 0.0 until the server's geocoding answer arrives, so it serves as the ready
        // signal.
        TestServer.waitFor(() -> map.lat != 0.0);
        assertAt(21.1498, 79.0806, target(map));

        // Neither a position nor an address: nothing to show.
        Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("cname", "Pune")).setup();
        assertEquals("No Place found", ShadowToast.getTextOfLatestToast());
    }

    private static void assertAt(double lat, double lng, LatLng target) {
        // A tolerance of 1e-9 asks for the coordinates exactly as given.
        assertEquals(lat, target.latitude, 1e-9);
        assertEquals(lng, target.longitude, 1e-9);
    }

    private static String city(ListView cities, int position) {
        View row = cities.getAdapter().getView(position, null, cities);
        return TestServer.text(row, R.id.city) + "/" + TestServer.text(row, R.id.count);
    }

    /** Where the screen's map is centred once the main looper has run its work. */
    private static LatLng target(MapActivity screen) {
        MapFragment fragment = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the callback hand the map out, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        TestServer.waitFor(() -> map[0] != null);
        // The camera target is where the screen centred the map.
        return map[0].getCameraPosition().target;
    }
}
