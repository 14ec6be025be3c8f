/*
 * Declares the operations of a message-bus service registered under the alias "EDMBundle":
 * download a file, upload a file, update a file, and cancel a download or upload task by id. Each
 * operation has a synchronous form and an Async twin, and each of these has a ForJS variant whose
 * last parameter is a ParcelableContext and which takes no Android Context. The nested Proxy is
 * one shared instance from asInterface. It does no work itself but forwards every call to
 * MBusAccess, passing the alias, a remote method name and the arguments in declared order. Sync
 * forms call callServiceSync and return its result cast to String, or null after logging an
 * exception. Async forms hand the caller's Callback to callService and return nothing themselves.
 */
package com.huawei.it.iadmin.midl;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.HashMap;

/**
 * EDMBundle的服务接口类及Proxy代理类. 同步方法直接返回结果，异步方法（Async）通过Callback回调结果.
 */
public interface EDMBundle {

    /**
     * 回调接口
     * 
     */
    public interface ResultCallback {
        /**
         * 
         * @param method
         *            方法名
         * @param isSuccess
         *            调用是否成功
         * @param result
         *            方法返回值（可能是null）
         */
        void callResult(String method, boolean isSuccess, Object result);
    }

    /**
     * 服务别名
     */
    String SERVICES_ALISA = "EDMBundle";

    /**
     * Stops the download task named by taskId; the Proxy logs and swallows any exception, so a
     * failed cancel gives the caller no signal.
     */
    void cancelDownload(String taskId);

    /**
     * Uses the same remote method name as cancelDownload; the Callback is typed Void, so it
     * carries no value.
     */
    void cancelDownloadAsync(Callback<Void> resultCallback, String taskId);

    /**
     * JS-facing cancel: besides taskId it forwards sourceToken and a ParcelableContext, and it
     * goes to a remote method named separately from cancelDownload.
     */
    void cancelDownloadForJS(String taskId, IBinder sourceToken, ParcelableContext context);

    void cancelDownloadForJSAsync(Callback<Void> resultCallback, String taskId,
            IBinder sourceToken, ParcelableContext context);

    /**
     * Mirror of cancelDownload for upload tasks, with the same log-and-swallow failure handling in
     * the Proxy.
     */
    void cancelUpload(String taskId);

    void cancelUploadAsync(Callback<Void> resultCallback, String taskId);

    void cancelUploadForJS(String taskId, IBinder sourceToken, ParcelableContext context);

    void cancelUploadForJSAsync(Callback<Void> resultCallback, String taskId,
            IBinder sourceToken, ParcelableContext context);

    /**
     * The String result arrives through the Callback instead of being returned; arguments keep the
     * same order as the sync edmDownloadFile.
     */
    void edmDownloadFileAsync(Callback<String> resultCallback, Context ctx, String saveUrl,
            HashMap<String, Object> fileMap, String filePath, IBinder sourceToken);

    /**
     * File details come as a map from String keys to arbitrary values. The Proxy returns the
     * remote String, or null when the bus call throws.
     */
    String edmDownloadFile(Context ctx, String saveUrl, HashMap<String, Object> fileMap,
            String filePath, IBinder sourceToken);

    /**
     * Same download, but the file description is a JSON string, fileJson, and the context is a
     * ParcelableContext passed last.
     */
    String edmDownloadFileForJS(String saveUrl, String fileJson, String filePath,
            IBinder sourceToken, ParcelableContext context);

    void edmDownloadFileForJSAsync(Callback<String> resultCallback, String saveUrl,
            String fileJson, String filePath, IBinder sourceToken, ParcelableContext context);

    /**
     * Note the argument order fileJson, fileStr, saveUrl, while download puts saveUrl first; all
     * three are Strings, so a swap compiles but sends values to the wrong remote parameter.
     */
    void startEdmUploadAsync(Callback<String> resultCallback, Context ctx, String fileJson,
            String fileStr, String saveUrl, IBinder sourceToken);

    /**
     * Sync upload returning the remote String result, or null from the Proxy after any exception.
     */
    String startEdmUpload(Context ctx, String fileJson, String fileStr, String saveUrl,
            IBinder sourceToken);

    String startEdmUploadForJS(String fileJson, String fileStr, String saveUrl,
            IBinder sourceToken, ParcelableContext context);

