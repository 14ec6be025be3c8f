/*
 * Base screen of the assets module. Any layout a subclass sets is inflated into a shared frame
 * that holds a back button, a title and an optional right-hand text; taps on these go to
 * onBackPressed and onFunctionClick. The title text follows the activity's own title. A single
 * progress dialog is created on first use and dismissed on destroy. Permission results are passed
 * to Cradle as well as to the normal handling.
 */
package com.huawei.it.iadmin.assets.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.businesscradle.Cradle;
import com.huawei.it.iadmin.assets.R;

/**
 * Base of the assets screens: puts each screen's layout under a title bar (back, title, right
 * text), shows a progress dialog, hides the keyboard, and hands permission results to Cradle,
 * where the screens wait for them.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Points at this activity from onCreate on.
     */
    public Activity instance;

    private ProgressDialog pd;

    private TextView titleView;

    private TextView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content is added, which is why it comes ahead of the subclass's
        // setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout never becomes the content itself. The shared frame does, and the layout
        // is attached inside its content container.
        super.setContentView(R.layout.assets_base_activity);
        ViewGroup content = (ViewGroup) findViewById(R.id.assets_base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        titleView = (TextView) findViewById(R.id.assets_base_title);
        rightView = (TextView) findViewById(R.id.assets_base_right);
        // Picks up whatever title the activity already has, for example its label.
        titleView.setText(getTitle());
        findViewById(R.id.assets_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunctionClick(v);
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle can come before setContentView, when the view does not exist yet. The text is
        // then taken from getTitle inside setContentView instead.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Shows the title bar's right text; an empty text hides it. */
    public void setRightText(String text) {
        // Before setContentView there is no view, so the call does nothing.
        if (rightView != null) {
            rightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            rightView.setText(text);
        }
    }

    /** Tap on the title bar's right text. */
    public void onFunctionClick(View v) {
    }

    public void showPDialog() {
        // Created once and reused by later calls.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
        }
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // skipped then.
        if (!isFinishing()) {
            pd.show();
        }
    }

    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no token given, the focused view's window is used. If nothing has focus and no
        // token is given, the keyboard is left as it is.
        if (token == null && focus != null) {
            token = focus.getWindowToken();
        }
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // this activity is its own container: the screens wait for the answer on Cradle
        Cradle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not outlive the activity.
        dismissPDialog();
        super.onDestroy();
    }
}
