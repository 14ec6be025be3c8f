package com.huawei.it.iadmin.caruse.bundle.service;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Entry points for other bundles. Arguments arrive as Intent extras, and toBusinessCar and
 * startOrderList also read the "change" language extra.
 */
public interface ICarUseBundleService {

	String SERVICES_ALISA = "CarUseBundle";

	/**
	 * 跳转到预订商务用车
	 * 
	 * @param o
	 */
	void toBusinessCar(Intent o);

	/**
	 * 通过司机的行程编号显示查看订单界面 tr_no
	 * 
	 * @param trNo
	 */
	void toCarOrderDetailByTrNo(Intent trNo);

	/**
	 * 取消申请单
	 * 
	 * @param node
	 */
	void cancelOrder(Intent node);

	/**
	 * 评价申请单
	 * 
	 * @param node
	 */
	void toEvaluateCarByOrderNo(Intent node);

	/**
	 * 获取版本信息
	 */
	String getCurVersion();

	/**
	 * 启动用车单列表
	 * 
	 * @param data
	 */
	Fragment startOrderList(Intent data);

}
