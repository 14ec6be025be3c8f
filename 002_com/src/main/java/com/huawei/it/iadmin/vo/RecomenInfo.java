package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * 推荐奖奖品信息封装类
 *
 */
public class RecomenInfo implements  Serializable{
	public String recordId;//推荐记录id(中间库序号，自动生成)
	public String prizeCode;//奖品规则编码
	public String prizeExplain;//奖品规则说明
	public String activityExplain;//活动规则说明
	public String invalidStatus;//删除标志，1：删除，0：未删除
	public String startDatePlace;//活动开始时间
	public String endDatePlace;//活动结束时间
	public String prizeName;//手机或者pad
	/**
	 * These codes differ from those in PotileInfo: here "1" means exchangeable and "2" means
	 * succeeded.
	 */
	public String prizeStatus;//兑换状态（可兑换：1，兑换成功：2，兑换取消：3）
}
