package com.norrerio.beconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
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
            new LoadAsyncTask(activity, null, false, new String[]{dirId}, new String[]{mobile}).execute();
            waitFor(() -> activity.getSharedPreferences("applist", Context.MODE_PRIVATE)
                    .getString("uidval", "").contains("#" + dirId));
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
}
