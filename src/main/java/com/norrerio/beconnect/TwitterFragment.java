/*
 * Shows a Twitter link, taken from the hosting activity's "twlink" intent extra, inside a WebView
 * with JavaScript, zoom and DOM storage on and file access off. When the link is the text "NA", a
 * message saying no account was added is shown. Every clicked link loads in the same view, and the
 * progress bar is hidden once a page finishes.
 */
package com.norrerio.beconnect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class TwitterFragment extends Fragment {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    TextView txt;
    String twitterlink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before onCreateView needs it; the extra must be present, because
        // onCreateView calls equals on it.
        twitterlink = getActivity().getIntent().getStringExtra("twlink");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_twitter, container, false);
        mProgressBar = view.findViewById(R.id.webview_progressbar);
        mWebView = view.findViewById(R.id.notification_webview);
        mWebView.requestFocusFromTouch();
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new InnerWebViewClient());

        webSettings.setJavaScriptEnabled(true);
        // Exposes this fragment object to page scripts under the name android.
        mWebView.addJavascriptInterface(this, "android");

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
        txt=view.findViewById(R.id.txt);

        // Only the exact string NA counts as no account; the link is passed to loadUrl in either
        // case.
        if (twitterlink.equals("NA")){
            txt.setVisibility(View.VISIBLE);
            txt.setText("No Twitter account added for this directory.");
        }else{
            txt.setVisibility(View.GONE);
        }

        mWebView.loadUrl(twitterlink);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Every link loads in this view and true is returned, so no other app is picked.
                // Binding this client under the same name android replaces the fragment binding
                // for pages loaded afterwards.
                view.loadUrl(url);
                view.addJavascriptInterface(this, "android");
            } catch (Exception e) {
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
            // Hidden once the first page completes; nothing in this fragment shows it again.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
