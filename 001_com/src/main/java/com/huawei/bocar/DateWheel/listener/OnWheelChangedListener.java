package com.huawei.bocar.DateWheel.listener;

/**
 * 滚轮变化事件接口。
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮当前项变化时回调
	 * @param wheel   wheel:轮子，滚动的是哪一个轮子 
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged( WheelView wheel, int oldValue,int newValue );
}
