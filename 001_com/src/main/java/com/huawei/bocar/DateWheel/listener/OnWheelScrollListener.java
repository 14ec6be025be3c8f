package com.huawei.bocar.DateWheel.listener;

/**
 * 滚动事件监听器接口
 */
public interface OnWheelScrollListener {
	
	/**
	 * 开始滚动接口
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);

	
	/**
	 * 滚动结束接口
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
