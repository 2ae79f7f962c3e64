/*
 * Checks SubDirectory_WebView: it loads the URL passed as "notification_url", and its
 * WebViewClient turns tel: and mailto: links into dial and send-to intents. The second test builds
 * the URL from the stored sub-directory address, fetches the same page from the replacement server
 * and hands its links to the client as a tap would.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SubDirectoryPageTest {

    @Test
    public void opensTheSubDirectoryPage() throws Exception {
        String url = TestServer.start().url() + "/member_refer_web_admin.php?dir_id=48";
        Intent intent = new Intent().putExtra("notification_url", url);
        SubDirectory_WebView page = Robolectric.buildActivity(SubDirectory_WebView.class, intent).setup().get();

        WebView web = page.findViewById(R.id.notification_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theServicesPageLinksOpenTheDialerAndMail() throws Exception {
        TestServer.signedUp("+919876500001", "52");
        // The member list's drawer: the directory's sub-directory URL with its id, the user and the directory.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // signedUp's download of directory 52 leaves subdir_url in "applist"; its first character
        // is dropped before use.
        String subdirUrl = app.getSharedPreferences("applist", Context.MODE_PRIVATE).getString("subdir_url", "").substring(1);
        // The test builds the URL with id 1, this user's number and directory 52.
        String url = subdirUrl + "?id=1&user_id=+919876500001&dir_id=52";
        SubDirectory_WebView page = Robolectric.buildActivity(SubDirectory_WebView.class,
                new Intent().putExtra("notification_url", url)).setup().get();
        WebView web = page.findViewById(R.id.notification_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The page the WebView shows; its links are followed as a tap would.
        String html;
        // Robolectric's WebView renders nothing, so the test fetches the page itself to find the
        // links.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, link(html, "tel:"));
        // The client starts the intent during shouldOverrideUrlLoading, so it can be read at once.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876511001", dial.getDataString());
        client.shouldOverrideUrlLoading(web, link(html, "mailto:"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:suresh.kamble@example.org", mail.getDataString());
    }

    /** The first link of the page with that scheme. */
    private static String link(String html, String scheme) {
        // For "tel:", group 1 of href="tel:+919876511001" is tel:+919876511001, the link without
        // its quotes.
        Matcher m = Pattern.compile("href=\"(" + scheme + "[^\"]+)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no " + scheme + " link in " + html);
        }
        return m.group(1);
    }
}
