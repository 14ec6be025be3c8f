/*
 * Singleton that ties crash capture to local storage and upload. init opens mjet_log.db under the
 * app's databases directory and creates the crash CrashHandler with the current listener. The
 * default listener saves each crash message as a CrashInfo row keyed by a random UUID, and also
 * lists, counts and deletes those rows. sendMsgAfterLogin checks the auto_logosend preference and
 * the row count, then uploads on a background thread through sendMsgToServer. init must run before
 * the other instance methods, because they use the context, database and handler it stores.
 */
package com.huawei.mjet.core.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 崩溃管理.
 */
public class CrashManager {

    /**
     * TAG.
     */
    public static final String LOG_TAG = CrashManager.class.getName();

    /**
     * 单例.
     */
    private static CrashManager instance = null;

    /**
     * 当前应用程序的数据库名.
     */
    private static String database_name = "mjet_log.db";

    /**
     * 崩溃处理器.
     */
    private CrashHandler crashHandler = null;

    /**
     * 上下文对象.
     */
    private Context mContext;

    /**
     * 数据库管理对象.
     */
    private MPDbManager dbManager = null;

    /**
     * 需要发送的异常信息.
     */
    private List<CrashInfo> crashLogs = null;

    /**
     * 处理回调监听.
     */
    private ICrashHandlerListener crashHandlerListener = new DefaultCrashHandlerListener();

    /**
     * 单例构造方法.
     */
    private CrashManager() {
    }

    /**
     * 单例.
     *
     * @return 单例
     */
    public static synchronized CrashManager getInstance() {
        // Lazy creation; the synchronized method makes concurrent first calls share one instance.
        if (CrashManager.instance == null) {
            CrashManager.instance = new CrashManager();
        }
        return CrashManager.instance;
    }

    /**
     * 初始化方法.
     *
     * @param context 当前应用上下文对象
     */
    public void init(Context context) {
        // The context is replaced on every call, but the database and handler are created only on
        // the first call, so later calls keep the first handler.
        this.mContext = context;
        if (dbManager == null) {
            dbManager = getDB(mContext);
        }
        if (crashHandler == null) {
            // The CrashHandler constructor installs it as the default uncaught-exception handler.
            crashHandler = new CrashHandler(context, crashHandlerListener);
        }
    }

    /**
     * 设置异常消息回调监听.
     *
     * @param crashHandlerListener 异常监听对象
     */
    public void setCrashHandlerListener(ICrashHandlerListener crashHandlerListener) {
        // Keeps the manager and the handler on the same listener so saving and sending see the
        // same store; before init crashHandler is null and this throws NullPointerException.
        this.crashHandlerListener = crashHandlerListener;
        crashHandler.setCrashHandlerListener(crashHandlerListener);
    }

    /**
     * 登录成功后发送错误日志.
     */
    public void sendMsgAfterLogin() {
        if (isSendCrash(mContext, "auto_logosend")) {
            if (crashHandlerListener.onCountMsg() > 0) {
                // The upload runs off the calling thread because sendFragment makes blocking HTTP
                // posts.
                new Thread() {
                    @Override
                    public void run() {
                        sendMsgToServer();
                    }
                }.start();
            }
        }
    }

