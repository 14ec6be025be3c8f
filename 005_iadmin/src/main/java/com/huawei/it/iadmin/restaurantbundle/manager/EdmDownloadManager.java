/*
 * Downloads one EDM document by id into a save directory and reports progress, completion,
 * cancellation or failure to an OnDownloadListener through mHandler. startDownload fixes the
 * target path as the save dir plus "/" plus the id. If a file already exists there, it reports
 * completion at once. Otherwise it runs a DownloadTask on a new thread, which asks the EDM bundle
 * to fetch the file. The bundle callback maps each status and progress result to one of four
 * message codes, and renames a finished file to the fixed target path. For completion, cancel and
 * error, the handler cancels the bundle task by its stored id before calling the listener.
 */
package com.huawei.it.iadmin.restaurantbundle.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.restaurantbundle.utils.DeviceUtils;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * EDMDownloadManager
 */
public class EdmDownloadManager {
    private static final String TAG = EdmDownloadManager.class.getSimpleName();
    /** 默认存储目录 */
    private static final String DEFAULT_SAVE_DIR = DeviceUtils.getSDCardPath()
            + "/EDMFile";

    /** edm下载状态码 1:正在下载中，2:下载完成， 3：下載異常，4：取消下載 */
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_DOWNLOADED = 2;
    private static final int STATUS_DOWNLOAD_ERROR = 3;
    private static final int STATUS_DOWNLOAD_CANCEL = 4;

    /** 文件目录 */
    private String mSaveDir;

    /** 下载文件路径 */
    private String mDownloadFilePath;

    /** EDM下载任务Id */
    private String mEdmTaskId;

    /**
     * Proxy fetched once in the constructor. It starts the download in DownloadTask, and the
     * handler uses it to cancel the task.
     */
    private EDMBundle mEdmBundle;
    private String mEdmTokenUrl;
    private String mEdmDocType;

