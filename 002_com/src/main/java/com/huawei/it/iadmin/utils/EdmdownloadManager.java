/*
 * Runs one EDM image download or upload on a new thread and reports the outcome through a
 * listener. The docId constructor prepares a download to EDMFile/<docId>.jpg for a
 * DownloadListener; the filePath constructor serves uploads for an UpdateListener. Bundle
 * callbacks turn EDM status maps into Message objects and pass them straight to
 * mHandle.handleMessage, so listeners run on the callback's thread, not through a message queue.
 * edmDownloadTaskId holds the latest task, which the handler cancels once a result arrives.
 * position, set with setPosition before downEdmFile, is echoed back to the listener.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.vo.EDMVo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:从edm下载和上传图片的方法类
 */
public class EdmdownloadManager {
    private EDMBundle edmBundle;
    /**
     * Stays empty if getEDMUrl throws in a constructor.
     */
    String edmTokenUrl = "";
    private Context ctx;
    private String docId;
    /**
     * Public copy of the download target, the same path passed to the bundle; for example, docId
     * "a1" gives .../EDMFile/a1.jpg. It is set only by the download constructor.
     */
    public String downloadPath;
    private String EDMFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "EDMFile" + File.separator;
    /**
     * Id of the most recent download or upload. Each new start overwrites it, so the handler
     * cancels only the latest task.
     */
    private String edmDownloadTaskId;
    private DownloadListener mDownloadListener;
    private UpdateListener mUpdateListenr;
    /**
     * Defaults to 0. It is copied into each download result when the callback fires, so a later
     * setPosition changes the value reported.
     */
    private int position;
    private String filePath;
    /**
     * A failure to get the token URL is logged and construction continues.
     */
    public EdmdownloadManager(Context ctx,String docId,DownloadListener dowdownloadListen){
        this.ctx = ctx;
        this.docId = docId;
        this.mDownloadListener = dowdownloadListen;
        if(edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }
        try {
            edmTokenUrl = IUtility.getEDMUrl("iadmin");
        } catch (Exception e) {
            LogTool.e("DiscoveryFragment", e);
        }
        downloadPath = EDMFilePath + docId + ".jpg";
    }

    /**
     * Upload-side constructor; docId and downloadPath stay null here.
     */
    public EdmdownloadManager(Context ctx,String filePath,UpdateListener updateListener){
        this.ctx = ctx;
        this.filePath = filePath;
        this.mUpdateListenr = updateListener;
        if(edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }
        try {
            edmTokenUrl = IUtility.getEDMUrl("iadmin");
        } catch (Exception e) {
            LogTool.e("DiscoveryFragment", e);
        }
    }


    public interface DownloadListener {
        public void onCallback(String path, int position);
    }
    public interface UpdateListener {
        public void onCallback(EDMVo edmVo);
    }

    public void setPosition(int position){
        this.position = position;
    }

