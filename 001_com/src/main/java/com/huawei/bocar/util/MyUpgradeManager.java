/*
 * Checks for a newer app version and walks the user through the upgrade. One shared instance keeps
 * the most recently supplied context, held weakly with an application-context fallback.
 * checkUpgradeVersion hands MyHandler to MPUpgradeManager, and MyHandler turns an MSG_HAS_UPGRADE
 * result map into a non-cancelable prompt. Choosing to upgrade builds a DownloadNewClient from
 * that same map, which drives its own horizontal progress dialog. Choosing later posts
 * MSG_UPGRADE_LATER back to the same handler.
 */
package com.huawei.bocar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.core.SafeHandler;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.upgrade.http.MPUpgradeBPDownload;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能描述: 升级管理类
 */
public class MyUpgradeManager {

    /**
     * Application context of the context passed most recently to getInstance, used when that
     * context is no longer reachable.
     */
    private static Context mContext;

    /**
     * Shared by every caller. Each getInstance call overwrites it, so dialogs and upgrade requests
     * always use the context passed most recently, held weakly so a finished activity can be freed.
     */
    private static WeakReference<Context> contextRef;

    /** 单例对象 */
    private static MyUpgradeManager instance;

    /**
     * handler处理器
     */
    private final Handler checkHandler = new MyHandler(this);

