/*
 * Shows a web page whose address comes from the intent, with a progress bar that tracks loading,
 * plus a button whose action depends on an integer AppType extra. Values 1 and 2 start a splash
 * activity by explicit component in one of two packages, and value 3 opens an app market detail
 * page for a package. The intent is read in onCreate before initView sets up the WebView, so url
 * and appType are already in place when loading starts and when the button is clicked.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;

public class SkytoneActivity extends BaseActivity implements View.OnClickListener{
	private static final String APP_TYPE = "AppType";
	private String url = "";
	private WebView webview;
	private Button toSkystone;
	private ProgressBar mProgressBar;
	private int appType = 0;
	private static final int APP_INSTALLED = 1;
	private static final int APP_HI_INSTALLED = 2;
	private static final int APP_NOT_INSTALLED = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skytone_detail);
		// A missing AppType extra defaults to APP_INSTALLED (1).
		appType = getIntent().getIntExtra(APP_TYPE, APP_INSTALLED);
		// Replaces the empty default with the extra, which is null when the intent has no "url".
		url = getIntent().getStringExtra("url");
		initView();
	}
	
	private void initView(){
		webview = (WebView) findViewById(R.id.webview);
		toSkystone = (Button) findViewById(R.id.bt_to_skystone);
		mProgressBar = (ProgressBar) this.findViewById(R.id.pb);
		toSkystone.setOnClickListener(this);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProgressBar != null)
				{
					mProgressBar.setProgress(newProgress);
					// The bar is shown while below 100 and hidden at 100.
					if (newProgress < 100)
					{
						mProgressBar.setVisibility(View.VISIBLE);
					}
					else if (newProgress == 100)
					{
						mProgressBar.setVisibility(View.GONE);
					}
				}
			}
		});
		// Loading starts after both clients are installed, so link handling and progress callbacks
		// cover the first page.
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.bt_to_skystone) {
			// Any appType other than 1, 2 or 3 makes the click do nothing.
			if(appType == APP_INSTALLED){
				Intent intent = new Intent();
				ComponentName  bundle=new ComponentName("com.huawei.skytone", "com.huawei.skytone.account.welcome.SplashActivity");
				intent.setComponent(bundle);
				intent.setAction(Intent.ACTION_MAIN);
				startActivity(intent);
			}else if(appType == APP_HI_INSTALLED){
				Intent intent = new Intent();
				ComponentName  bundle=new ComponentName("com.huawei.hiskytone", "com.huawei.skytone.account.welcome.SplashActivity");
				intent.setComponent(bundle);
				intent.setAction(Intent.ACTION_MAIN);
				startActivity(intent);
			}else if(appType == APP_NOT_INSTALLED){
				Intent intent = new Intent();
				intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
				intent.setPackage("com.huawei.appmarket");
				 // The market reads the target package name from the APP_PACKAGENAME key of this
				 // bundle.
				 Bundle bundle = new Bundle();
			        // 应用详情界面中应用的应用包名
			     bundle.putString("APP_PACKAGENAME" , "com.huawei.hiskytone");
			     intent.putExtras(bundle);
			     startActivity(intent);
			}
		}
	}
}
