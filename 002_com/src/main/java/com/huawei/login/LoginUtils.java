/*
 * Picks an internet or intranet login manager by account type and runs logins with a shared
 * setting, recording each attempt time in the loginTime preferences. isNeedAutoLogin starts a
 * login with the saved credentials when the last recorded attempt is at least 25 minutes old.
 * autoLogin uses an atomic flag so only one automatic login runs at a time. isLoginingOver6Second
 * reads that flag to wait for a running login.
 */
package com.huawei.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.common.log.LogUtils;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginUtils {

	/**
	 * True while autoLogin is inside its login call; only autoLogin sets and clears it.
	 */
	private static AtomicBoolean isAutoLogining = new AtomicBoolean(false);
	private static String TAG = "LoginUtils";
	/**
	 * Public flag read by isLoginingOver6Second; while it is false that method returns false at
	 * once.
	 */
	public static AtomicBoolean isAutoLogined = new AtomicBoolean(false);

	private LoginUtils() {
	}

	/**
	 * Uniportal accounts use the internet manager and all other accounts use the intranet manager.
	 */
	public static MPLoginManager getLoginManager(Context ctx, IDealLogin deaLogin, boolean uniportl) {
		if (uniportl) {
			return new MPInternetLoginManager(ctx, deaLogin, null);
		} else {
			return new MPIntranetLoginManager(ctx, deaLogin, null);
		}

	}

	public static void isNeedAutoLogin(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("loginTime", Context.MODE_PRIVATE);
		// A missing timestamp defaults to 0, so the first call always counts as overdue; the
		// threshold is 25 * 60 * 1000 = 1,500,000 ms.
		long lastTime = sp.getLong("lastLoginTime", 0L);
		long currentTime = System.currentTimeMillis();
		long differ = currentTime - lastTime;
		// 距上次登录已超过25分钟
		if (differ >= 25 * 60 * 1000L) {

			Map<String, String> infomap = LoginInfoUtils.getLoginInfo(ctx);
			// Auto login runs only when both the saved username and the saved password are
			// non-empty.
			if (!TextUtils.isEmpty(infomap.get("username"))
					&& !TextUtils.isEmpty(infomap.get("password"))) {
				LogUtils.e(TAG, "isNeedAutoLogin  " + differ);
				autoLogin(ctx);
			}

		}

	}

	public static void loginOnUIThread(Context ctx, IDealLogin deaLogin, String userName, String password,
	        boolean isRSAPassword) {
		// The time is stored before the login starts, so it marks the attempt rather than a
		// successful login.
		SharedPreferences sp = ctx.getSharedPreferences("loginTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastLoginTime", System.currentTimeMillis());
		editor.commit();
		boolean uniportl = LoginInfoUtils.isUniportalAccount(ctx, userName);
		MPLoginManager loginManager = getLoginManager(ctx, deaLogin, uniportl);
		MPLoginSetting loginSetting = getLoginSetting(isRSAPassword);
		loginManager.loginOnUIThread(userName, password, loginSetting);
	}

	/**
	 * 用户登录
	 *
	 * @param ctx
	 * @param deaLogin
	 * @param userName
	 * @param password
	 */
	public static void loginOnUIThread(Context ctx, IDealLogin deaLogin, String userName, String password) {
		loginOnUIThread(ctx, deaLogin, userName, password, false);

	}

	public static boolean autoLogin(Context ctx) {
		boolean result;
		try {
			LogUtils.e(TAG, "autologin before" + isAutoLogining.get());
			// compareAndSet lets only one caller in, and a concurrent call returns false at once.
			// A true result means this call ran the login, not that the login succeeded.
			if (isAutoLogining.compareAndSet(false, true)) {
				Map<String, String> infomap = LoginInfoUtils.getLoginInfo(ctx);
				autonloginOnSubThread(ctx, null, infomap.get("username"),
				        infomap.get("password"));
				isAutoLogining.set(false);
				LogUtils.e(TAG, "autologin after" + isAutoLogining.get());
				result = true;
			} else {
				result = false;

			}
		} catch (Exception e) {
			// Any exception clears the flag so later auto logins are not blocked.
			isAutoLogining.set(false);
			result = false;
		}
		return result;
	}

	/**
	 * 自动登录
	 *
	 * @param ctx
	 * @param deaLogin
	 * @param userName
	 * @param password
	 */
	public static void autonloginOnSubThread(Context ctx, IDealLogin deaLogin, String userName, String password) {
		SharedPreferences sp = ctx.getSharedPreferences("loginTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastLoginTime", System.currentTimeMillis());
		editor.commit();
		boolean uniportl = LoginInfoUtils.isUniportalAccount(ctx, userName);
		MPLoginManager loginManager = getLoginManager(ctx, deaLogin, uniportl);
		// RSA mode is always on here, matching the encrypted password that getLoginInfo supplies.
		MPLoginSetting loginSetting = getLoginSetting(true);
		loginManager.loginOnSubThread(userName, password, loginSetting);
	}

	public static boolean isLoginingOver6Second() {
		boolean result;
		if (!isAutoLogined.get()) {
			result = false;
		} else {
			if (isAutoLogining.get()) {
				try {
					// Blocks the calling thread once for 6 seconds, then reports whether the auto
					// login is still running; an interruption is ignored.
					Thread.sleep(6000);
				} catch (Exception e) {

				}
			}
			result = isAutoLogining.get();
		}

		return result;
	}

	protected static MPLoginSetting getLoginSetting(boolean isRSAPassword) {
		MPLoginSetting loginSetting = new MPLoginSetting();
		// Every login path shares these flags: auto login and credential saving on, no progress
		// dialog. Only the RSA mode varies between callers.
		loginSetting.setAutoLogin(true);
		loginSetting.setSaveUserAndPassword(true);
		loginSetting.setShowProgressDialog(false);
		loginSetting.setRSAPassword(isRSAPassword);
		return loginSetting;
	}
}
