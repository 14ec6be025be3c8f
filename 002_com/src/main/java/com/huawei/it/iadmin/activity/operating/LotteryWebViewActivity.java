/*
 * Shows a lottery web page in a transparent WebView and lets the page's script close it or open a
 * task page. A caller builds the launch intent with getIntent. getIntentExtra reads the two URLs
 * back, and initCustomWebView must run after it, or mActivityUrl is null and nothing loads. Script
 * reaches closePage and gotoActionPage through the object registered as "android".
 */
package com.huawei.it.iadmin.activity.operating;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;

public class LotteryWebViewActivity extends BaseWebViewActivity {

    private static final String TAG = LotteryWebViewActivity.class.getSimpleName();
    private static final String ACTIVITY_URL = "activityUrl";
    private static final String ENTRY_URL = "entryUrl";
    private static final String FLAG_LOTTERY = "_FlagLottery"; // 抽奖标记
    private String mActivityUrl;
    private String mEntryURL;

    /**
     * Both URLs are stored exactly as given, null included.
     */
    public static Intent getIntent(Context context, String activityUrl, String entryUrl) {
        Intent intent = new Intent(context, LotteryWebViewActivity.class);
        intent.putExtra(ACTIVITY_URL, activityUrl); // 抽奖页面
        intent.putExtra(ENTRY_URL, entryUrl);  // 跳转入口地址
        return intent;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        mActivityUrl = getIntent().getStringExtra(ACTIVITY_URL);
        mEntryURL = getIntent().getStringExtra(ENTRY_URL);
    }

    @Override
    protected void initCustomWebView() {
        mWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page loads in this same WebView, and returning
                // true keeps the system from handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-page load closes the screen; failed images, scripts and other
                // subresources are ignored.
                if (request.isForMainFrame()) {
                    finish();
                }
            }
        });
        mWebView.addJavascriptInterface(this, "android");
        if(mActivityUrl != null) {
            mWebView.loadUrl(mActivityUrl);
        }
    }

    @JavascriptInterface
    public void closePage() {
        // The flag key is the current w3Account followed by "_FlagLottery", so each account has
        // its own flag. False is saved for the current account before the screen closes.
        LogTool.d(TAG, "关闭抽奖界面");
        // 更新抽奖窗口标志
        SharedPreferencesUtil.save(IPreferences.getW3Account() + FLAG_LOTTERY, false);
        finish();
    }

    @JavascriptInterface
    public void gotoActionPage() {
        LogTool.d(TAG, "跳转到任务界面");
        // mEntryURL is passed on unchanged. This screen then finishes, so Back from the task page
        // skips it.
        Intent intent = ActionWebViewActivity.getIntent(LotteryWebViewActivity.this, mEntryURL);
        startActivity(intent);
        finish();
    }
}
