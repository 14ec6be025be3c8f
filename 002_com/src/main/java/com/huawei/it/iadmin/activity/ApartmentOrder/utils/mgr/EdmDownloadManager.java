/*
 * Downloads one document by id through EDMBundle into a save directory, using the id as the file
 * name. It reports progress, completion, error or cancellation to an OnDownloadListener on the
 * looper of the thread that built the manager. startDownload checks the id and any file already at
 * the target, then submits a DownloadTask. onDownloadResult turns each EDMBundle callback into
 * status messages, and on completion renames the reported file into place. Before calling the
 * listener, mHandler cancels the stored task id on every terminal status.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.utils.mgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DeviceUtils;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One download per instance: the task id and the target path are single fields, so a further
 * startDownload hands its document to a manager of its own.
 */
public class EdmDownloadManager {

    private static final String TAG = EdmDownloadManager.class.getSimpleName();
    /**
     * Fixed at class load from the storage path that DeviceUtils read when it loaded.
     */
    private static final String DEFAULT_SAVE_DIR = DeviceUtils.getSDCardPath() + "/EDMFile";
    /**
     * These codes are mHandler 'what' values. They are distinct from the numeric statuses in the
     * EDMBundle result map.
     */
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_DOWNLOADED = 2;
    private static final int STATUS_DOWNLOAD_ERROR = 3;
    private static final int STATUS_DOWNLOAD_CANCEL = 4;
    private Context mContext;
    private String mSaveDir;
    private EDMBundle mEdmBundle;
    private String mEdmTokenUrl;
    private String mEdmTaskId;
    private String mEdmDocType;
    private OnDownloadListener mListener;
    private String mDownloadFilePath;

    public EdmDownloadManager(Context context, OnDownloadListener listener) {
        mContext = context;
        mListener = listener;
        mSaveDir = DEFAULT_SAVE_DIR;
        mEdmBundle = EDMBundle.Proxy.asInterface();
        // Exceptions from these IUtility lookups propagate out of the constructor.
        mEdmTokenUrl = IUtility.getEDMUrl("iadmin");
        mEdmDocType = IUtility.getEDMDocType("iadmin");
    }


    public void setSaveDir(String saveDir) {
        mSaveDir = saveDir;
    }

    public String getSaveDir() {
        // A null or empty value given to setSaveDir falls back to DEFAULT_SAVE_DIR.
        return TextUtils.isEmpty(mSaveDir) ? DEFAULT_SAVE_DIR : mSaveDir;
    }


    public void startDownload(String edmId) {
        // mDownloadFilePath is assigned once below and never cleared, so every later call on this
        // instance takes this branch.
        if (mDownloadFilePath != null) {
            // A further document goes to a manager of its own, with this one's listener and save
            // dir, so the path and task id of the download already started stay its own.
            EdmDownloadManager download = new EdmDownloadManager(mContext, mListener);
            download.setSaveDir(mSaveDir);
            download.startDownload(edmId);
            return;
        }

        if (TextUtils.isEmpty(edmId)) {
            LogTool.e(TAG, "edmId is empty");
            // Sent through the handler although no request was made. mEdmTaskId is still null, so
            // only onDownloadError fires.
            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
            return;
        }
        // With save dir '/sdcard/EDMFile' and id 'a1' this gives '/sdcard/EDMFile/a1'; no
        // extension is added.
        mDownloadFilePath = getSaveDir() + "/" + edmId;
        File file = new File(mDownloadFilePath);
        // Any existing file at the target counts as already downloaded, and onDownloadCompleted
        // fires without a request.
        if (file.exists()) {
            mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
            return;
        }
        // Each call creates its own cached pool to run its one DownloadTask.
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.submit(new DownloadTask(edmId));
    }

