/*
 * Opens a directory's membership request page in a WebView, passing the directory id, name, mobile
 * and email from the intent as query values so the page can fill its form. A progress bar covers
 * the load until the first page finishes. Back steps through the page history before it closes the
 * screen.
 */
package com.norrerio.beconnect;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The membership request page of a directory (WeConnect_Url.AddMemWeb + dir_id), opened when the
 * verified number is not a member of the directory tapped in UIDActivity_New. The page's form is
 * filled with the extras name, mobile and email.
 */
public class AddMember_WebView extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_web_view);
        setTitle("Membership request");

        String dir_id = getIntent().getStringExtra("dir_id");
        String mobile = getIntent().getStringExtra("mobile");
        String name = getIntent().getStringExtra("name");
        String email = getIntent().getStringExtra("email");
        // Uri.encode percent-encodes each value, and a missing name, mobile or email becomes
        // empty, so "A & B" arrives as A%20%26%20B rather than splitting into extra parameters;
        // dir_id follows AddMemWeb directly, so that base already has to end where the dir_id
        // value begins.
        String mURL = WeConnect_Url.AddMemWeb + Uri.encode(dir_id)
                + "&name=" + Uri.encode(name == null ? "" : name)
                + "&mobile=" + Uri.encode(mobile == null ? "" : mobile)
                + "&email=" + Uri.encode(email == null ? "" : email);

        mWebView = findViewById(R.id.add_member_webview);
        mProgressBar = findViewById(R.id.add_member_progressbar);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Nothing makes the bar visible again, so later page loads inside the WebView run
                // without it.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(mURL);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
