/*
 * Extends the pull-to-refresh scroll view so it reports its vertical offset to one listener, both
 * during touches and after the finger lifts. On ACTION_UP a handler polls getScrollY until two
 * readings match and notifies the listener on each poll. The isTop and isScrolling flags also
 * override scrollTo. The view stays pinned at 0 until the first touch or a setIsTop(true) call,
 * and it holds the last recorded offset when no scroll is under way.
 */
package com.huawei.it.iadmin.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.it.iadmin.widget.pullscrollview.PullToRefreshScrollView;

/*
  悬浮ScrollView
 */
public class HoveringScrollview extends PullToRefreshScrollView{
	public HoveringScrollview(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * 上次记录的滚动Y值
	 */
	private int lastScrollY;
	//回调接口
	private OnScrollListener onScrollListener;

	/**
	 * True until the first touch event; while it is set, every scrollTo goes to y 0.
	 */
	private boolean isTop = true;

	private boolean isScrolling = false;


	/**
	 * 接口定义,用于监听悬浮控件的滚动
	 */
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

	/**
	 * 传递悬浮控件滚动监听接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	/**
	 * 用于用户手指离开HoveringScrollview的时候获取滚动的Y距离，然后回调给onScroll方法中
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = HoveringScrollview.this.getScrollY();
			//此时的距离和记录下的距离不相等，隔6毫秒再给handler发送消息
			if (lastScrollY != scrollY) {	
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 6);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
			isScrolling = false;
		};
	};

	/**
	 * 重写滚动方法,在顶部时固定为0,未在滚动时保持上次记录的位置
	 */
	@Override
	public void scrollTo(int x, int y) {
	    if(isTop){
	        y = 0;
        }else if(!isScrolling){
	        y = lastScrollY;
        }

        super.scrollTo(x, y);
	}
	/**
	 * 当用户的滑动状态为抬起时,延时检查滚动的Y值并回调.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch event clears the top pin and marks scrolling, so scrollTo follows the
		// requested y.
		isTop = false;
		isScrolling = true;
		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The first check runs 20 ms after lift, and the handler keeps polling until the
			// offset stops changing.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setIsTop(boolean isTop) {
	    this.isTop = isTop;
    }

}