    void startEdmUploadForJSAsync(Callback<String> resultCallback, String fileJson,
            String fileStr, String saveUrl, IBinder sourceToken, ParcelableContext context);

    /**
     * Upload-shaped call with an extra mCid placed between saveUrl and sourceToken; the Proxy
     * forwards it in exactly that slot.
     */
    void startEdmUpdateAsync(Callback<String> resultCallback, Context ctx, String fileJson,
            String fileStr, String saveUrl, String mCid, IBinder sourceToken);

    String startEdmUpdate(Context ctx, String fileJson, String fileStr, String saveUrl,
            String mCid, IBinder sourceToken);

    /**
     * JS variant of update: mCid keeps its slot before sourceToken, and the ParcelableContext is
     * appended last.
     */
    String startEdmUpdateForJS(String fileJson, String fileStr, String saveUrl,
            String mCid, IBinder sourceToken, ParcelableContext context);

    void startEdmUpdateForJSAsync(Callback<String> resultCallback, String fileJson,
            String fileStr, String saveUrl, String mCid, IBinder sourceToken,
            ParcelableContext context);

    /**
     * Proxy代理类，实现服务接口，给服务请求方使用
     *
     * 
     */
    public class Proxy implements EDMBundle {

        /**
         * Created eagerly when the class loads; the private constructor keeps this the only Proxy
         * instance.
         */
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias = SERVICES_ALISA;

        private Proxy() {
        }

