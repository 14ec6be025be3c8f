/*
 * Declares a file transfer contract (downloads, uploads, updates, cancels and token/site lookups)
 * and a singleton Proxy that carries out each call by forwarding it through MBusAccess to the
 * service named by SERVICES_ALISA. Every operation has a blocking method and an Async twin that
 * takes a Callback first. The twin sends the same remote method name and the same argument array,
 * and keeps the callback out of that array. ForJS variants drop the Android Context and append a
 * ParcelableContext last, whereas the other variants pass their Context first. Blocking proxy
 * methods catch any Exception, log it and return null where a String is expected; async ones have
 * no try block, so whatever callService throws reaches the caller.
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
 * Contract shared by callers and the Proxy. The Proxy sends hard-coded strings equal to these
 * method names, so renaming a method here must be mirrored in the matching string literal in Proxy
 * or the forwarded name will no longer follow it.
 */
public interface EDMBundle {

    /**
     * Service alias that the Proxy copies into mServicesAlias and passes as the first argument of
     * every MBusAccess call; changing it redirects all forwarded calls at once.
     */
    public final static String SERVICES_ALISA = "EDMBundle";

    /**
     * 开始下载文件
     */
    public void download(Context pContext, Map map, IBinder processCallbackBinder);
    /**
     * async
     */
    public void downloadAsync(Callback<Void> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);
    /**
     * 取消下载
     */
    public void cancelDownload(String taskid);
    /**
     * async
     */
    public void cancelDownloadAsync(Callback<Void> resultCallback,String taskid);

    /**
     * 取消上传
     */
    public void cancelUpload(String taskid);


    /**
     * async
     */
    public void cancelUploadAsync(Callback<Void> resultCallback,String taskid);


