/*
 * Base fragment that wires shared view, dialog and request handling for its subclasses. Once the
 * activity is created it calls initViews and then initData. The back and ok buttons are routed to
 * the backClick and okClick hooks. For requests, onPrepare shows a progress dialog and onComplete
 * closes it. onError turns the error text into a login redirect or a toast. Subclasses override
 * the empty hooks (initData, onSuccess, okClick, backClick) and may replace initViews or the
 * dialog methods.
 */
package com.huawei.bocar.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.LoginMjetActivity;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.IRequestListener;

import java.util.Map;

public class MyFragment extends Fragment implements
		View.OnClickListener, IRequestListener {

	protected View backBtn;
	protected View okBtn;
	/**
	 * Holds the dialog from the latest showProgressDialog(String) call. Each new call closes the
	 * previous one first, so only one is tracked.
	 */
	protected AlertDialog pDialog;
	protected ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// By this point onCreateView has returned, so getView() is non-null. initViews runs before
		// initData so that data loading can use fields set from the layout.
		initViews();
		initData();
	}

	public void initData() {
	}

	protected void initViews() {
		// Both buttons are optional in a layout, which is why the listeners are attached only
		// after null checks.
		backBtn = getView().findViewById(R.id.btn_back);
		okBtn = getView().findViewById(R.id.btn_ok);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}
		if (okBtn != null) {
			okBtn.setOnClickListener(this);
		}
	}

	/**
	 * getView() returns null before onCreateView or after the view is destroyed, so calling this
	 * then throws NullPointerException.
	 */
	protected View findViewById(int id) {
		return getView().findViewById(id);
	}

	protected void addClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}

	protected void gotoActivity(Class<?> atyclass) {
		Intent it = new Intent(getActivity(), atyclass);
		startActivity(it);
	}

	protected String getTxt(int resid) {
		TextView tv = (TextView) getView().findViewById(resid);
		// Returns null when the layout has no view with this id. setTxt, by contrast, needs the id
		// to exist.
		return tv == null ? null : tv.getText().toString();
	}

	protected void setTxt(int resid, String txt) {
		TextView tv = (TextView) getView().findViewById(resid);
		tv.setText(txt);
	}

	protected String getUrl(String path) {
		return MyApplication.getInstance().getHost() + path;
	}

	protected String getProjectUrl(String path) {
		return MyApplication.getInstance().getProjectUrl() + path;
	}

	protected void showProgressDialog(int msgId) {
		showProgressDialog(MyApplication.getInstance().getString(msgId));
	}

	protected void showProgressDialog(String msg) {
		// Closing first matters: otherwise the older dialog would lose its only reference and stay
		// on screen.
		closeProgressDialog();
		pDialog = Common.showProgressDialog(getActivity(), msg);
	}

	protected void closeProgressDialog() {
		Common.closeProgressDialog(getActivity(), pDialog);
	}

	protected void toast(String msg) {
		CustomToast.show(getActivity(), msg);
	}

	protected void toast(int msgId) {
		CustomToast.show(getActivity(), msgId);
	}

	@Override
	public void onSuccess(String content) {
	}

	@Override
	public void onPrepare() {
		// Runs before each request starts. The matching close is in onComplete.
		showProgressDialog(MyApplication.getInstance().getString(
				R.string.str_handling));
	}

	@Override
	public void onException(Exception e) {
		toast(R.string.str_opt_failed);
	}

	@Override
	public void onError(String error) {
		try {
			// Raw error text containing "1000" anywhere goes straight to the login screen, without
			// being parsed.
			if (error.contains("1000")) {
				startActivity(new Intent(getActivity(), LoginMjetActivity.class));
			} else {
				// If the text cannot be parsed into a Result, nothing is shown. A null error
				// throws NullPointerException at the contains call above, which the catch below
				// turns into the generic failure toast.
				Result result = new JsonParser<String>().parserResult(error);
				if (result != null) {
					// "permission denied" must be tested before plain "denied", because the plain
					// test would match it too. Only this case adds a toast after the login
					// redirect.
					if (result.getError() != null
							&& result.getError().toString()
									.contains("permission denied")) {
						startActivity(new Intent(getActivity(),
								LoginMjetActivity.class));
						toast(R.string.str_permission_denied);
					} else if (result.getError() != null
							&& result.getError().toString().contains("denied")) {
						startActivity(new Intent(getActivity(),
								LoginMjetActivity.class));
					} else {
						if (result.getError() != null) {
							if (result.getError() instanceof Map) {
								// A map-shaped error carries both languages.
								// Common.getLocaleString chooses between its "cn" and "en"
								// entries.
								Map<String, String> map = (Map<String, String>) result
										.getError();
								CustomToast.show(
										getActivity(),
										Common.getLocaleString(map.get("cn"),
												map.get("en")));
							} else {
								String country = MyApplication.getInstance()
										.getResources().getConfiguration().locale
										.getCountry();
								// The fixed message is used only when the error says "no network"
								// and the device country is CN or ZH. In every other locale the
								// raw error text is shown.
								if (result.getError().toString()
										.contains("no network") && ("CN"
										.equals(country) || "ZH".equals(country))) {
									CustomToast.show(getActivity(), "当前网络不可用，请连接网络后重试！");
								} else {
									CustomToast.show(getActivity(),
											result.getError().toString());
								}
							}
						} else {
							// With no error object, the result's errorInfo is shown instead.
							CustomToast.show(getActivity(),
									result.getErrorInfo());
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

	@Override
	public void onComplete() {
		closeProgressDialog();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping closes any progress indicator, so it does not reappear over a fragment that is
		// no longer visible.
		closeProgressDialog();
	}

	@Override
	public void onClick(View v) {

		// Views are compared by identity with the two saved buttons. Views registered through
		// addClickListener match neither, so a subclass must override onClick to handle them.
		if (v == backBtn) {
			backClick();
		} else if (v == okBtn) {
			okClick();
		}
	}

	protected void okClick() {
	}

	protected void backClick() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog.cancel();
		}
	}

}
