package com.huawei.it.iadmin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;

import org.json.JSONObject;

/**
 * Message publisher's name display tool class
 *
 */
@Deprecated
public class MCloudHttpClientUtil {

	/**
	 * Query name based on worker ID
	 *
	 * @param w3Account w3Account
	 * @param nameView TextView
	 */
	public static void displayPublisherUsername(Context context, final String w3Account, final TextView nameView) {
		if (TextUtils.isEmpty(w3Account)){
			return;
		}
		String url = IAppConfiguration.getInstance().getProxyUrl() + "/mcloud/mag/ProxyForText/idataws/PersonServlet?";
		RequestParams params = new RequestParams();
		params.add("empNo", IUtility.getWorkCardId(w3Account, false));
		params.add("lang", IUtility.isChinese()?"zh":"en");//语言版本 为中文还是英文
		if (null != nameView) {
			nameView.setText("-");
		}
		HttpUtils.create(context)
				.setUrl(url)
				.setParams(params)
				.setMethod(HttpRequest.Method.GET)
				.setCallback(new StringCallback(){
					@Override
					public void onResponse(int code, String msg, String result) {
						if (code == 0 && null != nameView && null != result) {
							try {
								JSONObject jsonObj = new JSONObject(result);
								if (null != jsonObj) {
									String short_Name = "";// account
									if (jsonObj.has("short_Name")) {
										short_Name = jsonObj.getString("short_Name");// account short name
									}
									String last_Name = "-";// cn name
									if (jsonObj.has("last_Name")) {
										last_Name = jsonObj.getString("last_Name");
									}
									String english_Name = "-";// en name
									if (jsonObj.has("english_Name")) {
										english_Name = jsonObj.getString("english_Name");
									}
									// Fall back to "-" when the name is empty or "null"
									if (TextUtils.isEmpty(last_Name) || "null".equals(last_Name)) {
										last_Name = "-";
									}
									if (TextUtils.isEmpty(english_Name) || "null".equals(english_Name)) {
										english_Name = "-";
									}

									// Find whether it is the same name as w3 that needs to be queried
									Object tag = nameView.getTag();
									if (null != tag) {
										if (short_Name.contains("wx") || short_Name.contains("WX")) {
											// If it is a partner, determine whether the word number is the same
											if (short_Name.length() > 3) {
												String number = short_Name.substring(3);
												if (((String) tag).contains(number)) {
													nameView.setText(IUtility.isChinese() ? last_Name : english_Name);
												}
											}
										} else if (short_Name.contains((String) tag)) {
											nameView.setText(IUtility.isChinese() ? last_Name : english_Name);
										}
									}
								}
							} catch (Exception e) {
								Log.e("QAAAnswerListAdapter", e.getMessage(), e);
							}
						}
					}
				}).execute();
	}
}
