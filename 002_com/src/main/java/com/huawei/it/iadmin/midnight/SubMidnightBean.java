/*
 * Holds the submit reply; the service checks only returnCode.
 */
package com.huawei.it.iadmin.midnight;

public class SubMidnightBean {
	public String returnCode;
	public String returnMessage;
	
}
