/*
 * Shows a web page under a title bar, taking the title, the URL and a cookie-login flag from the
 * launching intent. With the flag set, an SSO cookie is written for the URL's prefix before
 * loading, links open inside the same WebView, and showPDialog and dismissPDialog bracket each
 * page load. Without it, a WebView with caching off reports load progress in the ProgressBar.
 * Pausing requests transient audio focus, and resuming or destroying the activity gives it back.
 * The back key steps through web history before leaving the screen.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.mjet.utility.Commons;

/**
 * 显示网页的页面，带标题栏
 */
public class WebViewActivity extends DiscoveryBaseActivity {
    /**
     * Intent extra keys for the title text and the URL to load.
     */
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_URL = "INTENT_URL";
    private ProgressBar mPB;
    private String mTitle;
    private String mUri;
    private WebView mWebView;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mListener;
    /**
     * Read from the h5SyncCookieLogin extra; false when the extra is absent.
     */
    private boolean h5SyncCookieLogin;

    // h5 需求采用logcookie交互
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            mTitle = intent.getStringExtra(INTENT_TITLE);
            mUri = intent.getStringExtra(INTENT_URL);
            h5SyncCookieLogin = intent.getBooleanExtra("h5SyncCookieLogin", false);
        }
        // Must run before either init path, because it looks up mPB and mWebView, which both paths
        // use.
        setTitleInitView();
        if (h5SyncCookieLogin) {
            mPB.setVisibility(View.GONE);
            initCallH5WebView();
        } else {
            initWebView();
        }
    }

    // 初始化标题
    private void setTitleInitView() {
        LinearLayout backView = (LinearLayout) findViewById(R.id.ll_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        View rightView = findViewById(R.id.ll_right);
        rightView.setVisibility(View.GONE);

        titleTv.setText(mTitle);
        mPB = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    private void initCallH5WebView() {
        // The cookie is written before loadUrl, so the first request for the page can already
        // carry it.
        synCookie();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 支持数据存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // 加载需要显示的网页
        mWebView.loadUrl(mUri);
        mWebView.setWebViewClient(new WebViewClient() {
            // 覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link inside this
                // activity rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showPDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissPDialog();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void synCookie() {
        try {
            if (TextUtils.isEmpty(mUri))
                return;
            String pixUri = mUri.substring(0, mUri.indexOf("mcloud"));
            if (!TextUtils.isEmpty(pixUri)) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = Commons.getSSOCookie(this);
                // The concatenation passes a String even when the SSO cookie is null, in which
                // case the text "null" is stored.
                cookieManager.setCookie(pixUri, "" + cookieStr);
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除所有cookie
    @SuppressWarnings("deprecation")
    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.requestFocusFromTouch();
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mPB.setProgress(progress);
                // Progress runs from 0 to 100; the bar shows below 100 and hides once the page
                // reaches 100.
                if (progress < 100) {
                    mPB.setVisibility(View.VISIBLE);
                } else if (progress == 100) {
                    mPB.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(mUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio focus calls used here exist only from API level 8, hence the check on SDK_INT
        // above 7.
        if (Build.VERSION.SDK_INT > 7) {
            if (mAudioManager != null) {
                // Gives back the focus taken in onPause and clears the manager, so the next
                // onPause fetches it again.
                mAudioManager.abandonAudioFocus(mListener);
                mAudioManager = null;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 禁止切换话音
        if (Build.VERSION.SDK_INT > 7) {
            if (mAudioManager == null)
                mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int tryRequest = 0;
            // Asks for transient focus on the music stream up to 10 times, stopping at the first
            // grant; after 10 refusals it returns without focus.
            while (mAudioManager.requestAudioFocus(mListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                tryRequest++;
                if (tryRequest == 10)
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mListener);
            mAudioManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back moves through the WebView's history while it has any; only with no history left
        // does the key fall to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected int getContentView() {
        return R.layout.web_view_layout;
    }

    @Override
    protected void initView() {
    }

}
