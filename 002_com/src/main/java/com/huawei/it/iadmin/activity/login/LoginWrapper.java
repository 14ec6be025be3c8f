/*
 * Serves as the single entry point for login and logout. This singleton builds a LoginExecuter for
 * each request, hands it the shared listener lists, and chooses delayLogin, autoLogin or login
 * from the LoginInfo type bits. It registers itself as a listener: onLoginEnd clears the
 * isLogining guard that blocks overlapping logins. onLoginSuccess keeps the result in memory,
 * saves it as JSON without the password, and runs LoginResultHanler. When the in-memory copy is
 * empty, the saved JSON is read back, so a delayed login can reuse a result stored by an earlier
 * run.
 */
package com.huawei.it.iadmin.activity.login;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.log.LogTool;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName LoginWrapper.java
 * @Description 用户登陆外观。<br>
 * 
 */
public class LoginWrapper implements ILoginCallback, ILogoutCallback {
	private static final String KEY_LASTLOGINRESULT = "KEY_LASTLOGINRESULT";
	public static String TAG = "LoginWrapper";

	// 单例
	private static LoginWrapper instance = new LoginWrapper();

	private LoginResult lastLoginResult;
	// 外部监听器，监听登录和注销事件
	private CopyOnWriteArrayList<ILoginCallback> loginCallBackList = new CopyOnWriteArrayList<ILoginCallback>();
	private CopyOnWriteArrayList<ILogoutCallback> logoutCallBackList = new CopyOnWriteArrayList<ILogoutCallback>();

	/**
	 * Set by login and reset only through onLoginEnd; a login call in between is logged and
	 * dropped.
	 */
	private boolean isLogining = false;
	private LoginExecuter loginExecuter;

	private LoginWrapper() {

		// Gives logout an executor before any login has run; each login replaces it.
		loginExecuter = LoginModel
				.createLoginExecuterByModel(LoginModel.DEFAULT_MODEL);

		// LoginWrapper内部注册监听
		this.addLoginListener(this);
		this.addLogoutListener(this);
	}

	public void removeLoginListener(ILoginCallback callBack) {
		loginCallBackList.remove(callBack);
	}

	public void addLoginListener(ILoginCallback callBack) {
		loginCallBackList.add(callBack);
	}

	public void addLogoutListener(ILogoutCallback callBack) {
		logoutCallBackList.add(callBack);
	}

	public static LoginWrapper getInstance() {
		return instance;
	}

	/**
	 * Builds a fresh executor for the request's model and injects the shared lists, the request,
	 * and the last result, which may come from preferences.
	 */
	private void initLoginExecuter(LoginInfo loginInfo) {

		loginExecuter = LoginModel.createLoginExecuterByModel(loginInfo
				.getLoginModel());

		loginExecuter.setLoginCallBackList(loginCallBackList);
		loginExecuter.setLogoutCallBackList(logoutCallBackList);
		loginExecuter.setLoginInfo(loginInfo);
		loginExecuter.setLastLoginResult(this.getLastLoginResult());

	}

