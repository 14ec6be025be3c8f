/*
 * The login type values are distinct bits, so they can be OR-ed together and tested with &, as
 * LoginWrapper.login does.
 */
package com.huawei.it.iadmin.activity.login;

public class LoginType {

	/**
	 * 手动登录（含重新登录、登录）
	 */
	public final static int LOGIN_TYPE_MANUAL = 1;
	/**
	 * 免密登录（含切换、冷启动）
	 */
	public final static int LOGIN_TYPE_AUTO = 2;

	/**
	 * 延迟登录
	 */
	public final static int LOGIN_TYPE_DELAY = 4;


}
