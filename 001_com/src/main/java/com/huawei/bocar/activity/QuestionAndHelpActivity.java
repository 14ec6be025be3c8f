/*
 * Shows help content in a WebView, either a bundled parking help page or HTML fetched from the
 * help-content service. initViews configures the WebView and chooses the source. getHelpData sends
 * the chCloud extra and the device language, then loads the returned data.chContent into the
 * WebView as HTML.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class QuestionAndHelpActivity extends MyActivity {

	private WebView question_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_question);
		initViews();
	}

	private void getHelpData() {
		HashMap<String, String> param = new HashMap<String, String>();
		String chCloud = getIntent().getStringExtra("chCloud");
		// The value "4" switches the title bar to the night help title, with dark text on white
		// and a different back icon; any other value keeps the default title bar.
		if ("4".equals(chCloud)) {
			TextView titleTV = (TextView) findViewById(R.id.title_text);
			titleTV.setText(R.string.night_help_title);
			titleTV.setTextColor(getResources().getColor(R.color.color_333333));
			findViewById(R.id.title_bar_layout).setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.white));
			((ImageView) findViewById(R.id.btn_back)).setImageResource(R.drawable.white_back);
		}
		param.put("chCloud", chCloud);
		// Only the language code of the current locale is sent, without the country.
		param.put("chLocal", getResources().getConfiguration().locale.getLanguage());
		HttpUtils.getContentAsync(getApplicationContext(), getUrl("app/passenger/find_helpContent.do"), param, new RequestListener(this, false) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("lolin", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONObject data = jsonObject.getJSONObject("data");
					// A reply without data or chContent throws here; the exception is caught below
					// and the WebView is left without content.
					String chContent = data.getString("chContent");
					question_wv.loadData(chContent, "text/html;charset=utf-8", null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "常见问题与帮助页面", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "常见问题与帮助页面", true);
	}

	@Override
	protected void initViews() {
		super.initViews();
		question_wv = (WebView) findViewById(R.id.question_wv);
		question_wv.getSettings().setDefaultTextEncodingName("utf-8");
		question_wv.getSettings().setBuiltInZoomControls(false);
		question_wv.getSettings().setJavaScriptEnabled(true);
		question_wv.getSettings().setAppCacheEnabled(true);
        question_wv.getSettings().setSaveFormData(false);

        // Removes these named JavaScript interfaces before any page loads, because JavaScript is
        // enabled above.
        question_wv.removeJavascriptInterface("searchBoxJavaBridge_");
        question_wv.removeJavascriptInterface("accessibility");
        question_wv.removeJavascriptInterface("accessibilityTraversal");
		String url = getIntent().getStringExtra("webHTML");
		// Any non-empty webHTML extra selects the bundled parking help asset and skips the network
		// request.
		if (!TextUtils.isEmpty(url)) {
			question_wv.loadUrl("file:///android_asset/Parking_Help_CN.html");
		} else {
			getHelpData();
		}
	}
}
