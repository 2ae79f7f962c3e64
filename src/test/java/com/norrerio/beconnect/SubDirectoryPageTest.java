package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
