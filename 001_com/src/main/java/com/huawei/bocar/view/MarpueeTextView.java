/*
 * A TextView that always reports itself as focused, so that a marquee text set on it keeps
 * scrolling even when the view has no real focus.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarpueeTextView  extends TextView{
 
	public MarpueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarpueeTextView(Context context) {
		super(context);
	}

	public MarpueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
                  

	// 始终视为已获得焦点，使跑马灯效果持续滚动
	@Override
	public boolean isFocused() {
		return true;
	}

}
