/*
 * Fetches the signed-in user's e-card balance through a chain of three POST requests: get a key,
 * log in with it, then query the balance. Every HTTP call runs on one background thread, and each
 * result returns to MyHandler as a Message. The handler parses it and starts the next step, so the
 * steps run strictly in order. The key and session id from the first step are kept in SharePreUtil
 * under names suffixed with the user name, where later steps read them back. Only a successful
 * balance reaches the listener, and an empty response clears the stored key and session id.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.it.iadmin.log.LogTool;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ECardRequestManager {

    /**
     * The constant RESULT_ERROR.
     */
    private static final int RESULT_ERROR = 4;

    /**
     * The constant RESULT_DKEY.
     */
    private static final int RESULT_DKEY = 1;

    /**
     * The constant RESULT_LOGIN.
     */
    private static final int RESULT_LOGIN = 2;

    /**
     * The constant RESULT_REMAIN_BALANCE.
     */
    private static final int RESULT_REMAIN_BALANCE = 3;

    /**
     * The constant RESULT_FAILED.
     */
    private static final int RESULT_FAILED = 5;

    /**
     * The constant TAG.
     */
    private static final String TAG = ECardRequestManager.class.getSimpleName();

    /**
     * Evaluated when the instance is created, so a proxy URL changed later is not seen by an
     * existing manager.
     */
    private final String TEMP = com.huawei.it.iadmin.util.IAppConfiguration.getInstance().getProxyUrl() + "/cjwebservice/";
    private final String DKeyURL = TEMP + "restful/hwmobile/getDkey";
    private final String LoginURL = TEMP + "restful/hwmobile/userloginNoPwd";
    private final String RemainBananceURL = TEMP + "restful/hwmobile/searchRemainingBalance";

    private Context mContext;
    private ExecutorService mExecutor;
    private OnBalanceSuccessListener mListener;
    private Handler mHandler;

    public ECardRequestManager(final Context context,
                               final OnBalanceSuccessListener listener) {
        mContext = context;
        // A single-thread executor keeps the network calls off the caller's thread and runs them
        // one at a time in submission order.
        mExecutor = Executors.newSingleThreadExecutor();
        mListener = listener;
        // A Handler built with no Looper argument binds to the constructing thread's Looper. The
        // manager must therefore be created on a thread that has one, and all parsing and the
        // listener callback run on that thread.
        mHandler = new MyHandler(this);
    }

    /**
     * Starts the chain. The context passed here serves only the key request; login and the balance
     * query use the context given to the constructor.
     */
    public void execute(Context context) {
        getDKey(context);
    }

    /**
     * Handles each step's result on the handler thread. It holds the manager weakly and drops
     * messages once the manager has been collected.
     */
    public class MyHandler extends Handler {
        WeakReference<ECardRequestManager> mManager;

        MyHandler(ECardRequestManager manager) {
            mManager = new WeakReference<ECardRequestManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            ECardRequestManager manager = mManager.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {

                case RESULT_DKEY:
                    resoleDKeyResult(msg);
                    break;
                case RESULT_LOGIN:
                    resoleLoginResult(msg);
                    break;
                case RESULT_REMAIN_BALANCE:
                    resoleRemainBalanceResult(msg);
                    break;
                case RESULT_ERROR:
                    LogTool.d(TAG, "ECard请求失败");
                    // Blanks the key and session id that resoleDKeyResult stored for this user, so
                    // later reads of SharePreUtil find empty values.
                    SharePreUtil.saveString(mContext, Constant.SUCCESS_DKEY + Commons.getUserName(), "");
                    SharePreUtil.saveString(mContext, Constant.SUCCESS_SESSIONID + Commons.getUserName(), "");
                    break;
                case RESULT_FAILED:
                    // RESULT_FAILED carries the raw response body, which is only logged and ends
                    // the chain.
                    LogTool.d(TAG, (String) msg.obj);
                    break;
                default:
                    break;
            }

        }

        /**
         * Last step: expects code "success", a true success flag and a data object holding
         * remainingBalance. That value goes to the listener as a string; any other reply is
         * dropped without a callback.
         */
        private void resoleRemainBalanceResult(Message msg) {
            String remainBalance = (String) msg.obj;
            // A null payload is rerouted as RESULT_ERROR so the stored credentials are cleared.
            if (remainBalance == null) {
                sendEmptyMessage(RESULT_ERROR);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(remainBalance);
                    if ("success".equals(jsonObject.getString("code"))
                            && true == (Boolean) jsonObject.get("success")) {
                        String data = jsonObject.getString("data");
                        if (data != null) {
                            JSONObject jsonObject2 = new JSONObject(data);
                            String balance = jsonObject2.getString("remainingBalance");
                            mListener.OnBalanceSuccess(balance);
                            LogTool.d(TAG, balance);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Second step. On success it starts the balance query with the key saved by
         * resoleDKeyResult; on a reported failure it logs the server's msg field and stops.
         */
        private void resoleLoginResult(Message msg) {
            String userInfo = (String) msg.obj;
            if (userInfo == null) {
                sendEmptyMessage(RESULT_ERROR);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    if ("success".equals(jsonObject.getString("code"))
                            && true == (Boolean) jsonObject.get("success")) {
                        // The key is read back from preferences rather than passed along. This
                        // depends on resoleDKeyResult having saved it under the same user-name
                        // suffix.
                        String dkey = SharePreUtil.getString(mContext, Constant.SUCCESS_DKEY + Commons.getUserName());
                        startQueryRemainBalanceTask(mContext, dkey);

                    } else {

                        LogTool.d(TAG, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * First step: parses data.dkey and data.sessionId, stores both for the current user, then
         * starts login. A reply that is not a success ends the chain without any message.
         */
        private void resoleDKeyResult(Message msg) {
            String dkeyInfo = (String) msg.obj;
            if (dkeyInfo == null) {
                sendEmptyMessage(RESULT_ERROR);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(dkeyInfo);
                    if ("success".equals(jsonObject.getString("code"))
                            && true == jsonObject.getBoolean("success")) {
                        String data = jsonObject.getString("data");
                        if (data != null) {
                            JSONObject jsonObject2 = new JSONObject(data);
                            String dkey = jsonObject2.getString("dkey");
                            String sessionId = jsonObject2.getString("sessionId");
                            // Must be saved before login, because the balance parameters and
                            // TaskRunnable's fallback key read these values from preferences.
                            SharePreUtil.saveString(mContext,
                                    Constant.SUCCESS_DKEY + Commons.getUserName(), dkey);
                            SharePreUtil.saveString(mContext,
                                    Constant.SUCCESS_SESSIONID + Commons.getUserName(), sessionId);
                            // 保存dkey  sessionId
                            login(mContext, dkey, sessionId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Post method string.
     *
     * @param url        the url
     * @param postParams the post params
     * @return the string
     */
    private String postMethod(String url, List<NameValuePair> postParams) {
        // Returns "" when the status is not 200 or any exception is thrown; e.g. a 500 reply
        // yields "", which both runnables turn into RESULT_ERROR.
        String response = "";
        HttpClient httpClient = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            // The parameters are sent as a UTF-8 URL-encoded form body.
            HttpEntity entity = new UrlEncodedFormEntity(postParams, "utf-8");
            httpPost.setEntity(entity);
            httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                response = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "Message is null", e);
        } finally {
            if (httpClient != null) {
                // Each call creates a new client and shuts its connection manager down afterwards,
                // so no connection is reused between steps.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    /**
     * Gets d key.
     *
     * @param context the context
     */
    private void getDKey(Context context) {
        // Building the parameters also generates and stores a new RSA key pair, and
        // DKeyTaskRunnable decrypts the reply with its private key.
        EcardTaskInfo taskInfo = new EcardTaskInfo();
        taskInfo.setContext(context);
        taskInfo.setUrl(DKeyURL);
        taskInfo.setParams(EcardUtils.getDKeyParams(context));
        taskInfo.setWhat(RESULT_DKEY);
        mExecutor.execute(new DKeyTaskRunnable(taskInfo));
    }

    /**
     * Login.
     *
     * @param context       the context
     * @param dKeyStr the d key str
     * @param sessionIdStr  the session id str
     */
    private void login(Context context, String dKeyStr, String sessionIdStr) {
        EcardTaskInfo taskInfo = new EcardTaskInfo();
        taskInfo.setContext(context);
        taskInfo.setUrl(LoginURL);
        // The key travels with the task, so TaskRunnable decrypts the login reply with it directly
        // instead of reading preferences.
        taskInfo.setdKeyStr(dKeyStr);
        taskInfo.setParams(EcardUtils
                .getLoginParams(context, dKeyStr, sessionIdStr));
        taskInfo.setSessionIdStr(sessionIdStr);
        taskInfo.setWhat(RESULT_LOGIN);
        mExecutor.execute(new TaskRunnable(taskInfo));
    }

    /**
     * Start query remain balance task.
     *
     * @param context the context
     * @param dKeyStr  the d key str
     */
    private void startQueryRemainBalanceTask(Context context, String dKeyStr) {
        EcardTaskInfo taskInfo = new EcardTaskInfo();
        taskInfo.setContext(context);
        taskInfo.setUrl(RemainBananceURL);
        taskInfo.setdKeyStr(dKeyStr);
        // Runs on the handler thread before submission and reads the session id and key that the
        // first step stored.
        taskInfo.setParams(EcardUtils.getRemainingBalanceParams(context));
        taskInfo.setWhat(RESULT_REMAIN_BALANCE);
        mExecutor.execute(new TaskRunnable(taskInfo));
    }

    /**
     * Runs the login and balance requests. It posts the form, decrypts the encrypt_data field with
     * the task's key, and posts the UTF-8 text to MyHandler under the task's code.
     */
    private class TaskRunnable implements Runnable {

        /**
         * The Task info.
         */
        final EcardTaskInfo taskInfo;

        /**
         * Instantiates a new Task runnable.
         *
         * @param taskInfo the task info
         */
        public TaskRunnable(EcardTaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        @Override
        public void run() {

            try {
                String result = postMethod(taskInfo.getUrl(),
                        taskInfo.getParams());


                if (TextUtils.isEmpty(result)) {
                    mHandler.sendEmptyMessage(RESULT_ERROR);
                    return;
                }
                // A body without the substring encrypt_data is forwarded raw as RESULT_FAILED
                // instead of being decrypted.
                if (!result.contains("encrypt_data")) {
                    mHandler.obtainMessage(RESULT_FAILED, result).sendToTarget();
                } else {

                    String encrypt_data = new JSONObject(result).optString("encrypt_data");

                    byte[] encryptedData = RSAUtil.decodeBase64(encrypt_data);

                    // An empty task key falls back to the key stored for the current user, which
                    // is the case for the balance query.
                    String key = TextUtils.isEmpty(taskInfo.getdKeyStr()) ? SharePreUtil.getString(taskInfo.getContext(), Constant.SUCCESS_DKEY + Commons.getUserName()) : taskInfo.getdKeyStr();

                    // The key's UTF-8 bytes are used directly as the cipher key, matching how
                    // EcardUtils encrypts requests.
                    byte[] datas = ANSI99MacUtils.tDecryptDES(key.getBytes("UTF-8"), encryptedData);

                    String temp = new String(datas, "UTF-8");
                    mHandler.obtainMessage(taskInfo.getWhat(), temp).sendToTarget();

                }
            } catch (Exception e) {
                // An exception is only logged. No message is posted, so the chain stops without
                // clearing the stored credentials.
                LogTool.e(TAG, "Message is null", e);
            }
        }
    }

    /**
     * The type DKeyTaskRunnable.
     */
    private class DKeyTaskRunnable implements Runnable {

        /**
         * The Task info.
         */
        final EcardTaskInfo taskInfo;

        /**
         * Instantiates a new d key task runnable.
         *
         * @param taskInfo the task info
         */
        public DKeyTaskRunnable(EcardTaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        @Override
        public void run() {

            // Unlike TaskRunnable, this does not check for encrypt_data: optString yields "" when
            // the field is absent, and the reply is decrypted with RSA instead of the dkey.
            try {
                String result = postMethod(taskInfo.getUrl(),
                        taskInfo.getParams());

                if (TextUtils.isEmpty(result)) {
                    mHandler.sendEmptyMessage(RESULT_ERROR);
                    return;
                }

                String encrypt_data = new JSONObject(result).optString("encrypt_data");

                // Uses the private key that getDKeyParams stored when this task was built, under a
                // fixed name that is not per user.
                String temp = RSAUtil.decryptByPrivateKey(encrypt_data, SharePreUtil.getString(taskInfo.getContext(), Constant.RSA_PRIVATE_KEY));

                mHandler.obtainMessage(taskInfo.getWhat(), temp).sendToTarget();
            } catch (Exception e) {
                LogTool.e(TAG, "Message is null", e);
            }
        }
    }
}
