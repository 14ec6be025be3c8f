/*
 * Holds one order: trNo, source city and country, apply, start and end dates, status, close flag,
 * employee number and its TrTrip list.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.vo.TrTrip;

import java.util.HashMap;
import java.util.List;

public class TROrderItem {

	public String trNo;
	public String CcCode;
	public String sourCityName;
	public String sourCityCode;
	public String sourCountryName;
	public String sourCountryCode;
	public String applyDate;
    public String startDate;
    public String endDate;
    public String statusCode;
    public String statusName;
    public String accomWindow;
    /**
     * Each array entry is a separate string-to-string map. The array itself may be null.
     */
    public HashMap<String, String>[] handlerList;
    public String isClose;
    public String empNo;

    
    public List<TrTrip> tripList;


}
