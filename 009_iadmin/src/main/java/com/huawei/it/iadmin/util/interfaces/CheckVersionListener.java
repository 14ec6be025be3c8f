package com.huawei.it.iadmin.util.interfaces;

import com.huawei.it.iadmin.bean.PluginVersionRespond;

import java.util.List;

/**
 * Receives the result of a version check, either version data or an error code.
 */
public interface CheckVersionListener {
	/**
	 * 检查成功
	 * @param iAdminVersionCode
	 * @param versionInfoList
	 */
	public void checkSuccess(int iAdminVersionCode, List<PluginVersionRespond> versionInfoList);
	/**
	 * 检查过程中出错
	 * 
	 * @param errCode
	 */
	public void checkFailed(int errCode);
}
