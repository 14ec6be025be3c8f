/*
 * Describes one login request: username and password can be set only through the nested factory,
 * while login type and model stay changeable through setters. The class is Serializable.
 */
package com.huawei.it.iadmin.activity.login;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private String username;
	private String password;
	/**
	 * Holds LoginType bit flags; createAutoOrDelayLoginInfo combines two of them, 2 | 4 = 6.
	 */
	private int loginType;
	/**
	 * Selects the executor through LoginModel. The default of 0 is rejected by LoginWrapper.login,
	 * so each factory method sets MCLOUD_MODEL.
	 */
	private int loginModel;

	public int getLoginModel() {
		return loginModel;
	}

	public void setLoginModel(int loginModel) {
		this.loginModel = loginModel;
	}

	/**
	 * Private, so instances come only from LoginInfoFactory.
	 */
	private LoginInfo() {

	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public static class LoginInfoFactory {
		public static LoginInfo createManualLoginInfo(String username,
				String password) {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.username = username;
			loginInfo.password = password;
			loginInfo.loginType = LoginType.LOGIN_TYPE_MANUAL;
			loginInfo.setLoginModel(LoginModel.MCLOUD_MODEL);
			return loginInfo;
		}

		public static LoginInfo createAutoLoginInfo() {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.loginType = LoginType.LOGIN_TYPE_AUTO;
			loginInfo.setLoginModel(LoginModel.MCLOUD_MODEL);
			return loginInfo;
		}

		public static LoginInfo createAutoOrDelayLoginInfo() {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.loginType = LoginType.LOGIN_TYPE_AUTO | LoginType.LOGIN_TYPE_DELAY;
			loginInfo.setLoginModel(LoginModel.MCLOUD_MODEL);
			return loginInfo;
		}

	}
}
