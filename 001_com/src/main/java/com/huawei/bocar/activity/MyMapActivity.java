/*
 * Base activity for map screens that also acts as the listener for its own HTTP requests. onCreate
 * registers it in the application's activity list and onDestroy removes it. initViews wires the
 * title bar back and ok buttons, and initMapViews prepares the map view. onPrepare and onComplete
 * open and close one progress dialog around each request, and onError turns a server error body
 * into a toast or a jump to the login screen.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.IRequestListener;
import com.huawei.bocar.util.PluginThemeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("WrongViewCast")
public class MyMapActivity extends Activity implements IRequestListener,
	View.OnClickListener {

	protected ObjectMapper objectMapper = new ObjectMapper();
	protected AlertDialog pDialog;
	protected ImageButton backBtn;
	protected ImageButton okBtn;

	protected MapView baiduMapView;
	protected BaiduMap baiduMap;
	protected UiSettings baiduMapUiSettings;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checks the list first so the same instance is not added twice.
		if (!MyApplication.activityList.contains(this)) {
			MyApplication.getInstance().addActivity(this);
		}
	}
	
	/**
	 * Either button may be missing from the layout; each gets the click listener only if found,
	 * and only the ok button takes the title theme color.
	 */
	protected void initViews() {
		backBtn = (ImageButton) findViewById(R.id.btn_back);
		okBtn = (ImageButton) findViewById(R.id.btn_ok);

		View titleBarView = findViewById(R.id.title_bar_layout);
		PluginThemeManager.setViewStyle(
				PluginThemeManager.TITLE_LIGHT_COLOR, titleBarView);

		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}
		if (okBtn != null) {
			okBtn.setOnClickListener(this);
			PluginThemeManager.setViewStyle(
					PluginThemeManager.TITLE_LIGHT_COLOR, okBtn);
		}
	}
	
	/**
	 * Zoom is limited to levels 3 through 19 and the built-in zoom controls are hidden, so any
	 * zoom buttons must come from the layout.
	 */
	protected void initMapViews(){
		baiduMapView = (MapView) findViewById(R.id.baidu_map_view);
		baiduMapView.setLongClickable(true);
		baiduMapView.showZoomControls(false);	// 不显示内置缩放控件
		baiduMap = baiduMapView.getMap();
		baiduMap.setMaxAndMinZoomLevel(3, 19);
		baiduMapUiSettings = baiduMap.getUiSettings(); // 获取地图设置

		baiduMapView.invalidate();
	}

	/**
	 * Plain concatenation, so the path must bring its own leading slash when the host has no
	 * trailing one.
	 */
	protected String getUrl(String path) {
		return MyApplication.getInstance().getHost() + path;
	}

	protected void showProgressDialog(int str) {
		showProgressDialog(getString(str));
	}

	/**
	 * Closes any open dialog first so pDialog only ever refers to the one on screen.
	 */
	protected void showProgressDialog(String str) {
		closeProgressDialog();
		pDialog = Common.showProgressDialog(this, str);
	}

	protected void closeProgressDialog() {
		Common.closeProgressDialog(this, pDialog);
	}

	protected void toast(String value) {
		CustomToast.show(this, value);
	}

	protected void toast(int value) {
		CustomToast.show(this, value);
	}

	/**
	 * Returns the "data" member as JSON text; path does not throw when the member is absent, while
	 * parse errors propagate to the caller.
	 */
	public String getDataJsonString(String result) throws JsonParseException,
			JsonMappingException, IOException {
		JsonNode node = objectMapper.readValue(result, JsonNode.class);
		JsonNode childNode = node.path("data");
		return childNode.toString();
	}

	public void onSuccess(String result) {

	}

	public void onPrepare() {
		this.showProgressDialog(this.getString(R.string.str_handling));
	}

	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().RemoveActivity(this);
	}

	public void onException(Exception e) {
		toast(R.string.str_opt_failed);
	}

	/**
	 * Error text containing "1000", or a parsed error containing "denied", opens the login screen.
	 * Otherwise a Map error is shown in the locale's language from its "cn" and "en" entries, any
	 * other error by its string form, and a missing error by errorInfo; a null parse result shows
	 * nothing.
	 */
	public void onError(String error) {
		try {
			if (error.contains("1000")) {
				startActivity(new Intent(this, LoginMjetActivity.class));
			} else {
				Result result = new JsonParser<String>().parserResult(error);
				if (result != null) {
					if (result.getError() != null
							&& result.getError().toString().contains("denied")) {
						startActivity(new Intent(this, LoginMjetActivity.class));
					} else {
						if (result.getError() != null) {
							if(result.getError() instanceof Map){
								@SuppressWarnings("unchecked")
								Map<String, String> map=(Map<String, String>) result.getError(); 
								CustomToast.show(this, Common.getLocaleString(map.get("cn"), map.get("en")));
							}else{
								CustomToast.show(this, result.getError().toString());
							}
						} else {
							CustomToast.show(this, result.getErrorInfo());
						}
					}
				}
			}
		} catch (Exception e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
			toast(R.string.str_opt_failed);
		}
	}

	public void onComplete() {
		this.closeProgressDialog();
	}

	protected void onStop() {
		super.onStop();
		closeProgressDialog();
	}

	public void onClick(View v) {
		// Compares by identity with the stored buttons; a missing button never matches a clicked
		// view.
		if (v == backBtn) {
			this.backClick();
		}
		if (v == okBtn) {
			this.okClick();
		}
	}

	protected void okClick() {
	}

	protected void backClick() {
		this.finish();
	}

	/**
	 * Fluent list of request parameters; each value goes through String.valueOf, so a null value
	 * is sent as the text "null".
	 */
	static class ParamsBuilder extends ArrayList<NameValuePair> {
		private static final long serialVersionUID = 1L;

		public static ParamsBuilder create() {
			return new ParamsBuilder();
		}

		public ParamsBuilder addParam(String name, Object value) {
			String val = String.valueOf(value);
			this.add(new BasicNameValuePair(name, val));
			return this;
		}
	}
}
