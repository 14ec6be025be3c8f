/*
 * Abstract activity that builds its screen in code: a vertical LinearLayout holding an optional
 * title bar above a full-size WebView. onCreate adds the views and calls setContentView, then
 * calls the getIntentExtra hook, then initWebView. initWebView applies the default settings and
 * the two clients, then calls the subclass's initCustomWebView. getTitleLayoutId picks the title:
 * DEFAULT_TITLE (0) gives the built-in bar with progress and back arrow, DEFAULT_NO_TITLE (1)
 * gives none, and any other value is inflated as a layout. The cookie helpers let subclasses place
 * a cookie for a URL before loading it, and the back key walks web history before leaving.
 */
package com.huawei.it.iadmin.activity.operating;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.mjet.utility.Commons;

import java.io.File;

/**
 * webview基类<br>
 * 封装一些常用的webview功能
 *
 */
public abstract class BaseWebViewActivity extends Activity {

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    protected WebView mWebView;
    protected LinearLayout mContainer;
    private TextView mTitleTv;
    /**
     * Bound only by the built-in title bar; with a custom title or no title they stay null, and
     * setTitleName and the progress updates then do nothing.
     */
    private ProgressBar mProgressBar;

    /**
     * 表示无标题栏
     */
    protected static final int DEFAULT_NO_TITLE = 1;
    /**
     * 默认标题栏 0
     */
    private static final int DEFAULT_TITLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // getTitleLayoutId is called here and again in getTitleView, so an override must return
        // the same value both times.
        if (getTitleLayoutId() != DEFAULT_NO_TITLE) {
            mContainer.addView(getTitleView());
        }
        mWebView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mWebView, params);
        setContentView(mContainer);
        // getIntentExtra runs before initWebView, so an override's extras are already read when
        // initCustomWebView runs.
        getIntentExtra();
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    /**
     * 获取意图参数
     */
    protected void getIntentExtra() {
    }

    /**
     * 初始化webview属性
     */
    private void initWebView() {
        // 初始化默认webview
        initDefaultWebSettings();
        // 设置在WebView中打开URL
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated link in this same WebView and returns true, which stops
                // the system from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // Shown while below 100 and hidden at 100.
                    if (newProgress < 100) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 初始化自定义WebView
        initCustomWebView();
    }

    /**
     * 如果需要自定义WebView属性，请实现本方法
     */
    protected abstract void initCustomWebView();

    private View getTitleView() {
        // A return value of 0 uses the built-in bar; any other value reaching here is inflated
        // against mContainer without being attached, and is then added by onCreate.
        return getTitleLayoutId() == DEFAULT_TITLE ? getDefaultTitleView() : getLayoutInflater().inflate(getTitleLayoutId(), mContainer, false);
    }

    /**
     * 获取默认的标题栏
     */
    private View getDefaultTitleView() {
        SystemStatusManager.setColor(this, R.color.text_color_8_CA); // 修改状态栏颜色
        View view = getLayoutInflater().inflate(R.layout.common_webview_title, mContainer, false);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb);
        ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    /**
     * 设置全局title
     *
     * @param title 标题
     */
    protected void setTitleName(CharSequence title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 获取自定义标题栏，如果不自定义标题可返回默认或者不需要标题
     */
    protected int getTitleLayoutId() {
        return DEFAULT_TITLE;
    }

    /**
     * 初始化默认的webview配置
     */
    private void initDefaultWebSettings() {
        WebSettings webSettings = mWebView.getSettings();

        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        // 设置缩放按钮显示
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * 同步默认cookie
     */
    protected boolean syncDefaultCookie() {
        // Scope is the proxy URL with File.separator appended, which is "/" on Android, so a proxy
        // URL P becomes "P/".
        String pixUri = IAppConfiguration.getInstance().getProxyUrl() + File.separator;
        String cookieStr = Commons.getSSOCookie(this); //获取cookie头
        return syncCookie(pixUri, cookieStr);
    }

    /**
     * 同步cookie
     * <p/>
     * 在loadUrl方法前设置
     *
     * @param pixUri    cookie作用的地址
     * @param cookieStr cookie头
     */
    protected boolean syncCookie(String pixUri, String cookieStr) {

        // CookieSyncManager.createInstance is called only below Lollipop, before CookieManager is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        //为url设置cookie
        cookieManager.setCookie(pixUri, cookieStr);

        CookieSyncManager.getInstance().sync();//同步

        // cookie同步完成后获取cookie判断
        String newCookieStr = cookieManager.getCookie(pixUri);
        // Reads the cookie back for the same URL; it returns true only if something was stored, so
        // a caller can check before loadUrl.
        return !TextUtils.isEmpty(newCookieStr);
    }

    /**
     * 移除所有cookie
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The back key first steps back through the WebView's history; only when there is no history
     * does it fall to default handling and close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy() is called, then the field is
        // cleared.
        mContainer.removeView(mWebView);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
