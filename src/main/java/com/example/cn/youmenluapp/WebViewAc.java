/*
 * Shows the page named by the Intent's "url" extra with JavaScript enabled, and puts the "title"
 * extra in the header.
 */
package com.example.cn.youmenluapp;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.cn.youmenluapp.app.BaseActivity;

/**
 * A web page: extras "url" and "title".
 */
public class WebViewAc extends BaseActivity {
    WebView mWebView;

    @Override
    protected void initSubViews() {
        finshAc(R.id.header_back);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
        // Loaded in initData, after initSubViews has configured the view, because BaseActivity
        // calls them in that order.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int intView() {
        return R.layout.ac_webview;
    }
}
