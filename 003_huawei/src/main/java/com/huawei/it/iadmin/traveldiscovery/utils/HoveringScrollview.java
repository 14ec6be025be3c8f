/*
 * ScrollView that reports its vertical offset to one listener during touches. After the finger
 * lifts, it keeps polling until the offset stops changing, so positions during a fling are
 * reported too.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 悬停效果
 */
public class HoveringScrollview extends ScrollView {

    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message compares the current offset with the last one and, while they differ,
            // re-posts itself 6 ms later. The listener gets the value on every pass, including the
            // final settled one.
            int scrollY = HoveringScrollview.this.getScrollY();

            //此时的距离和记录下的距离不相等，再隔6毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 6);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        }

    };

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    private int lastScrollY;
    private boolean isTop = false;//是否滚动到顶部

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the view from scrolling by itself to bring a focused child on screen.
        return 0;
    }

    public void scrollTo(int x, int y) {
        // While isTop is set, any scroll request is forced to y = 0; every touch clears it.
        super.scrollTo(x, isTop ? 0 : y);
    }


    public boolean onTouchEvent(MotionEvent ev) {
        isTop = false;
        //滚动时调用
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setIsTop(boolean isTop){
        this.isTop = isTop;

    }
}
