package com.norrerio.beconnect;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Admin panel tab "Publish": the server's page for publishing a post to the directory. Its file
 * input (an attachment) opens the picker through AdminPanel (REQUEST_SELECT_FILE), which hands the
 * result back to the page.
 */
public class PublishAdminFragment extends RequestAdminFragment {

    @Override
    protected String page() {
        return WeConnect_Url.AdminPublish;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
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
        return view;
    }
}
