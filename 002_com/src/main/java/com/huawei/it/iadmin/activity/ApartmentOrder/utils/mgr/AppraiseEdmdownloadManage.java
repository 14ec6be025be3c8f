/*
 * Downloads one document by id into an EDMFile folder on external storage, or uploads a local
 * file, through EDMBundle, and reports the outcome to a listener. Each operation starts its
 * request on a new thread. The EDMBundle callback turns the result map into a Message and passes
 * it straight to mHandle.handleMessage, so listener callbacks run on whichever thread invokes
 * onResult. The docId constructor pairs with downEdmFile and a DownloadListener; the filePath
 * constructor pairs with uploadFile and an UpdateListener. Message codes 0 and 1 mean download
 * failure and success; codes 2 and 5 mean upload success and failure.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils.mgr;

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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppraiseEdmdownloadManage {
     /**
      * Token URL passed to edmDownloadFile. It stays empty if IUtility.getEDMUrl throws in a
      * constructor.
      */
     String edmTokenUrl = "";
     private Context ctx;
     private String docId;
     private EDMBundle edmBundle;
     private String edmDownloadTaskId;
     /**
      * Built when each instance is created, so it reflects external storage at that time.
      * Downloads are written here as docId followed by .jpg.
      */
     private String EDMFilePath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "EDMFile" + File.separator;
     public String downloadPath;
     private DownloadListener mDownloadListener;
   private UpdateListener mUpdateListenr;

     /**
      * Set through setPosition and copied into arg1 of download messages, so the DownloadListener
      * can tell which item finished. Upload callbacks do not pass it on.
      */
     private int position;
     private String filePath;

     public AppraiseEdmdownloadManage(Context ctx, String docId, DownloadListener listener) {
        this.ctx = ctx;
        this.docId = docId;
        mDownloadListener = listener;

        if (edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }

        try {
            edmTokenUrl = IUtility.getEDMUrl("iadmin");
        } catch (Exception e) {
            LogTool.e("DiscoveryFragment", e);
        }

        // The same target that startDownloadEdm hands to edmDownloadFile; for example, docId 'a1'
        // gives .../EDMFile/a1.jpg.
        downloadPath = EDMFilePath + docId + ".jpg";
    }

    /**
     * Upload-mode constructor: mDownloadListener stays null, so download messages reach no
     * listener on this instance.
     */
    public AppraiseEdmdownloadManage(Context ctx, String filePath, UpdateListener listener) {
        this.ctx = ctx;
        this.filePath = filePath;
        mUpdateListenr = listener;

        if (edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }

        try {
            edmTokenUrl = IUtility.getEDMUrl("iadmin");
        } catch (Exception e) {
            LogTool.e("DiscoveryFragment", e);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Moves the request off the caller's thread. The results return through setEdmList and
     * mHandle.
     */
    public void downEdmFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownloadEdm();
            }
        }).start();

    }

    public void uploadFile(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadEdm(filePath);
            }
        }).start();
    }

    private void startDownloadEdm() {

        HashMap<String, Object> downParams = new HashMap<String, Object>();
        // edmDownloadFile receives these keys. The task id it returns is stored so that a later
        // terminal message can cancel the task.
        downParams.put("docVersion", "V1");
        downParams.put("docId", docId);
        downParams.put("threadCount", 2);


        edmDownloadTaskId = edmBundle.edmDownloadFile(ctx, edmTokenUrl, downParams, EDMFilePath + docId + ".jpg", new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                if (callbackResults != null) {
                    // Only the first entry of getResults is read. It must be a Map whose 'status'
                    // is an Integer, or the cast or unboxing throws.
                    Map<String, Object> result = (Map<String, Object>) callbackResults.getResults()[0];
                    if (result != null) {
                        int status = (int) result.get("status");
                        // 设置文件下载列表中的状态提示
                        setEdmList(status, result);
                    }
                }
            }
        });
    }

    private Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 0) { // 下载失败
                String errorCode = (String) msg.obj;

                LogTool.d("edmIDfileError",errorCode);

                // After each terminal message except upload failure, the stored task id is
                // cancelled. The proxy is fetched again before every cancel.
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
                }
                int position = msg.arg1;

               if( mDownloadListener!=null){
                   // Failure reaches the listener as an empty path together with the item's
                   // position. The 'errorCode:errorMessage' text in msg.obj is only logged.
                   mDownloadListener.onCallback("",position);
               }

            } else if (msg.what == 1) {// 下载成功
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
                }
                String downEdmKey = (String) msg.obj;
                int position = msg.arg1;
               if( mDownloadListener!=null){
                   mDownloadListener.onCallback(downEdmKey,position);
               }

            }else if (msg.what == 2) { // 上传成功
                if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                    edmBundle = EDMBundle.Proxy.asInterface();
                    edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
                }
                // For code 2, msg.obj holds an EDMVo. arg1 is never set for codes 2 and 5, so
                // position reads 0 here.
                EDMVo edmVo= (EDMVo) msg.obj;
                int position = msg.arg1;

                if(mUpdateListenr!=null){
                    mUpdateListenr.onCallback(edmVo);
                }

            }
            else if (msg.what == 5) {// 上传失败
                int position = msg.arg1;
                if( mUpdateListenr!=null){
                    // Upload failure arrives as a null EDMVo, so onCallback implementations must
                    // handle null.
                    mUpdateListenr.onCallback(null);
                }
            }
        }
    };

    /**
     * Maps a download status to a message. Status 0 becomes code 0 with the error text. Status 1
     * or 3 at progress 100 or 101 becomes code 1 with the reported filePath. Status 2, lower
     * progress values and status 4 send nothing, so no progress reaches the listener.
     */
    private void setEdmList(int status, Map<String, Object> result) {

        //=0 下载失败 =1 下载完成 =2 下载中 =3 下载后取消 =4 下载前取消
        if (status == 0) {

            String errorCode = (String) result.get("errorCode");
            String errorMessage = (String) result.get("errorMessage");
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            msg.arg1 = position;
            msg.obj = errorCode + ":" + errorMessage;
            mHandle.handleMessage(msg);
        } else if (status == 1 || status == 2 || status == 3) {
            int progress = (int) result.get("progress");
             // For example, status 1 at progress 100 completes, while status 2 at 100 or status 1
             // at 99 is ignored until a later callback.
             if ((progress == 100 || progress == 101) && (status == 1 || status == 3)) {
                String downEdmKey = (String) result.get("filePath");
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                msg.obj = downEdmKey;
                msg.arg1 = position;
                mHandle.handleMessage(msg);
            }
        }

    }

     private void uploadEdm(String filePath) {
        // These lookups are not inside a try/catch, so an exception from IUtility ends the upload
        // thread without any listener callback.
        String doc_type = IUtility.getEDMDocType("iadmin");
        String tokenUrl = IUtility.getEDMUrl("iadmin");

         // The upload's task id is stored in the same field the download uses, and the code-2
         // branch of mHandle later cancels it.
         edmDownloadTaskId = edmBundle.startEdmUpload(ctx, filePath,
                doc_type, tokenUrl, new IMBusAccessCallback.Stub() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(CallbackResults results) {
                if (results == null) {

                    android.os.Message msg = new android.os.Message();
                    msg.what=5;
                    mHandle.handleMessage(msg);

                } else {
                    HashMap<String, Object> rs = (HashMap<String, Object>) results.getResults()[0];
                    if (rs == null || rs.size() <= 0) {
                        android.os.Message msg = new android.os.Message();
                        msg.what=5;
                        mHandle.handleMessage(msg);
                    } else {
                        // Upload results carry 'flag' instead of 'status': 0 means failure, and 1
                        // to 3 are read together with 'progress'.
                        int status = (int) rs.get("flag");
                        if (status == 0) {

                            android.os.Message msg = new android.os.Message();
                            msg.what=5;
                            mHandle.handleMessage(msg);
                        } else if (status == 1 || status == 2 || status == 3) {

                            int  progress = (int) rs.get("progress");
                            // Progress of 100 or more counts as success. The EDMVo gets docId and
                            // docName only when docId is non-empty; otherwise an empty EDMVo is
                            // still reported. A progress of -1 reports failure, and other values
                            // wait for the next callback.
                            if (progress >= 100) {

                                String docId = (String) rs.get("docId");

                                EDMVo edmVo=new EDMVo();
                                if(!TextUtils.isEmpty(docId)){
                                    edmVo.docId=docId;
                                    String serverName=(String) rs.get("serverName");
                                    edmVo.docName=serverName;

                                }
                                android.os.Message msg = new android.os.Message();
                                msg.what=2;
                                msg.obj=edmVo;
                                mHandle.handleMessage(msg);

                            }else if(progress==-1){
                                android.os.Message msg = new android.os.Message();
                                msg.what=5;
                                mHandle.handleMessage(msg);
                            }

                        }

                        // Logged for every non-empty result, including the progress updates that
                        // send no message.
                        LogTool.d("@--------", results.toString() + "status" + status);

                    }
                }

            }
        });

    }

    /**
     * filePath is the service-reported path on success or an empty string on failure. position is
     * the value last given to setPosition.
     */
    public interface DownloadListener {
        void onCallback(String filePath, int position);
    }
    public interface UpdateListener {
        void onCallback(EDMVo edmVo);
    }

    /**
     * A non-static inner class, so each EDMVo keeps a reference to the manager that created it.
     */
    public class  EDMVo{
         public String docId;
         public String docName;

     }
}
