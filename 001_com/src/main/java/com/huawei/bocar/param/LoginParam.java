/*
 * Holds a username and password for signing in, set through either constructor or the setters.
 */
package com.huawei.bocar.param;

/** The sign-in name and password of the standalone app. */
public class LoginParam {

	private String password;
	private String username;

	public LoginParam() {
	}

	/**
	 * Arguments come as username then password, the reverse of the field order.
	 */
	public LoginParam(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
