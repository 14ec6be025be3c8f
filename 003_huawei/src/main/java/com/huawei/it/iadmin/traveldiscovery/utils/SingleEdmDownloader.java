/*
 * Downloads attachments by document id, one at a time, on a background thread, and reports each
 * result to listeners through a Handler. downDocId puts an id on the live SingleEdmThread, or
 * starts a new one, and links the caller's listener into listenerMap. The worker takes ids in
 * order. It answers from a local file recorded in EdmFileDao or found under CACHE_PATH, and
 * otherwise asks edmBundle to download. It then waits for the download callback to mark the
 * response received before taking the next id. Each result removes the id's listener chain from
 * listenerMap and posts it to uiHandler, which calls each non-null listener in the chain.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * EDM附件下载器,下载队列处理
 */
public class SingleEdmDownloader {
    /**
     * Message codes that uiHandler handles; msg.obj is then the newest DownloadVo of the finished
     * id.
     */
    private static final int WHAT_SUCCESS = 2;

    private static final int WHAT_FAIL = 3;

    private static SingleEdmDownloader instance;

    private EDMBundle edmBundle = null;

    /**
     * Context from the first getInstance call, used for the DAO and passed to edmDownloadFile.
     */
    private Context mContext;

    /**
     * Holds the value returned by the latest edmDownloadFile call and is replaced on each
     * download.
     */
    private String edmDownloadTaskId;

    /**
     * Maps an id to its newest DownloadVo, with older ones reachable through earlier. Removing the
     * key takes the whole chain, so each waiting listener is told of a result once.
     */
    private Map<String, DownloadVo> listenerMap;

    private Handler uiHandler;

    /**
     * Prefix for saved attachments: a file lives at CACHE_PATH + docId, joined by plain string
     * concatenation.
     */
    private String CACHE_PATH = null;

    /**
     * The current worker; it is read and replaced only inside downDocId's lock on listenerMap.
     */
    private SingleEdmThread singleEdmThread;

