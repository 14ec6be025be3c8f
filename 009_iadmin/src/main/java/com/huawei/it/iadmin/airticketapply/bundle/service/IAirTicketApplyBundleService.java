package com.huawei.it.iadmin.airticketapply.bundle.service;

import android.content.Intent;
import android.os.Bundle;

/**
 * Calls other bundles use to open air ticket screens. The Intent variants read an optional lang
 * extra and pass their extras on.
 */
public interface IAirTicketApplyBundleService {

	public static final String SERVICES_ALISA = "AirTicketApplyBundle";
	/**
	 * 获取当前版本
	 */
	public String getCurVersion();

	/**
	 * 判断是否首次安装（包括升级)
	 */
	public boolean firstInstall();
	
	/**
	 * 订票评价
	 * @param bundle
	 */
	public void toEvaluateAirByOrderNo(Bundle bundle);
	
	/**
	 * 机票订单退票
	 * @param bundle
	 */
	public void cancelOrder(Bundle bundle);
	
	/**
	 * 订票详情
	 * @param bundle
	 */
	public void toAirOrderDetailByTrNo(Bundle bundle);
	
	/**
	 * 申请订票---机票订单
	 * @param bundle
	 */
	public void toAirTicketApplyByTrNo(Bundle bundle);


	/**
	 * 机票变更
	 * @param extras
	 * @param airNo
	 */
	public void toAirTicketAlteration(Intent extras, String airNo);

	/**
	 * 机票退票
	 * @param airNo
	 * @param extras
	 */
	public void toAirTicketReturn(Intent extras, String airNo);

	/**
	 * 查看改签/退票信息
	 * @param airNo
	 * @param extras
	 */
	public void toAirTicketChangeRecord(Intent extras, String airNo);
}
