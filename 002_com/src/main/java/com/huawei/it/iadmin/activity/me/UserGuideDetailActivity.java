/*
 * Builds the screen from its launching intent: the "title" extra goes in the header and the "url"
 * extra is loaded into a WebView. The back button only closes the screen.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

/**
 * Shows one user guide entry: its page ("url") under its name ("title").
 */
public class UserGuideDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.user_guide_webview);
        // With a WebViewClient set, links followed in the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
