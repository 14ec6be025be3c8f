package com.huawei.it.iadmin.util.interfaces;

/**
 * Callbacks reporting progress, success, failure and cancellation of a bundle download.
 */
public interface DownLoadBundleListener {
	/**
	 * 下载成功
	 */
	public void downloadSuccess();
	/**
	 * 下载失败
	 */
	public void downloadFailed();
	/**
	 * 下载过程中
	 * @param totalSize 文件总大小(byte)
	 * @param downloadedSize  已下载大小(byte)
	 */
	public void downloadProgress(long totalSize, long downloadedSize);
	/**
	 * 取消下载
	 */
	public void cancelDownload();
}
