/*
 * A content container that sits under a DragLayout menu and takes every touch while the menu is
 * not closed. A release (ACTION_UP) in that state closes the menu instead of passing the touch to
 * the children. setDragLayout must be called before any touch arrives, because both handlers read
 * the menu status without a null check.
 */
package com.huawei.bocar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MainContentLayout extends RelativeLayout {

    private DragLayout dl; 
    
    public MainContentLayout(Context context) {
        super(context);
    }

    public MainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MainContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    // 给ManContentLayout设置一个引用，方便给Main设置监听
    public void setDragLayout(DragLayout dl) {
        this.dl = dl;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        DragLayout.Status status = dl.getStatus();
        // Returning true sends this gesture to onTouchEvent below, so the child views never see
        // it.
        if (status != DragLayout.Status.Close) { //如果菜单是非关闭状态, 则拦截事件, 把事件传递给自己的 onTouchEvent
            return true;
        }
        
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        DragLayout.Status status = dl.getStatus();
        if (status != DragLayout.Status.Close) { 
            // Only the finger-up event closes the menu; earlier events of the gesture are consumed
            // without acting.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dl.close();
            }
            return true;    //如果菜单是非关闭状态就要把事件给拦截了, 否则会把事件传递给 main
        }
        
        return super.onTouchEvent(event);
    }
}
