/*
 * Serves as the default callback for requests sent through HttpUtils.getContentAsync. onPrepare
 * shows a loading indicator and onComplete hides it, and a supplied loadingView takes precedence
 * over a progress dialog. onSuccess does nothing, so subclasses override it to read the response,
 * while onError and onException report failures to the user as toasts or by sending the user to
 * log in again.
 */
package com.huawei.bocar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.LoginMjetActivity;
import com.huawei.bocar.core.view.CustomToast;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Result;
import com.huawei.it.iadmin.midl.IContainerBundleService;

import java.util.Map;

public class RequestListener implements IRequestListener {

    private Context context;
    private AlertDialog pDialog;
    private String msg;
    /**
     * True unless a constructor passes false; it only decides whether onPrepare shows a dialog
     * when no loadingView is set.
     */
    private boolean showDailog = true;
    private View loadingView;

    public RequestListener(Context context) {
        this.context = context;
        this.msg = context.getString(R.string.str_handling);
    }
    
    public RequestListener(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }
    
    /**
     * msg stays null here, which does no harm because onPrepare shows loadingView and never the
     * dialog.
     */
    public RequestListener(Context context, View loadingView) {
        this.context = context;
        this.loadingView = loadingView;
    }

    public RequestListener(Context context, boolean showDailog) {
        this.context = context;
        this.msg = context.getString(R.string.str_handling);
        this.showDailog = showDailog;
    }

    public RequestListener(Context context, String msg, boolean showDailog) {
        this.context = context;
        this.msg = msg;
        this.showDailog = showDailog;
    }

    /**
     * Dismisses any dialog already shown before opening a new one, so pDialog only refers to the
     * one on screen.
     */
    protected void showProgressDialog(String msg) {
        closeProgressDialog();
        pDialog = Common.showProgressDialog(context,  msg);
    }

    /**
     * Exceptions while hiding are printed and swallowed so onComplete never throws, for example
     * when the dialog's window has already gone.
     */
    protected void closeProgressDialog() {
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            } else if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (showDailog) {
            showProgressDialog(msg);
        }
    }

    @Override
    public void onComplete() {
        closeProgressDialog();
    }

    @Override
    public void onSuccess(String content) {
    }

    /**
     * content must be non-null. Any response text containing 1000 is handled without parsing: in
     * mode true the user sees a toast and the container service is asked to open its contact
     * screen, otherwise the login activity starts.
     */
    @Override
    public void onError(String content) {
        if (context == null) {
            return;
        }
        if (content.contains("1000")) {
            if (MyApplication.getMode()) {
                CustomToast.show(context, context.getResources().getString(R.string.str_cookice));
                IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
            } else {
                Intent in = new Intent(context, LoginMjetActivity.class);
                // NEW_TASK is needed because context may not be an Activity, and starting an
                // activity from any other context requires this flag.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
            return;
        }
        // Only an error value that is a map is shown, read through its cn and en keys, and the
        // duplicate-booking message in either language is suppressed; other error shapes are
        // ignored silently.
        Result result = new JsonParser<>().parserResult(content);
        if (result.getError() != null && result.getError() instanceof Map) {
            Map<String, String> map = (Map<String, String>) result.getError();
            if (Common.getLocaleString(map.get("cn"), map.get("en")) != null
                    && !Common.getLocaleString(map.get("cn"), map.get("en"))
                            .contains("该时间段内已有用车服务，请勿重复提交申请")
                    && !Common.getLocaleString(map.get("cn"), map.get("en"))
                            .contains("Cannot submit the order. You have booked vehicle services during the period.")) {
                CustomToast.show(context, Common.getLocaleString(map.get("cn"), map.get("en")));
            }
        }
    }

    /**
     * Logs the message if there is one and always shows the generic failure toast.
     */
    @Override
    public void onException(Exception e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            MyLog.i("Exception", e.getMessage());
        }
        Toast.makeText(context, R.string.str_opt_failed, Toast.LENGTH_SHORT).show();
    }
}
