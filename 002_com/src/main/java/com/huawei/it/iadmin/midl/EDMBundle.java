/*
 * Routes document-management operations over the MBus to a service registered under the alias
 * "EDMBundle": starting uploads and updates, single-file, multi-file and stream downloads, token
 * and site info lookup, and cancelling uploads, downloads or tasks. Most operations are declared
 * in up to four shapes: a blocking call taking an Android Context first, an Async twin taking a
 * Callback first, and a ForJS pair taking a ParcelableContext last. The nested Proxy singleton
 * implements every method by passing a literal operation name and the arguments, in order, to
 * MBusAccess. Blocking forms use callServiceSync and turn any exception into a log entry. Async
 * forms use callService and let exceptions from that call reach the caller.
 */
package com.huawei.it.iadmin.midl;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.HashMap;
import java.util.Map;

/**
 * <a bundle-url="com.huawei.it.iadmin" service-name ="EDMBundle"
 * description="文档管理和编辑服务">
 */

public interface EDMBundle {
    /**
     * The service name every Proxy call is addressed to. Fields in an interface are implicitly
     * public, static and final, so callers can read it as EDMBundle.SERVICES_ALISA without an
     * instance. Proxy copies it into mServicesAlias, so changing it here redirects every call at
     * once.
     */
    static final String SERVICES_ALISA = "EDMBundle";

    /**
     * @param filePath {@link String} 修改文件路径
     * @param docId {@link String} 文档id,取自搜索和列表文档对象
     * @param docType {@link String} 文档类型,取自搜索和列表文档对象
     * @param tokenUrl {@link String} 修改发出的url
     * @param callback {@link IBinder} 执行结果的IBinder对象
     * @return taskId {@link String} 返回任务id
     */
    String startEdmUpdate(Context context, String filePath, String docId, String docType, String tokenUrl, IBinder callback);

    /**
     * 异步修改
     * @param resultCallback {@link Callback} 结果通策函数
     * @param context {@link Context} 上下文对象
     * @param filePath {@link String} 修改文件路径
     * @param docId {@link String} 文档id,取自搜索和列表文档对象
     * @param docType {@link String} 文档类型,取自搜索和列表文档对象
     * @param tokenUrl {@link String} 修改发出的url
     * @param callback {@link IBinder} 执行结果的IBinder对象
     */
    void startEdmUpdateAsync(Callback<String> resultCallback, Context context, String filePath, String docId, String docType, String tokenUrl, IBinder callback);

    /**
     * WeLink js通过此方法启动修改EDM文档
     * @param filePath {@link String} 修改文件路径
     * @param docId {@link String} 文档id,取自搜索和列表文档对象
     * @param docType {@link String} 文档类型,取自搜索和列表文档对象
     * @param tokenUrl {@link String} 修改发出的url
     * @param binderCallback {@link IBinder} 执行结果的IBinder对象
     * @param context {@link ParcelableContext} 上下文对象
     */
    String startEdmUpdateForJS(String filePath, String docId, String docType, String tokenUrl, IBinder binderCallback, ParcelableContext context);

    /**
     * 异步修改
     * @param resultCallback {@link Callback} 结果通策函数
     * @param filePath {@link String} 修改文件路径
     * @param docId {@link String} 文档id,取自搜索和列表文档对象
     * @param docType {@link String} 文档类型,取自搜索和列表文档对象
     * @param tokenUrl {@link String} 修改发出的url
     * @param binderCallback {@link IBinder} 执行结果的IBinder对象
     * @param context {@link ParcelableContext} 上下文对象
     */
    void startEdmUpdateForJSAsync(Callback<String> resultCallback, String filePath, String docId, String docType, String tokenUrl, IBinder binderCallback, ParcelableContext context);

    /**
     * WeLink通过此方法启动修改EDM文档
     * @param params
     * @param callback
     */
    String startUpdate(Context context, Map params, IBinder callback);