    /**
     * js 开始下载文件
     */
    public void downloadForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void downloadForJSAsync(Callback<Void> resultCallback,Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 获取token和站点
     */
    public void getEdmTokenAndSiteInfo(Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * async
     */
    public void getEdmTokenAndSiteInfoAsync(Callback<Void> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * js 获取EDM凭证和站点信息
     */
    public void getEdmTokenAndSiteInfoForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * async
     */
    public void getEdmTokenAndSiteInfoForJSAsync(Callback<Void> resultCallback, Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 开始上传文件到EDM
     */
    public void upload(Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * async
     */
    public void uploadAsync(Callback<Void> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * js 开始上传文件到EDM
     */
    public void uploadForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void uploadForJSAsync(Callback<Void> resultCallback, Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 更新EDM文件
     */
    public void update(Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * async
     */
    public void updateAsync(Callback<Void> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * JavaScript-side counterpart of update. The Proxy forwards the map, then the binder, then the
     * ParcelableContext, with no Android Context, and discards any result because the method is
     * void.
     */
    public void updateForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * async
     */
    public void updateForJSAsync(Callback<Void> resultCallback, Map map, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 单文件上传
     */
    public String startUpload(Context pContext,Map map, IBinder processCallbackBinder);
    /**
     * async
     */
    public void startUploadAsync(Callback<String> resultCallback, Context pContext,Map map,IBinder processCallbackBinder);


    /**
     * js 单文件上传
     */
    public String startUploadForJS(Map map, IBinder processCallbackBinder,ParcelableContext pContext);
    /**
     * async
     */
    public void startUploadForJSAsync(Callback<String> resultCallback, Map map,IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 单文件更新
     */
    public String startUpdate(Context pContext, Map map, IBinder processCallbackBinder);
    /**
     * async
     */
    public void startUpdateAsync(Callback<String> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * js 单文件更新
     */
    public String startUpdateForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void startUpdateForJSAsync(Callback<String> resultCallback, Map map, IBinder processCallbackBinder, ParcelableContext pContext);


    /**
     * 开始上传文件到EDM
     */
    public String startEdmUpload(Context pContext, String filePath, String title, String tokenUrl, IBinder processCallbackBinder);
    /**
     * async
     */
    public void startEdmUploadAsync(Callback<String> resultCallback, Context pContext,String filePath, String title, String tokenUrl, IBinder processCallbackBinder) ;


    /**
     * js 开始上传文件到EDM
     */
    public String startEdmUploadForJS(String filePath, String title, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void startEdmUploadForJSAsync(Callback<String> resultCallback, String filePath, String title, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext) ;

    /**
     * 更新EDM文件
     */
    public String startEdmUpdate(Context pContext, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder);
    /**
     * async
     */
    public void startEdmUpdateAsync(Callback<String> resultCallback, Context pContext, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder);

    /**
     * js 更新EDM文件
     */
    public String startEdmUpdateForJS(String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void startEdmUpdateForJSAsync(Callback<String> resultCallback, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext);


    /**
     * EDM文件下载
     */
    public String edmDownloadFile(Context pContext, String tokenUrl, HashMap<String,Object> map, String targetPath, IBinder processCallbackBinder);
    /**
     * async
     */
    public void edmDownloadFileAsync(Callback<String> resultCallback, Context pContext,String tokenUrl, HashMap<String,Object> map, String targetPath, IBinder processCallbackBinder) ;


    /**
     * js EDM文件下载
     */
    public String edmDownloadFileForJS(String tokenUrl, String mapJson, String targetPath, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void edmDownloadFileForJSAsync(Callback<String> resultCallback, String tokenUrl, String mapJson, String targetPath, IBinder processCallbackBinder, ParcelableContext pContext) ;


    /**
     * 批量下载文件
     */
    public void multiDownload(Context pContext, Map<String,Object> params, IBinder processCallbackBinder);
    /**
     * async
     */
    public void multiDownloadAsync(Callback<Void> resultCallback, Context pContext, Map<String,Object> params, IBinder processCallbackBinder);


    /**
     * js 批量下载文件
     */
    public void multiDownloadForJS(Map<String,Object> params, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void multiDownloadForJSAsync(Callback<Void> resultCallback, Map<String,Object> params, IBinder processCallbackBinder, ParcelableContext pContext);


    /**
     * js 根据taskId取消
     */
    public void cancelForJS(String taskId, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void cancelForJSAsync(Callback<Void> resultCallback, String taskId, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * 根据taskId取消
     */
    public void cancel(String taskId);
    /**
     * async
     */
    public void cancelAsync(Callback<Void> resultCallback, String taskId);

    /**
     * Listener shape carrying a task identifier, a success flag and a payload of any type. No
     * method of this interface takes it as a parameter, and the Proxy never references it.
     */
    public interface ResultCallback{
        /**
         * data is typed Object, so a receiver has to check its runtime type before casting;
         * success alone says whether data should be read as a result or as error detail only if
         * the implementer defines it that way.
         */
        void callResult(String clencloudTaskId, boolean success, Object data);
    }

    /**
     * js 根据taskId取消下载
     */
    public void cancelDownloadForJS(String taskId, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void cancelDownloadForJSAsync(Callback<Void> resultCallback,String taskId, IBinder processCallbackBinder, ParcelableContext pContext);


    /**
     * js 根据taskId取消上传
     */
    public void cancelUploadForJS(String taskId, IBinder processCallbackBinder, ParcelableContext pContext);

    /**
     * async
     */
    public void cancelUploadForJSAsync(Callback<Void> resultCallback,String taskId, IBinder processCallbackBinder,ParcelableContext pContext);


    /**
     * EDM文件下载
     */
    public String downloadFile(Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * async
     */
    public void downloadFileAsync(Callback<String> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);


    /**
     * 以数据流方式下载
     */
    public void downloadStream(Context pContext, Map map, IBinder processCallbackBinder);

    /**
     * js EDM文件下载
     */
    public String downloadFileForJS(Map map, IBinder processCallbackBinder, ParcelableContext pContext);
    /**
     * async
     */
    public void downloadFileForJSAsync(Callback<String> resultCallback, Map map, IBinder processCallbackBinder, ParcelableContext pContext);


    /**
     * async
     */
    public void downloadStreamAsync(Callback<Void> resultCallback, Context pContext, Map map, IBinder processCallbackBinder);


    /**
     * 通过MBus调用EDMBundle服务的代理
     */
    public static class Proxy implements EDMBundle {

        /**
         * Created eagerly when Proxy is initialised and returned by asInterface. Its only field is
         * final, so sharing this one instance across threads adds no state of its own to
         * coordinate.
         */
        private static final Proxy sProxy = new Proxy();

        /**
         * Final per-instance copy of SERVICES_ALISA. Each forwarded call names the remote service
         * with this value rather than the constant directly, but both always hold the same string.
         */
        private final String mServicesAlias = SERVICES_ALISA;

        /**
         * Private so that, outside reflection, the instance held in sProxy is the only Proxy in
         * existence.
         */
        private Proxy() {
        }

        /**
         * Returns the same singleton on every call. No connection is opened here; each method
         * reaches the service through MBusAccess.getInstance() at the moment it is invoked.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        /**
         * EDM文件下载
         */
        @Override
        public String edmDownloadFile(Context pContext, String tokenUrl, HashMap<String, Object> params, String filePath, IBinder processcallbackBinder){
            // Starts as null and stays null if the call throws or if the cast fails, because the
            // cast sits inside the try block.
            String result=null;
            try {
                // The array is positional: context, token URL, parameter map, path, then progress
                // binder. Swapping two entries changes what the receiving side reads in each slot,
                // even though the compiler accepts it.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "edmDownloadFile", new Object[]{pContext,tokenUrl, params, filePath, processcallbackBinder});
            } catch (Exception e) {
                // Catches every Exception, including a ClassCastException from a non-String
                // result. It is logged with the tag "Proxy" from getSimpleName and not rethrown.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null here means either a failed call or a null result from the service; the caller
            // cannot tell which from the return value alone.
            return result;
        }
        @Override
        public void edmDownloadFileAsync(Callback<String> resultCallback, Context pContext, String tokenUrl, HashMap<String, Object> params, String filePath, IBinder processcallbackBinder){
            // Same remote name and argument array as the blocking edmDownloadFile, with
            // resultCallback passed as its own parameter. Without a try block, an exception thrown
            // by callService propagates to the caller instead of being logged.
            MBusAccess.getInstance().callService(mServicesAlias, "edmDownloadFile", resultCallback, new Object[]{pContext,tokenUrl, params, filePath, processcallbackBinder});
        }

        /**
         * 单文件上传
         */
        @Override
        public String startUpload(Context pContext, Map params, IBinder processCallbackBinder){
            // Same null-on-failure pattern as edmDownloadFile: result is only overwritten when the
            // call and the String cast both succeed.
            String result=null;
            try {
                // Three arguments: context, parameter map, binder. Unlike startEdmUpload, there
                // are no separate path, title or token URL strings; whatever the service needs
                // must be in params.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpload", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Returns the service's String unchanged; for example, a service reply of "abc" comes
            // back as "abc", while any thrown exception yields null.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startUploadAsync(Callback<String> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin of startUpload. The Callback is typed String to match the blocking return
            // type, and the remote name is "startUpload", not "startUploadAsync".
            MBusAccess.getInstance().callService(mServicesAlias, "startUpload", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * 开始上传文件到EDM
         */
        @Override
        public String startEdmUpload(Context pContext, String filePath, String title, String tokenUrl, IBinder processCallbackBinder){
            // Initialised to null so the method still returns a defined value when the try block
            // exits by an exception.
            String result=null;
            try {
                // Five positional arguments: context, filePath, title, tokenUrl, binder. The
                // strings are forwarded exactly as given, with no null or empty check here.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpload", new Object[]{pContext,filePath, title, tokenUrl, processCallbackBinder});
            } catch (Exception e) {
                // A failed start is only logged. The caller must treat a null return as "no
                // result" because no exception escapes.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        /**
         * async
         */
        @Override
        public void startEdmUploadAsync(Callback<String> resultCallback, Context pContext, String filePath, String title, String tokenUrl, IBinder processCallbackBinder){
            // Uses the remote name "startEdmUpload" and the same five-element array as the
            // blocking call. Only the delivery of the result differs.
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpload", resultCallback, new Object[]{pContext, filePath, title, tokenUrl, processCallbackBinder});
        }

        /**
         * 更新EDM文件
         */
        @Override
        public String startEdmUpdate(Context pContext, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder){
            // Same null-default and catch-and-log shape as startEdmUpload.
            String result=null;
            try {
                // Compared with startEdmUpload, fileId is inserted between title and tokenUrl.
                // Because the array carries no names, that fourth slot is what separates an update
                // from an upload on the receiving side.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpdate", new Object[]{pContext, filePath, title, fileId, tokenUrl, processCallbackBinder});
            } catch (Exception e) {
                // Exceptions are logged and discarded, so result keeps its null default.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null if the call failed or returned null; otherwise the service's String.
            return result;
        }
        /**
         * async
         */
        @Override
        public void startEdmUpdateAsync(Callback<String> resultCallback, Context pContext, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder){
            // Six-element array, in the same order as the blocking startEdmUpdate, sent under the
            // same remote name.
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpdate", resultCallback, new Object[]{pContext, filePath, title, fileId, tokenUrl, processCallbackBinder});
        }


        /**
         * 单文件更新
         */
        @Override
        public String startUpdate(Context pContext, Map params, IBinder processCallbackBinder){
            // Null unless the call and the cast both complete.
            String result=null;
            try {
                // Same argument shape as startUpload (context, params, binder); only the remote
                // name "startUpdate" differs.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpdate", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                // A ClassCastException from an unexpected result type lands here too, so a wrong
                // reply type also produces null.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Callers get null in place of an error; no exception is rethrown.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startUpdateAsync(Callback<String> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin of startUpdate, sent under "startUpdate" with the callback kept outside
            // the argument array.
            MBusAccess.getInstance().callService(mServicesAlias, "startUpdate", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * js 单文件更新
         */
        @Override
        public String startUpdateForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // ForJS variant of startUpdate; the method keeps the same null-on-failure contract.
            String result=null;
            try {
                // JS ordering puts params first, binder second and the ParcelableContext last, the
                // reverse of the non-JS variant, where the context leads.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUpdateForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Same return rule as the other blocking String methods: the service's String, or
            // null.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startUpdateForJSAsync(Callback<String> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "startUpdateForJS", with the ParcelableContext still last in the
            // array.
            MBusAccess.getInstance().callService(mServicesAlias, "startUpdateForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }


        /**
         * EDM文件下载
         */
        @Override
        public String downloadFile(Context pContext, Map params, IBinder processCallbackBinder){
            // Null default for the download result.
            String result=null;
            try {
                // Forwards context, params and binder under "downloadFile". This is the map-based
                // counterpart of edmDownloadFile, which takes the token URL and path as separate
                // strings.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadFile", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                // Logged and swallowed; the download failure surfaces only as a null return.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Returns the service's String, or null on any exception.
            return result;
        }

        /**
         * async
         */
        @Override
        public void downloadFileAsync(Callback<String> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin under "downloadFile", with a String callback matching the blocking return
            // type.
            MBusAccess.getInstance().callService(mServicesAlias, "downloadFile", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * js EDM文件下载
         */
        @Override
        public String downloadFileForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Null default for the JS download result.
            String result=null;
            try {
                // The ParcelableContext goes last, after params and binder, as in every ForJS
                // variant.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadFileForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                // Same catch-all logging as the other blocking methods.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null when the call fails or the result is not a String.
            return result;
        }

        /**
         * async
         */
        @Override
        public void downloadFileForJSAsync(Callback<String> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "downloadFileForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "downloadFileForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * 以数据流方式下载
         */
        @Override
        public void downloadStream(Context pContext, Map params, IBinder processCallbackBinder){
            // The method returns void, so the value from callServiceSync is discarded and only a
            // thrown exception is observable.
            try {
                // No cast is applied, so any reply type is accepted and ignored. Unlike
                // downloadFile, a non-String reply cannot cause a ClassCastException here.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadStream", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                // A failure is logged only, and the caller gets no signal that the stream download
                // did not start.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void downloadStreamAsync(Callback<Void> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Callback<Void> matches the void blocking method, and it is sent under the same
            // remote name "downloadStream".
            MBusAccess.getInstance().callService(mServicesAlias, "downloadStream", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * Blocking cancel by task id. It sends a one-element array with no context or binder, and
         * a failure is logged rather than reported, so the caller cannot tell whether the cancel
         * took effect.
         */
        @Override
        public void cancelDownload(String taskid){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelDownload", new Object[]{taskid});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelDownloadAsync(Callback<Void> resultCallback, String taskid){
            // Async twin under "cancelDownload"; taskid is forwarded as given, including null.
            MBusAccess.getInstance().callService(mServicesAlias, "cancelDownload", resultCallback, new Object[]{taskid});
        }

        /**
         * Upload counterpart of cancelDownload, with the same one-argument array and the same
         * log-only failure handling.
         */
        @Override
        public void cancelUpload(String taskid){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelUpload", new Object[]{taskid});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelUploadAsync(Callback<Void> resultCallback, String taskid){
            // Async twin under "cancelUpload".
            MBusAccess.getInstance().callService(mServicesAlias, "cancelUpload", resultCallback, new Object[]{taskid});
        }

        /**
         * Unlike cancelDownload, the JS variant also forwards a binder and a ParcelableContext
         * after the task id, three elements in all.
         */
        @Override
        public void cancelDownloadForJS(String taskId, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelDownloadForJS", new Object[]{taskId, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelDownloadForJSAsync(Callback<Void> resultCallback, String taskId, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "cancelDownloadForJS", with the same three-element order.
            MBusAccess.getInstance().callService(mServicesAlias, "cancelDownloadForJS", resultCallback, new Object[]{taskId, processCallbackBinder, pContext});
        }

        /**
         * js EDM文件下载
         */
        @Override
        public String edmDownloadFileForJS(String tokenUrl, String mapJson, String targetPath, IBinder processCallbackBinder, ParcelableContext pContext){
            // Null default for the JS EDM download result.
            String result=null;
            try {
                // The request parameters arrive as a JSON string, mapJson, instead of the HashMap
                // used by edmDownloadFile; the string is forwarded as-is and not parsed here.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "edmDownloadFileForJS", new Object[]{tokenUrl, mapJson, targetPath, processCallbackBinder, pContext});
            } catch (Exception e) {
                // Logged and swallowed like the other blocking calls.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // The service's String, or null.
            return result;
        }

        /**
         * async
         */
        @Override
        public void edmDownloadFileForJSAsync(Callback<String> resultCallback, String tokenUrl, String mapJson, String targetPath, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "edmDownloadFileForJS", with mapJson still passed as a raw string.
            MBusAccess.getInstance().callService(mServicesAlias, "edmDownloadFileForJS", resultCallback, new Object[]{tokenUrl, mapJson, targetPath, processCallbackBinder, pContext});
        }

        /**
         * js 单文件上传
         */
        @Override
        public String startUploadForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Null default for the JS upload result.
            String result=null;
            try {
                // Three arguments: params, binder and ParcelableContext, in JS order.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startUploadForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null on any failure, otherwise the service's String.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startUploadForJSAsync(Callback<String> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "startUploadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "startUploadForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * js 开始上传文件到EDM
         */
        @Override
        public String startEdmUploadForJS(String filePath, String title, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext){
            // Null default, as in startEdmUpload.
            String result=null;
            try {
                // Same strings as startEdmUpload, but without the leading Context, with the
                // ParcelableContext appended as the fifth element.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUploadForJS", new Object[]{filePath, title, tokenUrl, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null on failure.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startEdmUploadForJSAsync(Callback<String> resultCallback, String filePath, String title, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "startEdmUploadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUploadForJS", resultCallback, new Object[]{filePath, title, tokenUrl, processCallbackBinder, pContext});
        }

        /**
         * js 更新EDM文件
         */
        @Override
        public String startEdmUpdateForJS(String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext){
            // Null default, as in startEdmUpdate.
            String result=null;
            try {
                // Six elements: filePath, title, fileId, tokenUrl, binder, ParcelableContext.
                // fileId again sits fourth from the end, just before tokenUrl.
                result=(String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startEdmUpdateForJS", new Object[]{filePath, title, fileId, tokenUrl, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null on failure.
            return result;
        }

        /**
         * async
         */
        @Override
        public void startEdmUpdateForJSAsync(Callback<String> resultCallback, String filePath, String title, String fileId, String tokenUrl, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "startEdmUpdateForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "startEdmUpdateForJS", resultCallback, new Object[]{filePath, title, fileId, tokenUrl, processCallbackBinder, pContext});
        }

        /**
         * JS cancel for uploads, shaped like cancelDownloadForJS: task id, binder,
         * ParcelableContext.
         */
        @Override
        public void cancelUploadForJS(String taskId, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelUploadForJS", new Object[]{taskId, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelUploadForJSAsync(Callback<Void> resultCallback, String taskId, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "cancelUploadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "cancelUploadForJS", resultCallback, new Object[]{taskId, processCallbackBinder, pContext});
        }

        /**
         * Despite the getter-style name, this returns void and discards the value from
         * callServiceSync, so this method hands no token or site data back to its caller.
         */
        @Override
        public void getEdmTokenAndSiteInfo(Context pContext, Map params, IBinder processCallbackBinder){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "getEdmTokenAndSiteInfo", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void getEdmTokenAndSiteInfoAsync(Callback<Void> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // The Callback is typed Void, so this twin carries no token or site value either; it
            // is sent under "getEdmTokenAndSiteInfo".
            MBusAccess.getInstance().callService(mServicesAlias, "getEdmTokenAndSiteInfo", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * JS form of getEdmTokenAndSiteInfo, with the ParcelableContext last and the result
         * discarded.
         */
        @Override
        public void getEdmTokenAndSiteInfoForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "getEdmTokenAndSiteInfoForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void getEdmTokenAndSiteInfoForJSAsync(Callback<Void> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "getEdmTokenAndSiteInfoForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "getEdmTokenAndSiteInfoForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * Void counterpart of startUpload. It uses the same context, params and binder array, but
         * a different remote name, and the reply is dropped instead of returned.
         */
        @Override
        public void upload(Context pContext, Map params, IBinder processCallbackBinder){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "upload", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void uploadAsync(Callback<Void> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin under "upload", with a Void callback.
            MBusAccess.getInstance().callService(mServicesAlias, "upload", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * JS form of upload, in JS argument order.
         */
        @Override
        public void uploadForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "uploadForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void uploadForJSAsync(Callback<Void> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "uploadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "uploadForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * Void counterpart of startUpdate, sent under "update" with the reply discarded.
         */
        @Override
        public void update(Context pContext, Map params, IBinder processCallbackBinder){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "update", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void updateAsync(Callback<Void> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin under "update".
            MBusAccess.getInstance().callService(mServicesAlias, "update", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * Implements the JS update declared in the interface without a doc comment; failures are
         * logged only.
         */
        @Override
        public void updateForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void updateForJSAsync(Callback<Void> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "updateForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "updateForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * 开始下载文件
         */
        @Override
        public void download(Context pContext, Map params, IBinder processCallbackBinder){
            // Blocking download start with a void result; failures surface only in the log.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "download", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        /**
         * async
         */
        @Override
        public void downloadAsync(Callback<Void> resultCallback, Context pContext, Map params, IBinder processCallbackBinder){
            // Async twin under "download".
            MBusAccess.getInstance().callService(mServicesAlias, "download", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * JS form of download: params, binder, ParcelableContext.
         */
        @Override
        public void downloadForJS(Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "downloadForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void downloadForJSAsync(Callback<Void> resultCallback, Map params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "downloadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "downloadForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * 批量下载文件
         */
        @Override
        public void multiDownload(Context pContext, Map<String, Object> params, IBinder processCallbackBinder){
            // params is typed Map<String,Object> here, unlike the raw Map in download. The type
            // only affects compile-time checks, since the array stores it as Object.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "multiDownload", new Object[]{pContext, params, processCallbackBinder});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void multiDownloadAsync(Callback<Void> resultCallback, Context pContext, Map<String, Object> params, IBinder processCallbackBinder){
            // Async twin under "multiDownload".
            MBusAccess.getInstance().callService(mServicesAlias, "multiDownload", resultCallback, new Object[]{pContext, params, processCallbackBinder});
        }

        /**
         * js 批量下载文件
         */
        @Override
        public void multiDownloadForJS(Map<String, Object> params, IBinder processCallbackBinder, ParcelableContext pContext){
            // JS form of multiDownload, with the same typed map and the ParcelableContext last.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "multiDownloadForJS", new Object[]{params, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void multiDownloadForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "multiDownloadForJS".
            MBusAccess.getInstance().callService(mServicesAlias, "multiDownloadForJS", resultCallback, new Object[]{params, processCallbackBinder, pContext});
        }

        /**
         * General cancel by task id, sent under "cancel", which is a separate remote name from
         * "cancelDownload" and "cancelUpload".
         */
        @Override
        public void cancel(String taskId){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancel", new Object[]{taskId});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelAsync(Callback<Void> resultCallback, String taskId){
            // Async twin under "cancel", with a one-element array.
            MBusAccess.getInstance().callService(mServicesAlias, "cancel", resultCallback, new Object[]{taskId});
        }

        /**
         * The parameter is named cid here but taskId in the interface. Java binds parameters by
         * position, so it is the same first argument and is forwarded first in the array.
         */
        @Override
        public void cancelForJS(String cid, IBinder processCallbackBinder, ParcelableContext pContext){
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelForJS", new Object[]{cid, processCallbackBinder, pContext});
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        /**
         * async
         */
        @Override
        public void cancelForJSAsync(Callback<Void> resultCallback, String cid, IBinder processCallbackBinder, ParcelableContext pContext){
            // Async twin under "cancelForJS", with cid, binder and ParcelableContext in the same
            // order as the blocking call.
            MBusAccess.getInstance().callService(mServicesAlias, "cancelForJS", resultCallback, new Object[]{cid, processCallbackBinder, pContext});
        }
    }


}
