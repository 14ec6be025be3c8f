/*
 * Day, month and two status flags for one calendar day; the constants name values "0" and "1".
 */
package com.huawei.it.iadmin.midnight;

/**
 * 夜宵补贴所需要列表
 */
public class MidnightDayStatus
{
	public int dateDay;
	public int deteMonth;
	public String choosed;
	public String canChoose;
	public static final String NO_DECLARE = "0";
	public static final String DECLARE = "1";
}
