/*
 * Callback pair telling a caller whether a bundle install succeeded or failed.
 */
package com.huawei.it.iadmin.util.interfaces;

public interface InstallBundleListener {
	/**
	 * 安装成功
	 */
	public void installSuccess();
	/**
	 * 安装失败
	 */
	public void installFailed();
}
