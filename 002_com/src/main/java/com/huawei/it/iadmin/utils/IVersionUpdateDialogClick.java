package com.huawei.it.iadmin.utils;

/**
 * Click callbacks for a version update dialog. Every call carries the dialog's config id.
 */
public interface IVersionUpdateDialogClick {
	/**
	 * 下载
	 * @param comfigId
	 */
	public void startDownloadFile(int comfigId);
	/**
	 * 左侧按钮点击事件
	 * @param configId
	 * @param obj
	 */
	public void leftBtnClick(int configId,Object obj);
	/**
	 * 右侧按钮点击事件
	 * @param configId
	 * @param obj
	 */
	public void rightBtnClick(int configId,Object obj);
}
