package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Admin panel tab "Publish": the server's page for publishing a post to the directory. Its file
 * input (an attachment) opens the picker through AdminPanel (REQUEST_SELECT_FILE), which hands the
 * result back to the page.
 */
public class PublishAdminFragment extends Fragment {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_admin, container, false);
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
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                AdminPanel panel = (AdminPanel) getActivity();
                panel.uploadMessage = filePathCallback;
                // Started on the activity, so AdminPanel.onActivityResult sees the plain request
                // code and hands the picked file to uploadMessage.
                panel.startActivityForResult(fileChooserParams.createIntent(), AdminPanel.REQUEST_SELECT_FILE);
                return true;
            }
        });

        Intent intent = getActivity().getIntent();
        String url = WeConnect_Url.AdminPublish + "?dir_id=" + intent.getStringExtra("uid")
                + "&aid=" + intent.getStringExtra("aid")
                + "&user_type=" + Uri.encode(intent.getStringExtra("user_type"))
                + "&sb_id=" + intent.getStringExtra("sb_id");
        mWebView.loadUrl(url);
        return view;
    }
}
