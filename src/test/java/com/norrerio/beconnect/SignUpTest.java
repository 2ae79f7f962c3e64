/*
 * Drives the sign-up screens under Robolectric against the replacement server that TestServer
 * starts: SplashScreen's routing, PrivacyPolicy's agreement, VerifyMobile's input checks, the
 * no-PIN path through UID_activity and the PIN check in PhoneAuthActivity. Each test builds
 * activities, clicks their views and reads the next started activity or service from the shadow.
 * Server replies arrive on other threads, so the tests pump the main looper through
 * TestServer.waitFor or idleFor before asserting. State is shared through the server's Store
 * (agreements and sent PINs) and the app's "code" and "mobile" preferences, which decide where
 * SplashScreen sends the user.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The number as VerifyMobile hands it on: the picker's default "+91" in front of the ten
     * digits that fill types, so "9876500001" becomes "+919876500001".
     */
    private static final String MOBILE = "+919876500001";

    @Test
    public void startLeadsASignedUpUserToTheHomeFeed() throws Exception {
        // Stores policy code "1" and this number, then downloads directories 48 and 52, so
        // SplashScreen finds a user with stored directories.
        TestServer.signedUp("+919876500001", "48", "52");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // SplashScreen routes after a delay; advancing the looper five seconds runs the work it
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only this signed-up case starts a service; the new-user test asserts that none is
        // started.
        Intent next = shadowOf(splash).getNextStartedService();
        assertEquals(UpdateDirectories.class.getName(), next.getComponent().getClassName());
        assertEquals(NewNotification1.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Its caches: the directory list, the profile pick-lists and the stored directories' feed.
        assertTrue(cache(splash, "directry_id.bin").getJSONObject("response").getJSONArray("dir_list").toString().contains("Green Park Residents"));
        // Each cache read first waits until its file deserializes, because SplashScreen writes
        // these files off the main thread.
        assertTrue(cache(splash, "column_p.bin").getJSONObject("List").getJSONArray("batch").length() > 0);
        assertTrue(cache(splash, "notification.bin").getJSONArray("ALERTS").length() > 0);
    }

    @Test
    public void startLeadsANewUserToThePolicyThenToTheDirectoriesPicker() throws Exception {
        TestServer.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("1.6", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A user with no policy code gets no UpdateDirectories service.
        assertNull(shadowOf(splash).getNextStartedService());

        // Policy agreed, no directory downloaded yet.
        splash.getSharedPreferences("code", Context.MODE_PRIVATE).edit().putString("code", "1").commit();
        // A fresh SplashScreen reads the preferences again; now code is "1" but this test stored
        // no number, so it skips the policy.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(UIDActivity_New.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void agreeingToThePolicyRecordsItAndOpensVerification() throws Exception {
        // TestServer.start returns the same server for every test in the run, so the Store can
        // hold entries from earlier tests; the assertion looks up only the code this run stored.
        Store store = TestServer.start().store();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        policy.findViewById(R.id.agree).performClick();

        // nextActivity waits because the agreement goes to the server before the screen moves on.
        assertEquals(VerifyMobile.class.getName(), nextActivity(policy).getComponent().getClassName());
        String code = policy.getSharedPreferences("code", Context.MODE_PRIVATE).getString("code", null);
        // The code kept in preferences is the key under which the server recorded the agreement.
        assertTrue(store.agreements.containsKey(code));
    }

    @Test
    public void verificationSendsAnIndianNumberToThePinCheck() {
        VerifyMobile verify = Robolectric.buildActivity(VerifyMobile.class).setup().get();
        fill(verify, "Asha Rao", "9876500001", "asha.rao@example.org");
        // The check runs on the click itself, so the next activity is read at once, without
        // waiting.
        verify.findViewById(R.id.submitUID).performClick();

        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(PhoneAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILE, next.getStringExtra("mobile"));
    }

    @Test
    public void verificationRefusesAnEmptyOrShortEntry() {
        VerifyMobile verify = Robolectric.buildActivity(VerifyMobile.class).setup().get();
        // Each round restores the previous field and spoils one other; "98765", with five digits,
        // counts as too short.
        fill(verify, "", "9876500001", "asha.rao@example.org");
        verify.findViewById(R.id.submitUID).performClick();
        assertEquals("Enter Name", ((EditText) verify.findViewById(R.id.ed_name)).getError().toString());

        fill(verify, "Asha Rao", "98765", "asha.rao@example.org");
        verify.findViewById(R.id.submitUID).performClick();
        assertEquals("Enter Mobile", ((EditText) verify.findViewById(R.id.mobile_number)).getError().toString());

        fill(verify, "Asha Rao", "9876500001", "");
        verify.findViewById(R.id.submitUID).performClick();
        assertEquals("Enter Email", ((EditText) verify.findViewById(R.id.email)).getError().toString());
        // None of the three refused clicks started a screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void anotherCountrysNumberIsStoredWithoutAPin() {
        VerifyMobile verify = Robolectric.buildActivity(VerifyMobile.class).setup().get();
        ((CountryCodePicker) verify.findViewById(R.id.ccp)).setCountryForPhoneCode(44);
        fill(verify, "Lucy Evans", "7700900123", "lucy.evans@example.org");
        verify.findViewById(R.id.submitUID).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(UID_activity.class.getName(), next.getComponent().getClassName());

        // UID_activity is built from the intent VerifyMobile sent, so it gets the extras that
        // screen put in.
        UID_activity uid = Robolectric.buildActivity(UID_activity.class, next).setup().get();
        uid.findViewById(R.id.submitUID).performClick();
        assertEquals(UIDActivity_New.class.getName(), shadowOf(uid).getNextStartedActivity().getComponent().getClassName());
        // The stored number joins "+44" and the typed digits.
        assertEquals("+447700900123", uid.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", null));
    }

    @Test
    public void theRightPinStoresTheNumberAndOpensTheDirectoriesPicker() throws Exception {
        Store store = TestServer.start().store();
        PhoneAuthActivity auth = pinScreen();
        // store.otp gives the PIN the server made for this number when pinScreen's activity asked
        // for one.
        type(auth, store.otp(MOBILE));

        Intent next = nextActivity(auth);
        assertEquals(UIDActivity_New.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILE, auth.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", null));
    }

    @Test
    public void aWrongPinIsRefusedAndAResentPinIsTaken() throws Exception {
        Store store = TestServer.start().store();
        PhoneAuthActivity auth = pinScreen();
        EditText pin = auth.findViewById(R.id.otp);
        // An empty entry is refused on the screen with "Enter PIN".
        type(auth, "");
        assertEquals("Enter PIN", pin.getError().toString());

        String sent = store.otp(MOBILE);
        // Picks a PIN that cannot match the sent one: "000000", unless that was the PIN sent, in
        // which case "111111".
        type(auth, sent.equals("000000") ? "111111" : "000000");
        // The refusal comes back from the server, so the test waits for the error text;
        // String.valueOf turns a still-null error into "null" instead of throwing.
        TestServer.waitFor(() -> "Wrong PIN".equals(String.valueOf(pin.getError())));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Clears the toast record so the wait below can only be met by a toast shown after the
        // resend click.
        ShadowToast.reset();
        auth.findViewById(R.id.resend).performClick();
        TestServer.waitFor(() -> "OTP resent successfully on mobile".equals(ShadowToast.getTextOfLatestToast()));
        // The PIN is read again after the resend, so it is the one the server holds now.
        type(auth, store.otp(MOBILE));
        nextActivity(auth);
        assertEquals(MOBILE, auth.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", null));
    }

    /** A reply SplashScreen keeps in its cache files, once written. */
    private static JSONObject cache(Activity activity, String name) throws Exception {
        // Waits until the file reads whole, because SplashScreen writes it on a background thread.
        TestServer.waitForCache(activity, name);
        File file = new File(activity.getDir("virtuosos", Context.MODE_PRIVATE), name);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The file holds one serialized String of JSON text.
            return new JSONObject((String) in.readObject());
        }
    }

    /** The PIN screen as VerifyMobile opens it, once the server has sent the PIN. */
    private static PhoneAuthActivity pinScreen() {
        Intent intent = new Intent().putExtra("mobile", MOBILE);
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class, intent).setup().get();
        // Waits for the toast that shows the server answered the send request, so store.otp has a
        // PIN to return.
        TestServer.waitFor(() -> "OTP sent successfully on mobile".equals(ShadowToast.getTextOfLatestToast()));
        return auth;
    }

    private static void type(PhoneAuthActivity auth, String pin) {
        ((EditText) auth.findViewById(R.id.otp)).setText(pin);
        // The click that submits whatever text was just set.
        auth.findViewById(R.id.verify).performClick();
    }

    private static void fill(VerifyMobile verify, String name, String mobile, String email) {
        ((EditText) verify.findViewById(R.id.ed_name)).setText(name);
        ((EditText) verify.findViewById(R.id.mobile_number)).setText(mobile);
        ((EditText) verify.findViewById(R.id.email)).setText(email);
    }

    static Intent nextActivity(Activity activity) {
        // peek leaves the intent queued, so the get below still returns it; the wait covers
        // screens that are started only when a server reply reaches the main looper.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
