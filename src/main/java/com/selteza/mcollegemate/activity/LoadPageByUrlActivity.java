/*
 * Opens the web page named by the "url" extra in a WebView under the action bar.
 */
package com.selteza.mcollegemate.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selteza.mcollegemate.R;

/**
 * Shows the page of the "url" extra; links open inside the same WebView.
 */
public class LoadPageByUrlActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_page_by_url);
        showActionBar();
        webView = (WebView) findViewById(R.id.webViewLoadPage);
        // Without a WebViewClient, following a link would pass the page to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
