/*
 * Base fragment activity that wraps each layout passed to setContentView in a shared page with a
 * navigation bar, unless the bar flag was cleared first. onCreate drops the window title, builds
 * the HTTP error handler and registers the activity on the application's stack when the
 * application implements IApplication; onDestroy removes it again. Results for two fixed request
 * codes are routed to the mpBarcodeSucceed hooks, and a static cookie-timeout flag makes the next
 * resumed instance call loginSucceed. The bar helpers all go through the navigationBar field and
 * return null or do nothing while it is unset.
 */
package com.huawei.mjet.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.mjet.app.IApplication;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.widget.MPImageButton;
import com.huawei.mjet.widget.MPNavigationBar;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class MPFragmentActivity extends FragmentActivity implements
		IDialogContext {
	private MPNavigationBar navigationBar;
	/**
	 * Read by both setContentView overloads, so it must be changed before the content view is set.
	 */
	protected boolean isNavigationBarVisiable = true;
	private IHttpErrorHandler httpErrorHandler = null;
	/**
	 * Static, so one flag is shared by every instance of this class and its subclasses; whichever
	 * one resumes next consumes it.
	 */
	protected static boolean isCookieTimeOut = false;
	/**
	 * Static and created lazily by getDialogFactory, so all instances share one factory once it
	 * exists.
	 */
	protected static MPDialogFactory dialogFactory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so subclasses need to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Built through the overridable factory method; getHttpErrorHandler returns null until
		// this line has run.
		httpErrorHandler = initHttpErrorHandler();
		Application application = getApplication();
		if (application instanceof IApplication) {
			((IApplication) application).addActivityToStack(this);
		}
	}

	protected void onResume() {
		super.onResume();
		if (isCookieTimeOut) {
			// Cleared before calling loginSucceed, so a single timeout triggers the callback only
			// once.
			isCookieTimeOut = false;
			loginSucceed();
		}
	}

	/**
	 * Empty by default; onResume calls it after a cookie timeout has been flagged.
	 */
	public void loginSucceed() {

	}

	public void setCookieTimeOut(boolean b) {
		isCookieTimeOut = b;
	}

	protected void mpBarcodeSucceed(String result) {

	}

	protected void mpBarcodeSucceed(ArrayList<String> result) {

	}

	public void geoLocationFail() {

	}

	public void geoLocationSucceed(HashMap<String, Object> result) {

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case 268437008:
			if (resultCode == RESULT_OK) {
				// Stays null when no intent came back, and the hook is still called with null.
				String result = null;
				if (intent != null) {
					result = intent.getStringExtra("result");
				}
				mpBarcodeSucceed(result);
			}
			break;
		case 268437011:
			if (resultCode == RESULT_OK) {
				// The empty list survives only a null intent; getStringArrayListExtra returns null
				// when the extra is missing, so the hook may still receive null.
				ArrayList<String> barcodeList = new ArrayList<String>();
				if (intent != null) {
					barcodeList = intent
							.getStringArrayListExtra("result");
				}

				mpBarcodeSucceed(barcodeList);
			}
			break;

		default:
			break;
		}

		// Every result, matched or not, still goes to the superclass so that fragments receive
		// their own results.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with no parent, so the explicit MATCH_PARENT params given when it is added
		// decide how it fills its container.
		View contentView = inflater.inflate(layoutResID, null);

		if (isNavigationBarVisiable) {
			View mainView = inflater.inflate(
					CR.getLayoutId(this, "mjet_base_activity"), null);

			super.setContentView(mainView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// findViewById can find the panel and bar only after super.setContentView has
			// installed the base layout, so this order is required.
			LinearLayout panelContent = (LinearLayout) findViewById(CR.getIdId(
					this, "mjet_panel"));
			panelContent.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			navigationBar = (MPNavigationBar) findViewById(CR.getIdId(this,
					"mjet_navigationbar"));
			initNavigationResource(navigationBar);

		} else {
			super.setContentView(contentView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setContentView(View view) {

		if (isNavigationBarVisiable) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View mainView = inflater.inflate(
					CR.getLayoutId(this, "mjet_base_activity"), null);

			super.setContentView(mainView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			LinearLayout panelContent = (LinearLayout) findViewById(CR.getIdId(
					this, "mjet_panel"));
			panelContent.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			navigationBar = (MPNavigationBar) findViewById(CR.getIdId(this,
					"mjet_navigationbar"));
			initNavigationResource(navigationBar);

		} else {
			super.setContentView(view);
		}

	}

	protected void initNavigationResource(MPNavigationBar navigationBar) {
		navigationBar.setBackgroundResource(CR.getDrawableId(this,
				"mjet_header_background"));
		navigationBar.getLeftNaviButton().setBackgroundResource(
				CR.getDrawableId(this, "mjet_nav_back_button_selector"));
		showLeftBarButton(true);
		// The default left button finishes this activity; showW3HomeButton replaces this listener.
		navigationBar.getLeftNaviButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		navigationBar.getRightNaviButton().setBackgroundResource(
				CR.getDrawableId(this, "mjet_nav_refresh_button_selector"));
	}

	public MPImageButton getLeftBarButton() {
		return navigationBar != null ? navigationBar.getLeftNaviButton() : null;
	}

	public MPImageButton getRightBarButton() {
		return navigationBar != null ? navigationBar.getRightNaviButton()
				: null;
	}

	public MPNavigationBar getNavigationBar() {
		return this.navigationBar;
	}

	public TextView getMiddleTextView() {
		return navigationBar != null ? navigationBar.getMiddleTextView() : null;
	}

	public boolean setBarTitleText(String titleText) {
		TextView textView = getMiddleTextView();
		boolean isOk = false;
		if (textView != null) {
			textView.setText(titleText);
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Hiding uses GONE here, so the button gives up its space, unlike MPFragment, which uses
	 * INVISIBLE.
	 */
	public void showLeftBarButton(boolean show) {
		MPImageButton leftButton = getLeftBarButton();
		if (leftButton != null) {
			if (show) {
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
		}
	}

	public void showRightBarButton(boolean show) {
		MPImageButton rightButton = getRightBarButton();
		if (rightButton != null) {
			if (show) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs a visible bar and a content view already set; otherwise getLeftBarButton returns null
	 * and the next call throws NullPointerException.
	 */
	protected void showW3HomeButton() {
		showLeftBarButton(true);
		MPImageButton leftButton = getLeftBarButton();
		leftButton.setImageResource(CR.getDrawableId(MPFragmentActivity.this,
				"mjet_home"));
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MPUtils.openW3m(MPFragmentActivity.this);
			}
		});
	}

	protected void setNavigationBarVisiable(boolean visibility) {
		isNavigationBarVisiable = visibility;
	}

	protected boolean isNavigationBarVisiable() {
		return isNavigationBarVisiable;
	}

	@Override
	protected void onDestroy() {
		Application application = getApplication();
		if (application instanceof IApplication) {
			((IApplication) application).removeActivityFromStack(this);
		}
		super.onDestroy();
	}

	/**
	 * 初始化错误处理器.
	 * 
	 * @return IHttpErrorHandler.
	 */
	protected IHttpErrorHandler initHttpErrorHandler() {
		// Subclasses override this to supply their own handler; onCreate calls it once and stores
		// the result.
		return new MPHttpErrorHandler(this);
	}

	public IHttpErrorHandler getHttpErrorHandler() {
		return httpErrorHandler;
	}

	@Override
	public MPDialogFactory getDialogFactory() {
		if (dialogFactory == null) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}
}