    private Context mContext;
    private OnDownloadListener mListener;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the manager, so
     * listener calls run on that thread. Messages come from both startDownload and the bundle
     * callback. arg1 of a STATUS_DOWNLOADING message carries the progress value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case STATUS_DOWNLOADING:
                    if (mListener != null) {
                        mListener.onDownloadProgress(msg.arg1);
                    }
                    break;
                case STATUS_DOWNLOADED:
                    // Terminal states release the bundle task by its id. The id is null when the
                    // file already existed or the id was empty, since no task was started then,
                    // and TextUtils.isEmpty(null) skips the cancel.
                    if (!TextUtils.isEmpty(mEdmTaskId)) {
                        mEdmBundle.cancelDownloadAsync(null, mEdmTaskId);
                    }
                    if (mListener != null) {
                        mListener.onDownloadCompleted(mDownloadFilePath);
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
                case STATUS_DOWNLOAD_ERROR:
                    if (!TextUtils.isEmpty(mEdmTaskId)) {
                        mEdmBundle.cancelDownloadAsync(null, mEdmTaskId);
                    }
                    if (mListener != null) {
                        mListener.onDownloadError();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the bundle proxy and the EDM URL for "iadmin" once. The save dir starts as the default
     * under the SD card path.
     */
    public EdmDownloadManager(Context context, OnDownloadListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mSaveDir = DEFAULT_SAVE_DIR;
        this.mEdmBundle = EDMBundle.Proxy.asInterface();
        this.mEdmTokenUrl = IUtility.getEDMUrl("iadmin");
        this.mEdmDocType = IUtility.getEDMDocType("iadmin");
    }

    /**
     * 设置存储文件目录
     * @param saveDir 存储文件目录
     */
    public void setSaveDir(String saveDir) {
        this.mSaveDir = saveDir;
    }

    /**
     * 获取存储文件目录
     * @return 存储文件目录, 未设置时为默认目录
     */
    public String getSaveDir() {
        // Falls back to the default when setSaveDir got null or "". For example, setSaveDir(null)
        // and then startDownload("42") targets DEFAULT_SAVE_DIR + "/42".
        return TextUtils.isEmpty(mSaveDir) ? DEFAULT_SAVE_DIR : mSaveDir;
    }

    /**
     * A non-null mDownloadFilePath marks that this manager has already taken a document.
     */
    public void startDownload(String edmId) {
        if (mDownloadFilePath != null) {
            // A further document goes to a manager of its own, with this one's listener and save
            // dir, so the path and task id of the download already started stay its own.
            EdmDownloadManager download = new EdmDownloadManager(mContext, mListener);
            download.setSaveDir(mSaveDir);
            download.startDownload(edmId);
        } else if (TextUtils.isEmpty(edmId)) {
            Log.e(TAG, "edmId is empty");
            // An empty id becomes an error without touching the bundle. mDownloadFilePath stays
            // null, so the same manager can take another id later.
            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
        } else {
            // The target path is set before any task starts. The callback renames the downloaded
            // file to this path, and it is the value onDownloadCompleted receives.
            mDownloadFilePath = getSaveDir() + "/" + edmId;
            File file = new File(mDownloadFilePath);
            // An existing file at the target path counts as downloaded, so a document already
            // saved in this dir is not fetched again.
            if (file.exists()) {
                mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
            } else {
                new Thread(new DownloadTask(edmId)).start();
            }
        }
    }

    /**
     * Runs one edmDownloadFile request for docId and stores the returned task id in the outer
     * manager, where the handler reads it to cancel the task.
     */
    class DownloadTask implements Runnable {
        private String docId;

        public DownloadTask(String docId) {
            this.docId = docId;
        }

        @Override
        public void run() {
            // The request names document version "V1", the document id and a thread count of 2 for
            // the bundle.
            HashMap<String, Object> entity = new HashMap<String, Object>();
            entity.put("docVersion", "V1");
            entity.put("docId", docId);
            entity.put("threadCount", 2);

            // The bundle saves into the save dir, given with a trailing separator, and reports the
            // actual file path in its result map. The returned task id is written on this worker
            // thread.
            mEdmTaskId = mEdmBundle.edmDownloadFile(mContext, mEdmTokenUrl,
                    entity,
                    getSaveDir() + File.separator,
                    new IMBusAccessCallback.Stub() {

                        @Override
                        public void onResult(CallbackResults callbackResults)
                                throws RemoteException {
                            // A null result, or a null first entry in it, is reported as an error.
                            if (callbackResults == null) {
                                mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                            } else {
                                Map<String, Object> resultMap = (Map<String, Object>) callbackResults
                                        .getResults()[0];
                                if (resultMap == null) {
                                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                } else {
                                    // The value is unboxed straight from the map, so the result
                                    // must hold an Integer under "status" and, for statuses 1 to
                                    // 3, under "progress".
                                    int status = (Integer) resultMap
                                            .get("status");
                                    // Status 0 means failure, and 1, 2 and 3 carry a progress
                                    // value. Status 3 below 100 and status 4 are cancels.
                                    if (status == 0) {
                                        String errorCode = (String) resultMap
                                                .get("errorCode");
                                        String errorMessage = (String) resultMap
                                                .get("errorMessage");
                                        Log.e(TAG, "downloadError,errorCode:"
                                                + errorCode + " errorMessage:"
                                                + errorMessage);
                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                    } else if (status == 1
                                            || status == 2
                                            || status == 3) {
                                        int progress = (Integer) resultMap
                                                .get("progress");
                                        // At progress 100 or more, statuses 1 and 3 mean the file
                                        // is ready. Status 2 at 100 sends no message.
                                        if (progress >= 100) {// 下载完成
                                            if (status == 1
                                                    || status == 3) {
                                                // The file at the reported path is moved to
                                                // mDownloadFilePath. An empty reported path, a
                                                // missing file or a failed rename each end as an
                                                // error.
                                                String filePath = (String) resultMap
                                                        .get("filePath");
                                                if (TextUtils.isEmpty(filePath)) {
                                                    mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                } else {
                                                    File file = new File(
                                                            filePath);
                                                    File renameFile = new File(
                                                            mDownloadFilePath);
                                                    File parentDir = renameFile
                                                            .getParentFile();
                                                    // The parent dir is created first so renameTo has a
                                                    // target directory. renameTo signals failure by
                                                    // returning false rather than throwing.
                                                    if (!parentDir.exists()) {
                                                        parentDir.mkdirs();
                                                    }
                                                    if (file.exists()) {
                                                        boolean isSuccess = file
                                                                .renameTo(renameFile);
                                                        if (isSuccess) {
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOADED);
                                                        } else {
                                                            Log.w(TAG,
                                                                    "File rename error.");
                                                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                        }
                                                    } else {
                                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_ERROR);
                                                    }
                                                }
                                            }
                                        } else if (status == 3) {
                                            mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
                                        } else {// 正在下载中
                                            // Statuses 1 and 2 below 100 post progress as arg1.
                                            // For example, status 1 with progress 40 leads to
                                            // onDownloadProgress(40).
                                            final Message message = mHandler
                                                    .obtainMessage(STATUS_DOWNLOADING, progress, 0);
                                            mHandler.sendMessage(message);
                                        }
                                    } else if (status == 4) {
                                        // Status values other than 0 to 4 send no message.
                                        mHandler.sendEmptyMessage(STATUS_DOWNLOAD_CANCEL);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Called from mHandler, so on the looper of the thread that created the manager, including
     * managers created inside startDownload.
     */
    public interface OnDownloadListener {
        /** 下载中 */
        void onDownloadProgress(int progress);

        /** 下载完成 */
        void onDownloadCompleted(String filePath);

        /** 下载错误 */
        void onDownloadError();

        /** 取消下载 */
        void onDownloadCancel();
    }
}
