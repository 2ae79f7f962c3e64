package com.norrerio.beconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.ReplacementServer;

/** Starts the replacement server once, points the app at it, and waits for the app's network work. */
final class TestServer {

    private static ReplacementServer server;

    static synchronized ReplacementServer start() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("beconnect.server", server.url());
        }
        return server;
    }

    /**
     * A signed-up user: the policy agreed and the number verified (as PrivacyPolicy and
     * PhoneAuthActivity store them), then each directory downloaded by the app's LoadAsyncTask.
     */
    static void signedUp(String mobile, String... dirIds) throws IOException {
        start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("code", Context.MODE_PRIVATE).edit().putString("code", "1").commit();
        activity.getSharedPreferences("mobile", Context.MODE_PRIVATE).edit().putString("mobile", mobile).commit();
        for (String dirId : dirIds) {
            LoadAsyncTask task = new LoadAsyncTask(activity, null, false, new String[]{dirId}, new String[]{mobile});
            task.execute();
            // the records are stored after the directory list entry: wait for the whole task
            waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        }
    }

    /** Runs the main looper until the condition holds: answers come back on other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Posts a form to an endpoint of the replacement server as another device would (e.g. another
     * member sending a chat message): post("chat_send.php", "dir_id", "48", ...); returns the body.
     */
    static String post(String endpoint, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(java.net.URLEncoder.encode(keysAndValues[i], "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(start().url() + "/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Waits until the answer a screen caches in getDir("virtuosos")/name reads whole: the screens
     * write it on a background thread, and their tabs and filters read it back.
     */
    static void waitForCache(Context context, String name) {
        File file = new File(context.getDir("virtuosos", Context.MODE_PRIVATE), name);
        waitFor(() -> {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject() != null;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The text that the view id of a row shows. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for every row and gives each row's text of the view textId. */
    static List<String> texts(RecyclerView list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** The row of the list whose view textId shows text, or null. */
    static View row(RecyclerView list, int textId, String text) {
        int i = texts(list, textId).indexOf(text);
        return i < 0 ? null : list.getChildAt(i);
    }

    /** The screen that activity started last (asserted to be of this class), created and shown. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
