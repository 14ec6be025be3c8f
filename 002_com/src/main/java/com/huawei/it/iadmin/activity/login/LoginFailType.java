/*
 * Integer codes passed as failType to ILoginCallback.onLoginFail.
 */
package com.huawei.it.iadmin.activity.login;

public class LoginFailType {
	/**
	 * 其它情况
	 */
	public static int OTHER = 0;

	/**
	 * 用户名或密码错误
	 */
	public static int ACCOUNT_OR_PASSWORD_ERROR = 1;

}
