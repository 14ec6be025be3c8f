/*
 * Hosts an online translation page in a WebView under a title bar whose back button closes the
 * activity. initView reads the countryCode intent extra first, because initWebView picks which
 * translation site to load from it. onDestroy tears the WebView down. A static request helper
 * performs a blocking HTTP GET and returns the response text, or null when anything fails.
 */
package com.huawei.it.iadmin.traveldiscovery.activity.askcard;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.DiscoveryBaseActivity;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AskTheWayCardOnLineActivity extends DiscoveryBaseActivity {




    private String countryCode;

    /**
     * 翻译
     */
    private WebView webView;


    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    private UnderlinePageIndicator mIndicatorLine;
    @SuppressWarnings("unused")
    private LayoutInflater mInflater;
    private Fragment fragments[] = new Fragment[0];
    @SuppressWarnings("unused")
    private View backView;
    @SuppressWarnings("unused")
    private View rightEditView;

    public final static String ARGUMENTS_NAME = "arg";



    public static String contactAddress;


    private String[] mTitle;

    private int currentIndicatorLeft = 0;
    private AskTheWayCardVo askTheWayCardVo = new AskTheWayCardVo();

    private ArrayList<AskTheWayCardVo> askTheWayCardVoArrayList = new ArrayList<AskTheWayCardVo>();

    private AskTheWayCardFragment askTheWayCardFragment;
    private AskTheWayCardCNFragment askTheWayCardCNFragment;
    private AskTheWayCardENFragment askTheWayCardENFragment;

    @Override
    protected int getContentView() {
        return R.layout.on_line_translate;
    }

    @Override
    protected void initView() {
        // Null when the extra is absent, which initWebView treats like any non-matching code.
        this.countryCode = getIntent().getStringExtra("countryCode");
        webView = (WebView) findViewById(R.id.on_line_translate_web);
        TextView title_tv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        title_tv.setText("在线翻译");
        initWebView();

        findViewById(R.id.discovery_topar_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    @Override
    protected void onDestroy() {
        // The superclass runs first; then the child views are removed and the WebView is destroyed
        // to release its resources.
        super.onDestroy();

        webView.removeAllViews();
        webView.destroy();
    }


    public static String request(String httpUrl,String httpArg) {
        BufferedReader reader = null;
        String result = null;
        StringBuffer sbf = new StringBuffer();
        httpUrl = httpUrl+"?"+httpArg;
        InputStream inputStream =null;
        try
        {
            URL url = new URL(httpUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取返回的数据
            inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String strRead = null;
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                // Every line, the last one included, ends with "\r\n", so a body "a\nb" comes back
                // as "a\r\nb\r\n".
                sbf.append("\r\n");
            }
            result = sbf.toString();
        }
        catch (Exception e)
        {
            // Any failure, from a malformed URL to a read error, is printed and leaves result
            // null, so lines read before the failure are dropped.
            e.printStackTrace();
        }
        finally {
            // Closing in finally runs on both the success and the failure path, and each stream is
            // closed only if it was opened.
            if(reader!=null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if(inputStream!=null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Loading the URL in the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Calling equals on the literal stays null-safe; a missing or different code loads the
        // second site.
        if ("227".equals(countryCode)) {
            webView.loadUrl("http://fanyi.baidu.com");
        } else {
            webView.loadUrl("http://translate.google.cn");
        }
    }

}
