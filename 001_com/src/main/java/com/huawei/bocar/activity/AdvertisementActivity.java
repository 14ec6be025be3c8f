/*
 * Reads the page address from the launching intent, shows that address as the title and loads it
 * in a web view. The back button closes the screen.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huawei.bocar.R;

/** Shows an advert's page (extra "advertisementUrl") in a web view. */
public class AdvertisementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		String url = getIntent().getStringExtra("advertisementUrl");
		((TextView) findViewById(R.id.advertisementTitleTv)).setText(url);
		WebView webView = (WebView) findViewById(R.id.advertisementWv);
		// With a WebViewClient set, links opened from the page load inside this view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// Without an address the title is cleared and the web view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
