package com.huawei.it.iadmin.bean;

public class PluginVersionRespond {
	/**
	 * 更新状态
	 */
	public String status;
	/**
	 * 应用唯一标识
	 */
	public String bundleId;
	/**
	 * 应用包名
	 */
	public String bundleName;

	/**
	 * 中文版本描述信息
	 */
	public String versionInfoZh;
	/**
	 * 中文更新描述信息
	 */
	public String updateInfoZh;
	/**
	 * 英文版本描述信息
	 */
	public String versionInfoEn;
	/**
	 * 英文更新描述信息
	 */
	public String updateInfoEn;
	/**
	 * 是否需要更新 true/false
	 */
	public boolean isUpdate;
}
