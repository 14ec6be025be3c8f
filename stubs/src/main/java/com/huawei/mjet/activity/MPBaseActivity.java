// Stand-in for the maker's mjet framework (com.huawei.mjet): the base Activity of mjet screens. setContentView puts
// the content under the navigation bar of layout mjet_base_activity while the bar is visible; it answers the
// framework's dialogs (IDialogContext) and registers with an IApplication.
package com.huawei.mjet.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.huawei.mjet.app.IApplication;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.widget.MPNavigationBar;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

public class MPBaseActivity extends Activity implements IDialogContext {
    /** Shared by all screens: the next screen to resume after a sign-in gets loginSucceed. */
    protected static boolean isCookieTimeOut = false;
    protected static MPDialogFactory dialogFactory = null;
    private MPNavigationBar navigationBar;
    private int navigationBarVisibility = View.VISIBLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Application application = getApplication();
        if (application instanceof IApplication) {
            ((IApplication) application).addActivityToStack(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCookieTimeOut) {
            isCookieTimeOut = false;
            loginSucceed();
        }
    }

    @Override
    protected void onDestroy() {
        Application application = getApplication();
        if (application instanceof IApplication) {
            ((IApplication) application).removeActivityFromStack(this);
        }
        super.onDestroy();
    }

    public void loginSucceed() {
    }

    public void setCookieTimeOut(boolean timeOut) {
        isCookieTimeOut = timeOut;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (navigationBarVisibility == View.VISIBLE) {
            View mainView = LayoutInflater.from(this).inflate(CR.getLayoutId(this, "mjet_base_activity"), null);
            super.setContentView(mainView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout panel = (LinearLayout) findViewById(CR.getIdId(this, "mjet_panel"));
            panel.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            navigationBar = (MPNavigationBar) findViewById(CR.getIdId(this, "mjet_navigationbar"));
            navigationBar.getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** View.VISIBLE shows the bar; INVISIBLE or GONE before setContentView leaves it out. */
    public void setNavigationBarVisiability(int visibility) {
        navigationBarVisibility = visibility;
        if (navigationBar != null) {
            navigationBar.setVisibility(visibility);
        }
    }

    @Override
    public MPDialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }
}
