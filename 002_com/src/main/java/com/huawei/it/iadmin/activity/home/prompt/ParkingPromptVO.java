package com.huawei.it.iadmin.activity.home.prompt;

/**
 * 小车停车点对象
 * 
 */
public class ParkingPromptVO {

	/**
	 * 停车点名称
	 */
	public String parkName;
	/**
	 * 车牌号
	 */
	public String plateNum;
	/**
	 * 卡内余额/余时
	 */
	public String remainingSum;
}