    /**
     * 发送日志到服务端，每次发送大小不超过1500个字符.
     */
    public synchronized void sendMsgToServer() {
        // The method is synchronized, so concurrent calls run one after another over the shared
        // crashLogs field; a null list from the listener means nothing is sent.
        crashLogs = crashHandlerListener.onGetMsg();

        if (crashLogs != null && crashLogs.size() > 0) {
            int fragmentLength = 1500;
            try {
                for (int i = 0; i < crashLogs.size(); i++) {
                    boolean sendSuccess = true;
                    String crashLog = crashLogs.get(i).getMsg();
                    // Cuts the message into pieces of at most 1500 characters, e.g. 3200
                    // characters are sent as 1500, 1500 and 200; an empty message sends nothing
                    // and its row is still deleted.
                    while (crashLog.length() > 0) {
                        String fragment;
                        if (crashLog.length() > fragmentLength) {
                            fragment = crashLog.substring(0, fragmentLength);
                            crashLog = crashLog.substring(fragmentLength);
                        } else {
                            fragment = crashLog;
                            crashLog = "";
                        }
                        sendSuccess = sendFragment(fragment);
                        if (!sendSuccess) {
                            // On a failed piece the rest of this message is skipped and its row is
                            // kept, so the whole message, including pieces already posted, is sent
                            // again on a later run.
                            break;
                        }
                    }

                    if (sendSuccess) {
                        crashHandlerListener.onDelMsg(crashLogs.get(i).getId());
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 发送一片数据到服务器.
     *
     * @param fragment 将要发送的日志内容片段
     * @return true：发送成功，false：发送失败
     */
    private boolean sendFragment(String fragment) {
        boolean flag = false;

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("errorLog", fragment);

        // Uses the URL saved by setSendUrl, otherwise the ServiceUrl default.
        String requestUrl = getSendCrashLogUrl(mContext, "auto_logosend_url");
        Log.i(LOG_TAG, "URL:" + requestUrl);
        if (paraMap.size() != 0) {
            MPHttpResult httpResult = MPHttpRequest.requestPost(mContext, requestUrl, paraMap, null);
            // Success means MPHttpErrorHandler reports no error for the result.
            if (!MPHttpErrorHandler.hasHttpError(httpResult)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 设置是否自动发送异常日志到后台.
     *
     * @param isSend true/false
     */
    public void setIsSend(boolean isSend) {
        final String fileName = "mjet_preferences";
        final String isSendKey = "auto_logosend";
        // The same file and mode the readers use. commit writes to disk synchronously.
        SharedPreferences setting = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(isSendKey, isSend);
        editor.commit();
    }

    /**
     * 设置服务器Url.
     *
     * @param Url url
     */
    public void setSendUrl(String Url) {
        final String fileName = "mjet_preferences";
        final String isSendKey = "auto_logosend_url";
        SharedPreferences setting = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // The value stored here takes precedence over the ServiceUrl default in
        // getSendCrashLogUrl.
        editor.putString(isSendKey, Url);
        editor.commit();
    }

    /**
     * 获取是否自动发送错误日志.
     *
     * @param context        上下文
     * @param sharedPrefsKey 文件中的名称
     * @return true/false
     */
    public boolean isSendCrash(Context context, String sharedPrefsKey) {
        SharedPreferences sp = context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE);
        // A missing key yields true, so auto-sending stays enabled until setIsSend(false) is
        // called.
        return sp.getBoolean(sharedPrefsKey, true);
    }

    /**
     * 获取日志上传服务地址.
     *
     * @param context       上下文
     * @param sendCrashLog  获取服务地址的key
     * @return url
     */
    public String getSendCrashLogUrl(Context context, String sendCrashLog) {
        SharedPreferences sp = context.getSharedPreferences("mjet_preferences", Context.MODE_PRIVATE);
        // The default URL is computed on every call, even when a stored URL will be returned.
        String url = ServiceUrl.getCrashLogUrl(context);

        return sp.getString(sendCrashLog, url);
    }

    /**
     * 创建数据库.
     *
     * @param context context
     * @return MPDbManager
     */
    public MPDbManager getDB(Context context) {
        // Resolves to <dataDir>/databases, the app's standard database directory.
        String database_path = context.getApplicationInfo().dataDir + File.separator + "databases";
        MPDbManager db = MPDbManager.create(context, database_path, database_name);
        db.configAllowTransaction(true);
        db.configDebug(true);
        return db;
    }

    /**
     * 将异常msg存入DB.
     *
     * @param msg 日志内容
     * @throws DbException Exception
     */
    private void saveErrorMsgToDB(String msg) throws DbException {
        CrashInfo crashInfo = new CrashInfo();

        // A fresh UUID per crash keeps every message in its own row; delSendMsg later removes the
        // row by this id.
        crashInfo.setId(UUID.randomUUID().toString());
        crashInfo.setMsg(msg);
        dbManager.save(crashInfo);
    }

    /**
     * 从DB中获取日志内容.
     *
     * @return List<CrashInfo>
     * @throws DbException Exception
     */
    private List<CrashInfo> getErrorMsgFromDB() throws DbException {
        List<CrashInfo> crashInfos = dbManager.findAll(CrashInfo.class);

        return crashInfos;
    }

    /**
     * 删除已经上传的日志.
     *
     * @param id String
     * @throws DbException Exception
     */
    private void delSendMsg(String id) throws DbException {
        // Removes only the row whose id column equals the given id.
        dbManager.delete(CrashInfo.class, WhereBuilder.b("id", "=", id));
    }

    /**
     * 总共有多少条日志.
     *
     * @return long
     * @throws DbException Exception
     */
    private long countMsg() throws DbException {
        return dbManager.count(CrashInfo.class);
    }

    /**
     * Default store backed by this manager's database; every DbException is logged and swallowed,
     * so onGetMsg then yields null and onCountMsg yields 0, which makes the senders skip.
     */
    class DefaultCrashHandlerListener implements ICrashHandlerListener {

        @Override
        public void onSaveMsg(String msg) {
            try {
                saveErrorMsgToDB(msg);
            } catch (DbException e) {
                Log.e(LOG_TAG, e.getMessage());
            }
        }

        @Override
        public List<CrashInfo> onGetMsg() {
            List<CrashInfo> res = null;
            try {
                res = getErrorMsgFromDB();
            } catch (DbException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            return res;
        }

        @Override
        public void onDelMsg(String id) {
            try {
                delSendMsg(id);
            } catch (DbException e) {
                Log.e(LOG_TAG, e.getMessage());
            }
        }

        @Override
        public long onCountMsg() {
            long res = 0;
            try {
                res = countMsg();
            } catch (DbException e) {
                Log.e(LOG_TAG, e.getMessage());
            }

            return res;
        }
    }
}
