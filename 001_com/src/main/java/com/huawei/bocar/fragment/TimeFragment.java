/*
 * Plain holder for one time label such as 11:00, whether it is the current time, and a view id; it
 * is not an Android fragment.
 */
package com.huawei.bocar.fragment;

public class TimeFragment {
	
	//显示时间例如： 11:00
	String time;
	//是否当前时间
	boolean isCurrentTime;
	private int viewId;
	
	
	  public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public boolean isCurrentTime() {
			return isCurrentTime;
		}

		public void setCurrentTime(boolean isCurrentTime) {
			this.isCurrentTime = isCurrentTime;
		}

		public int getViewId() {
			return viewId;
		}

		public void setViewId(int viewId) {
			this.viewId = viewId;
		}

}
