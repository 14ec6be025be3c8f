package com.huawei.it.iadmin.activity.login;

/**
 * 注销回调
 * 
 */
public interface ILogoutCallback {
	/**
	 * 注销结束
	 */
	public void logoutEnd();
}
