/*
 * Serializable holder of one trip leg's start, end and mileage text.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 出车细节
 */
public class ProjectCarAddr implements Serializable {

	private static final long serialVersionUID = -73574322548748567L;
	public String fromAddr; //出发地 
	public String toAddr; //目的地
	public String mileage; //里程数
}
