package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that measures all its rows, for use inside a scroll view. */
public class NoscrollGridview extends GridView {

	public NoscrollGridview(Context context) {
		super(context);
	}

	public NoscrollGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
