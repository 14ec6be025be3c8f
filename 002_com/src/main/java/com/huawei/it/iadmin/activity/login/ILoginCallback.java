package com.huawei.it.iadmin.activity.login;

/**
 * Receives login lifecycle events from LoginExecuter. onLoginEnd follows every onLoginSuccess and
 * every onLoginFail, because both call loginEnd in a finally block.
 */
public interface ILoginCallback {
	/**
	 * 登录开始
	 * 
	 * @param loginInfo
	 *            登录信息
	 */
	public void onLoginStart(LoginInfo loginInfo);

	/**
	 * 登录结束
	 * 
	 * @param loginInfo
	 *            登录信息
	 */
	public void onLoginEnd(LoginInfo loginInfo);

	/**
	 * 登录成功.<br>
	 * 登录成功后发出的回调。
	 * 
	 * @param loginInfo
	 *            登录信息
	 * @param loginResult
	 *            登录结果
	 */
	public void onLoginSuccess(LoginInfo loginInfo, LoginResult loginResult);

	/**
	 * 登录失败
	 * 
	 * @param loginInfo
	 *            登录信息
	 * @param failType
	 *            失败类型，参考{@link LoginFailType}
	 * @param msg
	 *            失败结果，可能为空
	 */
	public void onLoginFail(LoginInfo loginInfo, int failType, String msg);

	/**
	 * 登录用户变化
	 * 
	 * @param currentLoginResult
	 *            本次登录结果
	 * @param oldLoginResult
	 *            上次登录结果
	 */
	public void onLoginUserChanged(LoginResult currentLoginResult,
			LoginResult oldLoginResult);
}
