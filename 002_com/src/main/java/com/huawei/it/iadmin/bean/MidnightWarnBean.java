/*
 * Holds a response's return code, message and total, with all three kept as strings.
 */
package com.huawei.it.iadmin.bean;

/**
 * 
 * "returnCode":"0",
 * "returnMessage":"Success",
 * "total":"0",
 */
public class MidnightWarnBean {

	public String returnCode;
	public String returnMessage;//成功后的提示语
	public String total;
}
