package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.List;

public class ProjectCarOrderEntity implements Serializable {

	private static final long serialVersionUID = 6497124364358022901L;
	public String vehicleId; // 车辆Id
	public String vehicleCode; //车牌号
	public String projectCode; //项目代码
	public String driverName; //司机姓名
	public String driverPhone; //司机电话
	/**
	 * Times are text; parse them before comparing.
	 */
	public String startTime; //开始时间
	public String endTime; //结束时间
	public String userName; //用车人姓名
	public String userPhone; //用车人电话
	public String w3Account; // 预定人工号
	/**
	 * Holds Route objects, so serializing this entity works only if Route is serializable.
	 */
	public List<Route> addrList; // 出车细节

}
