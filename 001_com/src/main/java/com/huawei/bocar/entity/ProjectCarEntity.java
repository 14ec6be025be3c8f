package com.huawei.bocar.entity;

/**
 * Plain holder with public String fields, vehicleStatus included; each is null until assigned.
 */
public class ProjectCarEntity {
	public String vehicleId; //	车辆id
	public String vehicleCode; //	车牌号
	public String driverName; //	司机姓名
	public String driverPhone; //	司机电话
	public String userNames; //	乘车人姓名
	public String employeeNumbers; //	乘车人工号
	public String userPhones; //	乘车人电话
	public String vehicleStatus; //	车状态
}
