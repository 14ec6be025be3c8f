/*
 * Turns failed server responses into user-facing actions on the main thread. The entry points
 * handleErrorInfo, handleErrorCode, handleErrorCodeForMcloud and checkHasData classify an HTTP
 * response code or a JSON error body, then post a Message to errorHandler. handleErrorMessage
 * receives that Message on the main looper and dispatches on msg.what to one handleError_* method.
 * Those methods show dialogs or toasts, start a re-login, log out, or offer an upgrade, using the
 * Activity held in context. For SSL failures during login, setMPLoginMananger, setParameters and
 * setShowProgressDialog must be called first so that a retry task can be rebuilt and run again.
 */
package com.huawei.mjet.request.error;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.logbundle.utils.MLog;
import com.huawei.mjet.activity.MPActivity;
import com.huawei.mjet.activity.MPFragmentActivity;
import com.huawei.mjet.activity.MPWelcomeActivity;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginTask;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginTask;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.multi.MPDealMultiRoleAutoLogin;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.utility.StringUtils;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to handle all errors when receiving result from server.
 * Users can treat the user name and password errors, session timeout,
 * bad format in requests, and abnormal errors in different ways. 
 * Currently, if an error is found, a dialog pops up to inform users of this error.
 */
public class MPHttpErrorHandler implements IHttpErrorHandler {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name and not under
     * this class's name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    /**
     * handler of exception information
     */
    @SuppressLint("HandlerLeak")
    private Handler errorHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main Looper, so every posted error reaches the dialog
            // and toast code on the UI thread whichever thread posted it; the posting methods only
            // fill in what and obj.
            handleErrorMessage(msg);
        }
    };

    /**
     * constant fields of different error
     */
    protected static final int EINFO = 0;
    
    /**
     * These local message kinds (0, 1, 2, 7, 8) share msg.what with raw server status codes of
     * 1000 and above, so they must stay below that range or they would collide with a server-code
     * case in handleErrorMessage.
     */
    protected static final int ECODE = 1;
    
    protected static final int HTTPS_ERROR = 2;
    
    protected static final int POCODE = 7;
    
    protected static final int NODATA = 8;
    
    /**
     * Most paths treat this as an Activity: they cast it to call runOnUiThread and isFinishing,
     * and dialogs appear only when it also implements IDialogContext.
     */
    private Context context;
    
    /**
     * Set only through setMPLoginMananger; while it is null, handleError_Https ignores SSL errors.
     */
    private MPLoginManager loginManager;
    
    /**
     * Login parameters that are passed unchanged to executeLoginTaskOnExecutor when an SSL failure
     * is retried.
     */
    private HashMap<String, String> parameters;
    
    /**
     * Decides whether the login task rebuilt for an SSL retry shows the default progress
     * indicator.
     */
    private boolean showProgressDialog;

    /**
     * @param context context
     */
    public MPHttpErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * handle different errors according to incoming message type
     * 
     * @param msg message
     */
    protected void handleErrorMessage(Message msg) {
        // Each case casts msg.obj to String; the 1000, 1100, 1101 and HTTPS cases take no text
        // because their posters leave obj empty. A what value with no case is dropped silently.
        switch (msg.what) {
        case EINFO:
            handleError_EINFO((String) msg.obj);
            break;
        case ECODE:
            handleError_ECODE((String) msg.obj);
            break;
        case HTTPS_ERROR:
            handleError_Https();
            break;
        case POCODE:
            handleError_POCODE((String) msg.obj);
            break;
        case NODATA:
            handleError_NODATA((String) msg.obj);
            break;
        case 1000:
            handleError_1000();
            break;
        case 1003:
            handleError_1003((String) msg.obj);
            break;
        case 1006:
            handleError_1006((String) msg.obj);
            break;
        case 1008:
            handleError_1008((String) msg.obj);
            break;
        case 1014:
            handleError_1014((String) msg.obj);
            break;
        case 1015:
            handleError_1015((String) msg.obj);
            break;
        case 1016:
            handleError_1016((String) msg.obj);
            break;
        case 1021:
            handleError_1021((String) msg.obj);
            break;
        case 1090:
            /* when meet error 1090, cannot relogin immediately */
            Commons.set1090Time(getContext(), System.currentTimeMillis());
            // Stores the time of this 1090 and increments a persisted counter before the dialog
            // shows; for example, a third 1090 leaves the count at 3. Other code can read these
            // values to delay the next login.
            Commons.set1090Num(getContext(),
                    Commons.get1090Num(getContext()) + 1);
            // Clears a static flag shared through MPLoginManager, so the change is visible to
            // every login manager in the process.
            MPLoginManager.LOGIN1090 = false;
            handleError_1090((String) msg.obj);
            break;
        case 1091:
            handleError_1091((String) msg.obj);
            break;
        case 1093:
            handleError_1093((String) msg.obj);
            break;
        case 1100:
            handleError_1100();
            break;
        case 1101:
            handleError_1101();
            break;
        default:
            break;
        }
    }

    /**
     * handle https error
     */
    private void handleError_Https() {
        // Acts only when a login manager was attached and its current task's URL starts with
        // "https"; otherwise the SSL error is dropped with no dialog.
        if (loginManager != null) {
            BaseAsyncTask<MPLoginResult> loginTask = loginManager.getLoginTask();
            String requestUrl = loginTask.getRequestUrl();
            if (requestUrl.startsWith("https")) {
                httpsErrorDialog(loginTask);
            }
        }
    }
    
    /**
     * https dialog
     */
    private void httpsErrorDialog(final BaseAsyncTask<MPLoginResult> loginTask) {
        // Returns early when the context cannot supply a dialog, so in that case the user sees
        // nothing and no retry is offered.
        IDialog dialog = createDialog(getContext());
        if (dialog == null) {
            return;
        }
        dialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
        // On Wi-Fi the dialog has only a cancel button and no retry. On any other network it
        // offers Continue, which retries the login, next to Cancel.
        if (Commons.isWifiNet(context)) {
            MLog.p(LOG_TAG, "SSLException,wifi network may be attacked by others");
            dialog.setBodyText(StringUtils.getStringFromRes(context,
                    "mjet_https_wifi_notification",
                    "your wifi network is not safe!please switch to mobile network,then relogin"));
            dialog.setMiddleButton(StringUtils.getStringFromRes(context,
                    "mjet_cancel", "cancel"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.setBodyText(StringUtils.getStringFromRes(context,
                    "mjet_https_mobile_notification",
                    "your mobile network is not safe!do you want to continue?"));
            dialog.setRightButton(StringUtils.getStringFromRes(context,
                    "mjet_https_continue", "continue"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MLog.p(LOG_TAG, "SSLException,mobile network,continue throw https");
                            dialog.dismiss();
                            // The dialog is dismissed before the retry, so the new task's own
                            // progress or error UI is not stacked under this dialog.
                            httpsErrorRetry(loginTask);
                        }
                    });
            dialog.setLeftButton(StringUtils.getStringFromRes(context,
                    "mjet_cancel", "cancel"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MLog.p(LOG_TAG, "SSLException,mobile network,cancle");
                            dialog.dismiss();
                        }
                    });
        }
        dialog.show();
    }
    
    private void httpsErrorRetry(BaseAsyncTask<MPLoginResult> loginTask) {
        // Local cookies are cleared first so the retried login starts without session state. A
        // fresh task is built rather than rerunning the failed one, installed on the manager, and
        // executed with the stored parameters.
        MPLoginManager.clearLocalCookie(context);
        BaseAsyncTask<MPLoginResult> newLoginTask = buildNewTask(loginTask);
        loginManager.setLoginTask(newLoginTask);
        loginManager.executeLoginTaskOnExecutor(parameters);
    }
    
    private BaseAsyncTask<MPLoginResult> buildNewTask(
            BaseAsyncTask<MPLoginResult> loginTask) {
        BaseAsyncTask<MPLoginResult> newLoginTask;
        // Keeps the task family: an internet task is rebuilt as an internet task, and any other
        // task as an intranet task. This handler is passed in, so a repeat SSL failure comes back
        // here.
        if (loginTask instanceof MPInternetLoginTask) {
            newLoginTask = new MPInternetLoginTask(context, this, loginManager.getHandler());
        } else {
            newLoginTask = new MPIntranetLoginTask(context, this, loginManager.getHandler());
        }
        // Username, password, URL and encryption status are copied, so the retry hits the same
        // endpoint with the same credentials.
        newLoginTask.setUserName(loginTask.getUserName());
        newLoginTask.setUserPassword(loginTask.getUserPassword());
        newLoginTask.setRequestUrl(loginTask.getRequestUrl());
        newLoginTask.setHttpRequestEncryptStatus(loginTask.getHttpRequestEncryptStatus());
        // The progress argument is passed through as it stands.
        if (showProgressDialog) {
            newLoginTask.showDefaultProgress(12);
        }
        return newLoginTask;
    }

    @Override
    public boolean handleErrorInfo(MPHttpResult httpResult) {
        // Any code other than 200 or 204 is reported through handleErrorCode and returns true; for
        // example, 500 returns true. A 200 or 204 with no JSON body returns false, and otherwise
        // the body itself is inspected.
        int responseCode = httpResult.getResponseCode();
        JSONObject jsonObject = httpResult.getJSONResult();
        if (responseCode != 200
                && responseCode != 204) {
            handleErrorCode(responseCode, httpResult.getResult().toString());
            return true;
        }
        if (jsonObject == null) {
            return false;
        }
        return handleErrorInfo(jsonObject);
    }

    @Override
    public void handleErrorCodeForMcloud(int responseCode, String result) {
        // Uses the response code directly as msg.what, so only codes that have a case in
        // handleErrorMessage do anything. For example, 1003 reaches handleError_1003 with result,
        // while 404 matches no case and is ignored.
        Message msg = errorHandler.obtainMessage();
        msg.what = responseCode;
        msg.obj = result;
        errorHandler.sendMessage(msg);
    }

    @Override
    @Deprecated
    public boolean handleErrorInfo(JSONObject jsonObject) {
        // Becomes false when no numeric status can be parsed, which tells handleErrorByStatusCode
        // to show the whole text instead of stripping a prefix.
        boolean isDig = true;
        /* different handling according to error message '{"errorInfo":"..."}'
           or '{"permission":100,"message":"..."}' */
        try {
            // Only a body whose single key is errorInfo counts here, and a value shorter than 6
            // characters is not treated as an error, so the method returns false.
            if (jsonObject.has("errorInfo") && jsonObject.length() == 1) {
                if (jsonObject.getString("errorInfo") == null
                        || jsonObject.getString("errorInfo").length() < 6) {
                    return false;
                }
                String errorInfo = jsonObject.getString("errorInfo");
                MLog.d("errorInfo", errorInfo);
                int statusCode = 0;
                try {
                    // Reads the number between the first "(" and the first ")". For "(1014)Device
                    // not bound" this gives 1014, and substring(6) later leaves "Device not
                    // bound". With no parentheses, substring throws, statusCode stays 0, and the
                    // text falls to the default EINFO branch unchanged.
                    statusCode = Integer.parseInt(errorInfo.substring(errorInfo.indexOf("(") + 1, errorInfo.indexOf(")")));
                    MLog.d("statusCode", "statusCode" + statusCode);
                } catch (Exception e) {
                    MLog.e(LOG_TAG, "", e);
                    isDig = false;
                }
                handleErrorByStatusCode(statusCode, isDig, errorInfo);
            } else if (!jsonObject.isNull("message") && jsonObject.has("permission")) {
                Message poMsg = errorHandler.obtainMessage();
                poMsg.what = POCODE;
                poMsg.obj = jsonObject.getInt("permission") + ":"
                        + jsonObject.getString("message");
                errorHandler.sendMessage(poMsg);
            } else {
                return false;
            }
        } catch (JSONException e) {
            MLog.e(LOG_TAG, "", e);
            return false;
        }
        // Reaching this point means a message was posted, so true tells the caller the response
        // was an error and has been handled.
        return true;
    }

    @Deprecated
    @Override
    public void handleErrorCode(int responseCode, String result) {
        Message msg = errorHandler.obtainMessage();
        // The SSL-exception code becomes HTTPS_ERROR, and 1000 and 1093 keep their own handlers;
        // every other code becomes the generic ECODE dialog.
        if (responseCode == MPErrorMsgEnum.SSL_EXCEPTION.code) {
            msg.what = HTTPS_ERROR;
        } else if (responseCode == 1000) {
            msg.what = 1000;
        } else if (responseCode == 1093) {
            msg.what = 1093;
        } else {
            msg.what = ECODE;
        }

        // For the text, a mapped string from HttpError.http_code_map wins and is suffixed with
        // "(code)". Otherwise a non-empty server result is used, suffixed with the code except for
        // the unknown-exception code, so 503 with "busy" gives "busy(503)". A null, empty or
        // literal "null" result falls back to a localized string.
        String errorString = HttpError.http_code_map.get("" + responseCode);

        if (errorString != null && !errorString.equals("")) {
            msg.obj = errorString + "(" + responseCode + ")";
        } else {
            if (result != null && !"".equals(result) && !"null".equals(result)) {
                if (responseCode != MPErrorMsgEnum.UNKNOW_EXCEPTION.code) {
                    msg.obj = result + "(" + responseCode + ")";
                } else {
                    msg.obj = result;
                }
            } else {
                msg.obj = context.getText(
                        CR.getStringsId(context, "mjet_alertdialog_str_un"))
                        .toString();
            }
        }

        // For HTTPS_ERROR the text set on obj is unused, since handleError_Https takes no
        // argument.
        errorHandler.sendMessage(msg);

    }

    /**
     * handle different errors according to status code
     * 
     * @param statusCode status code
     * @param isDig If the status code is a number
     * @param errorInfo error message
     */
    protected void handleErrorByStatusCode(int statusCode, boolean isDig, String errorInfo) {
        // 1000, 1100 and 1101 post no text. The listed login and device codes forward the text
        // after its first 6 characters, the "(nnnn)" prefix. The caller's length check of at least
        // 6 keeps substring(6) in range.
        switch (statusCode) {
        case 1000: {
            Message msg1000 = errorHandler.obtainMessage();
            msg1000.what = 1000;
            errorHandler.sendMessage(msg1000);
            break;
        }
        case 1003:
        case 1006:
        case 1008:
        case 1014:
        case 1015:
        case 1016:
        case 1021:
        case 1090:
        case 1091:
            Message msg_default = errorHandler.obtainMessage();
            msg_default.what = statusCode;
            msg_default.obj = errorInfo.substring(6);
            errorHandler.sendMessage(msg_default);
            break;
        case 1100: {
            Message msg1100 = errorHandler.obtainMessage();
            msg1100.what = 1100;
            errorHandler.sendMessage(msg1100);
            break;
        }
        case 1101: {
            Message msg1101 = errorHandler.obtainMessage();
            msg1101.what = 1101;
            errorHandler.sendMessage(msg1101);
            break;
        }
        default:
            // Unlisted codes, including 0 from a failed parse, become a plain EINFO dialog. The
            // prefix is stripped only when a number was really parsed.
            MLog.d("default", "default" + statusCode);
            Message msg = errorHandler.obtainMessage();
            msg.what = EINFO;
            if (isDig) {
                msg.obj = errorInfo.substring(6);
            } else {
                msg.obj = errorInfo;
            }
            errorHandler.sendMessage(msg);
            break;
        }
    }

    protected void openLogin(Context context) {
        // The current activity is first marked as having a timed-out cookie, so it can react when
        // it resumes after login.
        if (context instanceof MPActivity) {
            MPActivity preActivity = (MPActivity) context;
            preActivity.setCookieTimeOut(true);
        } else if (context instanceof MPFragmentActivity) {
            MPFragmentActivity preActivity = (MPFragmentActivity) context;
            preActivity.setCookieTimeOut(true);
        }
        // App type 1 uses the internet login flow and 2 the multi-role flow. Type 3 opens the
        // login screen directly and finishes a welcome activity; any other value opens nothing.
        switch (AppConfiguration.getInstance().getAppType()) {
        case 1:
            openUniportalLogin();
            break;
        case 2:
            openHybridLogin();
            break;
        case 3:
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
            // for web client, we need to finish welcombActivity.
            if (context instanceof MPWelcomeActivity) {
                ((Activity) context).finish();
            }
            break;
        default:
            break;
        }
    }
    
    private boolean isAutoLogin(Context context) {
        // Reads the auto_login flag from the private "mjet_preferences" file; when the flag is
        // absent it counts as false.
        SharedPreferences sp = context.getSharedPreferences
                ("mjet_preferences", Context.MODE_PRIVATE);
        return sp.getBoolean("auto_login", false);
    }
    
    private void openUniportalLogin() {
        // With auto login on, a silent login with the saved name and password runs on the UI
        // thread through an internet login manager; the cast requires context to be an Activity.
        // Otherwise the login screen is opened.
        if (isAutoLogin(context)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MPLoginSetting loginSetting = new MPLoginSetting();
                    loginSetting.setAutoLogin(true);
                    loginSetting.setSaveUserAndPassword(true);
                    IDealLogin dealLogin = new MPDealInternetAutoLogin(context);
                    dealLogin.setLoginSetting(loginSetting);
                    MPInternetLoginManager loginManager = new MPInternetLoginManager(context, dealLogin);
                    loginManager.setLoginSetting(loginSetting);
                    loginManager.loginOnUIThread(
                            loginManager.getSavedLoginName(),
                            loginManager.getSavedUserPassword(), loginSetting);
                }
            });
        } else {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }
    
    private void openHybridLogin() {
        // Same as openUniportalLogin, but it logs in through the multi-role manager and its
        // auto-login dealer.
        if (isAutoLogin(context)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MPLoginSetting loginSetting = new MPLoginSetting();
                    loginSetting.setAutoLogin(true);
                    loginSetting.setSaveUserAndPassword(true);
                    IDealLogin dealLogin = new MPDealMultiRoleAutoLogin(context);
                    dealLogin.setLoginSetting(loginSetting);
                    MPMultiRoleLoginManager loginManager = new MPMultiRoleLoginManager(context, dealLogin);
                    loginManager.setLoginSetting(loginSetting);
                    loginManager.loginOnUIThread(
                            loginManager.getSavedLoginName(),
                            loginManager.getSavedUserPassword(), loginSetting);
                }
            });
        } else {
            MPUtils.openLoginActivity(context, MPUtils.getLoginOption());
        }
    }
    
    private IDialog createDialog(Context context) {
        IDialog dialog = null;
        // Returns null and logs when the context does not implement IDialogContext. The dialog can
        // be cancelled with Back but not by touching outside it.
        if (context instanceof IDialogContext) {
            IDialogContext dialogContext = (IDialogContext) context;
            dialog = dialogContext.getDialogFactory().createMJetDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            MLog.e(LOG_TAG,
                    "The Context must implement IDialogContext. Otherwise, the warnning dialog can not be created",
                    null);
        }
        return dialog;
    }
    
    /**
     * create a normal dialog which has left, right and title.
     * 
     * @param context context used to create the dialog
     * @param str str
     * @param rightListener rightListener which can be set by subclass
     * @return IDialog
     */
    private IDialog createDialogWithConfirm(Context context, String str,
            final DialogInterface.OnClickListener rightListener) {
        IDialog dialog = null;

        // Returns null for an invalid context, and callers then skip showing anything.
        if (MPUtils.checkContextIsValid(context)) {
            dialog = createDialog(context);

            if (dialog == null) {
                return null;
            }

            dialog.setTitleText(context.getString(
                    CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
            dialog.setBodyText(str);

            // The right button runs the caller's listener, and the left button only dismisses the
            // dialog.
            dialog.setRightButton(context.getString(
                    CR.getStringsId(context, "mjet_alert_dialog_ok")),
                    rightListener);
            dialog.setLeftButton(context.getString(
                    CR.getStringsId(context, "mjet_cancel")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return dialog;
    }

    /**
     * create a normal dialog which has a title and a middle button.
     * 
     * @param context context used to create the dialog
     * @param str str
     * @return IDialog
     */
    private IDialog createDialogWithNotify(Context context, String str) {
        IDialog dialog = null;
        if (MPUtils.checkContextIsValid(context)) {
            dialog = createDialog(context);
            if (dialog == null) {
                return null;
            }

            dialog.setTitleText(context.getString(
                    CR.getStringsId(context, "mjet_alert_dialog_title_warn_error")));
            dialog.setBodyText(str);
            // Gives the dialog a single middle cancel button; the 1015 and 1090 handlers replace
            // it with an OK button after creation.
            dialog.setMiddleButton(context.getString(
                    CR.getStringsId(context, "mjet_cancel")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        return dialog;
    }

    /**
     * Shows the server's errorInfo text in a notify dialog unless the context is gone or the
     * activity is finishing.
     */
    protected void handleError_EINFO(String errorInfo) {
        if (context == null) {
            return;
        }

        IDialog dialog = createDialogWithNotify(context, errorInfo);

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * alert error info
     * 
     * @param errorInfo Error information
     */
    protected void handleError_ECODE(String errorInfo) {
        // Behaves like handleError_EINFO; the two are kept apart so subclasses can override
        // HTTP-code errors and errorInfo errors separately.
        if (context == null) {
            return;
        }

        IDialog dialog = createDialogWithNotify(context, errorInfo);

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * alert error info, confirming opens the change password page
     * @param errorInfo info
     */
    protected void handleError_1091(String errorInfo) {
        if (context == null) {
            return;
        }

        // Confirming opens the change-password URL from ServiceUrl with an ACTION_VIEW intent, so
        // whichever app handles that URL shows it.
        IDialog dialog = createDialogWithConfirm(context, errorInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ServiceUrl.getChangePwdrUrl(context)));
                context.startActivity(intent);
            }
        });

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }


    protected void handleError_1093(String errorInfo) {
        // Unlike the other handlers, it falls back to a long toast instead of showing nothing when
        // the activity is gone or finishing.
        if (context == null || checkActivityIsFinished(context)) {
            Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
            return;
        }

        IDialog dialog = createDialogWithConfirm(context, errorInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ServiceUrl.getChangePwdrUrl(context)));
                context.startActivity(intent);
            }
        });

        if (dialog == null || dialog.isShowing()) {
            return;
        }

        dialog.show();
    }

    /**
     * clear the saved RSA key and password, then ask the user to log in again
     * @param errorInfo message ERROR
     */
    protected void handleError_1021(String errorInfo) {
        // clear RSA key
        Commons.clearPublicRSAKey(context);
        // The saved RSA key and password are cleared before any UI check, so the next login has to
        // obtain them again even if no dialog appears. Confirming calls openLogin.
        Commons.clearSavedUserPassword(context);
        if (context == null) {
            return;
        }

        IDialog dialog = createDialogWithConfirm(context, errorInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openLogin(context);
            }
        });
        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }
        dialog.show();
    }

    protected void handleError_1000() {
        if (context == null) {
            return;
        }

        // Opens the login screen only when auto login is unsupported, login is forced through W3,
        // or the user turned auto login off. Even then, an AutoLoginFail setting of "false" only
        // logs. In every other case this method does nothing.
        if (!AppConfiguration.getInstance().isSupportAutoLogin()
                || Commons.isLoginAndFroceWithW3()
                || !Commons.getIsAutoLogin(context)) {
            String autoLoginFail = AppConfiguration.getInstance().getAutoLoginFail();
            if ("false".equals(autoLoginFail)) {
                MLog.p(LOG_TAG, "[Method:handleError_1000] Set up automatic login failed to open the login screen.");
            } else {
                // disable auto login, or do not support auto login
                openLogin(context);
            }
        }
    }
    
    protected void handleError_1003(String errorInfo) {
        if (context == null) {
            return;
        }
        // Builds an upgrade prompt; when errorInfo is null or blank, a default forced-upgrade text
        // is shown instead.
        IDialog dialog = createDialog(context);

        if (dialog == null) {
            return;
        }

        String notes;
        if (errorInfo == null || "".equals(errorInfo.trim())) {
            notes = context.getString(CR.getStringsId(context, "mjet_version_force_dialog"));
        } else {
            notes = errorInfo;
        }

        dialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_alert_title")));
        dialog.setBodyText(notes);
        dialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_update_later")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later and the cancel listener both call Commons.exit, so backing out of
                        // this dialog has the same effect as pressing Later.
                        Commons.exit();
                        dialog.dismiss();
                    }
                });

        dialog.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_update_ok")),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts only when NetworkUtils.getAlertOfNetWork returns
                        // true; the dialog is not dismissed here.
                        if (NetworkUtils.getAlertOfNetWork(context)) {
                            MPUpgradeManager.getInstance().downloadNewClient(
                                    context, null, null);
                        }
                    }
                });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Commons.exit();
                dialog.dismiss();
            }
        });

        if (checkActivityIsFinished(context)) {
            // if the activity is already finishing, there is no necessary to
            // show the warning dialog
            return;
        }

        dialog.show();
    }

    /**
     * The text arrives as "permission:message" from handleErrorInfo.
     */
    protected void handleError_POCODE(String errorInfo) {
        if (context == null) {
            return;
        }
        IDialog dialog = createDialogWithNotify(context, errorInfo);

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * deal no data error
     * @param errorInfo message
     */
    protected void handleError_NODATA(String errorInfo) {
        // Posted by checkHasData with a localized no-data string.
        if (context == null) {
            return;
        }
        IDialog dialog = createDialogWithNotify(context, errorInfo);

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * ask the user to bind the device when on the login screen
     * @param errorInfo message
     */
    protected void handleError_1006(String errorInfo) {
        if (context == null) {
            return;
        }
        // Confirming triggers device binding only when the context is MPLoginActivity; on any
        // other screen it just dismisses.
        IDialog dialog = createDialogWithConfirm(context, errorInfo,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof MPLoginActivity) {
                            ((MPLoginActivity) context).bindDevice();
                        }
                    }
                });

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * show a toast if the server does not return data
     * 
     * @param errorInfo error message
     */
    protected void handleError_1008(String errorInfo) {
        // A message equal to "No data found." after trimming is replaced by "No Data Found"; any
        // other text is shown as it is in a short toast.
        String error = "No data found.".trim().equals(errorInfo.trim()) ? "No Data Found"
                : errorInfo;
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * must bind device user click ok and sending info binder
     * @param errorInfo message
     */
    protected void handleError_1014(String errorInfo) {
        if (context == null) {
            return;
        }

        // Same flow as 1006: confirming asks MPLoginActivity to bind the device.
        IDialog dialog = createDialogWithConfirm(context, errorInfo,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof MPLoginActivity) {
                            ((MPLoginActivity) context).bindDevice();
                        }
                    }
                });

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * binder exchange info.
     * @param errorInfo message
     */
    protected void handleError_1016(String errorInfo) {
        if (context == null) {
            return;
        }

        // Confirming asks MPLoginActivity to run binderExchange instead of bindDevice.
        IDialog dialog = createDialogWithConfirm(context, errorInfo,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof MPLoginActivity) {
                            ((MPLoginActivity) context).binderExchange();
                        }
                    }
                });

        if (dialog == null || checkActivityIsFinished(context)) {
            return;
        }

        dialog.show();
    }

    /**
     * error 1015
     * @param errorInfo message
     */
    protected void handleError_1015(String errorInfo) {
        if (context != null) {
            IDialog dialog = createDialogWithNotify(context, errorInfo);
            if (dialog == null) {
                return;
            }
            // Replaces the notify dialog's cancel button with an OK button that only dismisses it.
            dialog.setMiddleButton(
                    context.getResources().getString(
                            CR.getStringsId(context, "mjet_alert_dialog_ok")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            if (!checkActivityIsFinished(context)) {
                dialog.show();
            }
        }
    }

    /**
     * error 1090
     * @param errorInfo Error information
     */
    protected void handleError_1090(String errorInfo) {
        if (context == null) {
            return;
        }
        IDialog dialog = createDialogWithNotify(context,
                errorInfo);

        if (dialog == null) {
            return;
        }
        // Replaces the cancel button with an OK button; the 1090 time and count are recorded in
        // handleErrorMessage, not here.
        dialog.setMiddleButton(
                context.getResources().getString(
                        CR.getStringsId(context, "mjet_alert_dialog_ok")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (!checkActivityIsFinished(context)) {
            dialog.show();
        }
    }

    /**
     * Public entry that shows the 1090 dialog again on the caller's thread without going through
     * errorHandler, so it neither bumps the 1090 counter nor touches LOGIN1090.
     */
    public void handleError_repeat_1090(String errorInfo) {
        handleError_1090(errorInfo);
    }
    
    /**
     * log out and open the login screen
     */
    protected void handleError_1100() {
        if (context == null) {
            return;
        }

        // Logs out before opening login, so the login screen starts from a cleared session.
        MPUtils.logout(context);
        openLogin(context);
    }
    
    /**
     * log out
     */
    protected void handleError_1101() {
        if (context == null) {
            return;
        }
        // Logs out but opens no screen, unlike 1100.
        MPUtils.logout(context);
    }
    
    /**
     * detect whether the response data is empty
     * @param jsonObject data
     * @return true if there is no data
     */
    protected boolean checkHasData(JSONObject jsonObject) {
        // Posts NODATA and returns true when the object is null, has no keys, or has a non-null
        // "list" that is an empty array. {"list":[]} gives true, {"list":[1]} gives false, and
        // {"x":1} gives false because a missing list counts as null. A non-array list throws, is
        // logged, and returns false.
        boolean hasNoData = false;
        try {
            if (jsonObject == null || jsonObject.length() <= 0 || !jsonObject.isNull("list")
                    && jsonObject.getJSONArray("list").length() <= 0) {
                Message poMsg = errorHandler.obtainMessage();
                poMsg.what = NODATA;
                poMsg.obj = context.getString(CR.getStringsId(context, "mjet_nodata"));
                errorHandler.sendMessage(poMsg);
                hasNoData = true;
            }
        } catch (JSONException e) {
            MLog.e(LOG_TAG, "", e);
        }
        return hasNoData;

    }
    
    public static boolean hasHttpError(MPHttpResult httpResult) {
        // Static check that classifies a response the same way handleErrorInfo does but posts
        // nothing, so callers can test for an error without triggering UI.
        int responseCode = httpResult.getResponseCode();
        JSONObject jsonObject = httpResult.getJSONResult();
        if (responseCode != 200 && responseCode != 204) {
            return true;
        }
        if (jsonObject == null) {
            return false;
        }
        try {
            return hasHttpError(jsonObject);
        } catch (JSONException e) {
            MLog.e(MPHttpErrorHandler.class.getSimpleName(), "", e);
            return false;
        }
    }
    
    private static boolean hasHttpError(JSONObject jsonObject) throws JSONException {
        // Mirrors both body checks in handleErrorInfo: the permission-and-message form, or a
        // single errorInfo key at least 6 characters long.
        return (!jsonObject.isNull("message") && jsonObject.has("permission")) || jsonObject.has("errorInfo")
                && jsonObject.length() == 1 && jsonObject.getString("errorInfo") != null
                && jsonObject.getString("errorInfo").length() >= 6;
    }

    protected Handler getErrorHandler() {
        return errorHandler;
    }

    protected boolean checkActivityIsFinished(Context mContext) {
        // An invalid context counts as finished, so callers skip showing their dialog.
        if (MPUtils.checkContextIsValid(context)) {
            return ((Activity) mContext).isFinishing();
        }
        return true;
    }
    
    protected Context getContext() {
        return context;
    }

    /**
     * The setters return this so they can be chained onto the constructor. They must run before an
     * SSL retry, which reads all three values.
     */
    public MPHttpErrorHandler setMPLoginMananger(MPLoginManager loginManager) {
        this.loginManager = loginManager;
        return this;
    }

    public MPHttpErrorHandler setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }
    
    public MPHttpErrorHandler setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
        return this;
    }
}
