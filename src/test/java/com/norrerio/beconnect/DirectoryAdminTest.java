/*
 * Robolectric tests for a directory's info screen and its admin panel, run against the TestServer.
 * info() opens AdminInfo with the extras the member list passes and waits until the sub-admin list
 * has an adapter. The first test calls it online, which also writes the cache file, and again with
 * no active network, when the list is filled from that file. panel() opens AdminPanel on a chosen
 * tab, and page() reads the URL that tab's WebView loaded. That URL carries the directory id,
 * admin id, user type and sub-admin id as query parameters.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A directory's info with its sub-admins (AdminInfo) and the admin panel (AdminPanel),
 * whose tabs show the server's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryAdminTest {

    /**
     * The test waits for the adapter rather than a count, because the adapter is only set once the
     * sub-admins are loaded, from the server or from the cache.
     */
    private static AdminInfo info() {
        // as the member list's drawer item "info" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminInfo.class)
                .putExtra("uid", "48").putExtra("aid", "4801").putExtra("mobile", "+919876500001");
        AdminInfo info = Robolectric.buildActivity(AdminInfo.class, intent).setup().get();
        ListView subAdmins = info.findViewById(R.id.list);
        TestServer.waitFor(() -> subAdmins.getAdapter() != null);
        return info;
    }

    /**
     * Reads a view directly on the activity, unlike TestServer.text, which reads a view inside a
     * row.
     */
    private static String text(AdminInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void directoryInfoShowsTheAdminAndTheSubAdminsAlsoOffline() throws Exception {
        TestServer.signedUp("+919876500001", "48");
        // the start screen caches the directory list that the header is read from
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash screen writes directry_id.bin in the background, and AdminInfo's header
        // (directory title and admin) is read from it, so the test waits for the file first.
        TestServer.waitForCache(RuntimeEnvironment.getApplication(), "directry_id.bin");

        AdminInfo info = info();
        assertEquals("Riverside College Alumni", text(info, R.id.title_name));
        assertEquals("Vikram Desai (Admin)", text(info, R.id.admin_name));
        assertEquals("+919876500002", text(info, R.id.admin_mobile));
        ListView subAdmins = info.findViewById(R.id.list);
        assertEquals(1, subAdmins.getAdapter().getCount());
        View row = subAdmins.getAdapter().getView(0, null, subAdmins);
        assertEquals("Meera Kulkarni (Sub Admin)", TestServer.text(row, R.id.name));
        // Tapping the admin's email starts a chooser whose wrapped Intent carries the admin's
        // address in EXTRA_EMAIL.
        info.findViewById(R.id.admin_email).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"vikram.desai@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // offline, the sub-admins come from the copy kept by the last visit
        TestServer.waitForCache(info, "subAdmin.bin");
        ConnectivityManager connectivity = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the screen counts as offline and falls back to subAdmin.bin.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdminInfo offline = info();
        assertEquals(1, ((ListView) offline.findViewById(R.id.list)).getAdapter().getCount());
        offline.findViewById(R.id.admin_email).performClick();
        // Offline, the email tap still starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(offline).getNextStartedActivity().getAction());
    }

    /** The admin panel as the drawer items "new_req", "user" and "publish" open it (pos 0, 1, 2). */
    private static AdminPanel panel(String uid, String aid, String userType, String subAdminId, int pos) {
        // user_type and sb_id may be null; they then appear as the text "null" in the loaded URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminPanel.class).putExtra("uid", uid)
                .putExtra("aid", aid).putExtra("user_type", userType).putExtra("sb_id", subAdminId).putExtra("pos", pos);
        AdminPanel panel = Robolectric.buildActivity(AdminPanel.class, intent).setup().get();
        // The extra "pos" selects the tab the panel opens on.
        assertEquals(pos, ((TabLayout) panel.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        return panel;
    }

    /** The address the tab's WebView loaded. */
    private static String page(AdminPanel panel, int tab) {
        // getRegisteredFragment returns the fragment the adapter made for that tab. Its view must
        // exist, so page() is asked for the tab the panel opened on.
        AdminPagerAdapter adapter = (AdminPagerAdapter) ((ViewPager) panel.findViewById(R.id.pager)).getAdapter();
        WebView web = adapter.getRegisteredFragment(tab).getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachPanelTabLoadsItsPageForTheDirectoryAndTheAdmin() throws Exception {
        TestServer.start();
        // Null extras yield "user_type=null&sb_id=null"; in the sub-admin case below, the space in
        // "Sub Admin" is encoded as %20.
        assertEquals(WeConnect_Url.AdminRequests + "?dir_id=52&aid=5201&user_type=null&sb_id=null",
                page(panel("52", "5201", null, null, 0), 0));
        assertEquals(WeConnect_Url.AdminUsers + "?dir_id=52&aid=5201&user_type=null&sb_id=null",
                page(panel("52", "5201", null, null, 1), 1));
        // a sub-admin's panel names the sub-admin
        assertEquals(WeConnect_Url.AdminPublish + "?dir_id=48&aid=4802&user_type=Sub%20Admin&sb_id=4803",
                page(panel("48", "4802", "Sub Admin", "4803", 2), 2));
    }
}
