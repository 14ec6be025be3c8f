package com.huawei.it.iadmin.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自定义Toast类.
 */
@Deprecated
public class IToast {

    private final Handler mHandler = new Handler();
    private TextView mView;// toast view
    private WindowManager mWM;// WindowManager
    private static final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();// WindowManager.LayoutParams

    private final ArrayList<ToastRecord> mQueue = new ArrayList<ToastRecord>();// toast queue
    private boolean isShowing = false;// whether toast is showing

    public static final int LENGTH_SHORT = 0;// short toast
    public static final int LENGTH_LONG = 1;// long toast
    private static final int SHORT_DELAY = 2000; // 2s
    private static final int LONG_DELAY = 3500; // 3.5s
    private long mDuration; // 显示时间

    private static IToast instance; // IToast的实例对象

    /**
     * method used to get a new instance of IToast
     *
     * @return IToast IToast
     */
    public static IToast newInstance() {
        if (instance == null) {
            instance = new IToast();
        }
        return instance;
    }

    /**
     * method used to show toast in queue
     *
     * @param context   Context
     * @param text      show info(CharSequence)
     * @param duration  show time(int)
     */
    public void enqueueToast(Context context, String text, int duration) {
        // prepare the information
        if (context == null || text == null || text.isEmpty() || duration < 0 || isShowing && text.equals(mQueue.get(0).getText())) {
            return;
        }

        if (mView == null) {
            addView(context.getApplicationContext());
        }
        synchronized (mQueue) {// prevent the data be modified when it is running
            mQueue.add(new ToastRecord(text, duration));// add to Toast queue
            nextToast();// show next toast info
        }
    }

    /**
     * add view to show toast info
     *
     * @param context   Context
     */
    private void addView(Context context) {
        // prepare text view
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (TextView) inflate.inflate(R.layout.iadmin_toast, null);
        mView.setText("");
        mView.setVisibility(View.GONE);

        // init WindowManager s LayoutParams
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        /*
         * WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 保持屏幕常亮
         * WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 不影响后面的事件
         * WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 外部可以触摸
         */
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.format = PixelFormat.TRANSLUCENT;

        // prepare the window manager
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mView.getParent() != null) {
            mWM.removeViewImmediate(mView);
        }
        mWM.addView(mView, mParams);
    }

    /**
     * show the toast info immediately from queue
     *
     * @param text     notice info
     * @param duration display time
     */
    private void show(CharSequence text, int duration) {
        mView.setText(text);
        mDuration = duration == LENGTH_LONG ? LONG_DELAY : SHORT_DELAY;

        mHandler.post(mShow);
    }

    /**
     * show toast info
     */
    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    /**
     * show toast
     */
    private void handleShow() {
        mView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mHide, mDuration);

    }

    /**
     * hide toast
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * hide toast
     */
    private void handleHide() {
        mView.setVisibility(View.GONE);
        dequeueToast();
    }

    /**
     * remove current showing toast info
     */
    private void dequeueToast() {
        synchronized (mQueue) {
            mQueue.remove(0);
            isShowing = false;
            nextToast();
        }
    }

    /**
     * showing next toast info
     */
    private void nextToast() {
        if (mQueue.size() > 0 && !isShowing) {
            ToastRecord tr = mQueue.get(0);
            if (tr == null) {
                dequeueToast();
            } else {
                String text = tr.getText();
                int duration = tr.getDuration();
                if (text != null && !text.isEmpty() && duration >= 0) {
                    show(text, duration);
                    isShowing = true;
                } else {
                    dequeueToast();
                }
            }
        }
    }

    /**
     * class used to save and obtain information toast
     */
    private class ToastRecord {

        private String text; // toast info
        private int duration; // display time

        public ToastRecord(String text, int duration) {
            this.text = text;
            this.duration = duration;
        }

        public String getText() {
            return this.text;
        }

        public int getDuration() {
            return this.duration;
        }
    }
}
