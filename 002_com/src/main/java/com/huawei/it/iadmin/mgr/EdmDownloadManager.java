/*
 * Turns a docId into a local file: startDownload either finds a file already at save dir/docId or
 * starts an EDM SDK download on a worker thread. The SDK callback maps each status/progress result
 * to one of four message codes and posts it to mHandler. mHandler turns those codes into listener
 * calls and, for the three final codes, releases the SDK task by its id. mDownloadFilePath also
 * serves as a busy flag: once it is set, later requests go to a fresh manager. The SDK proxy,
 * token URL and doc type are fetched in the constructor, before any download starts.
 */
package com.huawei.it.iadmin.mgr;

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

/**
 * Downloads an EDM document by docId into a save directory and reports the outcome to the listener
 * through mHandler. The listener is never called directly, so it always runs on the thread whose
 * Looper mHandler was bound to, which is the thread that constructed this manager (for a further
 * document, the thread that asked for it).
 */
public class EdmDownloadManager {
    private static final String TAG = EdmDownloadManager.class.getSimpleName();
    /**
     * Computed once when the class loads; getSaveDir falls back to it when mSaveDir is null or
     * empty.
     */
    private static final String DEFAULT_SAVE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/EDMFile";
    /**
     * Message codes for mHandler. Only STATUS_DOWNLOADING carries data, the progress in arg1; the
     * other three are final and make handleMessage release the SDK task.
     */
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_DOWNLOADED = 2;
    private static final int STATUS_DOWNLOAD_ERROR = 3;
    private static final int STATUS_DOWNLOAD_CANCEL = 4;
    private Context mContext;
    private OnDownloadListener mListener;
    private String mSaveDir;
    /**
     * Target path, built as save dir + "/" + docId. It is set by the first startDownload with a
     * non-empty docId and never cleared, so it marks this manager as used.
     */
    private String mDownloadFilePath;
    private EDMBundle mEdmBundle;
    /**
     * Task id returned by edmDownloadFile and written on the worker thread; it stays null when the
     * file already existed.
     */
    private String mEdmTaskId;
    private String mEdmTokenUrl;
    private String mEdmDocType;


    public interface OnDownloadListener{
        void onDownloadProgress(int progress);
        void onDownloadCompleted(String filePath);
        void onDownloadError();
        void onDownloadCancel();
    }

    /**
     * Must run on a thread with a Looper: the mHandler field initializer runs before this body,
     * and Handler() throws if the current thread has no Looper.
     */
    public EdmDownloadManager(Context context,OnDownloadListener listener){
        mContext = context;
        mListener = listener;
        mSaveDir = DEFAULT_SAVE_DIR;
        mEdmBundle = EDMBundle.Proxy.asInterface();
        mEdmTokenUrl = IUtility.getEDMUrl("iadmin");
        mEdmDocType = IUtility.getEDMDocType("iadmin");
    }

    /**
     * Takes effect for downloads started afterwards; null or empty here means the default dir, via
     * getSaveDir.
     */
    public void setSaveDir(String saveDir){
        mSaveDir = saveDir;
    }

    public String getSaveDir(){
        return TextUtils.isEmpty(mSaveDir) ? DEFAULT_SAVE_DIR : mSaveDir;
    }

