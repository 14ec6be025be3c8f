/*
 * Uploads a list of files one after another through a pluggable EdmUploader and reports progress,
 * per-file completion, errors and cancellation to optional listeners. startUpload resets the run
 * state and starts index 0. Each upload gets a fresh callback binder whose onResult only packages
 * the result and posts it to a main-looper handler. The handler then updates progress, or records
 * the returned docId and either starts the next index or fires the all-uploaded listener. The
 * callback and the handler share position, docIds and curTaskId.
 */
package com.huawei.it.img;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HWEdmUploader {
    private static final String TAG = HWEdmUploader.class.getSimpleName();

    /**
     * Shared by every instance built with the one-argument constructor, so init must run before
     * that constructor. Otherwise the instance gets a null uploader and startUpload reports an
     * error.
     */
    private static HWEdmUploaderConfiguration configuration;
    /**
     * A failure result (flag 2) whose code equals this, ignoring case, is reported as a
     * cancellation instead of an error.
     */
    private static final String EDM_CANCEL_CODE = "MEM08";
    private EdmUploader uploader;
    private Context context;
    private List<String> filePaths;
    private List<String> docIds;
    /**
     * Task id taken from the latest callback result; cancel forwards to the uploader only once
     * this is non-empty.
     */
    private String curTaskId;
    private int size = 0;
    /**
     * Index into filePaths of the file being uploaded; executeUpload sets it and the handler reads
     * it to label progress and completion.
     */
    private int position = 0;

    private OnEachProgressListener onEachProgressListener;
    private OnEachUploadedListener onEachUploadedListener;
    private OnAllProgressListener onAllProgressListener;
    private OnAllUploadedListener onAllUploadedListener;
    private OnCancelListener onCancelListener;
    private OnErrorListener onErrorListener;

    private int curProgress = 0;

    /**
     * Denominator for overall progress, 100 per file, so 3 files give 300.
     */
    private int totalProgressSize = 0;

    private static final int UPLOAD_COMPLETED = 1;
    private static final int UPLOAD_PROGRESS = 2;
    private static final int UPLOAD_ERROR = 3;
    private static final int UPLOAD_CANCEL = 4;

    public static void init(HWEdmUploaderConfiguration configuration) {
        HWEdmUploader.configuration = configuration;
    }


    public HWEdmUploader(Context context) {
        this(context, configuration == null ? null : configuration.getEdmUploader());
    }

    public HWEdmUploader(Context context, EdmUploader uploader) {
        this.context = context;
        this.uploader = uploader;
    }

    /**
     * Each listener slot holds one listener, so calling an add method again replaces the previous
     * one. Every add method returns this for chaining.
     */
    public HWEdmUploader addEachProgressListener(OnEachProgressListener listener) {
        this.onEachProgressListener = listener;
        return this;
    }

    public HWEdmUploader addEachUploadedListener(OnEachUploadedListener listener) {
        this.onEachUploadedListener = listener;
        return this;
    }

    public HWEdmUploader addAllProgressListener(OnAllProgressListener listener) {
        this.onAllProgressListener = listener;
        return this;
    }

    public HWEdmUploader addAllUploadedListener(OnAllUploadedListener listener) {
        this.onAllUploadedListener = listener;
        return this;
    }

    public HWEdmUploader addCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public HWEdmUploader addErrorListener (OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        return this;
    }

    /**
     * Null or empty input, or a missing uploader, is reported to the error listener and nothing
     * starts.
     */
    public void startUpload(List<String> filePaths) {
        if(filePaths == null || filePaths.size() == 0) {
            Log.e(TAG, "filePaths is null or empty");
            if(onErrorListener != null) {
                onErrorListener.onError(ErrorInfo.errorCode[0], ErrorInfo.errorMsg[0]);
            }
            return;
        }
        if(uploader == null) {
            Log.e(TAG, "EdmUploader is null, Please implements it");
            if(onErrorListener != null) {
                onErrorListener.onError(ErrorInfo.errorCode[4], ErrorInfo.errorMsg[2]);
            }
            return;
        }
        // The caller's list is kept by reference and docIds is reset, so each run collects only
        // its own results.
        this.filePaths = filePaths;
        docIds = new ArrayList<String>();
        size = filePaths.size();
        totalProgressSize = size * 100;

        executeUpload(0);
    }

    /**
     * Asks the uploader to cancel only if a task id has been seen, but always posts a cancel
     * message. The cancel listener therefore fires even before the first callback arrives, unless
     * clean has run.
     */
    public void cancel() {
        if(uploader != null && !TextUtils.isEmpty(curTaskId)) {
            uploader.cancel(curTaskId);
        }

        sendMessage(UPLOAD_CANCEL, null);
    }

    /**
     * After this, sendMessage drops every message, executeUpload returns at once and every
     * context-guarded listener call is skipped, so late callbacks from a running upload reach no
     * listener.
     */
    public void clean() {
        context = null;
        handler = null;
    }

    private void executeUpload(int position) {
        // Returns silently after clean, so no further file is started.
        if (context == null) return;
        this.position = position;

        String filePath = filePaths.get(position);
        uploader.startEdmUpload(context, filePath, createNewIBinder());
    }

    // 创建接收上传结果回调的IBinder对象
    private IBinder createNewIBinder() {
        IMBusAccessCallback.Stub mbusCallback = new IMBusAccessCallback.Stub() {

            // The result map carries code, message and a nested result map with flag and taskId;
            // flag 0 adds docId and flag 1 adds progress. Only messages are posted from here, so
            // listener calls happen through the main-looper handler.
            @Override
            public void onResult(CallbackResults results) throws RemoteException {
                HashMap map = (HashMap) results.getResults()[0];
                if (map != null)
                {
                    String code = (String) map.get("code");
                    String message = (String)map.get("message");
                    HashMap<String,Object> result = (HashMap<String,Object>)map.get("result");
                    // flag selects the case: 0 is treated as completion, 1 as progress, and 2 or
                    // any other value as a failure or error.
                    int flag = (Integer) result.get("flag");
                    curTaskId = (String)result.get("taskId");

                    switch (flag) {
                        case 0:
                            String docId = (String) result.get("docId");

                            UploadMessageObject obj = new UploadMessageObject();
                            obj.docId = docId;
                            sendMessage(UPLOAD_COMPLETED, obj);
                            break;
                        case 1:
                            long progress = (Long) result.get("progress");
                            UploadMessageObject obj2 = new UploadMessageObject();
                            // A progress of -1 becomes an error with the fixed progress-error code
                            // and message instead of a progress update.
                            if(progress == -1L) {
                                Log.e(TAG, "return error , progress = -1");
                                obj2.errorCode = ErrorInfo.errorCode[3];
                                obj2.errorMsg = ErrorInfo.errorMsg[1];
                                sendMessage(UPLOAD_ERROR, obj2);
                            } else {
                                obj2.progress = (int) progress;
                                sendMessage(UPLOAD_PROGRESS, obj2);
                            }
                            break;
                        case 2:
                            Log.e(TAG, code + " " + message);
                            if(EDM_CANCEL_CODE.equalsIgnoreCase(code)) {
                                sendMessage(UPLOAD_CANCEL, null);
                            } else {
                                UploadMessageObject obj3 = new UploadMessageObject();
                                obj3.errorCode = code;
                                obj3.errorMsg = message;
                                sendMessage(UPLOAD_ERROR, obj3);
                            }
                            break;
                        default:
                            // error
                            Log.e(TAG, "Other case, flag is " + flag);
                            UploadMessageObject obj4 = new UploadMessageObject();
                            obj4.errorCode = code;
                            obj4.errorMsg = message;
                            sendMessage(UPLOAD_ERROR, obj4);
                            break;
                    }

                }
            }
        };

        return mbusCallback;
    }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread; clean sets this field
     * to null. Error and cancel messages do not advance the sequence, so the remaining files are
     * not started.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPLOAD_PROGRESS:
                    UploadMessageObject obj = (UploadMessageObject) msg.obj;
                    int progress = obj.progress;
                    updateProgress(progress);
                    break;
                case UPLOAD_COMPLETED:
                    UploadMessageObject obj2 = (UploadMessageObject) msg.obj;
                    String docId = obj2.docId;

                    // Recording the docId before advancing keeps docIds in the same order as
                    // filePaths.
                    addToCompletedList(docId);

                    goNextOrAllCompleted();
                    break;
                case UPLOAD_ERROR:
                    UploadMessageObject obj3 = (UploadMessageObject) msg.obj;
                    String errorCode = obj3.errorCode;
                    String errorMsg = obj3.errorMsg;

                    if(context != null && onErrorListener != null) {
                        onErrorListener.onError(errorCode, errorMsg);
                    }
                    break;
                case UPLOAD_CANCEL:
                    if(context != null && onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateProgress(int progress) {
        curProgress = progress;
        // Counts finished files as 100 each plus the current file's progress. With 3 files,
        // position 1 and progress 50 this gives (100 + 50) / 300 * 100 = 50.
        int totalCompletedPercentage = (int) (((double)(position * 100 + progress) / (double)totalProgressSize) * 100);

        if(context != null && onEachProgressListener != null) {
            onEachProgressListener.onEachProgress(position, curProgress);
        }
        if(context != null && onAllProgressListener != null) {
            onAllProgressListener.onAllProgress(totalCompletedPercentage);
        }
    }

    private void addToCompletedList(String docId) {
        if(docIds == null) {
            docIds = new ArrayList<String>();
        }

        docIds.add(docId);

        // Passes the per-file listener the index and the path that produced this docId.
        String filePath = filePaths.get(position);
        if(context != null && onEachUploadedListener != null) {
            onEachUploadedListener.onEachUploaded(position, docId, filePath);
        }
    }

    private void goNextOrAllCompleted() {
        // The last index fires the all-uploaded listener with the collected docIds and the same
        // list given to startUpload; any other index starts the next file.
        if(position == size - 1) {
            if(context != null && onAllUploadedListener != null) {
                onAllUploadedListener.onAllUploaded(docIds, filePaths);
            }
        } else {
            executeUpload(position + 1);
        }
    }

    @SuppressWarnings("unused")
	private void sendMessage(int what, UploadMessageObject obj) {
        // Reading the field once into a local means clean setting it to null between the check and
        // the send cannot break this call.
        Handler currentHandler = handler;
        // clean()之后不再分发消息
        if (currentHandler == null) {
            return;
        }
        Message msg = currentHandler.obtainMessage();
        msg.obj = obj;
        msg.what = what;

        currentHandler.sendMessage(msg);
    }

    /**
     * Carries the data for one posted message. Only the fields of its kind are set: progress for
     * progress, docId for completion, errorCode and errorMsg for errors.
     */
    class UploadMessageObject {
        public int progress;
        public String docId;
        public String errorCode;
        public String errorMsg;
    }

    public interface OnAllProgressListener {
        void onAllProgress(int allCompletedPercentage);
    }

    /**
     * num is the zero-based file index and eachCompletedPercentage the progress value the uploader
     * reported for that file.
     */
    public interface OnEachProgressListener {
        void onEachProgress(int num, int eachCompletedPercentage);
    }

    public interface OnEachUploadedListener {
        void onEachUploaded(int num, String docId, String filePath);
    }

    public interface OnAllUploadedListener {
        void onAllUploaded(List<String> docIds, List<String> filePaths);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnErrorListener {
        void onError(String errorCode, String errorMsg);
    }

    /**
     * Callers pick codes and messages by array index, so reordering entries changes what listeners
     * receive.
     */
    static class ErrorInfo {
        static String[] errorCode = new String[] {
                "iAdmin001",
                "iAdmin002",
                "iAdmin003",
                "iAdmin004",
                "iAdmin005"
        };


        static String[] errorMsg = new String[] {
                "FilePaths is null or empty!",
                "Progress Error!",
                "EdmUploader is null!"
        };
    }

}
