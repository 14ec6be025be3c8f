/*
 * Serializable holder of three public string fields that callers read and write directly, with no
 * accessors.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

public class CarSourseBean implements Serializable {
	public String VehicleNo;
	public String Vin;
	public String statusSet;

	private static final long serialVersionUID = 1L;

}
