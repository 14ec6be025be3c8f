/*
 * A form for editing the booking profile's name and phone. Saving builds the request parameters,
 * GZIP-compresses and URL-encodes their string form into a single "param" query value, and sends a
 * GET with the SSO cookie on a background thread. The worker posts a result code to the handler.
 * On success the handler finishes the activity, which hands control back to the caller's
 * onActivityResult; on failure it shows a toast. The progress dialog opened in saveBookingInfo is
 * dismissed by the handler in both cases.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.R;
import com.huawei.bocar.util.GZIP;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.Commons;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class EditBookingInfoActivity extends BaseActivity {
	private Button btnSave;
	private EditText etName = null;
	private EditText etPhone = null;
	private final static int SHOW_DATA_MSG = 1000;
	private final static int SHOW_ERROR_MSG = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_booking_info);
		((TextView) findViewById(R.id.title))
				.setText(R.string.me_edit_title);
		
		btnSave = (Button)findViewById(R.id.btn_save);
		etName = (EditText)findViewById(R.id.et_name);
		etPhone = (EditText)findViewById(R.id.et_phone);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBookingInfo();
			}
		});
	}
	
	private boolean checkInput(){
		return null == etName && !TextUtils.isEmpty(etName.getText().toString())
				&& null == etPhone && !TextUtils.isEmpty(etPhone.getText().toString());
	}
	
	private void saveBookingInfo(){
		showPDialog();
		String workNo = IPreferences.getJobNumber();
		RequestParams params = new RequestParams();
		params.add("workNo", workNo.toUpperCase());
		params.add("name", etName.getText().toString());
		params.add("phone", etPhone.getText().toString());
		// The URL takes the form base + "?param=" + the URL-encoded compressed string of the
		// business parameters. No other query fields are added.
		String requestUrl = IUrlUtil.UPDATE_BOOKING_INFO
				+ "?"
				+ "param"
				+ "="
				+ getMrCarRequestParam(params.getBizParams().toString());
		excuteHttpGet(requestUrl);
	}
	
	/**
	 * Each call starts a new thread, so the blocking HttpClient call stays off the main thread.
	 * Results reach the UI only through the handler.
	 */
	private void excuteHttpGet(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = null;
				try {
					HttpGet httpGet = new HttpGet(url);
					// The SSO cookie from Commons is the only header set on the request.
					httpGet.setHeader("Cookie", Commons.getSSOCookie(EditBookingInfoActivity.this));
					httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// Success needs status 200, a body, and a JSON "result" equal to "0" (case
					// ignored). Every other path, including exceptions, falls through to
					// SHOW_ERROR_MSG.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String response = EntityUtils
								.toString(httpResponse.getEntity());
						if (null != response) {
							JSONObject jsonObject = new JSONObject(response);
							if(null != jsonObject && jsonObject.has("result") && jsonObject.getString("result").equalsIgnoreCase("0")){
								handler.obtainMessage(SHOW_DATA_MSG).sendToTarget();
								// This return skips the error post below, while the finally block
								// still shuts down the client.
								return;
							}
						}
					}
				} catch (Exception e) {
					LogTool.e("EditBookingInfoActivity", "Message is null", e);
				} finally {
					if (null != httpClient) {
						// Shutting down the connection manager releases the connections of this
						// one-off client.
						httpClient.getConnectionManager().shutdown();
					}
				}
				handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created during activity construction on the main thread, so messages posted from the worker
	 * thread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case SHOW_DATA_MSG:
					// Finishing returns to the editor's caller, and CommonBookingInfoFragment
					// reloads the profile there.
					finish();
					break;
				case SHOW_ERROR_MSG:
					ToastUtil.show(EditBookingInfoActivity.this,
							getString(R.string.me_feedback_submit_faild_hint));
					break;
				default:
					break;
				}
				// The dialog is dismissed after either code; on failure the form stays open so the
				// user can retry.
				dismissPDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private RequestParams getMrCarParams(RequestParams paramsOld) {

		String temp = paramsOld.getBizParams().toString();
		RequestParams params = new RequestParams();

		params.add("locale",
				getMrCarRequestParam(getResources().getConfiguration().locale
						.getCountry()));
		params.add("osType", getMrCarRequestParam("A"));
		try {
			params.add("param", getMrCarRequestParam(temp));
		} catch (Exception e) {

			params = null;
		}
		return params;
	}

	/**
	 * Compresses the text with GZIP, then URL-encodes the result as UTF-8. Null input, or an
	 * exception in either step, returns null.
	 */
	public static String getMrCarRequestParam(String temp) {

		if (temp != null) {
			try {
				return URLEncoder.encode(GZIP.compress(temp), "utf-8");
			} catch (Exception e) {
				LogTool.e("", e.getMessage());
			}
		}
		return null;
	}

}
