/*
 * Defines a 7-column by 6-row grid size and a static sliding flag, true by default and shared by
 * all callers.
 */
package com.huawei.it.iadmin.vo;

public class MothDataBead {
	 
	public static final int NUM_COLUMNS = 7;
	public static final int NUM_ROWS = 6;
	 private static boolean isSliding = true;
	 
	/**
	 * 是否处于能滑动的状态 当两个手指放在屏幕上时不能滑动
	 * 
	 * @param sliding
	 */
	public static void setIsSliding(boolean sliding) {
		isSliding = sliding;
	}

	/**
	 * 是否处于能滑动的状态
	 */

	public static boolean isSliding() {
		return isSliding;
	}
}
