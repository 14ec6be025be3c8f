/*
 * One SIM card record of a trip: traveller, office, handler, status, SIM number, application ID,
 * and destination names and codes.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrSimCardBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public String trNo;
	
	public String employeeId;
	
	public String office;
	
	public String officeCode;
	
	public String handler;
	
	/**
	 * Starts empty rather than null and sits beside the single handler string.
	 */
	public ArrayList<String> handlerList = new ArrayList<String>();
	
	public String status;
	
	public String simNumber;
	
	public String applyId;
	
	public String destCountry;
	
	public String destCity;
	
	public String destCountryCode;
	
	public String destCityCode;
	
}
