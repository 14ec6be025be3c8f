/*
 * One trip in a list: employee, trip number, status code, start and end dates, origin codes and
 * names, apply date, and destinations. The destination list starts empty rather than null.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 差旅列表
 *
 */
public class TrListBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 员工编号*/
	public String empNo;
	
	/**
	 * 出差流水号*/
	public String trNo;

	/**
	 * 出差状态code*/	
	public String statusCode;
	
	/**
	 * 出差日期-开始*/	
	public String startDate;
	
	/**
	 * 出差日期-结束*/	
	public String endDate;
	
	/**
	 * 出发地国家*/	
	public String sourCountryCode;
	
	/**
	 * 出发地城市*/	
	public String sourCityCode;
	
	/**
	 * 申请日期*/	
	public String applyDate;

	/**
	 * Readable origin country and city names, kept next to the origin codes above.
	 */
	public String sourCountryName;
	
	public String sourCityName;

	/**
	 * 出差目的地*/	
	public List<TrDestInfo> desList = new ArrayList<TrDestInfo>();
	
}
