/*
 * Shows a searched address on a web map. initView wires the title and back button, sets up a
 * WebView with JavaScript, DOM storage, database, app cache and geolocation enabled, then loads a
 * search URL built from the "address" intent extra. Location requests from pages are granted only
 * to the map's own origin and are not remembered by the WebView. A single ProgressDialog is
 * created on first use and reused afterwards.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.util.IDialogUtils;

/**
 * 地图位置显示
 */
public class MapLocationShowActivity extends DiscoveryBaseActivity {

    private static final int NETWORKDATA = 100;

    private static final int UPMOREDATA = 101;

    private static final int ERRORDATA = 110;

    /**
     * The scheme and host both build the search URL and decide which origin may use geolocation,
     * so changing one changes both.
     */
    private static final String MAP_SCHEME = "https";

    private static final String MAP_HOST = "m.amap.com";

    private WebView webView;

    private String address;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private View headerBackImageView;


    @Override
    protected int getContentView() {
        return R.layout.map_location_show_layout;
    }

    @Override
    public void initView() {
        TextView topView = (TextView) findViewById(R.id.discovery_topar_title_tv);
        headerBackImageView = findViewById(R.id.discovery_topar_back_iv);
        // initWebView has to run before initData, which loads the URL into the webView set up
        // there.
        initWebView();
        topView.setText(R.string.view_map);
        initData();
        initListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        address = getIntent().getStringExtra("address");
        // Without an address extra nothing is loaded, and the WebView keeps the visibility set in
        // the layout.
        if (address != null) {
            webView.setVisibility(View.VISIBLE);
            // The address is percent-encoded and put into the search path of the map URL.
            String urls = MAP_SCHEME + "://" + MAP_HOST + "/search/view/keywords=" + Uri.encode(address);
            webView.loadUrl(urls);
        }
        getMessageList();
    }

    private void initListener() {
        headerBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getMessageList() {
    }

    private ProgressDialog pd;


    @Override
    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }


    @Override
    public void showPDialog() {
        if (pd == null) {
            // The first call builds the dialog with IDialogUtils.showProgress. Later calls reuse
            // that instance with show().
            pd = IDialogUtils.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.map_location_details_web);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置缓存渲染优先级为高
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存为LOAD_DEFAULT 有网时知识链接失效时才去缓存读取
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置支持本地存储
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setAppCacheEnabled(true);

        //设置支持地理位置定位权限识别
        webView.getSettings().setGeolocationEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Only an origin that isMapOrigin accepts gets location access; every other origin
                // is refused.
                callback.invoke(origin, isMapOrigin(origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }
        });
    }

    public void clearWebViewCache() {
    }

    private static boolean isMapOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri uri = Uri.parse(origin);
        return MAP_SCHEME.equalsIgnoreCase(uri.getScheme())
                && MAP_HOST.equalsIgnoreCase(uri.getHost());
    }

}
