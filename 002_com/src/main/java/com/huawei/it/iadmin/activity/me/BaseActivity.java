/*
 * Base class for activities. On create, each instance is pushed onto ContainerApp's activity stack
 * and locked to portrait, and onDestroy removes it again, so subclasses that call super keep that
 * stack in step. It also offers helpers for looking up resources by name, hiding the keyboard,
 * checking the locale and reusing one progress dialog.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {
	private ProgressDialog pd;
	/**
	 * Set to this in onCreate; showPDialog uses it as the context for the dialog.
	 */
	public  BaseActivity instance;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContainerApp.getInstance().addActivityToStack(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		instance = this;

	}




	/**
	 * getIdentifier returns 0 when no resource with that name and type exists in the app's
	 * package.
	 */
	public int getId(Context cxt, String resCode, String type) {
		int resId = cxt.getResources().getIdentifier(resCode, type,
				cxt.getPackageName());
		return resId;
	}

	public void setVisibility(String resCode, int visibility) {
		int id = getId(this, resCode, "id");
		View v = findViewById(id);
		// A name that matches no view leaves v null, so the call then does nothing.
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and only printed.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public void back(View view) {
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContainerApp.getInstance().removeActivityFromStack(this);	
	}


	
	public boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();

		// Only the language code is compared, so zh_CN and zh_TW both count as Chinese.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}


	public void dismissPDialog() {
	    if (pd!=null && pd.isShowing()) {
	        pd.dismiss();
	    }
	}
	
	public void showPDialog() {
		// The dialog is created once and shown again on later calls. If showProgress returned
		// null, the next call tries to create it again.
		if (pd == null) {
			pd = showProgress(instance, "", "", true, true);
		}else{
			pd.show();
		}
	}
	
    /**
     * Returns null on any failure, so callers must check the result. The dialog is created from
     * the given context.
     */
    public static ProgressDialog showProgress(final Context context, final String title, final String content, final boolean indeterminate, final boolean cancelable) {
        final ProgressDialog dialog;
        try {
            dialog = ProgressDialog.show(context, title, content, indeterminate, cancelable);
            // The back key can still cancel the dialog, since cancelable is passed as true, but
            // touching outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.iadmin_base_default_loading_dialog);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    
        return dialog;
    }
}
