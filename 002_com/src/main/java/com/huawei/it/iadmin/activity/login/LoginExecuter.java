/*
 * Base for login back ends: subclasses implement login, autoLogin and logout, then report progress
 * through the protected loginStart, loginSuccess, loginFail and logoutEnd hooks, which pass each
 * event to every listener in the injected callback lists. The lists, the current LoginInfo and the
 * previous LoginResult are all set from outside before a login runs, and this class only reads
 * them. loginSuccess and loginFail finish by calling loginEnd in a finally block, so a completed
 * attempt still produces onLoginEnd even if a listener throws.
 */
package com.huawei.it.iadmin.activity.login;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.log.LogTool;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName LoginExecuter.java
 * @Description 用户登陆基类。
 */
public abstract class LoginExecuter {
	public final static String TAG = "LoginExecuter";

	/**
	 * Shared by reference with whoever injected it; while null, no listener is notified.
	 */
	protected CopyOnWriteArrayList<ILoginCallback> loginCallBackList;
	protected CopyOnWriteArrayList<ILogoutCallback> logoutCallBackList;
	/**
	 * The previous login, compared with a new result to detect a user change and replayed by
	 * delayLogin.
	 */
	protected LoginResult lastLoginResult;
	protected LoginInfo loginInfo;

	public CopyOnWriteArrayList<ILoginCallback> getLoginCallBackList() {
		return loginCallBackList;
	}

	public void setLoginCallBackList(
			CopyOnWriteArrayList<ILoginCallback> loginCallBackList) {
		this.loginCallBackList = loginCallBackList;
	}

	public CopyOnWriteArrayList<ILogoutCallback> getLogoutCallBackList() {
		return logoutCallBackList;
	}

	public void setLogoutCallBackList(
			CopyOnWriteArrayList<ILogoutCallback> logoutCallBackList) {
		this.logoutCallBackList = logoutCallBackList;
	}
	
	public LoginResult getLastLoginResult() {
		return lastLoginResult;
	}

	public void setLastLoginResult(LoginResult lastLoginResult) {
		this.lastLoginResult = lastLoginResult;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	protected void loginEnd() {
		LogTool.p(TAG, "loginEnd");

		if (loginCallBackList != null) {
			for (ILoginCallback callback : loginCallBackList) {
				callback.onLoginEnd(loginInfo);
			}
		}

	}

	protected void loginStart() {
		// Reads loginInfo, so setLoginInfo must be called before any login starts.
		LogTool.p(TAG, "loginStart,loginType:" + loginInfo.getLoginType());

		if (loginCallBackList != null) {
			for (ILoginCallback callback : loginCallBackList) {
				callback.onLoginStart(loginInfo);
			}
		}

	}

	protected void loginSuccess(LoginResult loginResult) {
		try {

			String msg = "loginSuccess";

			// loginResult is read here before any null test, so a null result throws, is logged by
			// the catch below and still reaches loginEnd.
			if (loginResult.getLoginInfo() != null) {
				msg += "\t loginType:"
						+ loginResult.getLoginInfo().getLoginType();

				if (loginResult.getUserInfo() != null) {
					msg += "\t loginName:" + loginResult.getUserInfo().getUserName();
				}
			}
			

			LogTool.p(TAG, msg);
			
			// A change is reported only when both results carry user info and the names differ
			// ignoring case; for example old "Abc" and new "abc" count as the same user, so
			// onLoginUserChanged fires before onLoginSuccess only on a real switch.
			if (loginResult != null
					&& lastLoginResult != null
					&& loginResult.getUserInfo() != null
					&& lastLoginResult.getUserInfo() != null
					&& !loginResult.getUserInfo().getUserName()
							.equalsIgnoreCase(lastLoginResult.getUserInfo().getUserName())) {
				loginUserChanged(loginResult);
			}

			if (loginCallBackList != null) {
				for (ILoginCallback callback : loginCallBackList) {
					callback.onLoginSuccess(loginInfo, loginResult);
				}
			}

		} catch (Exception e) {
			// An exception from one listener stops the remaining listeners from being notified; it
			// is logged here and loginEnd still runs.
			LogTool.e(TAG, e.getMessage());
		} finally {
			loginEnd();
		}

	}

	protected void loginFail(int failType, String msg) {
		try {

			// An empty or null message is not logged but is still passed to the listeners.
			if (!TextUtils.isEmpty(msg))
				LogTool.p(TAG, "loginFail,msg:" + msg);

			if (loginCallBackList != null) {
				for (ILoginCallback callback : loginCallBackList) {
					callback.onLoginFail(loginInfo, failType, msg);
				}
			}

		} catch (Exception e) {
			LogTool.e(TAG, e.getMessage());
		} finally {
			loginEnd();
		}
	}

	protected void loginUserChanged(LoginResult loginResult) {
		LogTool.p(TAG, "loginUserChanged");

		if (loginCallBackList != null) {
			for (ILoginCallback callback : loginCallBackList) {
				// lastLoginResult still holds the earlier login here, because this class never
				// replaces it itself.
				callback.onLoginUserChanged(loginResult, lastLoginResult);
			}
		}
	}

	public void logoutEnd() {
		LogTool.p(TAG, "logoutEnd");
		if (logoutCallBackList != null) {
			for (ILogoutCallback callback : logoutCallBackList) {
				callback.logoutEnd();
			}
		}

	}

	/**
	 * Replays the previous login on the calling thread without any remote call: start, then
	 * success with lastLoginResult's LoginInfo and UserInfo and type LOGIN_TYPE_DELAY.
	 * lastLoginResult must be non-null. The LoginInfo object is shared, so its type changes inside
	 * lastLoginResult too.
	 */
	public void delayLogin() {
		this.loginStart();
		LoginResult result = new LoginResult();
		result.setLoginInfo(this.lastLoginResult.getLoginInfo());
		result.setUserInfo(this.lastLoginResult.getUserInfo());
		result.getLoginInfo().setLoginType(LoginType.LOGIN_TYPE_DELAY);
		this.loginSuccess(result);
	}

	/**
	 * 登录操作
	 * 
	 * @param context
	 */

	public abstract void login(Context context);

	/**
	 * 免密登录
	 * 
	 * @param context
	 */
	public abstract void autoLogin(Context context);

	/**
	 * 注销登录
	 * 
	 * @param context
	 */
	public abstract void logout(Context context);
}