    /**
     * 单例实例化方法，供外界调用
     * 
     * @param context
     *            上下文
     * @return
     */
    public static MyUpgradeManager getInstance(Context context) {
        // Runs before the null check so that every call, not just the first, replaces the stored
        // context used by later checks and dialogs.
        remember(context);
        if (instance == null) {
            instance = new MyUpgradeManager(context);
        }
        return instance;
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     */
    private MyUpgradeManager(Context context) {
        remember(context);
    }

    /**
     * Updates both static context fields together. A null context leaves the fallback null and the
     * weak reference empty.
     */
    private static void remember(Context context) {
        mContext = (context != null) ? context.getApplicationContext() : null;
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Prefers the context passed most recently while it is still reachable. After it has been
     * collected, the application context from the same call is returned instead.
     */
    private static Context currentContext() {
        Context context = (contextRef != null) ? contextRef.get() : null;
        return (context != null) ? context : mContext;
    }

    /**
     * 
     * 功能描述:http请求错误处理器
     * @return errorHandler 错误处理器，当前为null
     * 
     */
    private IHttpErrorHandler getHttpErrorHandler() {
        IHttpErrorHandler errorHandler = null;
        return errorHandler;
    }

    /**
     * 
     * 功能描述:检查版本信息
     * 
     */
    public void checkUpgradeVersion() {
        // The final false is passed through to the library unchanged. Results come back as
        // messages on checkHandler, where MyHandler reacts only to MSG_HAS_UPGRADE.
        MPUpgradeManager.getInstance().checkUpgrade(currentContext(), new ErrorHandler(), checkHandler, false);
    }

    /**
     * 
     * 功能描述:升级客户端
     * 
     */
    public void downlaodUpgradeVersion() {
        // Asks the library to upgrade directly, with no result handler, so MyHandler receives
        // nothing from this path.
        MPUpgradeManager.getInstance().upgradeClient(currentContext(), new ErrorHandler(), null);
    }

    /**
     * 
     * 功能描述:升级提醒框
     * 
     * @param resultMap 版本信息
     * 
     */
    private void showUpgradeDialog(final HashMap<String, String> resultMap) {
        // Built on the last context given to getInstance; no dialog is shown if that context is
        // gone or its activity is destroyed when the check result arrives.
        final Context context = (contextRef != null) ? contextRef.get() : null;
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();

        dialog.setTitle(context.getString(R.string.version_alert_title));
        dialog.setIcon(R.drawable.bocar_title_icon);
        // A missing, null or empty updateInfo entry falls back to the generic version text, so the
        // dialog always has a message.
        String updateInfo = (resultMap.containsKey("updateInfo")) ? resultMap.get("updateInfo") : "";
        dialog.setMessage((updateInfo == null || "".equals(updateInfo)) ? context
                .getString(R.string.version_alert_dialog) : updateInfo);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.version_alert_update_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // 取消升级
                        dialog.cancel();
                        // MyHandler's own switch sends this code to its default branch, so it
                        // causes no further action there.
                        checkHandler.sendEmptyMessage(MPUpgradeManager.MSG_UPGRADE_LATER);

                    }
                });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.mjet_alert_update_ok),

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The new download client is not stored anywhere; constructing it with the
                        // check result map is the whole action of this button.
                        @SuppressWarnings("unused")
                        DownloadNewClient newclient = new DownloadNewClient(context, checkHandler, resultMap,
                                getHttpErrorHandler(), false);
                        Log.i("lolin", "去下载");
                        dialog.dismiss();
                    }
                });
        // Back and outside touches cannot dismiss the prompt, so the user has to choose one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 新版本下载客户端
     */
    private class DownloadNewClient extends MPUpgradeBPDownload {
        /** 下载更新进度框 */
        private ProgressDialog progressDialog;

        /**
         * 构造方法
         * 
         * @param context
         *            上下文
         * @param handler
         *            下载后要传递下载结果的hanlder
         * @param resultMap
         *            上次请求版本返回结果
         * @param errorHandler
         *            错误统一处理接口
         * @param isW3 W3校验标识
         */
        public DownloadNewClient(Context context, Handler handler, HashMap<String, String> resultMap,
                IHttpErrorHandler errorHandler, boolean isW3) {
            // Receives the same result map that produced the prompt, plus checkHandler, so
            // download results are posted to the handler that started the check.
            super(context, handler, resultMap, errorHandler, isW3);
        }

        /*
         * 初始化进度对话框
         */
        protected void initProgressDialog(final Context context, int initProgess) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(MyApplication.getInstance().getString(R.string.mrcar_tip_download));
            progressDialog.setProgress(initProgess);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelling pauses the download rather than discarding it, then closes the dialog.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, MyApplication.getInstance().getString(R.string.mrcar_tip_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pauseDownload();
                            dialog.dismiss();
                        }

                    });
            progressDialog.show();
        }

        /*
         * 设置进度条当前值
         */
        protected void setDialogProgress(int progress) {
            // Progress can be reported before initProgressDialog has created the dialog, so a null
            // dialog is skipped instead of dereferenced.
            if (null != progressDialog) {
                progressDialog.setProgress(progress);
            }
        }

        /*
         * 设置进度对话框显示信息
         */
        protected void setProgressDialogMessage(long fileSize) {
            // The fileSize argument is not used; only the title text is set again.
            if (null != progressDialog) {
                progressDialog.setTitle(MyApplication.getInstance().getString(R.string.mrcar_tip_download));
            }
        }

        /*
         * 关闭下载进度对话框
         */
        protected void dissmissProgressDialog() {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }

        }

        @Override
        protected void showErrorDialog(String errorMsg) {
            super.showErrorDialog(errorMsg);
        }
    }

    /**
     * 升级请求结果处理handler
     */
    private static final class MyHandler extends SafeHandler<MyUpgradeManager> {

        /**
         * 构造方法
         * 
         * @param targetCtx
         *            targetCtx
         */
        public MyHandler(MyUpgradeManager targetCtx) {
            super(targetCtx);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void handleMessage(MyUpgradeManager targetCtx, Message msg) {
            // Only MSG_HAS_UPGRADE is handled, and only when its payload is a HashMap. Any other
            // payload or message code is ignored.
            switch (msg.what) {
            // 提示升级更新提示
            case MPUpgradeManager.MSG_HAS_UPGRADE:
                if (msg.obj instanceof HashMap<?, ?>) {
                    // The key and value types cannot be checked at runtime, so String keys and
                    // values are assumed from the upgrade result.
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
                    targetCtx.showUpgradeDialog(resultMap);
                }
                break;
            default:
                // 其他消息不在此处理
                break;
            }
        }
    }

    /**
     * http请求错误处理器
     */
    private class ErrorHandler implements IHttpErrorHandler {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean handleErrorInfo(JSONObject obj) {
            // 返回true or flase,
            // 返回false时，其余在回调里面再次处理，返回true，则不会在有进一步的处理
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void handleErrorCode(int errorCode, String errorMsg) {

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean handleErrorInfo(MPHttpResult httpResult) {
            // Returning false leaves the error to the library's default handling, the same as the
            // JSONObject variant above.
            return false;
        }
    }

}