    /**
     * Each call starts a new thread and returns before the download begins.
     */
    public void downEdmFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownloadEdm();
            }
        }).start();
    }

    /**
     * uploadEdm works on the filePath argument passed here.
     */
    public void uploadFile(final String filePath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadEdm(filePath);
            }
        }).start();
    }
    /**
     * 开始调用下载方法
     */
    private void startDownloadEdm(){
        final HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("docVersion", "V1");
        entity.put("docId", docId);
        entity.put("threadCount",2);
        // The returned task id is kept so the handler can cancel the task after a result.
        edmDownloadTaskId = edmBundle.edmDownloadFile(ctx, edmTokenUrl,
                entity, EDMFilePath + docId + ".jpg", new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                if (callbackResults != null) {
                    Map<String, Object> edmResultMap = (Map<String, Object>) callbackResults
                            .getResults()[0];

                    if (edmResultMap != null) {

                        // The unboxing assumes the map always carries an Integer status.
                        int statusEDM = (Integer) edmResultMap.get("status");
                        setEdmList(statusEDM, edmResultMap);
                    }
                }
            }
        });
    }

    /**
     * Message codes: 0 is download failed, 1 is download finished, 2 is upload finished and 5 is
     * upload failed.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {//下载失败
                String error = (String) msg.obj;
                LogTool.d("edmIDfileError", error);
                // Codes 0, 1 and 2 first cancel the recorded task through a freshly fetched proxy,
                // then notify the listener.
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null,
                            edmDownloadTaskId);
                }
                int position = msg.arg1;
                if (mDownloadListener != null) {
                    // A failure reaches the listener as an empty path with the caller's position.
                    mDownloadListener.onCallback("", position);
                }
            } else if(msg.what == 1){
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null,
                            edmDownloadTaskId);
                }
                String path = (String) msg.obj;
                int position = msg.arg1;
                if (mDownloadListener != null) {
                    mDownloadListener.onCallback(path, position);
                }
            } else if(msg.what == 2){
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null,
                            edmDownloadTaskId);
                }
                EDMVo path = (EDMVo) msg.obj;
                int position = msg.arg1;
                if (mUpdateListenr != null) {
                    mUpdateListenr.onCallback(path);
                }
            } else if(msg.what == 5){
                // An upload failure passes null instead of an EDMVo.
                int position = msg.arg1;
                if(mUpdateListenr != null){
                    mUpdateListenr.onCallback(null);
                }
            }
        }
    };

    private void setEdmList(int statusEDM, Map<String, Object> edmResultMap) {
        if (statusEDM == 0) {// 错误信息
            String errorCode = (String) edmResultMap.get("errorCode");
            String errorMessage = (String) edmResultMap
                    .get("errorMessage");
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = position;
            // The text is errorCode:errorMessage; for example, E01 and timeout give "E01:timeout".
            // It is only logged.
            msg.obj = errorCode + ":" + errorMessage;
            mHandle.handleMessage(msg);
        } else if (statusEDM == 1 || statusEDM == 2 || statusEDM == 3) {
            int progress = (Integer) edmResultMap.get("progress");
            // Completion needs progress 100 or 101 with status 1 or 3. Status 3 at 101 completes,
            // while status 2 at 100, or any lower progress, produces no message.
            if ((progress == 100 || progress == 101) && (statusEDM == 1 || statusEDM == 3)) {
                String filePath = (String) edmResultMap.get("filePath");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = filePath;
                msg.arg1 = position;
                mHandle.handleMessage(msg);
            }

        }
    }
    /**
     * The doc type and token URL are fetched on every upload rather than reused from the
     * constructor.
     */
    private void uploadEdm(String filePath){

        String doc_type = IUtility.getEDMDocType("iadmin");
        String tokenUrl = IUtility.getEDMUrl("iadmin");
        edmDownloadTaskId = edmBundle.startEdmUpload(ctx, filePath, doc_type, tokenUrl, new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                // A null result, an empty map, flag 0 and progress -1 all end as code 5.
                if(callbackResults == null) {
                    Message msg = new Message();
                    msg.what = 5;
                    mHandle.handleMessage(msg);
                    return;
                }
                HashMap<String,Object> map=(HashMap<String,Object>)callbackResults.getResults()[0];
                if(map == null || map.size() <=0){
                    Message msg = new Message();
                    msg.what = 5;
                    mHandle.handleMessage(msg);
                    return;
                }
                 // Upload results use the flag key, not status as downloads do.
                 int status = (Integer) map.get("flag");
                 if(status == 0){
                     Message msg = new Message();
                     msg.what = 5;
                     mHandle.handleMessage(msg);
                 }else if(status == 1 || status == 2 || status == 3){
                     int progress = (Integer) map.get("progress");
                     // Any progress of 100 or more counts as done. If docId is empty, the EDMVo is
                     // still sent with its fields unset.
                     if(progress >= 100){
                         String docId = (String) map.get("docId");
                         EDMVo vo = new EDMVo();
                         if(!TextUtils.isEmpty(docId)) {
                             vo.docId = docId;
                             vo.docName = (String) map.get("serverName");
                         }
                         Message msg = new Message();
                         msg.what = 2;
                         msg.obj = vo;
                         mHandle.handleMessage(msg);
                     }
                     else if(progress == -1){
                         Message msg = new Message();
                         msg.what = 5;
                         mHandle.handleMessage(msg);
                     }
                 }
                // Reached only with a non-empty map; logs the raw results together with the flag.
                LogTool.d("@--------", callbackResults.toString() + "status" + status);
            }
        });
    }
}
