/*
 * Maps a model code to a new LoginExecuter; any code other than MCLOUD_MODEL returns null.
 */
package com.huawei.it.iadmin.activity.login;

public class LoginModel {
	public static final int DEFAULT_MODEL =1;
	public static final int MCLOUD_MODEL = 1;

	public static LoginExecuter createLoginExecuterByModel(int model) {
		LoginExecuter result = null;
		switch (model) {
		case MCLOUD_MODEL:
			result = new McloudLogin();
			break;
		default:
			break;
		}
		return result;
	}
}
