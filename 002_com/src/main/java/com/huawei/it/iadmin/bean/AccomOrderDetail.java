package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * Serializable accommodation order detail. Every field is a public String, including the dates, so
 * any date parsing or comparison happens outside this class.
 */
public class AccomOrderDetail  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String accomId;			 //住宿订单明细id
	public String accomGrade;		 //住宿等级
	public String accomType;		 //住宿设施类型
	public String accomInfoName;	 //住宿信息名称
	public String plot;				 //住宿地点
	public String accomStatus;		 //是否入住
	public String orderStatus;		 //订单状态
	public String arrangeDate;		 //分配/入住时间
	public String waitArrangeDate;	 //请求时间
	public String empNo;			 //用户ID
	public String empName;			 //用户姓名
	public String comfirmDate;		 //确认时间
	public String accomInDate;		 //住宿开始
	public String accomOutDate;		 //住宿结束
	public String orderEndDate;		 //保留结束日期
	public String arrangeId;		 //安排Id	
	public String bedName;			 //宿舍床位
	public String cityName;			 //城市名称
	public String accomInAddress;	 //住宿地址
	public String currentHandler;	 //当前处理人
	public String currentHandlerNo;	 //当前处理人工号
	public String arrangeInfo;		 //安排信息（安排床位）
	public String trNo;				 //受理单号
	public String roomName;			 //房间号
	public String dormName;			 //宿舍名
}
