/*
 * Shows one web page full-screen in a WebView built in code, with JavaScript on; the plain
 * WebViewClient keeps followed links inside the view.
 */
package com.evtenor.hongbaojishi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page whose address it gets as "data_".
 */
public class H5WebPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("data_"));
    }
}
