package com.huawei.it.iadmin.assets.bean;

/**
 * Common part of the server's list answers: result code and message, and whether the last page
 * has been reached.
 */
public class AssetsBaseBean {
	private String returnCode;
	private String returnMessage;
	private boolean endPager;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public boolean isEndPager() {
		return endPager;
	}
}
