/*
 * LoginExecuter backed by a remote login service. Manual login stores a login-type value through
 * ConfigBundle, then initializes LoginBundleService with app metadata, then sends the username and
 * password. Auto login hands both initialization and login to MDMManage. Each step runs on a new
 * thread or in a remote callback, and both flows issue their remote setup under the app's shared
 * MDM init lock. Result maps carry code, msg and type: code "200" becomes a LoginResult with user
 * info parsed from msg, "LOGIN-10020001" becomes an account or password error, and any other code
 * a generic failure.
 */
package com.huawei.it.iadmin.activity.login;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.ConfigBundle;
import com.huawei.it.iadmin.midl.LoginBundleService;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ManifestInfoUtils;
import com.huawei.mjet.utility.mdm.MDMManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class McloudLogin extends LoginExecuter {

	/**
	 * Returns at once; loginStart and all later steps run on a background thread, so listeners
	 * receive events off the calling thread.
	 */
	public void login(final Context context) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				loginStart();

				LogTool.d(TAG, "manual login start");

				// A missing context, username or password fails before any remote call; loginFail
				// also triggers loginEnd.
				if (context == null
						|| TextUtils.isEmpty(loginInfo.getUsername())
						|| TextUtils.isEmpty(loginInfo.getPassword())) {
					loginFail(LoginFailType.OTHER,
							"manual login fail : params is null");
				} else {

					// The shared init lock is held only while the asynchronous request is issued.
					synchronized (ContainerApp.getInitMDMLockObject()) {

						try {
							// bundle存储 用户手动登录
							ConfigBundle.Proxy
									.asInterface()
									.setValueAsync(
											new Callback() {

												// Called once the value is stored; its two arguments
												// are ignored, and initialization is requested in
												// either case.
												@Override
												public void callResult(boolean arg0,
														Object arg1) {
													try {
														LoginBundleService.Proxy
																.asInterface()
																.initExAsync(
																		null,
																		getInitMap(context),
																		initCallbackBinder);
													} catch (Exception e) {
														LogTool.e(TAG, e.getMessage());
														loginFail(LoginFailType.OTHER,
																"manual login fail : mcloud 接口调用失败");
													}

												}
											}, context.getPackageName(),
											"mcloud_login_type", "1");

						} catch (Exception e) {
							LogTool.e(TAG, e.getMessage());
							loginFail(LoginFailType.OTHER,
									"manual login fail : mcloud 接口调用失败");
						}

					}

				}

			}
		}).start();

	}

	/**
	 * Like login, returns immediately; MDMManage reports back through loginResult or initFail.
	 */
	public void autoLogin(final Context context) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				loginStart();

				LogTool.d(TAG, "auto login start");

				final MDMManage mm = new MDMManage(new MDMManage.MDMCallBack() {
					@Override
					public void loginResult(Map<String, String> map) {
						try {

							// Missing keys become empty strings so the log line shows "null"
							// instead of failing on a null message.
							String code = map.get("code");
							String msg = map.get("msg");
							String type = map.get("type");

							if (code == null) {
								code = "";
							}

							if (msg == null) {
								msg = "";
							}

							if (type == null) {
								type = "";
							}

							LogTool.d(
									TAG,
									"自动登录callback --code: "
											+ code
											+ " type:"
											+ type
											+ " msg: "
											+ (TextUtils.isEmpty(msg) ? "null"
													: msg));

							// Success reuses this executor's LoginInfo and sets its type to
							// LOGIN_TYPE_AUTO, so a request of type 6 is stored as 2.
							if ("200".equals(code)) {

								LoginResult result = new LoginResult();

								result.setUserInfo(parse(msg));
								result.setLoginInfo(loginInfo);
								result.getLoginInfo().setLoginType(
										LoginType.LOGIN_TYPE_AUTO);
								loginSuccess(result);
							} else if ("LOGIN-10020001".equals(code)) {
								loginFail(LoginFailType.ACCOUNT_OR_PASSWORD_ERROR,
										msg);
							} else {
								loginFail(LoginFailType.OTHER, msg);
							}

						} catch (Exception e) {
							// Any exception, including one from a null map, becomes a generic
							// failure carrying the exception message.
							LogTool.d(TAG, e.getMessage());
							loginFail(LoginFailType.OTHER, e.getMessage());
						}
					}

					@Override
					public void initFail(Map<String, String> map) {
						loginFail(LoginFailType.OTHER, "auto login init fail!");
					}

				});

				synchronized (ContainerApp.getInitMDMLockObject()) {
					// Uses the same lock as manual login's ConfigBundle request.
					mm.initMDMAndAutoLogin(context);
				}

			}
		}).start();

		LogTool.d(TAG, "auto login start");

	}

	/**
	 * Synchronous: logout listeners are notified as soon as MPUtils.logout returns.
	 */
	public void logout(Context context) {
		MPUtils.logout(context);
		this.logoutEnd();
	}

	/**
	 * Builds the init parameters from manifest meta-data; uniportal is "false" only when the
	 * configured app type is 3, otherwise "true".
	 */
	private Map<String, Object> getInitMap(Context mContext) {
		Map<String, Object> initMap = new HashMap<String, Object>();
		initMap.put("appName",
				ManifestInfoUtils.getMetaDataStringValue(mContext, "appName"));
		initMap.put("appVersion", ManifestInfoUtils.getMetaDataStringValue(
				mContext, "appVersion"));
		initMap.put("buildCode",
				ManifestInfoUtils.getMetaDataIntValue(mContext, "buildCode"));
		if (AppConfiguration.getInstance().getAppType() == 3) {
			initMap.put("uniportal", "false");
		} else {
			initMap.put("uniportal", "true");
		}
		return initMap;
	}

	/**
	 * Receives the initExAsync result; on code 200 it starts the name and password login, whose
	 * response arrives at loginCallbackBinder.
	 */
	private IBinder initCallbackBinder = new IMBusAccessCallback.Stub() {
		@Override
		public void onResult(CallbackResults results) throws RemoteException {
			try {
				LogTool.d(TAG, "initCallbackBinder start");

				CallbackResults callbackResults = results;
				// Reads only the first element of the results array, cast to a string map.
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) callbackResults
						.getResults()[0];

				String code = map.get("code");
				String msg = map.get("msg");
				String type = map.get("type");

				if (code == null) {
					code = "";
				}

				if (msg == null) {
					msg = "";
				}

				if (type == null) {
					type = "";
				}

				LogTool.d(
						TAG,
						"init return --code: " + code + " type:" + type
								+ " msg: "
								+ (TextUtils.isEmpty(msg) ? "null" : msg));

				// Tests the raw map value, not the defaulted local; both give the same result
				// because a missing code fails either way.
				if ("200".equals(map.get("code"))) {
					LogTool.d(TAG, "初始化成功,开始手动登录");

					LoginBundleService
							.Proxy
							.asInterface()
							.loginWithNamePwdAsync(null,
									loginInfo.getUsername(),
									loginInfo.getPassword(), loginCallbackBinder);
				} else {
					loginFail(LoginFailType.OTHER, msg);
				}

			} catch (Exception e) {
				LogTool.d(TAG, e.getMessage());
				loginFail(LoginFailType.OTHER, e.getMessage());
			}
		}
	};

	/**
	 * Final step of manual login: turns the login response into success or failure.
	 */
	private IBinder loginCallbackBinder = new IMBusAccessCallback.Stub() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(CallbackResults results) throws RemoteException {

			try {
				Map<String, String> map = (Map<String, String>) results
						.getResults()[0];

				String code = map.get("code");
				String msg = map.get("msg");
				String type = map.get("type");

				if (code == null) {
					code = "";
				}

				if (msg == null) {
					msg = "";
				}

				if (type == null) {
					type = "";
				}

				LogTool.d(
						TAG,
						"手动登录callback --code: " + code + " type:" + type
								+ " msg: "
								+ (TextUtils.isEmpty(msg) ? "null" : msg));

				if ("200".equals(code)) {

					LoginResult result = new LoginResult();
					result.setUserInfo(parse(msg));
					result.setLoginInfo(loginInfo);
					// Changes the LoginInfo from LoginWrapper in place, setting its type to
					// LOGIN_TYPE_MANUAL (1).
					result.getLoginInfo().setLoginType(LoginType.LOGIN_TYPE_MANUAL);

					loginSuccess(result);
				} else if ("LOGIN-10020001".equals(code)) {
					loginFail(LoginFailType.ACCOUNT_OR_PASSWORD_ERROR, msg);
				} else {
					loginFail(LoginFailType.OTHER, msg);
				}
			} catch (Exception e) {
				LogTool.d(TAG, e.getMessage());
				loginFail(LoginFailType.OTHER, e.getMessage());
			}

		}
	};

	/**
	 * Maps the success message JSON to a UserInfo; a missing key or malformed JSON throws inside,
	 * and null is returned.
	 */
	private UserInfo parse(String json) {
		UserInfo loginer = null;
		try {
			JSONObject jsonObject = new JSONObject(json);

			loginer = new UserInfo();
			loginer.setUserName(jsonObject.getString("loginName"));
			loginer.setUserNameEN(jsonObject.getString("userNameEN"));
			loginer.setUserNameZH(jsonObject.getString("userNameZH"));
			loginer.setUserType(jsonObject.getString("userType"));
			loginer.setJobNumber(jsonObject.getString("employeeNumber"));

		} catch (Exception e) {
			LogTool.e(TAG, e.getMessage());
			loginer = null;
		}

		return loginer;
	}
}
