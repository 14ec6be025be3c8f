/*
 * Base activity for the picture screens. onCreate locks portrait orientation, sets the shared
 * layout with a common title bar, inflates the subclass's layout into the content frame, and then
 * calls initView, initData and initEvent in that order. Because the subclass layout is attached
 * before initView, subclasses can look up their own views there and use them in initData.
 * Protected helpers show, hide and label the bar's back row, title, submit text and spinner. Back
 * taps run onBackPressed, which also finishes the activity.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

/**
 * Term:  LinearLayout -> activity_base.xml -> contentView
 */
public abstract class PhotoBaseActivity extends FragmentActivity {
	
	protected LinearLayout ll_back;
	protected TextView tv_title;
	protected TextView tv_submit;
	protected Spinner spinner_choose;
	protected RelativeLayout rl_common_bar;
	private FrameLayout fl_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_base);
		initBaseView();
		initView();
		initData(savedInstanceState);
		initEvent();

	}
	
	
	protected void initBaseView() {
		rl_common_bar = (RelativeLayout) findViewById(R.id.common_bar);
		ll_back = (LinearLayout) findViewById(R.id.common_bar_back_ll);
		tv_title = (TextView) findViewById(R.id.common_bar_title_tv);
		tv_submit = (TextView) findViewById(R.id.common_bar_right_tv);
		spinner_choose = (Spinner) findViewById(R.id.common_bar_right_spinner);
		fl_content = (FrameLayout) findViewById(R.id.base_fl_content);
		// Inflated with no parent, so layout parameters declared on the subclass layout's root are
		// not applied when it is added to the frame.
		View view = LayoutInflater.from(this).inflate(inflateView(), null);
		if (fl_content != null) {
			// Clears earlier content so the frame holds only the new layout.
			fl_content.removeAllViews();
		}
		fl_content.addView(view);
		onBackClick();	
	}

	/**
	 * Swaps the whole content area for the given view, in the same way initBaseView installs the
	 * inflated layout.
	 */
	protected void replace(View childView) {
		if (fl_content != null) {
			fl_content.removeAllViews();
		}
		fl_content.addView(childView);
	}

	private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {  
            getWindow().addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);  
		}
	}

	/**
	 * GONE removes the bar from layout, so the content takes its space.
	 */
	protected void setTitleBarVisiable(boolean isVisiable) {
		rl_common_bar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置返回按钮是否可见
	 * @param isVisiable  可见
	 */
	protected void setBackVisiable(boolean isVisiable) {
		ll_back.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		if (isVisiable) {
			// Re-attaches the back listener whenever the row is made visible again.
			onBackClick();
		}
	}
	
	/**
	 * 返回按钮事件的监听
	 */
	private void onBackClick() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	/**
	 * title 是否可见
	 * @param isVisiable  可见
	 */
	protected void setTitleVisiable(boolean isVisiable) {
		tv_title.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}
	
	protected void setTitleText(String title) {
		tv_title.setText(title);
	}
	
	protected void setTitleText(@StringRes int title) {
		tv_title.setText(getString(title));
	}

	/**
	 * submit 是否可见
	 * @param isVisiable 可见
	 */
	protected void setvSubmitVisiable(boolean isVisiable) {
		tv_submit.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}
	
	protected void setSubmitText(String title) {
		tv_submit.setText(title);
	}
	
	protected void setSubmitText(@StringRes int title) {
		tv_submit.setText(getString(title));
	}
	
	/**
	 * 是否显示Spinner选择器
	 * @param isVisiable 是否可见
	 */
	protected void setvSpinnerVisiable(boolean isVisiable) {
		spinner_choose.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
	}
	
	/** 
	 * 返回上一活动页
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes after the default back handling in every case.
		finish();
	}

	/**
	 * Layout resource placed into the content frame below the title bar.
	 */
	@LayoutRes
	protected abstract int inflateView();
	
	protected abstract void initEvent();

	protected abstract void initData(@Nullable Bundle savedInstanceState);

	protected abstract void initView();
}