    private SingleEdmDownloader(Context context) {
        this.mContext = context;
        CACHE_PATH = ImageUtils.getGuideEdmSavePath();
        edmBundle = EDMBundle.Proxy.asInterface();
        listenerMap = Collections.synchronizedMap(new HashMap<String, SingleEdmDownloader.DownloadVo>());
        // A Handler built without a Looper argument binds to the Looper of the thread running this
        // constructor. Listener calls therefore run on that thread, and the first getInstance call
        // must come from a thread that has a Looper.
        uiHandler = new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case WHAT_SUCCESS:
                    DownloadVo downloadVo = (DownloadVo) msg.obj;
                    // Walks from newest to oldest, giving every listener the msg of the head
                    // entry, the only one the worker fills in. Example: A and then B ask for d1,
                    // so B is told first and then A, both with the same path.
                    for (DownloadVo vo = downloadVo; vo != null; vo = vo.earlier) {
                        if (vo.downloadListener != null) {
                            vo.downloadListener.onDownSuccess(vo.edmId, downloadVo.msg);
                        }
                    }
                    break;
                case WHAT_FAIL:
                    DownloadVo downloadVo1 = (DownloadVo) msg.obj;
                    // Same walk for failures; msg is errorMessage from the callback, or null when
                    // no token URL was obtained.
                    for (DownloadVo vo = downloadVo1; vo != null; vo = vo.earlier) {
                        if (vo.downloadListener != null) {
                            vo.downloadListener.onDownFail(vo.edmId, downloadVo1.msg);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the Context passed to later
     * calls is ignored.
     */
    public static synchronized SingleEdmDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SingleEdmDownloader(context);
        }
        return instance;
    }

    /**
     * 下载单个附件
     * @param edmId 
     * @param downloadListener
     */
    public void downDocId(String edmId, DownloadListener downloadListener) {
        boolean isAddQueue = false;
        // Locking listenerMap makes the worker check-and-replace and the listener put a single
        // step for concurrent callers.
        synchronized (listenerMap) {
            if (singleEdmThread != null && !singleEdmThread.isStopedThread()) {
                isAddQueue = singleEdmThread.addDocId(edmId);
            }
            // Checked again after adding. If the worker found its queue empty and stopped between
            // the two checks, the id went into a queue nobody reads, so a new worker is created
            // and given the id. addDocId and getDocIdByQueue share the worker's lock, so an id
            // added before the empty poll is picked up by the old worker instead.
            if (singleEdmThread == null || singleEdmThread.isStopedThread()) {
                singleEdmThread = new SingleEdmThread(mContext);
                isAddQueue = singleEdmThread.addDocId(edmId);
                singleEdmThread.start();
            }

            //添加下载监听
            if (isAddQueue || listenerMap.containsKey(edmId)) {
                // An empty id is not queued and its listener is not registered. A document already
                // waiting or downloading keeps the listeners stored for it, and all are called.
                DownloadVo downloadVo = new DownloadVo();
                downloadVo.edmId = edmId;
                downloadVo.downloadListener = downloadListener;
                // put returns the previous entry for this id, which becomes earlier; the map holds
                // only the newest head.
                downloadVo.earlier = listenerMap.put(edmId, downloadVo);
            }
        }
    }

    /**
     * Worker that drains its own queue; once stopped it takes no more ids, and downDocId creates a
     * new one.
     */
    class SingleEdmThread extends Thread {

        /**
         * Volatile because downDocId reads it from the caller's thread. It is set when the queue
         * is found empty, by stopThread, or on leaving run.
         */
        private volatile boolean isStoped = false;

        private EdmFileDao edmFileDao = null;

        /**
         * The id being handled. The download callback reads it when it fires, which names the
         * right id only because no new id is polled until that download is answered.
         */
        private String curDownDocId;

        // 是否已经请求下载回复
        private boolean isDownloadResponse = true;

        // 下载队列
        private Queue<String> downQueue = new LinkedList<String>();

        public SingleEdmThread(Context context) {
            edmFileDao = EdmFileDao.getInstance(context);
        }

        /**
         * Rejects empty ids and ids already waiting, using a linear scan. Example: with queue [a,
         * b], adding b returns false, and adding c appends it and returns true. An id being
         * downloaded has left the queue, so it can be queued again.
         */
        public synchronized boolean addDocId(String docId) {
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(docId)) {
                boolean isExist = false;
                for (String tempDocId : downQueue) {
                    if (docId.equals(tempDocId)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    isSuccess = true;
                    downQueue.offer(docId);
                }
            }

            return isSuccess;
        }

        /**
         * An empty poll marks the worker stopped under the same lock as addDocId, so no id can
         * slip in between the poll and the flag.
         */
        public synchronized String getDocIdByQueue() {
            String docId = downQueue.poll();
            if (docId == null) {
                isStoped = true;
            }
            return docId;
        }

        public boolean isStopedThread() {
            return isStoped;
        }

        public void stopThread() {
            isStoped = true;
        }

        @Override
        public void run() {
            try {
                // Delays the first poll by one second; ids queued in that time are handled in
                // order of arrival.
                sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // Each pass either waits one second for an outstanding callback, answers from a local
            // file, or starts exactly one download.
            while (!isStoped) {
                //如果下载还没有回复，则终止当前次循环
                if (!isDownloadResponse) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                curDownDocId = getDocIdByQueue();
                // An empty poll has already set isStoped; the break ends the loop without waiting
                // for the next check.
                if (TextUtils.isEmpty(curDownDocId)) {
                    isStoped = true;
                    break;
                }
                String edmSavePath = CACHE_PATH;
                // A stored record whose file still exists is reported at once. A record whose file
                // is gone falls through to a fresh download without checking CACHE_PATH.
                EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(curDownDocId);
                if (edmFileVo != null && !TextUtils.isEmpty(edmFileVo.filePath)) {
                    File file = new File(edmFileVo.filePath);
                    if (file.exists()) {
                        // If no listener is waiting for the id, nothing is posted, but the id
                        // still counts as done.
                        DownloadVo downloadVo = listenerMap.remove(curDownDocId);
                        if (downloadVo != null) {
                            downloadVo.msg = edmFileVo.filePath;
                            Message msg = uiHandler.obtainMessage();
                            msg.what = WHAT_SUCCESS;
                            msg.obj = downloadVo;
                            uiHandler.sendMessage(msg);
                        }
                        continue;
                    }
                } else {
                    // With no record, a file already at CACHE_PATH + id is recorded in the DAO and
                    // reported. A failed DAO write is ignored, and success is still reported.
                    String exitFilePath = edmSavePath + curDownDocId;
                    File file = new File(exitFilePath);
                    if (file.exists()) {
                        EdmFileVo edmFileVo1 = new EdmFileVo();
                        edmFileVo1.docId = curDownDocId;
                        edmFileVo1.filePath = file.getAbsolutePath();
                        try {
                            edmFileDao.addOrUpdateEdmFile(edmFileVo1);
                        } catch (Exception e) {

                        }
                        DownloadVo downloadVo = listenerMap.remove(curDownDocId);
                        if (downloadVo != null) {
                            downloadVo.msg = edmFileVo1.filePath;
                            Message msg = uiHandler.obtainMessage();
                            msg.what = WHAT_SUCCESS;
                            msg.obj = downloadVo;
                            uiHandler.sendMessage(msg);
                        }
                        continue;
                    }
                }
                // 开始下载
                downEdmDoc(edmSavePath);
            }
            // Also set when leaving through break, so downDocId sees this worker as finished and
            // starts a new one for later ids.
            isStoped = true;
        }

        /**
         * If no token URL is obtained, the flag stays true and the loop moves on. This id's
         * listener is removed and told of the failure.
         */
        private void downEdmDoc(String edmSavePath) {
            // 获取EDMBundle插件句柄，调用其中下载接口
            HashMap<String, Object> param = new HashMap<String, Object>();
            // Parameters passed to edmDownloadFile: docVersion V1, the current docId and
            // threadCount 2.
            param.put("docVersion", "V1");
            param.put("docId", curDownDocId);
            param.put("threadCount", 2);
            String edmTokenUrl = "";
            try {
                // A thrown exception is logged and leaves edmTokenUrl empty, which takes the
                // failure branch below.
                edmTokenUrl = IUtility.getEDMUrl("iadmin");
            } catch (Exception e) {
                LogUtils.e("DiscoveryFragment", e);
            }
            if (!TextUtils.isEmpty(edmTokenUrl)) {
                // 下载文件
                isDownloadResponse = false;
                edmDownloadTaskId = edmBundle.edmDownloadFile(mContext, edmTokenUrl, param, edmSavePath,
                        new IMBusAccessCallback.Stub() {

                            @Override
                            public void onResult(CallbackResults callbackResults)
                                    throws RemoteException {
                                if (callbackResults != null) {
                                    // Reads results[0] as a map whose status is an Integer; the
                                    // other keys read later depend on that status.
                                    Map<String, Object> resultMap = (Map) callbackResults.getResults()[0];
                                    if (resultMap != null) {
                                        int status = (Integer) resultMap.get("status");
                                        setEdmList(curDownDocId, status, resultMap);
                                    }
                                }
                            }
                        });
            } else {
                DownloadVo downloadVo = listenerMap.remove(curDownDocId);
                if (downloadVo != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = WHAT_FAIL;
                    msg.obj = downloadVo;
                    uiHandler.sendMessage(msg);
                }
            }
        }

        /**
         * 
         * 下载是或否成功 设置显示回调
         * @param docId
         * @param status
         * @param resultMap
         */
        private void setEdmList(String docId, int status, Map<String, Object> resultMap) {
            // Status 0 is a failure. It unblocks the queue, deletes any partial file, and passes
            // errorMessage to onDownFail.
            if (status == 0) {
                isDownloadResponse = true;
                String errorCode = (String) resultMap.get("errorCode");
                String errorMessage = (String) resultMap.get("errorMessage");
                String audioFilePath = (String) resultMap.get("filePath");
                // 删除数据
                if (!TextUtils.isEmpty(audioFilePath)) {
                    File file = new File(audioFilePath);
                    file.delete();
                }
                DownloadVo downloadVo = listenerMap.remove(docId);
                if (downloadVo != null) {
                    downloadVo.msg = errorMessage;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = WHAT_FAIL;
                    msg.obj = downloadVo;
                    uiHandler.sendMessage(msg);
                }
            } else {
                setEdmListOnSuccess(docId, status, resultMap);
            }
        }

        /**
         * 
         * 获取文件成功
         * @param docId
         * @param status
         * @param resultMap
         */
        private void setEdmListOnSuccess(String docId, int status, Map<String, Object> resultMap) {
            // Statuses other than 1, 2 or 3 are ignored here. Reports with progress under 100
            // change nothing, so the loop keeps waiting.
            if (status == 1 || status == 2 || status == 3) {
                int progress = (Integer) resultMap.get("progress");
                if (progress >= 100) {
                    // At progress 100 the queue is unblocked for statuses 1, 2 and 3, but only
                    // statuses 1 and 3 move the file and notify listeners.
                    isDownloadResponse = true;
                    if (status == 1 || status == 3) {
                        String audioFilePath = (String) resultMap.get("filePath");
                        // Moves the file to CACHE_PATH + docId, creating the parent directory
                        // first. Example: docId d1 reported at some temporary filePath ends up at
                        // CACHE_PATH + d1, and that absolute path is stored and reported.
                        File sourceFile = new File(audioFilePath);
                        File targetFile = new File(CACHE_PATH + docId);
                        File targetFileDir = targetFile.getParentFile();
                        if (!targetFileDir.exists()) {
                            targetFileDir.mkdirs();
                        }
                        String savePath = null;
                        if (sourceFile.exists()) {
                            boolean isSuccess = sourceFile.renameTo(targetFile);
                            if (isSuccess) {
                                EdmFileVo edmFileVo = new EdmFileVo();
                                edmFileVo.docId = docId;
                                edmFileVo.filePath = targetFile.getAbsolutePath();
                                savePath = edmFileVo.filePath;
                                try {
                                    edmFileDao.addOrUpdateEdmFile(edmFileVo);
                                } catch (Exception e) {

                                }

                            } else {
                                // When the rename fails, the target is marked for deletion at JVM
                                // exit and the file stays where it is, with that path stored
                                // instead.
                                targetFile.deleteOnExit();
                                if (sourceFile.exists()) {
                                    EdmFileVo edmFileVo = new EdmFileVo();
                                    edmFileVo.docId = docId;
                                    edmFileVo.filePath = sourceFile.getAbsolutePath();
                                    savePath = edmFileVo.filePath;
                                    try {
                                        edmFileDao.addOrUpdateEdmFile(edmFileVo);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                        // savePath stays null when the source file was missing, and listeners are
                        // then told of success with a null message.
                        DownloadVo downloadVo = listenerMap.remove(docId);
                        if (downloadVo != null) {
                            downloadVo.msg = savePath;
                            Message msg = uiHandler.obtainMessage();
                            msg.what = WHAT_SUCCESS;
                            msg.obj = downloadVo;
                            uiHandler.sendMessage(msg);
                        }

                    }
                }
            }
        }
    }

    /**
     * Both calls run on uiHandler's thread. On success msg is the local file path, or null if the
     * downloaded file was missing. On failure it is the error message, or null.
     */
    public interface DownloadListener {
        void onDownSuccess(String docId, String msg);

        void onDownFail(String docId, String msg);
    }

    /**
     * Pairs a document id with its listener. msg is filled in just before the message is posted.
     * earlier is the entry of a caller that asked for the same document before, told as well.
     */
    private class DownloadVo {
        String edmId;

        String msg;

        DownloadListener downloadListener;

        DownloadVo earlier;
    }

}
