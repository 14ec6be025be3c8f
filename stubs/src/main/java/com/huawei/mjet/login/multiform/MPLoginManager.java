// Stand-in for the maker's mjet framework (com.huawei.mjet): the sign-in. It is a plain stand-in for the sign-in
// server: an account signs in when its "user=password" line stands in stubs/accounts.properties (the file
// named by -Daccounts.properties, else stubs/accounts.properties or ../stubs/accounts.properties); any other
// account or password is refused with error 1090 and the message of string mjet_login_failed. The manager
// runs the login task, hands the outcome to the IDealLogin (save, success or error) and keeps the signed-in
// user's values in the "mjet_preferences" preferences.
package com.huawei.mjet.login.multiform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.logininterface.IDealLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

public abstract class MPLoginManager {
    /** false after a password check error (1090), until the next sign-in. */
    public static boolean LOGIN1090 = true;

    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;
    private final IDealLogin dealLogin;
    private final Handler outerHandler;
    private MPLoginSetting loginSetting = new MPLoginSetting();
    private BaseAsyncTask<MPLoginResult> loginTask;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof MPLoginResult) {
                dealLoginResult((MPLoginResult) msg.obj);
            }
            if (outerHandler != null) {
                outerHandler.sendMessage(Message.obtain(msg));
            }
        }
    };

    public MPLoginManager(Context context, IDealLogin dealLogin) {
        this(context, dealLogin, null);
    }

    public MPLoginManager(Context context, IDealLogin dealLogin, Handler handler) {
        this.context = context;
        this.dealLogin = dealLogin;
        this.outerHandler = handler;
    }

    /** The task that signs in with this manager's kind of account. */
    protected abstract BaseAsyncTask<MPLoginResult> createLoginTask(IHttpErrorHandler errorHandler);

    // ---- signing in ----

    /** Signs in in the background; the outcome reaches the IDealLogin on the main thread. */
    public void loginOnUIThread(String userName, String password, MPLoginSetting setting) {
        setLoginSetting(setting);
        HashMap<String, String> parameters = loginParameters(userName, password);
        MPHttpErrorHandler errorHandler = new MPHttpErrorHandler(context).setMPLoginMananger(this)
                .setParameters(parameters).setShowProgressDialog(loginSetting.isShowProgressDialog());
        loginTask = createLoginTask(errorHandler);
        loginTask.setUserName(userName);
        loginTask.setUserPassword(password);
        if (loginSetting.isShowProgressDialog()) {
            loginTask.showDefaultProgress(0);
        }
        executeLoginTaskOnExecutor(parameters);
    }

    /** Signs in on the calling thread; the outcome reaches the IDealLogin before this returns. */
    public void loginOnSubThread(String userName, String password, MPLoginSetting setting) {
        setLoginSetting(setting);
        MPHttpResult httpResult = signIn(context, userName, password);
        if (httpResult.getJSONResult() != null && httpResult.getJSONResult().has("errorInfo")) {
            new MPHttpErrorHandler(context).handleErrorInfo(httpResult.getJSONResult());
        }
        dealLoginResult(toLoginResult(httpResult, password));
    }

    public void executeLoginTaskOnExecutor(HashMap<String, String> parameters) {
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
    }

    private HashMap<String, String> loginParameters(String userName, String password) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("userName", userName);
        parameters.put("password", password);
        return parameters;
    }

    /** The sign-in server's answer: the user's profile, or errorInfo "(1090)message". */
    public static MPHttpResult signIn(Context context, String userName, String password) {
        MPHttpResult httpResult = new MPHttpResult();
        httpResult.setResponseCode(200);
        JSONObject json = new JSONObject();
        try {
            String name = userName == null ? "" : userName.trim();
            Properties accounts = loadAccounts();
            String key = findAccount(accounts, name);
            if (key != null && password != null && password.equals(accounts.getProperty(key))) {
                String digits = key.replaceAll("[^0-9]", "");
                json.put("userName", key);
                json.put("userNameZH", accounts.getProperty(key + ".nameZH", key));
                json.put("userNameEN", accounts.getProperty(key + ".nameEN", key));
                // the common name: the name and the employee number (the bundles' work number)
                json.put("userCN", accounts.getProperty(key + ".nameZH", key) + " " + accounts.getProperty(key + ".employeeNumber", digits));
                json.put("userType", accounts.getProperty(key + ".type", "1"));
                json.put("employeeNumber", accounts.getProperty(key + ".employeeNumber", digits));
                json.put("cookie", "mjet_sso=" + UUID.randomUUID().toString().replace("-", ""));
                json.put("aesKey", UUID.randomUUID().toString().replace("-", ""));
            } else {
                json.put("errorInfo", "(1090)" + StringUtils.getStringFromRes(context, "mjet_login_failed",
                        "Incorrect account or password."));
            }
        } catch (JSONException e) {
            LogTools.e("MPLoginManager", e);
        }
        httpResult.setResult(json.toString());
        httpResult.setJSONResult(json);
        return httpResult;
    }

    /** Reads the sign-in answer into a login result. */
    public static MPLoginResult toLoginResult(MPHttpResult httpResult, String password) {
        MPLoginResult result = new MPLoginResult();
        JSONObject json = httpResult != null ? httpResult.getJSONResult() : null;
        if (json == null) {
            result.setLoginErrorInfo(new MPLoginErrorInfo(httpResult != null ? httpResult.getResponseCode() : 0,
                    httpResult != null ? httpResult.getResult() : ""));
        } else if (json.has("errorInfo")) {
            String errorInfo = json.optString("errorInfo");
            int code = 0;
            try {
                code = Integer.parseInt(errorInfo.substring(errorInfo.indexOf('(') + 1, errorInfo.indexOf(')')));
            } catch (Exception e) {
                LogTools.e("MPLoginManager", e);
            }
            result.setLoginErrorInfo(new MPLoginErrorInfo(code, errorInfo.substring(errorInfo.indexOf(')') + 1)));
        } else {
            MPLoginUserInfo info = new MPLoginUserInfo();
            info.setUserName(json.optString("userName"));
            info.setUserPassword(password);
            info.setUserNameZH(json.optString("userNameZH"));
            info.setUserNameEN(json.optString("userNameEN"));
            info.setUserCN(json.optString("userCN"));
            info.setUserType(json.optString("userType"));
            info.setEmployeeNumber(json.optString("employeeNumber"));
            info.setUserCookie(json.optString("cookie"));
            info.setUserAESKey(json.optString("aesKey"));
            result.setLoginUserInfo(info);
        }
        return result;
    }

    private static String findAccount(Properties accounts, String name) {
        for (String key : accounts.stringPropertyNames()) {
            if (!key.matches(".*\\.(nameZH|nameEN|type|employeeNumber)") && key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    private static Properties loadAccounts() {
        Properties p = new Properties();
        File f = new File(System.getProperty("accounts.properties", "stubs/accounts.properties"));
        if (!f.isFile()) {
            f = new File("../" + f.getPath());
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogTools.e("MPLoginManager", "no accounts file " + f);
        }
        return p;
    }

    private void dealLoginResult(MPLoginResult result) {
        IDealLogin deal = dealLogin;
        if (deal == null) {
            deal = new MPDealIntranetLogin(context);
            deal.setLoginSetting(loginSetting);
        }
        if (result.getLoginErrorInfo() == null) {
            LOGIN1090 = true;
            deal.saveUserAndPassword(result);
            Commons.setLoginState(context, 0);
            deal.loginSuccess(result);
        } else {
            deal.dealNameOrPasswordError(result.getLoginErrorInfo());
        }
    }

    // ---- the saved user ----

    private SharedPreferences sp() {
        return context.getSharedPreferences(Commons.PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getSavedLoginName() {
        return sp().getString("login_name", "");
    }

    public String getSavedLoginZHName() {
        return sp().getString("login_name_zh", "");
    }

    public String getSavedLoginENName() {
        return sp().getString("login_name_en", "");
    }

    public String getSavedLoginCNName() {
        return sp().getString("login_name_cn", "");
    }

    public String getLoginUserType() {
        return sp().getString("login_user_type", "");
    }

    public String getCurrentUserNum() {
        return sp().getString("login_user_num", "");
    }

    /** The saved password in plain text. */
    public String getSavedUserPassword() {
        String saved = getSavedUserPasswordEncrypt();
        String plain = MPEncode.getAESDecryptLocal(Commons.getAESKey(context), saved);
        return TextUtils.isEmpty(plain) ? saved : plain;
    }

    /** The saved password as it was stored. */
    public String getSavedUserPasswordEncrypt() {
        return sp().getString("login_password", "");
    }

    public String getSavedUserPasswordDualEncrypt() {
        return getSavedUserPasswordEncrypt();
    }

    /** The password as sent with the RSA flag (this stand-in has no server key: the text itself). */
    public String getSavedUserPasswordRSAEncrypt() {
        return sp().getString("login_password_rsa", "");
    }

    public void clearSavedUserPassword() {
        Commons.clearSavedUserPassword(context);
    }

    /** Signs out: forgets the session and the saved password, keeps the login name. */
    public void logout() {
        clearLocalCookie(context);
        clearSavedUserPassword();
        Commons.saveAESKey(context, "");
        Commons.setLoginState(context, 0);
    }

    public static void clearLocalCookie(Context context) {
        Commons.saveSSOCookie(context, "");
    }

    public void openLoginActivity(HashMap<String, Object> data, boolean isUserLoginNow) {
        Intent intent = new Intent(context, MPLoginActivity.class);
        if (data != null) {
            for (String key : data.keySet()) {
                intent.putExtra(key, String.valueOf(data.get(key)));
            }
        }
        intent.putExtra("isUserLoginNow", isUserLoginNow);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- parts ----

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public BaseAsyncTask<MPLoginResult> getLoginTask() {
        return loginTask;
    }

    public void setLoginTask(BaseAsyncTask<MPLoginResult> loginTask) {
        this.loginTask = loginTask;
    }

    public void setLoginSetting(MPLoginSetting loginSetting) {
        if (loginSetting != null) {
            this.loginSetting = loginSetting;
        }
        if (dealLogin != null) {
            dealLogin.setLoginSetting(this.loginSetting);
        }
    }
}
