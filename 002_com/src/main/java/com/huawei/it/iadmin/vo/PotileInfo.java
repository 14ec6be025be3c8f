package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * 1W3账号登陆赛普老用户会员信息获取
 * 
 */
public class PotileInfo implements Serializable {
	/**
	 * Every status flag is a string, so compare it against "1", "0" and the other codes as text,
	 * not as integers.
	 */
	public String invalidStatus;// 删除标志，1：删除，0：未删除
	public String returnMessage;// 接口对外输出错误信息
	public String returnCode;// 错误代码
	public String activityStatus;// 活动状态。 进行中：1，已结束：0
	public String startDatePlace;// 活动开始时间
	public String endDatePlace;// 活动结束时间
	public String activityExist;// 活动在有效期内状态。 未开始：1，进行中：2，已结束：3
	public String prizeCode;// 当前等级奖品规则编码
	public String prizeExplain;// 当前等级奖品信息
	/**
	 * convertStatus and nextPrizeStatus use the same code set, from 1 to 4.
	 */
	public String convertStatus;// 当前等级是否可以兑换。兑换成功：1，兑换取消：2，暂不兑换：3，不符合兑换要求：4
	public String recordStatus;// 兑换总状态。可以兑换：0，无法兑换：1，（编辑 默认为0可操作）
	public String recordId;// 兑换记录ID(中间库编号，自动生成)
	public String nextPrizeName;// 下一等级名称
	public String nextPrizeStatus;// 下一等级是否可以兑换。兑换成功：1，兑换取消：2， 暂不兑换：3，不符合兑换要求：4
	public String nextInviteCount;// 人数确认状态
	public String currentPrizeName;// 当前等级，当前只有手机会员才会有奖品
	public String inviteSuccess;// 成功推荐好友数目
}
