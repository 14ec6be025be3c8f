/*
 * Abstract base for the discovery screens. onCreate installs WidgetLayoutInflaterFactory, inflates
 * the subclass layout from getContentView, and then calls initView, so subclasses can look up
 * their views inside initView. The class also provides helpers for one reusable progress dialog
 * and for hiding or toggling the soft keyboard, and each keyboard helper only logs the failures it
 * catches.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;

public abstract class DiscoveryBaseActivity extends FragmentActivity {
    private ProgressDialog pd;

    /**
     * Layout resource id that onCreate inflates and sets as the content view.
     */
    protected abstract int getContentView();

    /**
     * Called once from onCreate after setContentView, so findViewById can already resolve views
     * here.
     */
    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception aex) {
            aex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(getContentView(), null);
        setContentView(view);
        initView();
    }

    public void dismissPDialog() {
        if (this.pd != null && this.pd.isShowing()) {
            this.pd.dismiss();
        }
    }

    /**
     * The first call creates the dialog through IDialogUtils; later calls show the same instance
     * again.
     */
    public void showPDialog() {
        if (this.pd == null) {
            this.pd = IDialogUtils.showProgress(this, false, true);
        } else {
            this.pd.show();
        }
    }

    /**
     * If a dialog already exists it is shown again as it is, so the title and tips passed on later
     * calls have no effect.
     */
    public void showPDialog(String title, String tips) {
        if (this.pd == null) {
            this.pd = IDialogUtils.showProgress(this, title, tips, false, true);
        } else {
            this.pd.show();
        }
    }

    public void hideKeyboard(IBinder token) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // A null token falls back to the focused view's window. If nothing has focus,
            // getCurrentFocus returns null and the exception that follows is caught and logged.
            if (token == null) {
                token = getCurrentFocus().getWindowToken();
            }
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception aex) {
            aex.printStackTrace();
        }
    }

    public void hideShowKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard between shown and hidden rather than always
            // hiding it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception aex) {
            aex.printStackTrace();
        }
    }
}
