/*
 * Lists the integers minValue through maxValue as text, one per wheel index, counting up from
 * minValue.
 */
package com.huawei.bocar.DateWheel.adapter;

import android.content.Context;

/** Wheel adapter for the numbers minValue..maxValue. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included: minValue 0 and maxValue 59 give 60 items, and index 5 shows "5".
		return maxValue - minValue + 1;
	}
}
