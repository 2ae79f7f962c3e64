package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void startLeadsASignedUpUserToTheHomeFeed() throws Exception {
        TestServer.signedUp("+919876500001", "48", "52");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedService();
        assertEquals(UpdateDirectories.class.getName(), next.getComponent().getClassName());
        assertEquals(NewNotification1.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
