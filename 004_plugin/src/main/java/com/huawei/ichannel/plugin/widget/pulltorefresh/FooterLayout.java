/*
 * Calls the refresh listener's onFooterRefresh once, the first time the footer is drawn with a
 * listener set, and stays silent until reset() re-arms it.
 */
package com.huawei.ichannel.plugin.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FooterLayout extends FrameLayout {
	private PullToRefreshable.OnRefreshListener listener;
	private boolean isShow;

	public FooterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FooterLayout(Context context) {
		super(context);
	}
	
	void setRefreshListener(PullToRefreshable.OnRefreshListener listener) {
		this.listener=listener;
	}
	
	void reset() {
		isShow = false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// If no listener is set yet, the draw passes without setting isShow, so the first draw
		// after one is set still fires.
		if (!isShow && null != listener) {
			listener.onFooterRefresh();
			isShow = true;
		}
	}
}
