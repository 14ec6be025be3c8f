package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * Dates, coordinates and the breakfast flag are all Strings; longitude and latitude must be parsed
 * before any numeric use.
 */
public class HotelOrderDetail  implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String accomOrderNo;//酒店订单号
	public String accomType;//服务类型
	public String accomInfoName;//酒店名称
	public String typeName;//房间名称
	public String accomStatus;//订单状态
	public String createTime;//申请时间	
	public String  isBreakfast;//是否需要提供早餐
	public String contactName;//入住联系人
	public String contactPhone;//入住联系人电话
	public String waitConfirmerNo;//待确认人工号
	public String waitConfirmDate;//待确认时间	
	
	public String comfirmDate;//确认时间
	public String accomInDate;//入住时间
	public String accomOutDate;//离店时间
	public String trNo;//TR受理单号
	public String accomInAddress;//住宿地址
	public String arriveTime;//最晚到达时间
	public String waitConfirmerName;//待审批人
	public String clientRemark;//备注
	public String longitude;//经度
	public String latitude;//纬度
}
