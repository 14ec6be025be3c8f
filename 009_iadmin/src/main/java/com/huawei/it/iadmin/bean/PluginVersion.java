/*
 * Plain holder for a plugin's bundle name, version string and build code.
 */
package com.huawei.it.iadmin.bean;

/**
 * 插件版本信息
 *
 */
public class PluginVersion {
	public String bundleName;
	public String version;
	public String buildCode;
}
