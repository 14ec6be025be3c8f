/*
 * Uploads a local file to EDM on a background thread. It reports the new document's id and server
 * name to an UpdateListener as an EDMVo, or null on failure. uploadFile starts a thread that runs
 * uploadEdm. Images large enough by pixel count are first quality-compressed by
 * ImageFileCompressor toward mCompressToFileLength bytes into mCompressSaveDir. The bundle
 * callback maps its flag and progress to message codes 2 (done) and 5 (failed). It calls
 * mHandle.handleMessage directly, so the listener runs on whichever thread delivers onResult. On
 * success, the bundle task is cancelled by its id before the listener gets the EDMVo.
 */
package com.huawei.it.iadmin.restaurantbundle.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.restaurantbundle.vo.EDMVo;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.HashMap;

/**
 * EDMdownloadManage
 **/
public class EdmdownloadManage1 {
    /** 设定上传文件目录 */
    private String EDMFilePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator + "EDMFile" + File.separator;

    private String docId;
    private Context ctx;
    private String edmDownloadTaskId;
    private int position;
    public String downloadPath;
    private UpdateListener mUpdateListenr;
    private boolean mIsCompress;
    private String mCompressSaveDir;
    /**
     * Target size in bytes for a compressed image: 512000 by default (500 × 1024).
     */
    private long mCompressToFileLength = 500 * 1024;
    private EDMBundle edmBundle;
    /**
     * Code 2 carries an EDMVo in obj and releases the upload task. Code 5 passes null to the
     * listener, so a null vo means failure.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 上传成功
                    // 取消edm绑定
                    if (!TextUtils.isEmpty(edmDownloadTaskId)) {
                        // The proxy is fetched again before cancelling by the task id that
                        // startEdmUpload returned.
                        edmBundle = EDMBundle.Proxy.asInterface();
                        edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
                    }
                    EDMVo vo = (EDMVo) msg.obj;
                    if (mUpdateListenr != null) {
                        mUpdateListenr.onCallback(vo);
                    }
                    break;
                case 5:// 上传失败
                    if (mUpdateListenr != null) {
                        mUpdateListenr.onCallback(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface UpdateListener {
        public void onCallback(EDMVo vo);
    }

    /**
     * 构造函数
     */
    public EdmdownloadManage1(Context context, UpdateListener mUpdate) {
        ctx = context;
        this.mUpdateListenr = mUpdate;
        if (edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }

        // A failure to read the URL is only logged, leaving edmTokenUrl at "". uploadEdm reads the
        // URL again for each upload.
        try {
            edmTokenUrl = IUtility.getEDMUrl("iadmin");
        } catch (Exception e) {
            LogUtils.e("DiscoveryFragment", e);
        }

    }

    // 设定是否需要对图片进行压缩
    public void setIsCompress(boolean isCompress) {
        mIsCompress = isCompress;
    }

    public void setCompressSaveDir(String path) {
        mCompressSaveDir = path;
    }

    public void setCompressToFileLength(long compressToFileLength) {
        mCompressToFileLength = compressToFileLength;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns at once. The result arrives later through UpdateListener.onCallback.
     */
    public void uploadFile(final String filePath) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                uploadEdm(filePath);
            }

        }).start();
    }

    String edmTokenUrl = "";

    private void uploadEdm(String filePath) {
        // Doc type and token URL are read fresh on each upload, not taken from the edmTokenUrl
        // field.
        String doc_type = IUtility.getEDMDocType("iadmin");
        String tokenUrl = IUtility.getEDMUrl("iadmin");
        // 如果需要压缩
        if (isCompress(filePath)) {
            // 原图片文件路径
            String srcPath = filePath;
            // 压缩图片
            String picPath = ImageFileCompressor.qualityCompress(srcPath, mCompressToFileLength, mCompressSaveDir);
            // 压缩成功则上传压缩后的文件
            if (!TextUtils.isEmpty(picPath)) {
                // If compression returns null or "", the original file is uploaded unchanged.
                filePath = picPath;
            }

            Log.w("CompressToFile", "filePath:" + filePath);

            File file = new File(filePath);

            Log.w("CompressToFile", "fileLength:" + Formatter.formatFileSize(ctx, file.length()));
        }

        // The returned task id is kept so the success branch of mHandle can cancel the bundle
        // task.
        edmDownloadTaskId = edmBundle.startEdmUpload(ctx, filePath, doc_type, tokenUrl,
                new IMBusAccessCallback.Stub() {

                    @Override
                    public void onResult(CallbackResults callbackResults)
                            throws RemoteException {
                        // A null result, a null or empty map, and flag 0 all become code 5.
                        if (callbackResults == null) {
                            Message msg = new Message();
                            msg.what = 5;
                            mHandle.handleMessage(msg);
                        } else {
                            HashMap<String, Object> resultmap = (HashMap<String, Object>) callbackResults.getResults()[0];

                            if (resultmap == null || resultmap.size() <= 0) {
                                Message msg = new Message();
                                msg.what = 5;
                                mHandle.handleMessage(msg);
                            } else {
                                // "flag" must hold an Integer. Values other than 0 to 3 send no
                                // message.
                                int status = (Integer) resultmap
                                        .get("flag");
                                if (status == 0) {
                                    Message msg = new Message();
                                    msg.what = 5;
                                    mHandle.handleMessage(msg);
                                } else if (status == 1
                                        || status == 2
                                        || status == 3) {
                                    int progress = (Integer) resultmap
                                            .get("progress");
                                    // Progress of 100 or more counts as done even without a docId.
                                    // In that case the EDMVo keeps its default fields, and the
                                    // listener still gets a non-null vo.
                                    if (progress >= 100) {// 上传完成

                                        String docId = (String) resultmap
                                                .get("docId");
                                        EDMVo vo = new EDMVo();
                                        if (!TextUtils.isEmpty(docId)) {
                                            vo.docId = docId;

                                            vo.docName = (String) resultmap
                                                    .get("serverName");

                                        }
                                        Message msg = new Message();
                                        msg.obj = vo;
                                        msg.what = 2;
                                        mHandle.handleMessage(msg);

                                    } else {// 正在上传中
                                        // Only -1 is a failure here. Other values below 100 send
                                        // nothing, so no progress reaches the listener.
                                        if (progress == -1) {//edm上传失败
                                            Message msg = new Message();
                                            msg.what = 5;
                                            mHandle.handleMessage(msg);
                                        }

                                    }
                                }
                            }
                        }

                    }
                });
    }

    // 是否需要进行压缩
    private boolean isCompress(String filePath) {
        // Decoding only the bounds reads the dimensions without allocating pixels. An undecodable
        // file leaves both at -1, giving 0 and no compression. The test uses width × height /
        // 1024, not the file's byte size. For example, 1024 × 768 gives 768 (compressed), while
        // 640 × 480 gives 300 (sent as is).
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        int fileSize = height * width / 1024;
        return fileSize > 500;
    }

}