	/**
	 * Detaches the previous executor; any later events it reports find null lists and notify no
	 * listener.
	 */
	private void clearLoginExecuter() {
		if (loginExecuter != null) {
			loginExecuter.setLoginCallBackList(null);
			loginExecuter.setLogoutCallBackList(null);
			loginExecuter.setLoginInfo(null);
			loginExecuter.setLastLoginResult(null);
			loginExecuter = null;
		}
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param loginInfo
	 */
	public synchronized void login(Context context, LoginInfo loginInfo) {

		if (context == null) {
			LogTool.e(TAG, "[login] context is null");
		} else if (loginInfo == null) {
			LogTool.e(TAG, "[login] loginInfo is null");
		} else if (loginInfo.getLoginModel() == 0) {
			LogTool.e(TAG, "[login] loginInfo.getLoginModel() not setting");
		} else if (isLogining) {
			LogTool.e(TAG, "正在登录,请勿重复请求");
		} else {
			// The guard is raised before the executor starts; the executor's loginEnd resets it
			// through onLoginEnd.
			isLogining = true;

			clearLoginExecuter();

			initLoginExecuter(loginInfo);

			// Type bits are checked in priority order: DELAY with a saved result replays it,
			// otherwise AUTO, otherwise manual. For example, type 6 (AUTO | DELAY) with no saved
			// result falls through to autoLogin.
			if ((loginInfo.getLoginType() & LoginType.LOGIN_TYPE_DELAY) != 0
					&& getLastLoginResult() != null) {
				// 延迟登录
				loginExecuter.delayLogin();
			} else if ((loginInfo.getLoginType() & LoginType.LOGIN_TYPE_AUTO) != 0) {
				loginExecuter.autoLogin(context);
			} else {
				loginExecuter.login(context);
			}

		}
	}

	/**
	 * 注销
	 * 
	 * @param context
	 */
	public void logout(Context context) {
		// Uses whichever executor the last login or the constructor created.
		loginExecuter.logout(context);
	}

	/**
	 * Returns the in-memory result, otherwise parses the JSON saved in SharedPreferences; the
	 * parsed value is not cached, so each fallback call parses again.
	 */
	public LoginResult getLastLoginResult() {
		LoginResult result = null;
		if (lastLoginResult != null) {
			result = lastLoginResult;
		} else {
			String json = SharedPreferencesUtil.read(KEY_LASTLOGINRESULT, null);

			if (json != null) {
				Gson gson = new Gson();
				result = gson.fromJson(json, LoginResult.class);
			}
		}

		return result;
	}

	/**
	 * Updates memory at once, then removes or writes the saved JSON on a new thread; a null result
	 * deletes the key. The return value is always false.
	 */
	private boolean saveLoginResult(final LoginResult loginResult) {
		lastLoginResult = loginResult;
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (loginResult == null) {

					if (SharedPreferencesUtil.remove(KEY_LASTLOGINRESULT)) {
						lastLoginResult = loginResult;
					}

				} else {

					final Gson gson = new GsonBuilder().setExclusionStrategies(
							new ExclusionStrategy() {
								@Override
								public boolean shouldSkipField(FieldAttributes f) {
									// Leaves out only LoginInfo.password, so the username and all
									// other fields are saved.
									return f.getDeclaringClass() == LoginInfo.class
											&& "password".equals(f.getName());
								}

								@Override
								public boolean shouldSkipClass(Class<?> clazz) {
									return false;
								}
							}).create();
					String json;
					try {
						json = gson.toJson(loginResult);
						if (json != null) {
							SharedPreferencesUtil.save(KEY_LASTLOGINRESULT,
									json);
						}
					} catch (Exception e) {
						LogTool.e(TAG, "登录结果保存失败:" + e.getMessage());
					}

				}
			}
		}).start();

		return false;
	}

	@Override
	public void onLoginStart(LoginInfo loginInfo) {

	}

	@Override
	public void onLoginEnd(LoginInfo loginInfo) {
		// Runs at the end of every success or failure the executor reports, which allows a new
		// login.
		isLogining = false;
	}

	@Override
	public void onLoginSuccess(LoginInfo loginInfo, LoginResult loginResult) {
		// Saves the result first; LoginResultHanler then skips its work if the user info is null.
		this.saveLoginResult(loginResult);
		LoginResultHanler.defaultHandle(loginResult.getUserInfo());

	}

	@Override
	public void onLoginFail(LoginInfo loginInfo, int failType, String msg) {

		if (failType == LoginFailType.ACCOUNT_OR_PASSWORD_ERROR) {

		}

	}

	@Override
	public void onLoginUserChanged(LoginResult currentLoginResult,
			LoginResult oldLoginResult) {

	}

	@Override
	public void logoutEnd() {

	}

}
