/*
 * Holds a response's return code and message plus a list of office entries, which starts empty.
 */
package com.huawei.it.iadmin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * "returnCode":"0",
 * "returnMessage":"Success",
 * 
 *
 */
public class MapOfficeDataBean {
	public String returnCode;
	public String returnMessage;
	public List<MapOfficeData> officeList = new ArrayList<MapOfficeData>();
	
}
