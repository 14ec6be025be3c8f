/*
 * Base activity for the bundle's screens: it draws a shared title bar and places each subclass's
 * own layout in a content frame below it. onCreate fixes the setup order: the inflater factory,
 * then the window and orientation, then the base layout, then the subclass hooks initView,
 * initData and initEvent. Because of that order, the bar views and the subclass content already
 * exist when those hooks run. The protected setters show, hide or relabel the bar's back area,
 * title, submit text and spinner.
 */
package com.huawei.it.iadmin.restaurantbundle.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;

public abstract class BaseActivity extends FragmentActivity {

    private FrameLayout fl_content;
    protected RelativeLayout rl_common_bar;
    protected  LinearLayout ll_back;
    protected  TextView tv_title;
    protected  TextView tv_submit;
    protected  Spinner spinner_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Set before super.onCreate so the factory is in place before any view is inflated; if
            // a factory is already installed, setFactory2 throws, and the exception is only
            // printed.
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_base);
        initBaseView();
        initView();
        initData(savedInstanceState);
        initEvent();
    }

    protected void initBaseView(){
        rl_common_bar = (RelativeLayout) findViewById(R.id.common_bar);
        ll_back = (LinearLayout) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.title);
        tv_submit = (TextView) findViewById(R.id.submit_tv);
        spinner_choose = (Spinner) findViewById(R.id.common_bar_right_spinner);

        fl_content = (FrameLayout) findViewById(R.id.base_fl_content);
        // The subclass layout is inflated with no parent, so its root's layout parameters are not
        // resolved until the view is added to the frame.
        View view = LayoutInflater.from(this).inflate(inflateView(),null);
        if (fl_content!=null){
            fl_content.removeAllViews();
        }
        fl_content.addView(view);

        // The back area is wired here once, so it works even if setBackVisiable is never called.
        onBackClick();
    }

    @LayoutRes
    protected abstract int inflateView();

    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 事件函数
     */
    protected abstract void initEvent();

    /**
     * 显示、隐藏标题栏区域
     */
    protected void setTitleBarVisiable(boolean isVisiable){
        rl_common_bar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    protected void setBackVisiable(boolean isVisiable){
        // Hiding uses INVISIBLE rather than GONE, so the title bar keeps the back area's space.
        ll_back.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
        if (isVisiable){
            onBackClick();
        }
    }

    private void onBackClick(){
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setSubmitVisiable(boolean isVisiable){
        tv_submit.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    protected void setSubmitText(String title){
        tv_submit.setText(title);
    }

    protected void setSubmitText(@StringRes int title){
        // Unlike the String overload, this one also makes the submit text visible.
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText(getString(title));
    }

    protected void setTitleVisiable(boolean isVisiable){
        tv_title.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    protected void setTitleText(String title){
        tv_title.setText(title);
    }

    protected void setTitleText(@StringRes int title){
        tv_title.setText(getString(title));
    }

    protected void setSpinnerVisiable(boolean isVisiable){
        spinner_choose.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, closing the screen even where super alone
        // would not.
        finish();
    }
}
