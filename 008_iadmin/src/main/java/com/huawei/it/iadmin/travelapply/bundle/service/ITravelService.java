package com.huawei.it.iadmin.travelapply.bundle.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 出差申请服务
 * 
 */
public interface ITravelService {
	/**
	 * 服务别名
	 */
	final static String SERVICES_ALISA = "TravelApplyBundle";

	/**
	 * 启动Travel申请
	 */
	public void toTravelApply();
	
	/**
	 * 启动订单详细
	 * @param bundle 订单号
	 */
	public void toTrDetailByTrNo(Bundle bundle);
	
	
	/**
	 * 启动预定管理fragment
	 * @param bundle
	 * @return
	 */
	public Fragment startOrderList(Bundle bundle);
	
	/**
	 * 关闭申请
	 * @param bundle 申请单号
	 */
	public void closeTr(Bundle bundle);
	
	/**
	 * 取消申请
	 * @param bundle 申请单号
	 */
	public void cancelTr(Bundle bundle);
	
	/**
	 * 延时申请
	 * @param bundle 申请单号
	 */
	public void delayTr(Bundle bundle);
	
	/**
	 * 返回软件当前版本号
	 */
	public String getCurVersion();
	
	/**
	 * 功能描述：启动travelApply入口
	 * @param intent
	 */
	public void startTravelBundle(Intent intent);
	
	/**
	 * 功能描述：启动同行人
	 * @param intent
	 */
	public void startTravelPeerPerson(Intent intent);
	
	/**
	 * 功能描述：跳转到编辑旅程页面
	 * @param intent
	 */
	public void toEditTrMainUI(Intent intent);

	/**
	 * 功能描述：启动取消申请界面
	 * @param intent
	 */
	public void travelCancelApply(Intent intent);

	/**
	 * 功能描述：启动延期申请界面
	 * @param intent
	 */
	public void travelDelayApply(Intent intent);
}
