package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zentezo.mmxteacher.R;

/**
 * Shows a web page: the "title" extra in the title bar and the page at the "url" extra.
 */
public class CommonWebAcitvity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        initTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
