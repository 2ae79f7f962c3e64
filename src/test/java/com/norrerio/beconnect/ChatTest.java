/*
 * Robolectric tests that drive the chat list screen and the conversation screen against the test
 * server, with members signed up through TestServer.signedUp and the server's seeded data for
 * directory 48. The helpers row, open, send and lastMessage wrap each asynchronous load in
 * TestServer.waitFor, so the assertions only run once an adapter holds the rows they read. One
 * emulated device plays several members in turn: switchTo clears the "applist" preferences before
 * a new sign-up. The tests read state the app keeps in shared preferences: the signed-up number
 * under "mobile" and the unread total under "total_count48".
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrerio.beconnect.chat.ChatActivity;
import com.norrerio.beconnect.chat.ChatScreen;
import com.norrerio.beconnect.chat.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The chats of directory 48 between its members Asha Rao (4801) and Vikram Desai (4802). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The two numbers the first test signs up in turn on the one device; every other member
     * appears only as sender or recipient in server data.
     */
    static final String ASHA = "+919876500001", VIKRAM = "+919876500002";

    @Test
    public void twoMembersExchangeTwoMessagesEach() throws Exception {
        // The sign-up must come before any screen is built, because the screens load the chats of
        // whichever member is signed up at that moment.
        TestServer.signedUp(ASHA, "48");
        // Asha opens the chats from the member list's bottom bar and writes to Vikram.
        ActivityController<ChatScreen> chats = Robolectric.buildActivity(ChatScreen.class, new Intent()
                .putExtra("dir_id", "48").putExtra("id", "4801").putExtra("mobile", ASHA).putExtra("from", "dir")
                .putExtra("name", "Riverside College Alumni")).setup();
        // Position 0 is the directory's group chat: its title is the name passed in the intent and
        // its description is fixed. row waits until the adapter holds more than that position.
        View group = row(chats.get(), 0);
        assertEquals("Riverside College Alumni", TestServer.text(group, R.id.title));
        assertEquals("Group Chat", TestServer.text(group, R.id.description));
        // Found by title; its description is the value the conversation screen later shows as its
        // subtitle.
        View vikram = row(chats.get(), "Vikram Desai");
        assertEquals("2008/Computer", TestServer.text(vikram, R.id.description));
        // open taps the row, builds the started conversation and returns it only once its message
        // list has an adapter.
        ChatActivity chat = open(chats, vikram);
        assertEquals("2008/Computer", ((TextView) chat.findViewById(R.id.subtitle)).getText().toString());
        // send waits for the list to grow by exactly one, so the two sends run strictly one after
        // the other and keep their order.
        send(chat, "Are you coming to the meet?");
        send(chat, "I can bring the banner.");

        // Vikram signs up on this device: his chats show Asha's two messages as unread.
        switchTo(VIKRAM);
        // Only dir_id is passed in this build, unlike the first one, and the screen still lists
        // the chats of the member now signed up.
        chats = Robolectric.buildActivity(ChatScreen.class, new Intent().putExtra("dir_id", "48")).setup();
        View asha = row(chats.get(), "Asha Rao");
        // The unread count equals the two messages just sent, and the preview holds the later of
        // them.
        assertEquals("2", TestServer.text(asha, R.id.count));
        assertEquals("I can bring the banner.", TestServer.text(asha, R.id.last_msg));
        // The badge value is stored locally; it must match the total_count that chat_list.php
        // reports for the same member.
        int badge = totalCount();
        assertEquals(server().getInt("total_count"), badge);
        chat = open(chats, asha);
        assertEquals("I can bring the banner.", lastMessage(chat, 0));
        send(chat, "Yes, see you there.");
        send(chat, "Thanks for the banner!");
        // Pausing and resuming makes the list refresh after the conversation marked the two
        // messages read. If the badge was 5, the wait ends once the stored total reads 3.
        chats.pause().resume();
        TestServer.waitFor(() -> totalCount() == badge - 2);
        // A row with nothing unread hides its count view instead of showing "0".
        assertEquals(View.GONE, row(chats.get(), "Asha Rao").findViewById(R.id.count).getVisibility());

        // Back as Asha: Vikram's two replies are unread, then read in order.
        switchTo(ASHA);
        // Back on the first member's list, the two replies show as unread on the other member's
        // row.
        chats = Robolectric.buildActivity(ChatScreen.class, new Intent().putExtra("dir_id", "48")).setup();
        vikram = row(chats.get(), "Vikram Desai");
        assertEquals("2", TestServer.text(vikram, R.id.count));
        chat = open(chats, vikram);
        // Offsets from the end: 2 is the earlier sent message, 0 the newest reply, so the three
        // read in the order they were sent.
        assertEquals("I can bring the banner.", lastMessage(chat, 2));
        assertEquals("Yes, see you there.", lastMessage(chat, 1));
        assertEquals("Thanks for the banner!", lastMessage(chat, 0));
    }

    @Test
    public void incomingMessagesAreNotifiedOnTheDirectoryList() throws Exception {
        TestServer.signedUp(ASHA, "48");
        // A single message addresses another member's id; a group message uses the directory id 48
        // as its other id.
        TestServer.post("chat_send.php", "dir_id", "48", "mid", "4803", "type", "single", "other_user_id", "4801",
                "message", "Can you review my design?");
        TestServer.post("chat_send.php", "dir_id", "48", "mid", "4804", "type", "group", "other_user_id", "48",
                "message", "Buses leave at nine.");
        // The directory list screen picks up the new messages and posts notifications, which the
        // wait below collects.
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        NotificationManager manager = (NotificationManager) lists.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Notification> shown = new HashMap<>();
        // Each pass rebuilds the map from scratch, keyed by notification title. The sender's name
        // is the title of a single chat and the directory's name the title of a group chat.
        TestServer.waitFor(() -> {
            shown.clear();
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                shown.put(n.extras.getString(Notification.EXTRA_TITLE), n);
            }
            return shown.containsKey("Meera Kulkarni") && shown.containsKey("Riverside College Alumni");
        });
        assertEquals("Can you review my design?", shown.get("Meera Kulkarni").extras.getString(Notification.EXTRA_TEXT));
        // Group notifications prefix the text with the sender's name and ": ".
        assertEquals("Rohan Joshi: Buses leave at nine.",
                shown.get("Riverside College Alumni").extras.getString(Notification.EXTRA_TEXT));
        // Tapping a single-chat notification opens the conversation with the sender's member id as
        // otheruserid.
        Intent tap = shadowOf(shown.get("Meera Kulkarni").contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("4803", tap.getStringExtra("otheruserid"));

        // The directory's chat badge shows the unread total and opens its chats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListView list = lists.findViewById(R.id.myAppLists);
        View row = list.getAdapter().getView(0, null, list);
        // At least the two messages just posted are unread; seeded data may add more.
        assertTrue(totalCount() >= 2);
        assertEquals(String.valueOf(totalCount()), TestServer.text(row, R.id.count));
        // The chat area of the directory row opens the chat list for that directory.
        row.findViewById(R.id.ll_chat).performClick();
        Intent next = shadowOf(lists).getNextStartedActivity();
        assertEquals(ChatScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("48", next.getStringExtra("dir_id"));
    }

    @Test
    public void groupChatNamesSendersAndRefusesBlankMessages() throws Exception {
        TestServer.signedUp(ASHA, "48");
        ActivityController<ChatScreen> chats = Robolectric.buildActivity(ChatScreen.class,
                new Intent().putExtra("dir_id", "48")).setup();
        // Row 0 is the group chat, whose message rows name each sender.
        ChatActivity chat = open(chats, row(chats.get(), 0));
        int before = messages(chat).getAdapter().getCount();
        View first = messages(chat).getAdapter().getView(0, null, messages(chat));
        assertEquals("Meera Kulkarni", TestServer.text(first, R.id.from_name));
        EditText typed = chat.findViewById(R.id.ed_message);
        // A message made only of spaces counts as blank and is refused with an error on the field.
        typed.setText("   ");
        chat.findViewById(R.id.send).performClick();
        assertEquals("Type a message", typed.getError().toString());
        // Idling lets any work the tap posted run, so the unchanged count shows nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, messages(chat).getAdapter().getCount());

        // A number that is no member of the directory gets the server's refusal on screen.
        ChatScreen stranger = Robolectric.buildActivity(ChatScreen.class, new Intent().putExtra("dir_id", "48")
                .putExtra("id", "").putExtra("mobile", "+919800000000").putExtra("name", "Riverside College Alumni")).setup().get();
        TextView empty = stranger.findViewById(R.id.empty);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No record found", empty.getText().toString());
    }

    @Test
    public void aReusedRowShowsItsOwnCountAndPhoto() throws Exception {
        TestServer.signedUp(ASHA, "48");
        // Kavita (with a photo) writes to Asha, who writes to Neha (without one)
        TestServer.post("chat_send.php", "dir_id", "48", "mid", "4809", "type", "single", "other_user_id", "4801",
                "message", "Lunch on Friday?");
        TestServer.post("chat_send.php", "dir_id", "48", "mid", "4801", "type", "single", "other_user_id", "4807",
                "message", "Welcome, Neha!");
        ChatScreen chats = Robolectric.buildActivity(ChatScreen.class, new Intent().putExtra("dir_id", "48")).setup().get();
        View row = row(chats, "Kavita Menon");
        assertEquals(View.VISIBLE, row.findViewById(R.id.count).getVisibility());
        ImageView photo = row.findViewById(R.id.thumbnail);
        // her photo, as Picasso puts it in
        BitmapDrawable kavita = new BitmapDrawable(chats.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        photo.setImageDrawable(kavita);

        ListView list = chats.findViewById(R.id.list);
        int neha = 0;
        // Linear search for the adapter position whose Message has that name; if none does,
        // getItem is eventually called past the last position.
        while (!((Message) list.getAdapter().getItem(neha)).getName().equals("Neha Patil")) {
            neha++;
        }
        // Passing the earlier row as convertView makes the adapter reuse it for the other member,
        // as a scrolling list would.
        list.getAdapter().getView(neha, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.count).getVisibility());
        // The reused row must not keep the earlier member's count or drawable.
        assertNotSame(kavita, photo.getDrawable());
    }

    /** Signs the number up afresh on this device, in place of the one signed up before. */
    private static void switchTo(String mobile) throws Exception {
        // commit writes synchronously, so the cleared preferences are in place before the new
        // sign-up reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("applist", Context.MODE_PRIVATE).edit().clear().commit();
        TestServer.signedUp(mobile, "48");
    }

    private static int totalCount() {
        // The key joins "total_count" with the directory id 48; -1 means nothing has been stored
        // yet.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("total_count48", -1);
    }

    /** The chat list answer of the member now signed up, as the server gives it. */
    private static JSONObject server() throws Exception {
        // The number is read from the "mobile" preferences, so after switchTo this asks the server
        // for the newly signed-up member's list.
        String mobile = RuntimeEnvironment.getApplication().getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "");
        return new JSONObject(TestServer.post("chat_list.php", "dir_id", "48", "mobile", mobile));
    }

    private static View row(ChatScreen screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        // For position 2, for example, the wait needs at least three rows.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static View row(ChatScreen screen, String name) {
        ListView list = screen.findViewById(R.id.list);
        // Called only for its wait, so the list is loaded before it is searched.
        row(screen, 0);
        // A null convertView makes each getView build a fresh row; a name no row shows ends in an
        // AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestServer.text(row, R.id.title).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no chat with " + name);
    }

    /** Taps the row and starts the conversation it opens, once its messages are shown. */
    private static ChatActivity open(ActivityController<ChatScreen> chats, View row) {
        row.findViewById(R.id.ll_main).performClick();
        // Reads the intent the tap recorded; it is the one the conversation screen is built from.
        Intent next = shadowOf(chats.get()).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        // The adapter is set only after the messages load, so its presence marks the conversation
        // as ready.
        TestServer.waitFor(() -> messages(chat).getAdapter() != null);
        return chat;
    }

    private static void send(ChatActivity chat, String message) {
        // The count is taken before the tap so the wait can look for exactly one more row.
        int before = messages(chat).getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.ed_message)).setText(message);
        chat.findViewById(R.id.send).performClick();
        TestServer.waitFor(() -> messages(chat).getAdapter().getCount() == before + 1);
        assertEquals(message, lastMessage(chat, 0));
        // A successful send empties the input field.
        assertTrue(((EditText) chat.findViewById(R.id.ed_message)).getText().toString().isEmpty());
    }

    private static ListView messages(ChatActivity chat) {
        return chat.findViewById(R.id.list);
    }

    /** The text of the message shown fromEnd rows above the last one. */
    private static String lastMessage(ChatActivity chat, int fromEnd) {
        ListView list = messages(chat);
        // Index count - 1 - fromEnd: with 5 messages and fromEnd 2 it reads position 2.
        return TestServer.text(list.getAdapter().getView(list.getAdapter().getCount() - 1 - fromEnd, null, list), R.id.message);
    }
}
