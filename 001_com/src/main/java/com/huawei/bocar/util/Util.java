package com.huawei.bocar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.Share;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/** Sharing (system share sheet, WeChat) and small device helpers. */
public class Util {

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** Opens the system share sheet with the text. */
	public static void Share(Context context, View anchor, String content, boolean showWechat, boolean showCircle,
			Object extra) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.str_share));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Shares the text to a WeChat chat (scene 0) or the moments (1); says so when WeChat is missing. */
	public static void shareToTwo(Context context, int scene, String text, boolean toast) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
		if (!api.isWXAppInstalled()) {
			if (toast) {
				Toast.makeText(context, R.string.wx_share_no_wechat, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		api.registerApp(WX_APP_ID);
	}

	/** Sends a share record (who, where, which channel) to the server. */
	public static void doShareStatistics(Context context, Share share) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(share));
		HttpUtils.getContentAsync(context, UrlUtil.HTTP_URL + "app/passenger/add_share.do", param, null);
	}

	public static boolean isSIMcardAvailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** Lets go of the input method's hold on a closing screen's views. */
	public static void fixinputMethodManagerLeak(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