    /**
     * 异步修改
     * @param resultCallback {@link Callback} 结果通策函数
     * @param context {@link Context} 上下文对象
     * @param params
     * @param callback
     */
    void startUpdateAsync(Callback<String> resultCallback, Context context, Map params, IBinder callback);

    /**
     * WeLink js通过此方法启动修改EDM文档
     * @param params
     * @param callback
     * @param context
     */
    String startUpdateForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * 异步修改
     * @param resultCallback {@link Callback} 结果通策函数
     * @param params
     * @param callback
     * @param context
     */
    void startUpdateForJSAsync(Callback<String> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * WeLink通过此方法启动修改EDM文档
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder}对象
     */
    void update(Context context, Map params, IBinder callback);

    /**
     * 异步修改
     * @param resultCallback
     * @param context
     * @param params
     * @param callback
     */
    void updateAsync(Callback<Void> resultCallback, Context context, Map params, IBinder callback);

    /**
     * WeLink js通过此方法启动修改EDM文档
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder}对象
     * @param context
     */
    void updateForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * 异步修改
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void updateForJSAsync(Callback<Void> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * 取消下载
     * @param dlFileName {@link String} 任务ID
     */
    void cancelDownload(String dlFileName);

    /**
     * 异步取消下载
     * @param resultCallback {@link Callback}
     * @param downLoadFileId {@link String}
     */
    void cancelDownloadAsync(Callback<Void> resultCallback, String downLoadFileId);

    /**
     * js调用取消下载接口
     * @param params {@link String} 任务ID
     * @param callback {@link IBinder}
     * @param context {@link ParcelableContext}
     */
    void cancelDownloadForJS(String params, IBinder callback, ParcelableContext context);

    /**
     * 异步取消下载
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void cancelDownloadForJSAsync(Callback<Void> resultCallback, String params, IBinder callback, ParcelableContext context);

    /**
     * 取消上传接口
     * @param uploadTaskId {@link String} 任务ID
     */
    void cancelUpload(String uploadTaskId);

    /**
     * 异步取消上传
     * @param resultCallback
     * @param uploadTaskId
     */
    void cancelUploadAsync(Callback<Void> resultCallback, String uploadTaskId);

    /**
     * js调用取消上传接口
     * @param uploadId {@link String}任务ID号
     * @param callback {@link IBinder} 回调
     * @param context {@link ParcelableContext} 上下文
     */
    void cancelUploadForJS(String uploadId, IBinder callback, ParcelableContext context);

    /**
     * 异步取消上传
     * @param resultCallback
     * @param uploadId
     * @param callback
     * @param context
     */
    void cancelUploadForJSAsync(Callback<Void> resultCallback, String uploadId, IBinder callback, ParcelableContext context);

    /**
     * 获取文档token
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 响应的异步处理
     */
    void getEdmTokenAndSiteInfo(Context context, Map params, IBinder callback);

    /**
     * 异步获取文档token
     * @param resultCallback
     * @param context
     * @param params
     * @param callback
     */
    void getEdmTokenAndSiteInfoAsync(Callback<Void> resultCallback, Context context, Map params, IBinder callback);

    /**
     * js调用获取文档token接口
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 响应的异步处理
     * @param context
     */
    void getEdmTokenAndSiteInfoForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * 异步获取文档token
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void getEdmTokenAndSiteInfoForJSAsync(Callback<Void> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * 上传文档
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 回调对象
     */
    void upload(Context context, Map params, IBinder callback);

    /**
     * 异步上传
     * @param resultCallback
     * @param params
     * @param callback
     */
    void uploadAsync(Callback<Void> resultCallback, Context context, Map params, IBinder callback);

    /**
     * js调用上传接口
     * @param params {@link Map}接口参数
     * @param callback {@link IBinder}
     * @param context {@link ParcelableContext}
     */
    void uploadForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * 异步上传
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void uploadForJSAsync(Callback<Void> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * 多文件下载
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 回调对象
     */
    void multiDownload(Context context, Map<String, Object> params, IBinder callback);

    /**
     * 异步多文件下载
     * @param resultCallback
     * @param params
     * @param callback
     */
    void multiDownloadAsync(Callback<Void> resultCallback, Context context, Map<String, Object> params, IBinder callback);

    /**
     * js调用多文件下载接口
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 回调对象
     * @param context {@link ParcelableContext} 上下文对象
     */
    void multiDownloadForJS(Map<String, Object> params, IBinder callback, ParcelableContext context);

    /**
     * 异步多文件下载
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void multiDownloadForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context);

    /**
     * 下载文档
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder}
     */
    void download(Context context, Map params, IBinder callback);

    /**
     * 异步文档下载
     * @param resultCallback
     * @param params
     * @param callback
     */
    void downloadAsync(Callback<Void> resultCallback, Context context, Map params, IBinder callback);

    /**
     * JS通过此方法启动下载
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 回调对象
     * @param context {@link ParcelableContext} 上下文对象
     */
    void downloadForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * 异步下载
     * @param resultCallback
     * @param params
     * @param callback
     * @param context
     */
    void downloadForJSAsync(Callback<Void> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * 下载文档流
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder}
     */
    void downloadStream(Context context, Map params, IBinder callback);

    /**
     * 异步下载文档流
     * @param resultCallback
     * @param context
     * @param params
     * @param callback
     */
    void downloadStreamAsync(Callback<Void> resultCallback, Context context, Map params, IBinder callback);

    /**
     * JS调用启动上传
     * @param params {@link Map}类型的参数对象
     * @param callback {@link IBinder} 回调对象
     * @param context {@link ParcelableContext} 上下文对象
     * @return taskId {@link String} 返回任务id
     */
    String startUploadForJS(Map params, IBinder callback, ParcelableContext context);

    /**
     * Async twin of startUploadForJS. Proxy sends it under the same operation name
     * "startUploadForJS", so both forms reach one service operation. The String result arrives
     * through resultCallback instead of as a return value.
     */
    void startUploadForJSAsync(Callback<String> resultCallback, Map params, IBinder callback, ParcelableContext context);

    /**
     * Blocking upload start driven by a parameter map. Through Proxy the caller gets null whenever
     * the bus call throws, the reply is not a String, or the service itself replies with null.
     */
    String startUpload(Context context, Map params, IBinder callback);

    /**
     * Async form of startUpload. When Proxy forwards it, the Callback<String> goes right after the
     * operation name, ahead of context, params and callback, in that order.
     */
    void startUploadAsync(Callback<String> resultCallback, Context context, Map params, IBinder callback);

    /**
     * WeLink通过此方法启动上传普通文件
     * @param filePath {@link String} 文件路径
     * @param docType {@link String} 文档类型
     * @param tokenUrl {@link String} 获取文档token的url
     * @param callback {@link IBinder} 回调对象
     * @param context
     */
    String startEdmUploadForJS(String filePath, String docType, String tokenUrl, IBinder callback, ParcelableContext context);

    /**
     * 异步上传,该接口用于JS调用
     * @param resultCallback
     * @param filePath
     * @param docType
     * @param tokenUrl
     * @param callback
     * @param context
     */
    void startEdmUploadForJSAsync(Callback<String> resultCallback, String filePath, String docType, String tokenUrl, IBinder callback, ParcelableContext context);

    /**
     * WeLink通过此方法启动上传普通文件
     * @param filePath {@link String} 文件路径
     * @param docType {@link String} 文档类型
     * @param tokenUrl {@link String} 获取文档token的url
     * @param callback {@link IBinder} 回调对象
     */
    String startEdmUpload(Context context, String filePath, String docType, String tokenUrl, IBinder callback);

    /**
     * 异步上传
     * @param resultCallback
     * @param filePath
     * @param docType
     * @param tokenUrl
     * @param callback
     */
    void startEdmUploadAsync(Callback<String> resultCallback, Context context, String filePath, String docType, String tokenUrl, IBinder callback);

    /**
     * 从云端下载URL下载文件
     * @param context 上下文
     * @param downloadUrl {@link String} 文件下载的URL
     * @param headers {@link HashMap} 请求参数
     * @param savePutPath {@link String} 文件最终保存的路径
     * @param callback {@link IBinder} 结果回调
     */
    String edmDownloadFile(Context context, String downloadUrl, HashMap<String, Object> headers, String savePutPath, IBinder callback);

    /**
     * 异步下载文件
     * @param callback {@link Callback}
     * @param context
     * @param downloadUrl
     * @param headers
     * @param savePutPath
     * @param binderCallback
     */
    void edmDownloadFileAsync(Callback<String> callback, Context context, String downloadUrl, HashMap<String, Object> headers, String savePutPath, IBinder binderCallback);

    /**
     * @param downloadUrl 云端下载Url
     * @param headers {@link String}
     * @param saveFilePath 文件最终保存的路径
     * @param callback 下载回调
     * @param context 上下文
     */
    String edmDownloadFileForJS(String downloadUrl, String headers, String saveFilePath, IBinder callback, ParcelableContext context);

    /**
     * 异步下载
     * @param callback
     * @param downloadUrl
     * @param headers
     * @param saveFilePath
     * @param binderCallback
     * @param parcelableContext
     */
    void edmDownloadFileForJSAsync(Callback<String> callback, String downloadUrl, String headers, String saveFilePath, IBinder binderCallback, ParcelableContext parcelableContext);

    /**
     * Async form of downloadFileForJS. The map parameter is named o here, and Proxy forwards it in
     * the same position as params, between the Callback and the IBinder.
     */
    void downloadFileForJSAsync(Callback<String> callback, Map o, IBinder binderCallback, ParcelableContext parcelableContext);

    /**
     * JS调用下载文件
     * @param params 下载参数
     * @param binderCallback 回调
     * @param parcelableContext 上下文
     * @return 本次的下载的taskId
     */
    String downloadFileForJS(Map params, IBinder binderCallback, ParcelableContext parcelableContext);

    /**
     * Blocking download described by a map, returning a String. In Proxy it goes out as operation
     * "downloadFile" with context, params and binderCallback in that order.
     */
    String downloadFile(Context context, Map params, IBinder binderCallback);

    /**
     * Async form of downloadFile. A String result comes back through callback instead of a return
     * value, under the same operation name as the blocking form.
     */
    void downloadFileAsync(Callback<String> callback, Context context, Map params, IBinder binderCallback);

    /**
     * Cancels the task named by taskId through operation "cancel". The method is void and Proxy
     * logs rather than rethrows failures, so the caller gets no sign of whether the cancel took
     * effect.
     */
    void cancel(String taskId);

    /**
     * Async cancel. resultCallback is typed Callback<Void>, so no value comes back through it.
     */
    void cancelAsync(Callback<Void> resultCallback, String taskId);

    /**
     * JS-facing cancel. Unlike cancel, it also takes an IBinder and a ParcelableContext, which
     * Proxy forwards after the task id.
     */
    void cancelForJS(String taskId, IBinder callback, ParcelableContext context);

    /**
     * Async form of cancelForJS. The Callback comes first here, and Proxy keeps the remaining
     * three arguments in their declared order.
     */
    void cancelForJSAsync(Callback<Void> resultCallback, String taskId, IBinder callback, ParcelableContext context);

    /**
     * Client-side implementation that does no work itself: each method becomes one MBusAccess call
     * addressed to mServicesAlias with a literal operation name. That name string and the argument
     * order are what the service side receives. Renaming a string or reordering arguments
     * therefore changes what is sent, even though the Java signature still compiles. Every sync
     * and async twin here shares one operation name.
     */
    class Proxy implements EDMBundle {
        /**
         * Eager single instance, built when Proxy is first initialised. Its only field is a final
         * String, so sharing it across threads adds no mutable state of its own.
         */
        private static final EDMBundle.Proxy sProxy = new EDMBundle.Proxy();
        /**
         * Final per-instance copy of the alias. Every method below passes it as the first argument
         * to MBusAccess.
         */
        private final String mServicesAlias = SERVICES_ALISA;

        /**
         * Private, so the only way to obtain a Proxy is asInterface, and all callers share sProxy.
         */
        private Proxy() {

        }

        /**
         * Returns the same sProxy on every call. Nothing is looked up or connected here; the bus
         * is only contacted when one of the methods below runs.
         */
        public static EDMBundle.Proxy asInterface() {
            return sProxy;
        }

        /**
         * Blocking download from downloadUrl into savePutPath. The headers map and the IBinder,
         * named progressListener here, go out unchanged as positional arguments after the context.
         */
        @Override
        public String edmDownloadFile(Context context, String downloadUrl, HashMap<String, Object> headers, String savePutPath, IBinder progressListener) {
            // Starts as null, so a thrown exception still leaves a defined return value.
            String result = null;
            try {
                // The cast sits inside the try, so a non-String reply throws ClassCastException,
                // which the catch below also takes. For example, an Integer reply leaves result
                // null. A null reply passes the cast unchanged.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,"edmDownloadFile", context, downloadUrl, headers, savePutPath, progressListener);
            } catch (Exception e) {
                // Catches every Exception and logs it with the simple class name, which is "Proxy"
                // for this nested class, plus the message and the throwable, then falls through.
                // Callers therefore cannot tell a failed call from a null reply.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * No try/catch here, unlike the blocking form: an exception thrown by callService itself
         * propagates to the caller. The String result is delivered later through callback.
         */
        @Override
        public void edmDownloadFileAsync(Callback<String> callback, Context context, String downloadUrl, HashMap<String, Object> headers, String savePutPath, IBinder progressListener){
            MBusAccess.getInstance().callService(mServicesAlias,"edmDownloadFile", callback, context, downloadUrl, headers, savePutPath, progressListener);
        }

        /**
         * Same pattern as edmDownloadFile: a synchronous call whose reply is cast to String, with
         * null on any exception. The map and the IBinder are forwarded after the context.
         */
        @Override
        public String startUpload(Context context, Map params, IBinder callback) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpload", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * The names flip between the two forms. Here callback is the MBus Callback and
         * binderCallback the IBinder, while in startUpload callback is the IBinder. Check which
         * one is meant before editing either argument list.
         */
        @Override
        public void startUploadAsync(Callback<String> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "startUpload", callback, context, params, binderCallback);
        }

        /**
         * Unlike startUpload, which packs its inputs into one map, this form sends three separate
         * strings. The service sees five arguments after the operation name: context, filePath,
         * docType, tokenUrl and callback.
         */
        @Override
        public String startEdmUpload(Context context, String filePath, String docType, String tokenUrl, IBinder callback) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpload", context, filePath, docType, tokenUrl, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * The Callback<String> goes right after the operation name, followed by the same five
         * arguments the blocking form sends.
         */
        @Override
        public void startEdmUploadAsync(Callback<String> callback, Context context, String filePath, String docType, String tokenUrl, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpload", callback, context, filePath, docType, tokenUrl, binderCallback);
        }

        /**
         * Compared with startEdmUpload, docId is inserted between filePath and docType. The call
         * therefore carries six arguments after the operation name: context, filePath, docId,
         * docType, tokenUrl and callback.
         */
        @Override
        public String startEdmUpdate(Context context, String filePath, String docId, String docType, String tokenUrl, IBinder callback) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpdate", context, filePath, docId, docType, tokenUrl, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * The async form sends the Callback first, then the same six arguments in the same order.
         */
        @Override
        public void startEdmUpdateAsync(Callback<String> callback, Context context, String filePath, String docId, String docType, String tokenUrl, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpdate", callback, context, filePath, docId, docType, tokenUrl, binderCallback);
        }

        /**
         * Map-based update start that returns a String. It is sent under "startUpdate"; the void
         * map-based update below is sent under a different name, "update".
         */
        @Override
        public String startUpdate(Context context, Map params, IBinder callback) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpdate", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Forwards callback, context, params and binderCallback to "startUpdate". Exceptions from
         * callService are not caught here.
         */
        @Override
        public void startUpdateAsync(Callback<String> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "startUpdate", callback, context, params, binderCallback);
        }

        /**
         * In the ForJS shape the context moves from first to last. The order is params, the
         * IBinder, then the ParcelableContext, and it must stay that way for the service to see
         * the same positions.
         */
        @Override
        public String startUpdateForJS(Map params, IBinder callback, ParcelableContext context) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpdateForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Async form of startUpdateForJS. The Callback comes first, then params, binderCallback
         * and parcelableContext.
         */
        @Override
        public void startUpdateForJSAsync(Callback<String> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "startUpdateForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * Blocking file download. The reply is cast to String inside the try, so a wrong reply
         * type is also logged and returns null.
         */
        @Override
        public String downloadFile(Context context, Map params, IBinder binderCallback) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadFile", context, params, binderCallback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Async downloadFile. The same three arguments follow the Callback under the operation
         * name "downloadFile".
         */
        @Override
        public void downloadFileAsync(Callback<String> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "downloadFile", callback, context, params, binderCallback);
        }

        /**
         * JS form of downloadFile. The interface documents the returned String as this download's
         * task id; through this method it is null on any failure.
         */
        @Override
        public String downloadFileForJS(Map params, IBinder binderCallback, ParcelableContext parcelableContext) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadFileForJS", params, binderCallback, parcelableContext);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Forwards under "downloadFileForJS", matching the blocking form, with the Callback ahead
         * of the map, the IBinder and the ParcelableContext.
         */
        @Override
        public void downloadFileForJSAsync(Callback<String> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "downloadFileForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * void method, so the value callServiceSync returns is dropped. The only channel left for
         * an outcome is the IBinder argument.
         */
        @Override
        public void downloadStream(Context context, Map params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadStream", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async stream download. callback is typed Callback<Void>, so it carries no value beyond
         * the call's completion.
         */
        @Override
        public void downloadStreamAsync(Callback<Void> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "downloadStream", callback, context, params, binderCallback);
        }

        /**
         * Only one value crosses the bus: no Context or IBinder. The interface documents
         * dlFileName as a task id.
         */
        @Override
        public void cancelDownload(String dlFileName) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelDownload", dlFileName);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async cancel of a download. downLoadFileId is the single argument after the Callback.
         */
        @Override
        public void cancelDownloadAsync(Callback<Void> callback, String downLoadFileId){
            MBusAccess.getInstance().callService(mServicesAlias, "cancelDownload", callback, downLoadFileId);
        }

        /**
         * Sends just the upload task id to "cancelUpload", and any exception is logged instead of
         * rethrown.
         */
        @Override
        public void cancelUpload(String uploadTaskId) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelUpload", uploadTaskId);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async cancelUpload. The Callback<Void> precedes the task id.
         */
        @Override
        public void cancelUploadAsync(Callback<Void> callback, String uploadTaskId){
            MBusAccess.getInstance().callService(mServicesAlias, "cancelUpload", callback, uploadTaskId);
        }

        /**
         * params is a single String here, documented in the interface as a task id, not a map. The
         * IBinder and ParcelableContext follow it.
         */
        @Override
        public void cancelDownloadForJS(String params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelDownloadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of cancelDownloadForJS under the same operation name.
         */
        @Override
        public void cancelDownloadForJSAsync(Callback<Void> callback, String params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "cancelDownloadForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * headers arrives as a String here, not the HashMap that edmDownloadFile takes. It is
         * forwarded as is, with no parsing in this class.
         */
        @Override
        public String edmDownloadFileForJS(String downloadUrl, String headers, String saveFilePath, IBinder progressListener, ParcelableContext context) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "edmDownloadFileForJS", downloadUrl, headers, saveFilePath, progressListener, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Async edmDownloadFileForJS. The argument order after the Callback is downloadUrl,
         * headers, saveFilePath, progressListener and context.
         */
        @Override
        public void edmDownloadFileForJSAsync(Callback<String> callback, String downloadUrl, String headers, String saveFilePath, IBinder progressListener, ParcelableContext context){
            MBusAccess.getInstance().callService(mServicesAlias, "edmDownloadFileForJS", callback, downloadUrl, headers, saveFilePath, progressListener, context);
        }

        /**
         * Blocking JS upload start. It returns the reply as a String, or null if the call throws
         * or the reply is not a String.
         */
        @Override
        public String startUploadForJS(Map params, IBinder callback, ParcelableContext context) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUploadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Forwards to "startUploadForJS" with the Callback first and the ParcelableContext last.
         */
        @Override
        public void startUploadForJSAsync(Callback<String> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "startUploadForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * The IBinder is named binder in this method. It still sits fourth, after filePath,
         * docType and tokenUrl, and before the ParcelableContext.
         */
        @Override
        public String startEdmUploadForJS(String filePath, String docType, String tokenUrl, IBinder binder, ParcelableContext context) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUploadForJS", filePath, docType, tokenUrl, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Async form. The three strings keep their blocking-form order after the Callback.
         */
        @Override
        public void startEdmUploadForJSAsync(Callback<String> callback, String filePath, String docType, String tokenUrl, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUploadForJS", callback, filePath, docType, tokenUrl, binderCallback, parcelableContext);
        }

        /**
         * JS variant of startEdmUpdate. It sends the same four strings in the same order, with the
         * Context swapped for a trailing ParcelableContext.
         */
        @Override
        public String startEdmUpdateForJS(String filePath, String docId, String docType, String tokenUrl, IBinder callback, ParcelableContext context) {
            String result = null;
            try {
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpdateForJS", filePath, docId, docType, tokenUrl, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        /**
         * Async startEdmUpdateForJS, seven arguments in all after the operation name, counting the
         * Callback.
         */
        @Override
        public void startEdmUpdateForJSAsync(Callback<String> callback, String filePath, String docId, String docType, String tokenUrl, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpdateForJS", callback, filePath, docId, docType, tokenUrl, binderCallback, parcelableContext);
        }

        /**
         * The parameter is named uploadTaskId here while the interface calls it uploadId. Java
         * binds by position, so only the value matters.
         */
        @Override
        public void cancelUploadForJS(String uploadTaskId, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelUploadForJS", uploadTaskId, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of cancelUploadForJS, forwarded under "cancelUploadForJS".
         */
        @Override
        public void cancelUploadForJSAsync(Callback<Void> callback, String uploadTaskId, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "cancelUploadForJS", callback, uploadTaskId, binderCallback, parcelableContext);
        }

        /**
         * void, so any token or site info can only come back through the IBinder. The sync reply
         * is ignored.
         */
        @Override
        public void getEdmTokenAndSiteInfo(Context context, Map params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "getEdmTokenAndSiteInfo", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async token lookup. The Callback<Void> yields no payload; the data path is still the
         * IBinder.
         */
        @Override
        public void getEdmTokenAndSiteInfoAsync(Callback<Void> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "getEdmTokenAndSiteInfo", callback, context, params, binderCallback);
        }

        /**
         * JS variant of the token lookup. params, callback and context are forwarded in that
         * order.
         */
        @Override
        public void getEdmTokenAndSiteInfoForJS(Map params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "getEdmTokenAndSiteInfoForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form under "getEdmTokenAndSiteInfoForJS".
         */
        @Override
        public void getEdmTokenAndSiteInfoForJSAsync(Callback<Void> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "getEdmTokenAndSiteInfoForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * void upload sent as operation "upload", distinct from "startUpload", which returns a
         * String. No task id reaches the caller through this method.
         */
        @Override
        public void upload(Context context, Map params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "upload", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async upload. Exceptions from callService propagate, unlike in the blocking form.
         */
        @Override
        public void uploadAsync(Callback<Void> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "upload", callback, context, params, binderCallback);
        }

        /**
         * JS upload. The map comes first and the ParcelableContext last.
         */
        @Override
        public void uploadForJS(Map params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "uploadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of uploadForJS.
         */
        @Override
        public void uploadForJSAsync(Callback<Void> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "uploadForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * void map-based update sent as "update". Any reply from the service is discarded.
         */
        @Override
        public void update(Context context, Map params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "update", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async update with Callback<Void>.
         */
        @Override
        public void updateAsync(Callback<Void> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "update", callback, context, params, binderCallback);
        }

        /**
         * JS update. Failures are logged under the "Proxy" tag and swallowed.
         */
        @Override
        public void updateForJS(Map params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of updateForJS.
         */
        @Override
        public void updateForJSAsync(Callback<Void> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "updateForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * void download sent as "download", separate from the String-returning "downloadFile"
         * operation.
         */
        @Override
        public void download(Context context, Map params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "download", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async download. The Callback precedes context, params and binderCallback.
         */
        @Override
        public void downloadAsync(Callback<Void> callback, Context context, Map params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "download", callback, context, params, binderCallback);
        }

        /**
         * JS download. Progress or results can only travel through the IBinder.
         */
        @Override
        public void downloadForJS(Map params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of downloadForJS.
         */
        @Override
        public void downloadForJSAsync(Callback<Void> callback, Map params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "downloadForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * params is typed Map<String, Object> here, unlike the raw Map elsewhere. Generic types
         * are erased at runtime, so the bus receives the same kind of object either way.
         */
        @Override
        public void multiDownload(Context context, Map<String, Object> params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "multiDownload", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async multi-file download under "multiDownload".
         */
        @Override
        public void multiDownloadAsync(Callback<Void> callback, Context context, Map<String, Object> params, IBinder binderCallback){
            MBusAccess.getInstance().callService(mServicesAlias, "multiDownload", callback, context, params, binderCallback);
        }

        /**
         * JS multi-file download. Exceptions are logged and not rethrown.
         */
        @Override
        public void multiDownloadForJS(Map<String, Object> params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "multiDownloadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of multiDownloadForJS.
         */
        @Override
        public void multiDownloadForJSAsync(Callback<Void> callback, Map<String, Object> params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "multiDownloadForJS", callback, params, binderCallback, parcelableContext);
        }

        /**
         * The parameter is named dlFileName here while the interface names it taskId. Only its
         * position matters, and it is the single argument sent.
         */
        @Override
        public void cancel(String dlFileName) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancel", dlFileName);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async cancel. downLoadFileId is the one value forwarded after the Callback.
         */
        @Override
        public void cancelAsync(Callback<Void> callback, String downLoadFileId){
            MBusAccess.getInstance().callService(mServicesAlias, "cancel", callback, downLoadFileId);
        }

        /**
         * JS cancel. The String id, the IBinder and the ParcelableContext are forwarded in that
         * order.
         */
        @Override
        public void cancelForJS(String params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * Async form of cancelForJS, the last pair in the proxy.
         */
        @Override
        public void cancelForJSAsync(Callback<Void> callback, String params, IBinder binderCallback, ParcelableContext parcelableContext){
            MBusAccess.getInstance().callService(mServicesAlias, "cancelForJS", callback, params, binderCallback, parcelableContext);
        }

    }

    /**
     * Nested interfaces are implicitly static, so this can be implemented without any EDMBundle
     * instance. result is typed Object, so an implementation has to check its type before using
     * it.
     */
    interface ResultCallback {
        /**
         * 上传或下载启动是否成功回调
         * @param taskId {@link String} 任务编号
         * @param success {@link Boolean} 任务启动是否成功
         * @param result {@link Object} 结果信息
         */
        void callResult(String taskId, boolean success, Object result);
    }
}
