/*
 * Builds the travel-service endpoint URLs by joining the proxy URL, read once from
 * IAppConfiguration when the class loads, with a fixed dispatch path and a per-service suffix.
 */
package com.huawei.it.iadmin.airticketapply.util;

import com.huawei.it.iadmin.util.IAppConfiguration;

public class IUrlUtil {

	/**
	 * Must stay declared above TEMP: static fields initialize in text order, so if it were moved
	 * below, TEMP would start with "null". Assigning it later changes getNetworkUrl, but not TEMP
	 * or the constants, which were already built.
	 */
	public static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
	
	public static String getNetworkUrl() {
		return networkUrl;
	}
	/**
	 * For a proxy value P, GET_CHANGE_FLIGHT becomes P +
	 * "/mcloud/mag/ProxyForText/iadmin/dispatch/travel/getChangeFlight/1".
	 */
	private final static String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";

	/**获取机票变更记录*/
	public static final String GET_TICKET_CHANGE = TEMP + "travel/getChangeAndRefundRecordByAirNo/1";
	/**根据机票订单获取待确认的机票变更详情*/
	public static final String GET_TICKET_WAIT_QUERY = TEMP + "travel/getChangeApproveInfo/1";
	/**提交变更待确认详情请求*/
	public static final String SUBMIT_TICKET_CHANGE_CONFIRM = TEMP + "travel/submitChangeApproveInfo/1";
	/**获取改签航班*/
	public static final String GET_CHANGE_FLIGHT = TEMP + "travel/getChangeFlight/1";
	/**根据机票订单获取被驳回改签方案*/
	public static final String GET_REJECT_CHANGESOLUTION_INFO = TEMP + "travel/getRejectChangeSolutionInfo/1";
	/**变更退票方案驳回后，关闭本次变更*/
	public static final String CLOSE_REJECT_CHANGE_SOLUTION = TEMP + "travel/closeRejectChangeSolution/1";
	/**根据机票订单获取改签/退票方案信息*/
	public static final String GET_CHANG_AND_REFUNDSOLUTION_INFO = TEMP + "travel/getChangAndRefundSolutionInfo/1";
	/**提交添加的改签航班*/
	public static final String SUBMIT_CHANGE_TICKET = TEMP + "travel/submitChangeFlight/1";
	/**添加新增机票提交*/
	public static final String AIR_TICKET_ADD_SUBMIT = TEMP + "travel/submitAfterAdd/1";
	/**获取行程详情*/
	public static final String GET_TRDETAIL_INFO = TEMP + "travel/gettrdetailinfo/1";
	/**获取退票信息*/
	public static final String GET_REFUND_INFO = TEMP + "travel/getRefundFlight/1";
	/**提交退票信息*/
	public static final String SUBMIT_REFUND_FLIGHT = TEMP + "travel/submitRefundFlight/1";
	/**获取员工等级*/
	public static final String GET_USER_LEVEL = TEMP + "travel/getHotelLevel/1";

}
