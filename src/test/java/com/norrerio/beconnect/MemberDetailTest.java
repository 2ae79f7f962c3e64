/*
 * Opens ViewContact_activity in the two ways the app does. fromMemberList passes a downloaded
 * '#'-joined record and its labels as extras. The "is_al" entry passes only the directory and
 * member id, so the screen fetches the member from the server. Tests read the header text views
 * and the table of values, where value takes the second cell of a row, and click header actions to
 * check the intents or toasts that follow. Server data changed during a test is restored in
 * finally, so the shared Store stays as other tests expect it.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.Store;

/** A member's detail (ViewContact_activity), from the member list and from the "is_al" entry. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailTest {

    /**
     * The name of directory 48; it is also the prefix of the preferences file that holds the
     * downloaded records.
     */
    private static final String DIR = "Riverside College Alumni";

    /** The detail screen as the member list opens it, with the record the app downloaded. */
    private static ViewContact_activity fromMemberList(String uid, String record, String labels, String list) {
        // An empty "from" selects the record-based path, as opposed to "is_al"; pin and From
        // mirror what the member list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewContact_activity.class)
                .putExtra("UID", uid).putExtra("RECORD", record).putExtra("LABEL", labels).putExtra("List_name", list)
                .putExtra("pin", "4821").putExtra("From", "mainlist_activity").putExtra("from", "");
        return Robolectric.buildActivity(ViewContact_activity.class, intent).setup().get();
    }

    private static String text(ViewContact_activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static TextView value(ViewContact_activity a, int row) {
        // Each table row holds the label at child 0 and the value at child 1.
        return (TextView) ((TableRow) ((TableLayout) a.findViewById(R.id.relativeLayout)).getChildAt(row)).getChildAt(1);
    }

    @Test
    public void showsAMemberWithAHiddenNumberAndTheHeaderActions() throws Exception {
        TestServer.signedUp("+919876500001", "48");
        // The signup stored each record under "record" plus the member id, and the labels under
        // "record0".
        SharedPreferences records = RuntimeEnvironment.getApplication().getSharedPreferences(DIR + "_records", 0);
        ViewContact_activity a = fromMemberList("48", records.getString("record4805", ""), records.getString("record0", ""), DIR);
        // the first visit reads the directory's chat preferences: the header shows e-mail and mobile
        TestServer.waitFor(() -> text(a, R.id.textViewEmail).equals("priya.nair@example.org"));

        assertEquals("Priya Nair", text(a, R.id.textViewName));
        TableLayout table = a.findViewById(R.id.relativeLayout);
        // Seven rows of values are shown for this member.
        assertEquals(7, table.getChildCount());
        // This member's number is hidden, so the first value is masked, and the call, message,
        // add-contact and social buttons are all gone.
        assertEquals("**********", value(a, 0).getText().toString());
        for (int id : new int[]{R.id.buttonCal, R.id.buttonMessage, R.id.addtocontacts, R.id.fb, R.id.twi, R.id.linkedin}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }

        a.findViewById(R.id.sendMail).performClick();
        // The mail intent is wrapped in a chooser, so the address is read from the nested intent.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"priya.nair@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        a.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(com.norrerio.beconnect.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed to the other member's id and also carries that member's batch.
        assertEquals("4805", chat.getStringExtra("otheruserid"));
        assertEquals("2012", chat.getStringExtra("enduser_batch"));
        a.findViewById(R.id.imageViewContact).performClick();
        DisplayImage photo = TestServer.next(a, DisplayImage.class);
        // The photo URL is PHOTO_URL plus the directory id, a slash, the member id and ".png", for
        // example "48/4805.png".
        assertEquals(WeConnect_Url.PHOTO_URL + "48/4805.png", photo.getIntent().getStringExtra("url"));

        // a member without e-mail, opened again (the preferences are cached now): number shown, no e-mail
        ViewContact_activity b = fromMemberList("48", records.getString("record4806", ""), records.getString("record0", ""), DIR);
        // Unlike 4805, this member's number is shown in full, and the message button uses it.
        assertEquals("+919876500006", value(b, 0).getText().toString());
        b.findViewById(R.id.buttonMessage).performClick();
        assertEquals("smsto:+919876500006", shadowOf(b).getNextStartedActivity().getDataString());
        b.findViewById(R.id.sendMail).performClick();
        // Without an e-mail address, the mail action gives a toast and starts nothing.
        assertEquals("No email found in this record.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOfferAndShopEntryLoadsTheMemberAndPullToRefreshRereadsIt() throws Exception {
        Store store = TestServer.start().store();
        TestServer.signedUp("+919876500001", "48");
        // as ShopRating opens a rater's detail
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewContact_activity.class)
                .putExtra("from", "is_al").putExtra("UID", "48").putExtra("mid", "4809");
        // Only UID and mid are supplied, so everything shown must come from the server.
        ViewContact_activity a = Robolectric.buildActivity(ViewContact_activity.class, intent).setup().get();
        // The fetch is asynchronous, so the test waits for the e-mail text to appear before
        // reading anything else.
        TestServer.waitFor(() -> text(a, R.id.textViewEmail).equals("kavita.menon@example.org"));
        assertEquals("Kavita Menon", text(a, R.id.textViewName));
        assertEquals(7, ((TableLayout) a.findViewById(R.id.relativeLayout)).getChildCount());
        a.findViewById(R.id.imageViewContact).performClick();
        assertEquals(WeConnect_Url.PHOTO_URL + "48/4809.png", TestServer.next(a, DisplayImage.class).getIntent().getStringExtra("url"));

        // The member's city is changed on the server; a refresh must re-read it rather than keep
        // the old value.
        Store.Member m = store.memberById(store.directory("48"), "4809");
        m.values.put("city", "Thane");
        try {
            a.onRefresh();
            // Table row 2 holds the city for this directory's columns.
            TestServer.waitFor(() -> value(a, 2).getText().toString().equals("Thane"));
        } finally {
            // Puts back the city other tests expect.
            m.values.put("city", "Pune");
        }
    }

    @Test
    public void socialLinksAndWebsiteOfADirectoryThatHasThem() throws Exception {
        Store store = TestServer.start().store();
        JsonObject fields = new Gson().fromJson("{dir_name:'Social Links Club',dir_type:'',dir_desc:'',dir_address:'',"
                + "dir_approval:''}", JsonObject.class);
        Map<String, String> member = new Gson().fromJson("{name:'Tara Singh',mobile:'+919876500040',email:'tara@example.org',"
                + "facebook:'https://www.facebook.com/tara.example',website:'tara.example'}", Map.class);
        // Creates a fresh directory with website and facebook columns and one member, so the
        // social-link paths can be exercised.
        Store.Directory d = store.addDirectory(fields, Arrays.asList("name", "mobile", "email", "website", "facebook"),
                Arrays.asList("name"), member, null);
        try {
            Store.Member m = d.members.get(0);
            ViewContact_activity a = fromMemberList(d.id, Store.record(d, m), Store.labels(d), d.name);
            TestServer.waitFor(() -> text(a, R.id.textViewEmail).equals("tara@example.org"));

            // The facebook icon shows because the directory has that column, while twitter has no
            // column and stays hidden.
            assertEquals(View.VISIBLE, a.findViewById(R.id.fb).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.twi).getVisibility());
            a.findViewById(R.id.fb).performClick();
            // The facebook value is opened as given, since it is already a full URL.
            assertEquals("https://www.facebook.com/tara.example", shadowOf(a).getNextStartedActivity().getDataString());
            // rows: mobile, email, website (the social columns show as icons)
            assertEquals(3, ((TableLayout) a.findViewById(R.id.relativeLayout)).getChildCount());
            value(a, 2).performClick();
            assertEquals("http://tara.example", shadowOf(a).getNextStartedActivity().getDataString());
            a.findViewById(R.id.imageViewContact).performClick();
            assertEquals(DisplayImage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // The same map is reused with an empty facebook value and a new mobile number to add a
            // second member.
            member.put("facebook", "");
            member.put("mobile", "+919876500041");
            Store.Member other = store.addMember(d, member);
            ViewContact_activity b = fromMemberList(d.id, Store.record(d, other), Store.labels(d), d.name);
            b.findViewById(R.id.fb).performClick();
            // The icon still shows for this directory, but with no link a click gives a toast
            // instead of an intent.
            assertEquals("No FB Account Added", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the added directory so other tests see the usual set.
            store.directories.remove(d);
        }
    }
}