        /**
         * Every caller gets the same stateless Proxy, so sharing it between threads adds no state
         * of its own.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void edmDownloadFileAsync(Callback<String> resultCallback, Context ctx,
                String saveUrl, HashMap<String, Object> fileMap, String filePath,
                IBinder sourceToken) {
            // The Callback is passed right after the remote name, before the call's own arguments;
            // the name matches the sync form's.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "edmDownloadFile", resultCallback,
                    ctx, saveUrl, fileMap, filePath, sourceToken);
        }

        @Override
        public String edmDownloadFile(Context ctx, String saveUrl, HashMap<String, Object> fileMap,
                String filePath, IBinder sourceToken) {
            // Returned from the catch block, so any failure of the bus call yields null rather
            // than an exception.
            String exceptionString = null;
            try {
                // If the remote side returns something other than a String or null, the cast
                // throws ClassCastException, which the catch below also turns into a logged null.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "edmDownloadFile", ctx, saveUrl, fileMap, filePath, sourceToken);
            } catch (Exception e) {
                // Logs under the Proxy's simple class name, with the exception's message and the
                // exception itself.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return exceptionString;
            }
        }

        @Override
        public void startEdmUploadAsync(Callback<String> resultCallback, Context ctx,
                String fileJson, String fileStr, String saveUrl, IBinder sourceToken) {
            // Forwarded positionally as ctx, fileJson, fileStr, saveUrl, sourceToken; reordering
            // here changes which remote parameter receives each value.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "startEdmUpload", resultCallback,
                    ctx, fileJson, fileStr, saveUrl, sourceToken);
        }

        @Override
        public String startEdmUpload(Context ctx, String fileJson, String fileStr, String saveUrl,
                IBinder sourceToken) {
            String exceptionString = null;
            try {
                // Same cast-or-null pattern as edmDownloadFile, under the remote name
                // "startEdmUpload".
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "startEdmUpload", ctx, fileJson, fileStr, saveUrl, sourceToken);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return exceptionString;
            }
        }

        @Override
        public void startEdmUpdateAsync(Callback<String> resultCallback, Context ctx,
                String fileJson, String fileStr, String saveUrl, String mCid, IBinder sourceToken) {
            // mCid sits between saveUrl and sourceToken, matching the interface order for the
            // update call.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "startEdmUpdate", resultCallback,
                    ctx, fileJson, fileStr, saveUrl, mCid, sourceToken);
        }

        @Override
        public String startEdmUpdate(Context ctx, String fileJson, String fileStr, String saveUrl,
                String mCid, IBinder sourceToken) {
            String exceptionString = null;
            try {
                // Sync update follows the same rule: a String result, or null after logging on any
                // exception, including a failed cast.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "startEdmUpdate", ctx, fileJson, fileStr, saveUrl, mCid, sourceToken);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return exceptionString;
            }
        }

        @Override
        public void cancelDownload(String taskId) {
            try {
                // The sync call's return value is discarded; only a thrown exception is noticed,
                // and it is logged and swallowed.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "cancelDownload", taskId);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelDownloadAsync(Callback<Void> resultCallback, String taskId) {
            // The same remote name serves both the sync and Async cancel; only the way the result
            // comes back differs.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "cancelDownload", resultCallback,
                    taskId);
        }

        @Override
        public void cancelUpload(String taskId) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "cancelUpload", taskId);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelUploadAsync(Callback<Void> resultCallback, String taskId) {
            MBusAccess.getInstance().callService(SERVICES_ALISA, "cancelUpload", resultCallback,
                    taskId);
        }

        @Override
        public void cancelDownloadForJSAsync(Callback<Void> resultCallback, String taskId,
                IBinder sourceToken, ParcelableContext context) {
            // Remote name "cancelDownloadForJS" is separate from "cancelDownload", and the call
            // also carries sourceToken and the ParcelableContext.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "cancelDownloadForJS",
                    resultCallback, taskId, sourceToken, context);
        }

        @Override
        public void cancelDownloadForJS(String taskId, IBinder sourceToken, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "cancelDownloadForJS",
                        taskId, sourceToken, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public String edmDownloadFileForJS(String saveUrl, String fileJson,
                String filePath, IBinder sourceToken, ParcelableContext context) {
            String exceptionString = null;
            try {
                // saveUrl comes before fileJson here, the reverse of the upload calls, where
                // fileJson leads.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "edmDownloadFileForJS", saveUrl, fileJson, filePath, sourceToken, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return exceptionString;
            }
        }

        @Override
        public void edmDownloadFileForJSAsync(Callback<String> resultCallback, String saveUrl,
                String fileJson, String filePath, IBinder sourceToken, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALISA, "edmDownloadFileForJS",
                    resultCallback, saveUrl, fileJson, filePath, sourceToken, context);
        }

        @Override
        public String startEdmUploadForJS(String fileJson, String fileStr, String saveUrl,
                IBinder sourceToken, ParcelableContext context) {
            String exceptionString = null;
            try {
                // fileJson, fileStr, saveUrl, then sourceToken and context: the same order as the
                // Async twin below.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "startEdmUploadForJS", fileJson, fileStr, saveUrl, sourceToken, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return exceptionString;
            }
        }

        @Override
        public void startEdmUploadForJSAsync(Callback<String> resultCallback, String fileJson,
                String fileStr, String saveUrl, IBinder sourceToken, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALISA, "startEdmUploadForJS",
                    resultCallback, fileJson, fileStr, saveUrl, sourceToken, context);
        }

        @Override
        public String startEdmUpdateForJS(String fileJson, String fileStr, String saveUrl,
                String mCid, IBinder sourceToken, ParcelableContext context) {
            String exceptionString = null;
            try {
                // The longest argument list: mCid comes before sourceToken and the
                // ParcelableContext comes last, as in startEdmUpdateForJSAsync.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALISA,
                        "startEdmUpdateForJS", fileJson, fileStr, saveUrl, mCid, sourceToken,
                        context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);

                return exceptionString;
            }
        }

        @Override
        public void startEdmUpdateForJSAsync(Callback<String> resultCallback, String fileJson,
                String fileStr, String saveUrl, String mCid, IBinder sourceToken,
                ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALISA, "startEdmUpdateForJS",
                    resultCallback, fileJson, fileStr, saveUrl, mCid, sourceToken, context);
        }

        @Override
        public void cancelUploadForJS(String taskId, IBinder sourceToken, ParcelableContext context) {
            try {
                // Like cancelUpload, but under the JS remote name with sourceToken and context;
                // failures are only logged.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALISA, "cancelUploadForJS",
                        taskId, sourceToken, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelUploadForJSAsync(Callback<Void> resultCallback, String taskId,
                IBinder sourceToken, ParcelableContext context) {
            // The Void Callback receives the outcome of "cancelUploadForJS"; nothing is returned
            // to the caller directly.
            MBusAccess.getInstance().callService(SERVICES_ALISA, "cancelUploadForJS",
                    resultCallback, taskId, sourceToken, context);
        }

    }
}
