/*
 * Shows one web page in a WebView, taking its title, URL and a cookie-login switch from the
 * launching intent. onCreate reads the extras and binds the title bar and views, then picks one of
 * two setups. With the switch on, the sign-on cookie is written for the URL's prefix and a
 * progress dialog follows each page load. Otherwise the page loads without cache and a progress
 * bar follows the load. onPause requests transient audio focus, and onResume or onDestroy gives it
 * back, using mAudioManager as the marker that focus was requested.
 */
package com.huawei.it.iadmin.activity.home;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.mjet.utility.Commons;

public class WebViewActivity extends BaseActivity
{

    /**
     * Extra keys a caller sets; the value under INTENT_URL goes to loadUrl unchanged in both
     * setups.
     */
    public static final String INTENT_TITLE = "INTENT_TITLE";

    public static final String INTENT_URL = "INTENT_URL";

    // 需要的数据
    private String title;

    private String uri;

    // 控件列表
    private WebView webView;

    private ProgressBar progressBar;

    /**
     * Read from the "h5SyncCookieLogin" extra and false when absent; it selects initCallH5WebView
     * or initWebView.
     */
    private boolean h5SyncCookieLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
        Intent intent = getIntent();

        // Without an intent, title and uri stay null and the plain setup runs, since the switch
        // keeps its false default.
        if (intent != null)
        {
            title = intent.getStringExtra(INTENT_TITLE);
            uri = intent.getStringExtra(INTENT_URL);
            h5SyncCookieLogin = intent.getBooleanExtra("h5SyncCookieLogin", false);
        }

        // Must run before either setup, because it assigns the progressBar and webView fields that
        // both setups use.
        setTitleView();

        if (h5SyncCookieLogin)
        {
            // The cookie path reports progress with a dialog instead, so the bar is hidden.
            progressBar.setVisibility(View.GONE);
            initCallH5WebView();
        }
        else
        {
            initWebView();
        }

    }

    private void setTitleView()
    {
        // The title-bar back button closes the activity at once, unlike the hardware back key,
        // which first steps back through page history.
        findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebViewActivity.this.finish();
            }
        });
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webview);
    }

    /** 音频焦点 **/
    private AudioManager mAudioManager;

    /**
     * Non-null only between onPause and the next onResume or onDestroy; the same mListener is
     * passed to both request and abandon.
     */
    private AudioManager.OnAudioFocusChangeListener mListener;

    // 同步登录Cookie后加载H5页面
    private void initCallH5WebView()
    {
        // Cookies are written before the first load so that request already carries the sign-on
        // cookie.
        synCookies();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(uri);
        LogTool.i("uri ==" + uri);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loads every followed link in this same WebView; returning true tells WebView the
                // navigation is already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Each page start shows the base activity's dialog and each finish dismisses it,
                // so every navigation shows and hides it again.
                super.onPageStarted(view, url, favicon);
                // 开始加载
                showNoBgPDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // 加载完成
                dismissPDialog();
            }
        });
    }

    private void synCookies()
    {
        try
        {
            if (!TextUtils.isEmpty(uri))
            {
                String pixUri = uri.substring(0, uri.indexOf("mcloud"));
                if (!TextUtils.isEmpty(pixUri))
                {
                    // The sync manager is created before the cookie is set, and sync() then
                    // flushes the in-memory cookie to storage.
                    CookieSyncManager.createInstance(this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookieStr = Commons.getSSOCookie(this);
                    // Concatenating with "" turns a null cookie into the text "null" instead of
                    // passing null.
                    cookieManager.setCookie(pixUri, "" + cookieStr);
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initWebView()
    {

        // Consuming every long press suppresses WebView's default long-press handling, such as
        // text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches each resource from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();

        // 加载进度
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100: a value below 100 shows the bar and 100 hides it,
                // so a later navigation shows it again.
                progressBar.setProgress(newProgress);
                if (newProgress < 100)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
                else if (newProgress == 100)
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // 加载资源
        webView.loadUrl(uri);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Audio focus requests exist from API level 8, hence the SDK check. A non-null manager
        // means onPause asked for focus, so focus is released here and the marker is cleared.
        if (Build.VERSION.SDK_INT > 7 && mAudioManager != null)
        {
            mAudioManager.abandonAudioFocus(mListener);
            mAudioManager = null;
        }
    }

    /**
     * 暂停时请求音频焦点，最多尝试10次
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Transient focus is requested when the activity leaves the foreground. The manager is
        // fetched only once and kept until it is released.
        if (Build.VERSION.SDK_INT > 7)
        {
            if (mAudioManager == null)
            {
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // A refused request is retried. The counter reaches 10 on the tenth refusal, so at
            // most 10 requests are made.
            int blockCount = 0;
            while (mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                blockCount++;
                if (blockCount == 10)
                {
                    // 达到尝试次数上限
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first goes to the previous page in the WebView's history; only when no history is
        // left does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // A manager is still set here only if the activity was paused and not resumed. Focus is
        // requested once more, with up to 10 tries, then abandoned, and the marker is cleared
        // before super.onDestroy.
        if (mAudioManager != null)
        {
            int blockCount = 0;
            // 请求音频焦点，最多尝试10次
            while (mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                blockCount++;
                if (blockCount == 10)
                {
                    // 达到尝试次数上限
                    break;
                }
            }
            mAudioManager.abandonAudioFocus(mListener);
            mAudioManager = null;
        }
        super.onDestroy();
    }

}
