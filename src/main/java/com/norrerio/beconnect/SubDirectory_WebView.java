/*
 * Shows a web page whose address arrives in the "notification_url" intent extra, in a WebView with
 * JavaScript, DOM storage and zoom turned on and file access turned off. Link clicks go through
 * InnerWebViewClient, which sends tel: and mailto links to other apps and loads everything else in
 * place. The back key steps through the page history before leaving the activity.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SubDirectory_WebView extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    ValueCallback<Uri[]> mFilePathCallback;
    String uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_directory__web_view);

        String mURL = getIntent().getStringExtra("notification_url");
        System.out.println("--mURL--"+mURL);

        mWebView = findViewById(R.id.notification_webview);
        mProgressBar = findViewById(R.id.webview_progressbar);

        mWebView.requestFocusFromTouch();
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new WebViewClient());
        // Only the last client set takes effect, so InnerWebViewClient handles link clicks and
        // hides the progress bar.
        mWebView.setWebViewClient(new InnerWebViewClient());
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(false);

        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setPadding(10, 10, 10, 10);

        mWebView.loadUrl(mURL);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only when nothing is left does the activity
        // close.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            super.onBackPressed();
        }
    }

    public class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Intent intent;

                // Returning true below means the WebView never navigates on its own. tel: opens
                // the dialer with the number filled in but places no call, and mailto opens a mail
                // app through ACTION_SENDTO.
                if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else if (url.startsWith("mailto")) {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri
                            .parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

            } catch (Exception e) {
                // If no app handles the dial or mail intent, startActivity throws and the click is
                // only logged.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after the first page finishes and not shown again for later loads.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
