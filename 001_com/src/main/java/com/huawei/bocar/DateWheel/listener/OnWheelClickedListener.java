package com.huawei.bocar.DateWheel.listener;

/**
 * 选项点击事件接口
 */
public interface OnWheelClickedListener {
	/**
	 * 滚轮点击接口
	 * @param wheel
	 * @param itemIndex 项目的标签号码
	 */
	void onItemClicked( WheelView wheel, int itemIndex );
}
