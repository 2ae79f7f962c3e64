package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Admin panel tab "Requests": the server's page of the directory's membership requests, where the
 * admin approves or rejects each one. It reads uid, aid, user_type and sb_id from AdminPanel's
 * intent.
 */
public class RequestAdminFragment extends Fragment {
    protected WebView mWebView;
    private ProgressBar mProgressBar;

    /** The server page this tab shows; the other admin tabs name theirs. */
    protected String page() {
        return WeConnect_Url.AdminRequests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_admin, container, false);
        mWebView = view.findViewById(R.id.webview);
        mProgressBar = view.findViewById(R.id.progressBar);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        Intent intent = getActivity().getIntent();
        String url = page() + "?dir_id=" + intent.getStringExtra("uid")
                + "&aid=" + intent.getStringExtra("aid")
                + "&user_type=" + Uri.encode(intent.getStringExtra("user_type"))
                + "&sb_id=" + intent.getStringExtra("sb_id");
        mWebView.loadUrl(url);
        return view;
    }
}
