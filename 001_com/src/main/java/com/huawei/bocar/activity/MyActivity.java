/*
 * Base for the app's activities. It sets the language and font scale before the activity is
 * created, keeps each activity in the application-wide list and supplies shared handling for the
 * title bar, progress dialog, toasts and soft keyboard. It is also the default IRequestListener:
 * onPrepare shows a progress dialog, onComplete closes it, and onError sends server errors to
 * re-login, a toast or finish. initDatas runs a request for purposes and offices and remembers its
 * arguments, and a tap on the network-error bar repeats it through onClick. Subclasses call
 * initViews after setContentView so the shared views get their click handlers.
 */
package com.huawei.bocar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.Purpose;
import com.huawei.bocar.entity.PurposeOfficeVo;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.IRequestListener;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Activity基类
 */
public abstract class MyActivity extends FragmentActivity implements
        View.OnClickListener, IRequestListener {

    /**
     * url, param and request keep the arguments of the last initDatas call so the network-error
     * bar can send it again.
     */
    protected String url;
    protected HashMap<String, String> param;
    //保存request对象，以便重新请求数据
    protected IRequestListener request;

    /**
     * Set in onCreate from the application's CityId when getMode() is true, and otherwise from the
     * current city in CityWrapper.
     */
    protected Integer CityId;
    protected ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Filled by initDatas from the parsed PurposeOfficeVo. If parsing fails, both lists keep their
     * previous contents.
     */
    protected List<Purpose> PurposeList = new ArrayList<>();
    protected List<Office> officeList = new ArrayList<>();
    /* this.getClass().getSimpleName() 返回的是当前类的名称 */
    private String TAG = this.getClass().getSimpleName();

    protected ImageButton backBtn;
    protected Button okBtn;
    protected RelativeLayout networkErrorRl;
    private TextView networkErrorTv;

    //加载进度条
    protected AlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locale and font scale are applied to the resources before super.onCreate and before any
        // layout is inflated. The "lang" preference defaults to true, so Chinese is used until it
        // is set to false.
        Resources res = super.getResources();

        Configuration config = new Configuration();
        boolean isZh = PreferencesWrapper.getInstance().getPreferenceBooleanValue("lang", true);
        if(isZh){
            config.locale = Locale.CHINA;

        }else{
            config.locale = Locale.ENGLISH;
        }
        // A font scale of 1 means the system font-size setting does not enlarge this activity's
        // text.
        config.fontScale = 1;

        res.updateConfiguration(config, res.getDisplayMetrics());
        super.onCreate(savedInstanceState);
        if (MyApplication.getMode()){
            CityId = Integer.valueOf(MyApplication.getInstance().CityId);
        }else {
            CityId = CityWrapper.getInstance().getCurCity().getId();
        }

        // The contains check stops the activity from being added to the shared list twice;
        // onDestroy removes it again.
        if (!MyApplication.activityList.contains(this)) {
            MyApplication.getInstance().addActivity(MyActivity.this);
        }
        MyLog.i(TAG, "--------->onCreate()");
    }


    protected void initDatas(String url, HashMap<String, String> param,
                             final IRequestListener listener) {
        // The arguments are saved before the request is sent, so a retry from the error bar
        // repeats exactly this call.
        this.request = listener;
        this.url = url;
        this.param = param;

        HttpUtils.getContentAsync(this, url, param, new RequestListener(this, true) {
            @Override
            public void onSuccess(String content) {
                // The base handling runs first. Then the error bar is hidden, both lists are
                // updated, and the caller's listener receives the raw content.
                super.onSuccess(content);
                if (networkErrorRl != null) {
                    networkErrorRl.setVisibility(View.GONE);
                }
                JsonParser<PurposeOfficeVo> parser = new JsonParser<>();
                PurposeOfficeVo Vo = parser.parserEntity(content, PurposeOfficeVo.class);
                if (Vo != null) {
                    PurposeList = Vo.getPurposeCarList();
                    officeList = Vo.getOfficeList();
                }
                if (listener != null) {
                    listener.onSuccess(content);
                }
            }

            @Override
            public void onError(String error) {
                // Both failures and exceptions show the error bar, which the user can tap to
                // retry, and both are passed on to the caller's listener.
                super.onError(error);
                if (networkErrorRl != null) {
                    networkErrorRl.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                if (networkErrorRl != null) {
                    networkErrorRl.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onException(e);
                }
            }

        });
    }

    public void setNetworkErrorText(String text) {
        if (networkErrorTv != null) {
            networkErrorTv.setText(text);
        }
    }

    /**
     * Every lookup may return null, and each button or bar is only given a click handler when it
     * is present in the layout.
     */
    protected void initViews() {
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        okBtn = (Button) findViewById(R.id.btn_ok);
        View view = findViewById(R.id.title_bar_layout);
        PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR,view);
        networkErrorTv = (TextView) findViewById(R.id.network_error_tv);
        if (backBtn != null)
            backBtn.setOnClickListener(this);
        if (okBtn != null) {
            okBtn.setOnClickListener(this);
            PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR,okBtn);
        }
        networkErrorRl = (RelativeLayout) findViewById(R.id.network_error_rl);
        if (networkErrorRl != null) {
            networkErrorRl.setOnClickListener(this);
        }
    }

    protected String getUrl(String path) {
        return MyApplication.getInstance().getHost() + path;
    }

    protected String getProjectUrl(String path) {
        return MyApplication.getInstance().getProjectUrl() + path;
    }

    /**
     * The key and the city name are joined with a space and URL-encoded with the platform's
     * default charset, so "cafe" and "Paris" become query=cafe+Paris.
     */
    protected String getGoogleSearchUrl(String key, String cityName) {
        String strParam = key + " " + cityName;
        return MyApplication.getInstance().getGoogleSearchUrl() + "language=en&query=" + URLEncoder.encode(strParam);
    }

    protected void showProgressDialog(int msgId) {
        showProgressDialog(getString(msgId));
    }

    protected void showProgressDialog(String msg) {
        // Any dialog already showing is closed first, so pDialog only ever holds one progress
        // dialog.
        closeProgressDialog();
        pDialog = Common.showProgressDialog(this, msg);
    }

    protected void closeProgressDialog() {
        Common.closeProgressDialog(this, pDialog);
    }

    protected void toast(String msg) {
        CustomToast.show(this, msg);
    }

    protected void toast(int msgId) {
        CustomToast.show(this, msgId);
    }

    /**
     * Default listener behaviour: a request shows the handling dialog in onPrepare and closes it
     * in onComplete, and success does nothing unless a subclass overrides it.
     */
    @Override
    public void onSuccess(String content) {

    }

    @Override
    public void onPrepare() {
        showProgressDialog(getString(R.string.str_handling));
    }

    @Override
    public void onException(Exception e) {
        toast(R.string.str_opt_failed);
    }

    @Override
    public void onError(String error) {
        try {
            // Error text containing "1000" is handled before any JSON parsing. When getMode() is
            // true a toast is shown and the activity closes; otherwise the login screen opens.
            if(error.contains("1000")){
                if (MyApplication.getMode()){
                    toast(getString(R.string.str_cookice));
                    finish();
                }else{
                    startActivity(new Intent(this, LoginMjetActivity.class));
                }
            }else {
                JsonParser<Result> parser = new JsonParser<>();
                Result result = parser.parserResult(error);
                if (result != null) {
                    // An error value whose text contains "denied" also opens the login screen.
                    if (result.getError()!=null && result.getError().toString().contains("denied")){
                        startActivity(new Intent(this, LoginMjetActivity.class));
                    }else {
                        if (result.getError() != null) {
                            // An error value that is a Map shows nothing. Any other value is shown
                            // as text, except that a "no network" error is replaced by a fixed
                            // Chinese message when the locale country is CN or ZH.
                            if(!(result.getError() instanceof Map)) {
                                String country = MyApplication.getInstance().getResources().getConfiguration().locale.getCountry();
                                if (result.getError().toString().contains("no network") && ("CN".equals(country) || "ZH".equals(country))){
                                    CustomToast.show(this,"当前网络不可用，请连接网络后重试！");
                                }else{
                                    CustomToast.show(this, result.getError().toString());
                                }
                            }
                        } else {
                            // When there is no error value, errorInfo is shown instead.
                            CustomToast.show(this, result.getErrorInfo());
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or showing the error falls back to the generic failure
            // toast.
            if (!TextUtils.isEmpty(e.getMessage()))
                MyLog.i("Exception", e.getMessage());
            toast(R.string.str_opt_failed);
        }
    }

    @Override
    public void onComplete() {
        closeProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog in onStop keeps it from outliving the visible activity.
        closeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backClick();
                break;
            case R.id.btn_ok:
                okClick();
                break;
            // Taps on the error bar repeat the last initDatas call using the saved arguments.
            case R.id.network_error_rl:
                initDatas(url, param, request);
                break;
        }
    }

    protected void okClick() {
    }

    /**
     * okClick does nothing by default and is meant for subclasses; backClick closes the activity.
     */
    protected void backClick() {
        this.finish();
    }

    public void collapseSoftInputMethod(View v){
        try{
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showSoftInputMethoh() {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when an EditText has focus and the touch
        // lands outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The bounds come from the view's position in its window and are checked strictly. A
            // field at (20, 100) sized 300 by 50 keeps the keyboard only for x between 20 and 320
            // and y between 100 and 150, edges excluded.
            int[] leftTop = {0,0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // When nothing has focus, or the focused view is not an EditText, the keyboard is never
        // hidden.
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        Util.fixinputMethodManagerLeak(this);
        // Removes the activity from the shared list it joined in onCreate.
        if (MyApplication.activityList.contains(this)) {
            MyApplication.activityList.remove(this);
        }
        MyLog.i(TAG, "--------->onDestroy()");
    }
}