    /**
     * Each manager handles one docId. The first call claims mDownloadFilePath and every later call
     * is delegated, so progress, error and cancel events of several documents reach the same
     * listener without a docId.
     */
    public void startDownload(final String docId){
        if(mDownloadFilePath != null){
            // A further document goes to a manager of its own, with this one's listener and save
            // dir, so the path and task id of the download already started stay its own.
            EdmDownloadManager download = new EdmDownloadManager(mContext, mListener);
            // Passes the raw mSaveDir; if it is null, the new manager's getSaveDir still falls
            // back to the default.
            download.setSaveDir(mSaveDir);
            download.startDownload(docId);
            return;
        }
        if(TextUtils.isEmpty(docId)){
            LogTool.e(TAG,"edmId is empty");
            // Goes through the handler like any other result, so the listener is called later from
            // the message queue, not from inside startDownload.
            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
            return;
        }

        // Example: with setSaveDir("/data/docs") and docId "42" this is "/data/docs/42", the name
        // the downloaded file is renamed to below.
        mDownloadFilePath = getSaveDir()+"/"+docId;
        File file = new File(mDownloadFilePath);
        // Any file already at that path counts as done: no SDK task starts, mEdmTaskId stays null,
        // and the handler skips the release call.
        if(file.exists()){
            // file already downloaded, notify completion directly
            mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
        }else{
            // start download
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> entity = new HashMap<String,Object>();
                    entity.put("docVersion", "V1");
                    entity.put("docId", docId);
                    entity.put("threadCount",2);
                    // The SDK downloads into the save dir given with a trailing separator and
                    // reports through the Stub; entity asks for version V1 of docId using two
                    // threads. The returned id is what handleMessage later passes to
                    // cancelDownloadAsync.
                    mEdmTaskId = mEdmBundle.edmDownloadFile(mContext,mEdmTokenUrl,entity,getSaveDir()+ File.separator,new IMBusAccessCallback.Stub(){

                        @Override
                        public void onResult(CallbackResults result) throws RemoteException {
                            // A null result, or a null map as its first element, is reported as a
                            // download error.
                            if(result != null){
                                // Only the first result element is read. Status 0 is an error with
                                // errorCode/errorMessage. Statuses 1-3 carry progress; status 3
                                // below 100 and status 4 are cancels.
                                Map<String,Object> map = (Map)result.getResults()[0];
                                if(map != null){
                                    // These casts unbox Integer values, so a map missing "status"
                                    // (or "progress" for statuses 1-3) throws a
                                    // NullPointerException in this callback and no message is
                                    // sent.
                                    int status = (int)map.get("status");
                                    // status 0: error; 1, 2, 3: download in progress or finished
                                    if(status == 0){
                                        String errorCode = (String)map.get("errorCode");
                                        String errorMessage = (String)map.get("errorMessage");
                                        LogTool.e(TAG, "downloadError,errorCode:" + errorCode + " errorMessage:" + errorMessage);
                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                    }else if(status == 1
                                            || status == 2
                                            || status == 3){
                                        int progress = (int)map.get("progress");
                                        // At 100 or more, only statuses 1 and 3 move the file;
                                        // status 2 at that progress posts no message.
                                        if(progress >= 100){
                                            if(status == 1 || status == 3){
                                                // filePath is where the SDK wrote the file; it is
                                                // renamed to mDownloadFilePath, so a reported
                                                // "/data/docs/x.tmp" ends up as "/data/docs/42".
                                                String filePath = (String)map.get("filePath");
                                                if(TextUtils.isEmpty(filePath)){
                                                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                }else{
                                                    File sourceFile = new File(filePath);
                                                    File descFile = new File(mDownloadFilePath);
                                                    File parent = descFile.getParentFile();
                                                    // Creates the target dir if it is missing, since
                                                    // renameTo fails when the destination's parent does
                                                    // not exist.
                                                    if(!parent.exists()){
                                                        parent.mkdirs();
                                                    }
                                                    if(sourceFile.exists()){
                                                        // renameTo returns false instead of throwing, for
                                                        // example when source and target are on different
                                                        // file systems; that case logs a warning and is
                                                        // reported as an error.
                                                        boolean isSuccess = sourceFile.renameTo(descFile);
                                                        if(isSuccess){
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
                                                        }else{
                                                            LogTool.w(TAG,"File rename error.");
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                        }
                                                    }else{
                                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                    }
                                                }
                                            }
                                        }else if(status == 3){
                                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
                                        }else{
                                            // update progress
                                            Message msgProgress = mHandler.obtainMessage(STATUS_DOWNLOADING,progress,0,null);
                                            mHandler.sendMessage(msgProgress);
                                        }
                                    }else if(status == 4){
                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
                                    }
                                }else{
                                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                }
                            }else{
                                mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Created with the instance and bound to the constructing thread's Looper. The SDK callback
     * thread only posts messages here, so every listener call and every cancelDownloadAsync call
     * runs on that Looper thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case STATUS_DOWNLOADING:
                    if(mListener != null){
                        mListener.onDownloadProgress(msg.arg1);
                    }
                    break;
                case STATUS_DOWNLOADED:
                    // A final status releases the SDK task before the listener hears of it; the
                    // empty check skips the call when no task was started.
                    if(!TextUtils.isEmpty(mEdmTaskId)){
                        mEdmBundle.cancelDownloadAsync(null,mEdmTaskId);
                    }
                    if(mListener != null){
                        // Sends the target path, not the SDK's filePath, so the listener gets save
                        // dir/docId both for an existing file and for a fresh download.
                        mListener.onDownloadCompleted(mDownloadFilePath);
                    }
                    break;
                case STATUS_DOWNLOAD_ERROR:
                    if(!TextUtils.isEmpty(mEdmTaskId)){
                        mEdmBundle.cancelDownloadAsync(null,mEdmTaskId);
                    }
                    if(mListener != null){
                        mListener.onDownloadError();
                    }
                    break;
                case STATUS_DOWNLOAD_CANCEL:
                    if(!TextUtils.isEmpty(mEdmTaskId)){
                        mEdmBundle.cancelDownloadAsync(null,mEdmTaskId);
                    }
                    if(mListener != null){
                        mListener.onDownloadCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
