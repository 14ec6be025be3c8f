/*
 * Uploads a batch of image files to EDM and reports the results to an UpdateListener. uploadFile
 * queues one task per path on the caller's executor. Each task may shrink a large image with
 * ImageFileCompressor, then starts an EDMBundle upload whose callback turns each result map into a
 * message for mHandle. mHandle counts finished uploads in uploadPosition and docIds against
 * imageSize, and fires the success callbacks once the whole batch is done. Any error result sends
 * OnUploadFailed instead.
 */
package com.huawei.it.iadmin.complainbundle.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.complainbundle.Utils.DeviceUtils;
import com.huawei.it.iadmin.complainbundle.Utils.ImageFileCompressor;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public class EdmUploadManager {
    private static final int STATUS_COMPLETED = 2;
    private static final int STATUS_ALL_COMPLETED = 3;
    private static final int STATUS_UPLOAD_ERROR = 5;

    private Context mContext;
    private String mCompressSaveDir;
    /**
     * 写死512000=500K  单位：byte  1byte=8 b
     */
    private long mCompressToFileLength;
    /**
     * EDM上传url地址
     */
    private String mEDMTokenUrl;
    private String mEDMSDocType;
    private EDMBundle mEDMBundle;
    /**
     * Document ids in completion order, not path order; written only inside mHandle's
     * handleMessage.
     */
    private final List<String> docIds = new ArrayList<>();
    private UpdateListener mUpdateListenr;
    private volatile int uploadPosition;
    /**
     * Size of the path list from the latest uploadFile call; both success callbacks compare their
     * counts against it.
     */
    private int imageSize;

    public EdmUploadManager(Context context, @NonNull UpdateListener updateListener) {
        mCompressSaveDir = DeviceUtils.getSDCardPath() + "/huawei/photoCache";
        // 500 * 1024 = 512000, used both as the target file size for compression and as the
        // pixel-count threshold in isCompress.
        mCompressToFileLength = 500 * 1024;
        mContext = context;
        mUpdateListenr = updateListener;
        if (mEDMBundle == null) {
            mEDMBundle = EDMBundle.Proxy.asInterface();
        }
        mEDMTokenUrl = IUtility.getEDMUrl("iadmin");
        mEDMSDocType = IUtility.getEDMDocType("iadmin");
    }

    public void uploadFile(Executor executor, List<String> paths) {
        imageSize = paths.size();
        for (final String filePath : paths) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    uploadEdm(filePath);
                }
            };
            // Each path runs as its own task, so how many uploads run at once and the order they
            // finish in depend on the executor.
            executor.execute(r);
        }
    }

    private void uploadEdm(String path) {
        if (isCompress(path)) {
            String compressFileUrl = ImageFileCompressor.qualityCompress(path, mCompressToFileLength, mCompressSaveDir);

            // compressFileUrl 为空的时候 说明压缩失败
            if (!TextUtils.isEmpty(compressFileUrl)) {
                // When compression fails, path stays the original file, which is then uploaded
                // uncompressed.
                path = compressFileUrl;
            }


            Log.w("CompressToFile", "mFilePath:" + path);
            Log.w("CompressToFile", "fileLength:" + Formatter.formatFileSize(mContext, new File(path).length()));
        }

        // A one-element array lets the anonymous callback read the task id, which is filled in
        // only when startEdmUpload returns.
        final String[] taskId = new String[1];
        IMBusAccessCallback.Stub edmCallback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                if (callbackResults == null) {
                    // A null result, a flag of 0, an empty map or a progress of -1 each count as
                    // an upload error.
                    mHandle.sendEmptyMessage(STATUS_UPLOAD_ERROR);
                } else {
                    Object obj = callbackResults.getResults()[0];
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;

                    if (map != null && map.size() > 0) {

                        int status = (Integer) map.get("flag");
                        if (status == 0) {
                            mHandle.sendEmptyMessage(STATUS_UPLOAD_ERROR);
                        } else {

                            // Flags 1 to 3 carry progress: only a progress of 100 or more
                            // completes the upload and only -1 fails it, so other progress values
                            // send nothing; flags outside 0 to 3 are only logged.
                            if (status == 1 || status == 2 || status == 3) {
                                int progress = (Integer) map.get("progress");
                                if (progress >= 100) {
                                    String docId = (String) map.get("docId");
                                    EDMVo vo = new EDMVo();
                                    // With an empty docId both fields of vo stay null, and the
                                    // handler still adds that null id to docIds.
                                    if (!TextUtils.isEmpty(docId)) {
                                        vo.docId = docId;
                                        vo.docName = (String) map.get("serverName");
                                    }
                                    Message message = Message.obtain();
                                    message.what = STATUS_COMPLETED;
                                    message.obj = vo;
                                    message.getData().putString("taskId", taskId[0]);
                                    mHandle.sendMessage(message);
                                } else if (progress == -1) {
                                    mHandle.sendEmptyMessage(STATUS_UPLOAD_ERROR);
                                }
                            }
                            Log.d("@--------", callbackResults.toString() + "status" + status);
                        }
                    } else {
                        mHandle.sendEmptyMessage(STATUS_UPLOAD_ERROR);
                    }

                }
            }
        };
        // Each upload's task id travels with that upload's own messages.
        taskId[0] = mEDMBundle.startEdmUpload(mContext, path, mEDMSDocType, mEDMTokenUrl, edmCallback);
    }

    /**
     * Reads only the image bounds, without decoding pixels, and compresses when the pixel count
     * exceeds mCompressToFileLength; for example 1000 x 800 = 800000 > 512000 gives true, while
     * 640 x 480 = 307200 gives false.
     */
    private boolean isCompress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        if (height * width > mCompressToFileLength) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that created this manager; results from the
     * upload callbacks are handed over here, and docIds and uploadPosition change only on that
     * thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STATUS_COMPLETED) {
                String taskId = msg.getData().getString("taskId");
                if (!TextUtils.isEmpty(taskId)) {
                    // Gets the EDMBundle proxy again and passes the finished upload's task id to
                    // cancelDownloadAsync.
                    mEDMBundle = EDMBundle.Proxy.asInterface();
                    mEDMBundle.cancelDownloadAsync(null, taskId);
                }
                uploadPosition++;
                EDMVo vo = (EDMVo) msg.obj;
                docIds.add(vo.docId);
                if (mUpdateListenr != null) {
                    // OnUploadSuccess fires only for the completion that brings docIds to
                    // imageSize, with that upload's vo; with 3 paths, the first two completions
                    // are only counted and the third triggers it.
                    if (docIds.size() == imageSize) {
                        mUpdateListenr.OnUploadSuccess(vo);
                    }
                } else {
                    throw new NullPointerException("UpdateListener is null");
                }
                // Queued rather than called directly, so OnAllUploadSuccess runs after
                // OnUploadSuccess, in a later pass of the handler.
                if (uploadPosition == imageSize) {
                    sendEmptyMessage(STATUS_ALL_COMPLETED);
                }
            } else if (msg.what == STATUS_ALL_COMPLETED) {
                mUpdateListenr.OnAllUploadSuccess(docIds);
            } else if (msg.what == STATUS_UPLOAD_ERROR) {
                // A failure adds nothing to uploadPosition or docIds, so the failed upload never
                // counts toward imageSize.
                if (mUpdateListenr != null) {
                    mUpdateListenr.OnUploadFailed();
                }
            }
        }
    };

    public interface UpdateListener {
        void OnUploadSuccess(EDMVo vo);

        void OnAllUploadSuccess(List<String> docIds);

        void OnUploadFailed();
    }

    /**
     * Result of one finished upload; an inner class, so each instance holds a reference to its
     * manager.
     */
    public class EDMVo {
        public String docId;
        public String docName;
    }
}
