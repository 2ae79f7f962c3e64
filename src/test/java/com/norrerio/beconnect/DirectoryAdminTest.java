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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;

/**
 * Issue 7: a directory's info with its sub-admins (AdminInfo) and the admin panel (AdminPanel). A
 * WebView loads no page under Robolectric: the tabs' pages are read and their forms posted here as
 * the WebView would, at the address each tab loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryAdminTest {

    private static AdminInfo info() {
        // as the member list's drawer item "info" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminInfo.class)
                .putExtra("uid", "48").putExtra("aid", "4801").putExtra("mobile", "+919876500001");
        AdminInfo info = Robolectric.buildActivity(AdminInfo.class, intent).setup().get();
        ListView subAdmins = info.findViewById(R.id.list);
        TestServer.waitFor(() -> subAdmins.getAdapter() != null);
        return info;
    }

    private static String text(AdminInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void directoryInfoShowsTheAdminAndTheSubAdminsAlsoOffline() throws Exception {
        TestServer.signedUp("+919876500001", "48");
        // the start screen caches the directory list that the header is read from
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestServer.waitForCache(RuntimeEnvironment.getApplication(), "directry_id.bin");

        AdminInfo info = info();
        assertEquals("Riverside College Alumni", text(info, R.id.title_name));
        assertEquals("Vikram Desai (Admin)", text(info, R.id.admin_name));
        assertEquals("+919876500002", text(info, R.id.admin_mobile));
        ListView subAdmins = info.findViewById(R.id.list);
        assertEquals(1, subAdmins.getAdapter().getCount());
        View row = subAdmins.getAdapter().getView(0, null, subAdmins);
        assertEquals("Meera Kulkarni (Sub Admin)", TestServer.text(row, R.id.name));
        info.findViewById(R.id.admin_email).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"vikram.desai@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // offline, the sub-admins come from the copy kept by the last visit
        TestServer.waitForCache(info, "subAdmin.bin");
        ConnectivityManager connectivity = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdminInfo offline = info();
        assertEquals(1, ((ListView) offline.findViewById(R.id.list)).getAdapter().getCount());
        offline.findViewById(R.id.admin_email).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(offline).getNextStartedActivity().getAction());
    }

    /** The admin panel as the drawer items "new_req", "user" and "publish" open it (pos 0, 1, 2). */
    private static AdminPanel panel(String uid, String aid, String userType, String subAdminId, int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminPanel.class).putExtra("uid", uid)
                .putExtra("aid", aid).putExtra("user_type", userType).putExtra("sb_id", subAdminId).putExtra("pos", pos);
        AdminPanel panel = Robolectric.buildActivity(AdminPanel.class, intent).setup().get();
        assertEquals(pos, ((TabLayout) panel.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        return panel;
    }

    /** The address the tab's WebView loaded. */
    private static String page(AdminPanel panel, int tab) {
        AdminPagerAdapter adapter = (AdminPagerAdapter) ((ViewPager) panel.findViewById(R.id.pager)).getAdapter();
        WebView web = adapter.getRegisteredFragment(tab).getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Posts the form of the page's row showing rowText whose button is button, to the page's address. */
    private static String submit(String url, String rowText, String button) throws Exception {
        String html = get(url);
        Matcher row = Pattern.compile("<tr>(?:(?!</tr>).)*" + Pattern.quote(rowText) + ".*?</tr>").matcher(html);
        assertTrue(html, row.find());
        Matcher form = Pattern.compile("<form[^>]*>(.*?)</form>").matcher(row.group());
        while (form.find()) {
            if (form.group(1).contains(">" + button + "</button>")) {
                List<String> fields = new ArrayList<>();
                Matcher input = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.group(1));
                while (input.find()) {
                    fields.add(input.group(1));
                    fields.add(input.group(2));
                }
                return TestServer.post(url.substring(TestServer.start().url().length() + 1), fields.toArray(new String[0]));
            }
        }
        throw new AssertionError("no button " + button + " in " + row.group());
    }

    @Test
    public void theAdminApprovesOneRequestAndRejectsAnother() throws Exception {
        Store store = TestServer.start().store();
        // two people ask to join through the membership request page
        TestServer.post("member_refer_web_admin.php", "dir_id", "52", "name", "Nikhil Rao", "mobile", "+919876500031", "email", "nikhil@example.org");
        TestServer.post("member_refer_web_admin.php", "dir_id", "52", "name", "Sara Khan", "mobile", "+919876500032", "email", "sara@example.org");
        Store.Directory d = store.directory("52");
        try {
            String requests = page(panel("52", "5201", null, null, 0), 0);
            assertTrue(requests, requests.startsWith(WeConnect_Url.AdminRequests + "?dir_id=52&aid=5201"));
            assertTrue(submit(requests, "Nikhil Rao", "Approve").contains("Nikhil Rao approved: now a member."));
            String after = submit(requests, "Sara Khan", "Reject");
            assertTrue(after, after.contains("Sara Khan rejected.") && after.contains("No pending requests."));

            String users = get(page(panel("52", "5201", null, null, 1), 1));
            assertTrue(users, users.contains("5 members") && users.contains("Nikhil Rao") && !users.contains("Sara Khan"));
            // the next download of the directory brings the new member
            TestServer.signedUp("+919876500001", "52");
            String midval = RuntimeEnvironment.getApplication().getSharedPreferences("Green Park Residents_records", 0).getString("midval", "");
            assertEquals(5, midval.split("#").length - 1);
            assertEquals(null, store.member(d, "+919876500032"));
        } finally {
            Store.Member joined = store.member(d, "+919876500031");
            if (joined != null) {
                store.removeMember(d, joined.mid);
            }
        }
    }

    @Test
    public void aSubAdminPublishesToTheDirectory() throws Exception {
        Store store = TestServer.start().store();
        String publish = page(panel("48", "4802", "Sub Admin", "4803", 2), 2);
        assertTrue(publish, publish.contains("admin_publish.php?dir_id=48&aid=4802&user_type=Sub%20Admin&sb_id=4803"));
        String form = get(publish);
        Matcher mid = Pattern.compile("name=\"mid\" value=\"([^\"]*)\"").matcher(form);
        assertTrue(form, mid.find());
        String path = publish.substring(TestServer.start().url().length() + 1);
        assertTrue(TestServer.post(path, "dir_id", "48", "mid", mid.group(1), "type", "news", "title", " ").contains("The title is blank."));
        String done = TestServer.post(path, "dir_id", "48", "mid", mid.group(1), "type", "news", "title", "Reunion photos", "text", "Now online.");
        assertTrue(done, done.contains("Published: Reunion photos"));
        Store.Notification n = store.notifications.get(0);
        try {
            assertEquals("Reunion photos", n.title);
            assertEquals("48", n.dirId);
            assertEquals("4803", n.by);
        } finally {
            store.notifications.remove(n);
        }
    }
}