    /**
     * Bound to the looper of the thread that constructs the manager. DownloadTask and the
     * EDMBundle callback post messages here instead of calling the listener themselves.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_DOWNLOADING:
                    if (mListener != null) {
                        mListener.onDownloadProgress(msg.arg1);
                    }
                    break;
                case STATUS_DOWNLOADED:
                    // The check skips cancelling when no request was issued. An example is the
                    // existing-file or empty-id paths, where mEdmTaskId is still null.
                    if (!TextUtils.isEmpty(mEdmTaskId)) {
                        mEdmBundle.cancelDownloadAsync(null, mEdmTaskId);
                    }
                    if (mListener != null) {
                        mListener.onDownloadCompleted(mDownloadFilePath);
                    }
                    break;
                case STATUS_DOWNLOAD_ERROR:
                    if (!TextUtils.isEmpty(mEdmTaskId)) {
                        mEdmBundle.cancelDownloadAsync(null, mEdmTaskId);
                    }
                    if (mListener != null) {
                        mListener.onDownloadError();
                    }
                    break;
                case STATUS_DOWNLOAD_CANCEL:
                    if (!TextUtils.isEmpty(mEdmTaskId)) {
                        mEdmBundle.cancelDownloadAsync(null, mEdmTaskId);
                    }
                    if (mListener != null) {
                        mListener.onDownloadCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class DownloadTask implements Runnable {
        private String docId;

        public DownloadTask(String edmId) {
            this.docId = edmId;
        }

        @Override
        public void run() {
            HashMap<String, Object> downParams = new HashMap<String, Object>();
            downParams.put("docVersion", "V1");
            downParams.put("docId", docId);
            downParams.put("threadCount", 2);

            // The save directory with a trailing separator is passed as the destination, and
            // onDownloadResult later moves the reported file to mDownloadFilePath. mEdmTaskId is
            // written on the pool thread and read on the handler thread.
            mEdmTaskId = mEdmBundle.edmDownloadFile(mContext, mEdmTokenUrl, downParams, getSaveDir() + File.separator, new IMBusAccessCallback.Stub() {
                @Override
                public void onResult(CallbackResults callbackResults) throws RemoteException {
                    if (callbackResults == null) {
                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                    } else {
                        // Only the first result entry is used. A null wrapper and a null map both
                        // end as STATUS_DOWNLOAD_ERROR.
                        Map<String, Object> result = (Map<String, Object>) callbackResults.getResults()[0];
                        if (result == null) {
                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                        } else {
                            onDownloadResult(result);
                        }
                    }
                }
            });
        }

        /**
         * Runs on the thread that invokes onResult, so it only posts messages to mHandler. The
         * rename below also happens on that thread.
         */
        private void onDownloadResult(Map<String, Object> result) {
            int status = (int) result.get("status"); // =0 下载失败 =1 下载完成 =2 下载中 =3 下载后取消 =4 下载前取消
            if (status == 0) {
                String errorCode = (String) result.get("errorCode");
                String errorMessage = (String) result.get("errorMessage");
                LogTool.e(TAG, "downloadError,errorCode:" + errorCode + " errorMessage:" + errorMessage);
                mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
            } else if (status == 1 || status == 2 || status == 3) {
                // Progress below 100 is forwarded as STATUS_DOWNLOADING with the percentage in
                // arg1, except status 3, which is sent as STATUS_DOWNLOAD_CANCEL. At 100 or more,
                // only status 1 or 3 completes, so status 2 at 100 sends nothing. Status 4 is
                // sent as STATUS_DOWNLOAD_CANCEL.
                int progress = (int) result.get("progress");
                if (progress >= 100) {
                    if (status == 1 || status == 3) {
                        String filePath = (String) result.get("filePath");
                        if (TextUtils.isEmpty(filePath)) {
                            // A completion without a filePath is reported as an error, not as
                            // success.
                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                        } else {
                            File sourceFile = new File(filePath);
                            File targetFile = new File(mDownloadFilePath);
                            File targetFileDir = targetFile.getParentFile();
                            // Parent directories are created so that the rename can work when the
                            // save dir is new. A mkdirs failure is not checked and shows up as a
                            // failed rename.
                            if (!targetFileDir.exists()) {
                                targetFileDir.mkdirs();
                            }
                            if (sourceFile.exists()) {
                                // renameTo moves the file rather than copying it, so the file
                                // leaves the reported location. A false result is reported as
                                // STATUS_DOWNLOAD_ERROR.
                                boolean isSuccess = sourceFile.renameTo(targetFile);
                                if (isSuccess) {
                                    mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
                                } else {
                                    LogTool.w(TAG, "File rename error.");
                                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                }
                            } else {
                                mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                            }
                        }
                    }
                } else if (status == 3) {
                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
                } else {
                    // obtainMessage puts progress in arg1, which mHandler passes to
                    // onDownloadProgress; for example, status 2 at 40 reports 40.
                    Message message = mHandler.obtainMessage(STATUS_DOWNLOADING, progress, 0);
                    mHandler.sendMessage(message);
                }
            } else if (status == 4) {
                mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
            }

        }
    }

    /**
     * Every method is called on mHandler's thread. onDownloadCompleted receives the target path
     * under the save dir, not the path the service reported.
     */
    public interface OnDownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadCompleted(String filePath);

        void onDownloadError();

        void onDownloadCancel();
    }

}
