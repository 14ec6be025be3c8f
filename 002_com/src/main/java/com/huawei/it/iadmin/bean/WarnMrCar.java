/*
 * Holds one car order with its approval data, route ends and the DriverInfo allotments in allots.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作提醒车辆列表JavaBean
 */
public class WarnMrCar implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String custWorkNo;
	public String workNo;
	public String applyNumber;
	public String approvalName;
	public String approvalStatus;
	public int orderApplyAllotId;
	public String status;
	public List<DriverInfo> allots;
	public String fromPlace;
	public String toPlace;


	/**
	 * Returns true only when allots is non-null and has exactly one entry. A null list, an empty
	 * list and a list of two all give false.
	 */
	public boolean isOneDriver() {
		return (allots != null && allots.size() == 1);

	}

	/**
	 * DriverInfo is a non-static inner class, so each instance needs an enclosing WarnMrCar. Java
	 * serialization of a DriverInfo also writes that outer object.
	 */
	public class DriverInfo implements Serializable {

		public String allotNumber;
		public String carCode;
		public String driverId;
		public String driverName;
		public String driverPhone;
	}
}
