/*
 * Builds a portrait-only screen from a shared layout that has a title bar and a content frame, and
 * places the subclass's own layout inside that frame. onCreate runs in a fixed order: it finds the
 * base views, inflates and attaches the subclass layout, and only then calls initView, initData
 * and initEvent, so every hook can already reach the title bar and the child views. The class also
 * owns one progress dialog, created on first use, that serves the loading callbacks. It hides the
 * soft keyboard when a touch lands outside the focused EditText.
 */
package com.huawei.it.iadmin.complainbundle.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.complainbundle.R;

public abstract class BaseActivity extends FragmentActivity implements BaseContacts.LoadingListener{

    protected RelativeLayout rl_common_bar;
    protected TextView tv_title;
    protected TextView tv_submit;
    private FrameLayout fl_content;
    /**
     * Created by the first showProgress call and reused after that; it stays null if creating the
     * dialog threw, so the next showProgress tries again.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The base layout must be set before initBaseView, because every findViewById there looks
        // up ids in activity_base.
        setContentView(R.layout.activity_base);
        initBaseView();
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    protected void initBaseView() {
        rl_common_bar = (RelativeLayout) findViewById(R.id.common_bar);
        tv_title = (TextView) findViewById(R.id.common_bar_title_tv);
        tv_submit = (TextView) findViewById(R.id.common_bar_right_tv);
        fl_content = (FrameLayout) findViewById(R.id.base_fl_content);
        // The layout is inflated without a parent, and the FrameLayout gives it default layout
        // parameters when replace adds it.
        View view = LayoutInflater.from(this).inflate(inflateView(), null);
        replace(view);
        // The title text view also serves as the back button: tapping it runs onBackPressed.
        onBackClick();
    }

    /**
     * inflate the custom view;
     *
     * @return the layout srcid.
     */
    @LayoutRes
    protected abstract int inflateView();

    /**
     * Removing the old children first means the frame holds only the view passed in, so calling
     * this again swaps the content instead of stacking it.
     */
    protected void replace(View childView) {
        if (fl_content != null) {
            fl_content.removeAllViews();
        }
        fl_content.addView(childView);
    }

    /**
     * set title bar visibility.
     */
    protected void setTitleBarVisiable(boolean isVisiable) {
        rl_common_bar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * set back visiable.
     */
    protected void setBackVisiable(boolean isVisiable) {
        // INVISIBLE keeps the title's space in the bar, while setTitleText uses GONE and collapses
        // it.
        tv_title.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
        if (isVisiable) {
            onBackClick();
        }
    }

    /**
     * set back listener.
     */
    private void onBackClick() {
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * set title text.
     */
    protected void setTitleText(String title) {
        // A null or empty title hides the view entirely instead of showing a blank clickable area.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
    }

    protected void setTitleText(@StringRes int title) {
        setTitleText(getString(title));
    }

    /**
     * set submit text.
     */
    protected void setSubmitText(String title) {
        tv_submit.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_submit.setText(title);
    }

    protected void setSubmitText(@StringRes int title) {
        setSubmitText(getString(title));
    }

    /**
     * init data ,such as : get intent ,bundle ,repeat operation..
     */
    protected abstract void initData(@Nullable Bundle saveInstanse);

    /**
     * init event.
     */
    protected abstract void initEvent();

    /**
     * init view.
     */
    protected abstract void initView();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void showProgress() {
        if (pd == null) {
            // The dialog gets an empty title and message, is indeterminate and can be cancelled
            // with the back key.
            pd = showProgress(this, "", "", true, true);
        } else
            pd.show();
    }

    @Override
    public void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Returns null if anything throws while the dialog is created or styled, so callers must
     * handle a null result.
     */
    public static ProgressDialog showProgress(Context context, String title, String message,
                                              boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = null;
        try {
            dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
            dialog.setCanceledOnTouchOutside(false);//点击ProgressDialog外部不消失
            // This runs after show(), so the custom loading layout replaces the dialog's default
            // body.
            dialog.setContentView(R.layout.complain_loading_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.translucent2);

        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so the keyboard is hidden at most once per gesture;
        // every event still goes on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds. Example: an EditText at (100,200) that is 300 wide and 80 tall covers x
        // 100–400 and y 200–280. A touch at (50,240) returns true and hides the keyboard, while
        // (150,240) returns false. The comparisons are strict, so a touch exactly on an edge
        // counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
