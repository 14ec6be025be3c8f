/*
 * Downloads travel guides and the documents they reference, and reports progress to listeners.
 * downloadGuide posts a city to the discovery endpoint, and GuideCallback stores the returned
 * contacts, entries and icon resources through the DAOs. If a guide with the same name already
 * exists locally and no update was asked for, completion is reported at once; otherwise the entry
 * list goes to downGuide, which queues a DownloadItem for up to three DownloadThreads whose
 * messages mUiHandler passes on to the item's listeners. Document ids go through startEdmDownload
 * to at most three EdmDownloadThreads, and failed ones are retried one at a time by a
 * SingleEdmThread. When the last DownloadThread exits, the service stops itself.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.dao.ContactDao;
import com.huawei.it.iadmin.traveldiscovery.dao.DiscoveryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.GuideCacheDao;
import com.huawei.it.iadmin.traveldiscovery.dao.GuideIcomDao;
import com.huawei.it.iadmin.traveldiscovery.protocol.EntryList;
import com.huawei.it.iadmin.traveldiscovery.protocol.GuideList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class GuideDetailService extends Service {
    /**
     * Written into a saved entry whose country code is COUNTRY_CODE_CHINA but which still has no
     * Chinese city name (see saveEntry).
     */
    public static final String CITY_NAME_SHENZHEN = "深圳";
    private static final String TAG = "GuideDetailService";
    public static final String CITY_CODE_SHENZHEN = "357";
    /**
     * Country code that decides naming in downloadGuide, DownloadThread and saveEntry: entries
     * with this code are named by city, all others by country.
     */
    public static final String COUNTRY_CODE_CHINA = "227";
    /**
     * Items waiting for a DownloadThread; downGuide offers to it and each DownloadThread polls
     * from it until it returns null.
     */
    private Queue<DownloadItem> downloadQueue = new LinkedList<DownloadItem>();
    /**
     * Document ids waiting for an EdmDownloadThread. addEdmDoc and getEmdDoc lock on the queue
     * itself, and startEdmDownload scans it for duplicates before adding.
     */
    private Queue<String> edmDocIdQueue = new LinkedList<String>();
    /**
     * Items whose GuideEntryDownloader is running. An item leaves it on completion or on the
     * two-minute timeout. Listener registration searches both this queue and downloadQueue, so a
     * listener can attach while an item waits or while it runs.
     */
    private Queue<DownloadItem> downloadingQueue = new LinkedList<DownloadItem>();
    /**
     * Counter behind generateEdmThredId. It starts at 1 and is static, so ids keep growing across
     * service instances in the same process.
     */
    private static int edmDownThreadId = 1;
    /**
     * Live DownloadThreads. Each thread removes itself on exit, and an empty pool triggers
     * WHAT_STOP_SELF.
     */
    private List<DownloadThread> downloadThreadPool = new ArrayList<DownloadThread>(3);
    /**
     * Live EdmDownloadThreads keyed by their generated id. startEdmDownload starts a new one only
     * while fewer than three are held, and each thread removes its own key when its loop ends.
     */
    private Map<String, EdmDownloadThread> edmDownloadThreadPool = new HashMap<String, GuideDetailService.EdmDownloadThread>();
    private List<EntryVo> downloadList;
    private String classNameCN;
    private String classNameEN;
    private String edmDownloadTaskId;
    private EDMBundle edmBundle = null;
    /**
     * Set once downGuide has called startService, so the service is started as well as bound
     * before work is queued. startService runs once per instance.
     */
    private boolean isStarted = false;
    /**
     * Retry thread for failed document downloads. A new one replaces it when it is absent or has
     * stopped.
     */
    private SingleEdmThread singleEdmThread;
    @Override
    public void onCreate() {
        super.onCreate();
        edmBundle = EDMBundle.Proxy.asInterface();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily on the first bind and reused afterwards, so every client gets the same
        // GuideBinder.
        if (mBinder == null) {
            mBinder = new GuideBinder();
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private GuideBinder mBinder = null;

    /**
     * Local binder that returns the service instance itself. Clients in the same process then call
     * downloadGuide, registerListener and the other methods directly.
     */
    public class GuideBinder extends Binder {
        public GuideDetailService getService() {
            return GuideDetailService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the listener to the first item in downloadingQueue and the first item in downloadQueue
     * whose classNameCN equals the given name, so at most one item per queue. With no match,
     * nothing happens. The list is an ArrayList, so registering the same listener twice makes it
     * receive every callback twice.
     */
    synchronized public void registerListener(String cityNameEn, GuideDetailDownloadListener listener) {
        Iterator<DownloadItem> iterator = downloadingQueue.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item.classNameCN.equals(cityNameEn)) {
                item.listener.add(listener);
                break;
            }
        }

        iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item.classNameCN.equals(cityNameEn)) {
                item.listener.add(listener);
                break;
            }
        }
    }

    /**
     * Removes one occurrence of the listener from the first matching item in each queue. An item
     * that has already left both queues keeps its listeners, so callbacks still pending in
     * mUiHandler still reach them.
     */
    synchronized public void unregisterListener(String cityNameEn, GuideDetailDownloadListener listener) {
        Iterator<DownloadItem> iterator = downloadingQueue.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item.classNameCN.equals(cityNameEn)) {
                item.listener.remove(listener);
                break;
            }
        }

        iterator = downloadQueue.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item.classNameCN.equals(cityNameEn)) {
                item.listener.remove(listener);
                break;
            }
        }
    }

    /**
     * Called from ITEM_DOWNLOAD_COMPLETED. It does nothing when the item or its classNameCN is
     * null or no network is available. It queries the server by guideEntity.detailClassName when a
     * guide entity is present, and otherwise by classNameCN.
     */
    public void getNetworkLastUpdateTime(final DownloadItem item) {
        if (item != null && item.classNameCN != null && NetworkUtil.getNewWorkStryle(getApplicationContext()) != NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
            String classname = item.classNameCN;
            if (item.guideEntity != null) {
                classname = item.guideEntity.detailClassName;
            }
            RequestParams params = new RequestParams();
            params.add("className", classname);
            HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_UPDATE_TIME).setExpired(0L).setParams(params)
                    .setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<EntryList>() {
                @Override
                public void onResponse(int statusCode, String message, EntryList result) {

                    // Copies lastupdatetime from each returned entry onto the local entry with the
                    // same entryId and persists it. Entries with a null id or with no match stay
                    // unchanged. The nested scan costs up to local × returned comparisons, for
                    // example 20 × 20 = 400.
                    if (result != null && result.entryList != null && item.entryVos != null) {

                        List<EntryVo> updateList = result.entryList;

                        List<EntryVo> dataList = item.entryVos;
                        for (EntryVo entryVo : dataList) {
                            for (EntryVo temp : updateList) {
                                if (entryVo.entryId != null && entryVo.entryId.equals(temp.entryId)) {
                                    entryVo.lastupdatetime = temp.lastupdatetime;
                                    EntryDao.getInstance(Plugin.getContainerApplication()).update(entryVo);
                                    break;
                                }
                            }
                        }
                    }

                }
            }).execute();
        }
    }

    /**
     * Does nothing for a null or empty list. guideEntity must not be null, because its class names
     * name the item. Listeners receive a progress value of 6 through mUiHandler before the item is
     * queued, and that message is handled later on the main looper.
     */
    synchronized public void downGuide(List<EntryVo> voList, GuideEntity guideEntity,
                                       GuideDetailDownloadListener listener) {
        if (voList == null || voList.size() < 1) {
            return;
        }
        if (!isStarted) {
            Intent intent = new Intent(this, GuideDetailService.class);
            startService(intent);
            isStarted = true;
        }
        EntryVo vo = voList.get(0);
        String ClassNameEN = guideEntity.guideClassNameEn;
        String ClassNameCN = guideEntity.guideClassNameCn;
        DownloadItem downloadItem = new DownloadItem(ClassNameCN, ClassNameEN, voList, listener);
        downloadItem.guideEntity = guideEntity;
        Message msg = mUiHandler.obtainMessage();
        msg.what = WHAT_PROGRESS_UPDATE;
        msg.obj = downloadItem;
        msg.arg1 = 6;
        mUiHandler.sendMessage(msg);
        downloadQueue.offer(downloadItem);
        // Pool sizes 0, 1 and 2 start a new thread; at 3 the item simply waits until a running
        // thread polls it. A thread that found the queue empty has already left the pool, so a
        // later call starts a fresh one.
        if (downloadThreadPool.size() <= 2) {
            DownloadThread dt = new DownloadThread();
            downloadThreadPool.add(dt);
            dt.start();
        }
    }

    /**
     * Rejects a non-China city that has no Chinese country name with code 7 and the not_have_guide
     * text. That failure is delivered directly on the caller's thread, not through mUiHandler.
     * Otherwise it posts the codes and Chinese names, and GuideCallback handles the reply. city
     * must not be null.
     */
    public void downloadGuide(City city, boolean isUpdate, GuideDetailDownloadListener listener) {
        if (!COUNTRY_CODE_CHINA.equals(city.countryCode) && TextUtils.isEmpty(city.countryNameCn)) {
            listener.onFail(7, getApplicationContext().getResources().getString(R.string.not_have_guide));
            return;
        }

        RequestParams params = new RequestParams();
        params.add("countryCode", city.countryCode);
        params.add("cityCode", city.cityCode);
        params.add("cityName", city.cityNameCn);
        params.add("countryName", city.countryNameCn);

        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.DISCOVERY_LIST).setParams(params)
                .setMethod(HttpRequest.Method.POST).setCallback(new GuideCallback(city, listener, isUpdate))
                .execute();
    }

    private static final int WHAT_ITEM_DOWNLOAD_ERROR = 10;

    private static final int WHAT_PROGRESS_UPDATE = 5;

    private static final int ITEM_DOWNLOAD_COMPLETED = 1;
    private static final int ITEM_DOWNLOAD_FAIL = 8;
    private static final int ITEM_DOWNLOAD_FAIL_NO_ENTRY = 9;
    private static final int WHAT_STOP_SELF = 2;
    /**
     * Built with the no-argument constructor, so the handler is bound to the looper of the thread
     * that creates the service, which for a service is the main thread. Every listener callback
     * except the early failure in downloadGuide runs there, whichever thread sent the message.
     */
    Handler mUiHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // On success every listener is notified first, then the entries' last update times
                // are refreshed from the network.
                case ITEM_DOWNLOAD_COMPLETED:
                    DownloadItem item = (DownloadItem) msg.obj;
                    if (item != null) {
                        for (GuideDetailDownloadListener listener : item.listener) {
                            listener.onSuccess();
                        }
                        getNetworkLastUpdateTime(item);
                    }
                    break;
                // Sent only by the DownloadThread timeout; listeners get CODE_FAIL_STANDARD and an
                // empty message.
                case ITEM_DOWNLOAD_FAIL:
                    DownloadItem item1 = (DownloadItem) msg.obj;
                    if (item1 != null) {
                        for (GuideDetailDownloadListener listener : item1.listener) {
                            listener.onFail(GuideDetailDownloadListener.CODE_FAIL_STANDARD, "");
                        }
                    }
                    break;
                // arg1 carries the progress value: 6 from downGuide, otherwise whatever
                // GuideEntryDownloader reports.
                case WHAT_PROGRESS_UPDATE:

                    DownloadItem item2 = (DownloadItem) msg.obj;
                    if (item2 != null) {
                        for (GuideDetailDownloadListener listener : item2.listener) {
                            listener.onProgress(msg.arg1);
                        }
                    }

                    break;
                case ITEM_DOWNLOAD_FAIL_NO_ENTRY:

                    // For this code obj is the listener itself, not a DownloadItem.
                    GuideDetailDownloadListener listener1 = (GuideDetailDownloadListener) msg.obj;

                    listener1.onFail(GuideDetailDownloadListener.CODE_FAIL_NO_ENTRY, "");

                    break;
                case WHAT_ITEM_DOWNLOAD_ERROR:
                    // obj is a DownloadItem whose city was filled in by GuideCallback before
                    // sending. arg1 is the error code (7 from GuideCallback), and city.errorMsg
                    // supplies the text.
                    DownloadItem item3 = (DownloadItem) msg.obj;
                    City city = item3.city;
                    int errorCode = msg.arg1;
                    for (GuideDetailDownloadListener listener2 : item3.listener) {
                        listener2.onFail(errorCode, city.errorMsg);
                    }
                    break;
                case WHAT_STOP_SELF:
                    // Sent 50 ms after the last DownloadThread leaves the pool. Android destroys a
                    // started service only once no client is still bound, so bound clients keep it
                    // alive.
                    Intent edmSericeIntent = new Intent(GuideDetailService.this, GuideDetailService.class);
                    stopService(edmSericeIntent);
                    stopSelf();
                    break;
            }
        }

    };
    /**
     * Receives download events. Codes 1 and 2 come from mUiHandler's failure cases, while the city
     * error path passes 7.
     */
    public interface GuideDetailDownloadListener {
        static final int CODE_FAIL_STANDARD = 1;
        static final int CODE_FAIL_NO_ENTRY = 2;

        public void onStart();

        public void onSuccess();

        public void onProgress(int progress);

        public void onFail(int code, String msg);

    }

    /**
     * Unit of work and notification target for one guide download. classNameCN is the key that
     * registerListener matches. city is set only on GuideCallback's error and already-present
     * paths, and guideEntity is used for the cache entry and the update-time query.
     */
    class DownloadItem {
        String classNameCN;
        String classNameEN;
        List<EntryVo> entryVos;
        City city;
        List<GuideDetailDownloadListener> listener;
        GuideEntity guideEntity;

        public DownloadItem(String classnameCN, String classNameEN, List<EntryVo> list,
                            GuideDetailDownloadListener listener) {
            classNameCN = classnameCN;
            this.classNameEN = classNameEN;
            entryVos = list;
            // The list starts with the single listener given here; more are attached through
            // registerListener.
            this.listener = new ArrayList<GuideDetailService.GuideDetailDownloadListener>();
            this.listener.add(listener);
        }

    }

    /**
     * Drains downloadQueue one item at a time. For each item it builds a GuideEntryDownloader,
     * starts it on the main looper through mUiHandler.post, and polls a completion flag while the
     * download runs elsewhere. The thread ends as soon as poll returns null.
     */
    class DownloadThread extends Thread {
        private boolean isStop = false;
        private boolean isDownloadCompleted = false;
        private DownloadItem downloadItem = null;

        @Override
        public void run() {
            Looper.prepare();
            while (!isStop) {
                downloadItem = downloadQueue.poll();
                if (downloadItem == null) {
                    isStop = true;
                    break;
                }
                List<EntryVo> entryVos = downloadItem.entryVos;
                // Items with an empty entry list are dropped silently; downGuide already refuses
                // them.
                if (entryVos.size() >= 1) {
                    isDownloadCompleted = false;
                    downloadingQueue.add(downloadItem);
                    EntryVo vo = entryVos.get(0);
                    // Names come from the first entry. Country code "227" selects cityNameEN and
                    // cityNameCN; any other code selects the country names.
                    String ClassNameEN = vo.countryCode.equals(COUNTRY_CODE_CHINA) ? vo.cityNameEN : vo.countryNameEN;
                    String ClassNameCN = vo.countryCode.equals(COUNTRY_CODE_CHINA) ? vo.cityNameCN : vo.countryNameCN;
                    final GuideEntryDownloader downloader = new GuideEntryDownloader(GuideDetailService.this,
                            ClassNameEN, ClassNameCN, mUiHandler);
                    downloader.setEntryVoList(entryVos);
                    // The listener keeps its own item: after a timeout this thread takes the next
                    // one, and a late callback must not act on that.
                    final DownloadItem item = downloadItem;
                    downloader.setDownListener(new GuideEntryDownloader.DownListener() {
                        @Override
                        public void onComplete() {
                            downloadingQueue.remove(item);
                            if (item.guideEntity != null) {
                                item.guideEntity.downloadTime = System.currentTimeMillis();
                                GuideCacheDao.getInstance(getApplicationContext()).addOrUpdateGuide(item.guideEntity);
                            }
                            Message msg = mUiHandler.obtainMessage();
                            msg.what = ITEM_DOWNLOAD_COMPLETED;
                            msg.obj = item;
                            mUiHandler.sendMessage(msg);
                            // The identity check compares against the thread's current field. A
                            // late callback for an item that already timed out still notifies its
                            // listeners and saves its cache entry, but it does not end the wait
                            // for the item now in progress.
                            if (item == downloadItem) {
                                DownloadThread.this.isDownloadCompleted = true;
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            Message msg = mUiHandler.obtainMessage();
                            msg.what = WHAT_PROGRESS_UPDATE;
                            msg.obj = item;
                            msg.arg1 = progress;
                            mUiHandler.sendMessage(msg);
                        }

                    });

                    // The start time is taken before the post, so time spent waiting on the main
                    // looper counts toward the limit.
                    final long startTime = System.currentTimeMillis();
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloader.startDownload();
                        }
                    });
                    // Checks every 500 ms. The limit is 2 * 60 * 1000 = 120000 ms, about 240
                    // checks. The downloader itself is not stopped on timeout, so listeners may
                    // receive the failure and later a success for the same item.
                    while (!isDownloadCompleted) {
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 超过2分钟，直接认为下载失败
                        if (System.currentTimeMillis() - startTime > 2 * 60 * 1000) {
                            downloadingQueue.remove(downloadItem);
                            Message msg = mUiHandler.obtainMessage();
                            msg.what = ITEM_DOWNLOAD_FAIL;
                            msg.obj = downloadItem;
                            mUiHandler.sendMessage(msg);
                            isDownloadCompleted = true;
                        }
                    }
                }
            }
            // Reached only after the queue is empty. The thread leaves the pool, and if it was the
            // last one the service stop is scheduled 50 ms later.
            downloadThreadPool.remove(this);
            if (downloadThreadPool.size() < 1) {
                mUiHandler.sendEmptyMessageDelayed(WHAT_STOP_SELF, 50);
            }
            stopThread();
            interrupt();
        }

        /**
         * Only run() calls this, after its loop has already ended.
         */
        public void stopThread() {
            this.isStop = true;
        }

    }
    /**
     * Ids that an EdmDownloadThread has claimed and not yet released. It is guarded by locking on
     * the list itself, and startEdmDownload reads it to skip ids already in flight.
     */
    private List<String> downloadingDocIds = new LinkedList<String>();
    /**
     * Appends docId unless it is null, empty or already present, and returns the same list.
     * Example: [a] plus "a" stays [a], plus "" stays [a], and plus "b" becomes [a, b].
     */
    private List<String> checkDownDocId(List<String> downIds, String docId) {
        if(!TextUtils.isEmpty(docId)) {
            boolean isExist = false;
            for (String id : downIds) {
                if(docId.equals(id)) {
                    isExist = true;
                    break;
                }
            }
            if(!isExist) {
                downIds.add(docId);
            }
        }

        return downIds;
    }

    /**
     * Holds one downloadGuide call's city, listener and update flag until the response arrives.
     */
    private class GuideCallback extends ObjectCallback<GuideList> {
        private City city;
        private GuideDetailDownloadListener listener;
        private boolean isUpdate;

        GuideCallback(City city, GuideDetailDownloadListener listener,boolean isUpdate) {
            this.city = city;
            this.listener = listener;
            this.isUpdate=isUpdate;
        }

        @Override
        public void onResponse(int statusCode, String message, GuideList guideList) {
            // With no response body, listeners get code 7 with city.state set to 1. state and
            // errorMsg are set before sending because the handler reads city.errorMsg.
            if (guideList == null) {
                DownloadItem downloadItem = new DownloadItem(classNameCN, classNameEN, null, listener);
                downloadItem.city = city;
                Message msg = mUiHandler.obtainMessage();
                msg.what = WHAT_ITEM_DOWNLOAD_ERROR;
                msg.arg1 = 7;
                msg.obj = downloadItem;
                city.state = 1;
                city.errorMsg = getApplicationContext().getResources().getString(R.string.not_have_guide);
                mUiHandler.sendMessage(msg);
            } else {
                List<ResourceVo> resourceList = guideList.resuoreList;
                List<EntryVo> entryList = guideList.entryList;
                List<ContactVo> contactList = guideList.contactList;
                String guideType = guideList.entryListType;
                String contactType = guideList.contactListType;
                String contactListClassName;
                // Contact type "1" files contacts under the city's Chinese name, and any other
                // type under the country's. Stored contacts under that name are deleted first so
                // the new set replaces them.
                if ("1".equals(contactType)) {
                    contactListClassName = city.cityNameCn;
                } else {
                    contactListClassName = city.countryNameCn;
                }
                if(entryList != null && entryList.size() > 0) {
                    for (EntryVo entryVo : entryList) {
                        if(TextUtils.isEmpty(entryVo.entrySequence)) {
                            // Entries without a sequence get the list size as text. With 5
                            // entries, every entry lacking a sequence gets "5".
                            entryVo.entrySequence = String.valueOf(entryList.size());
                        }
                    }
                }
                if(!TextUtils.isEmpty(contactListClassName)) {
                    ContactDao.getInstance(Plugin.getContainerApplication()).deleteByName(contactListClassName);
                }
                // Contacts are saved even when the entry list is empty, in which case saveEntry
                // then reports the error.
                saveContact(contactList, contactType);
                saveEntry(entryList, resourceList, guideType, contactType);
            }
        }

        /**
         * An empty or null entry list sends error code 7 with city.state 4. Otherwise every entry
         * is stamped with its class name and location fields and added. Guide type "1" names
         * entries by city and copies the city fields; other types name them by country and leave
         * the city fields as returned.
         */
        private void saveEntry(List<EntryVo> entryList, List<ResourceVo> resourceList, String guideType, String contactType) {
            if (entryList == null || entryList.isEmpty()) {
                DownloadItem downloadItem = new DownloadItem(classNameCN, classNameEN, null, listener);
                downloadItem.city = city;
                Message msg = mUiHandler.obtainMessage();
                msg.what = WHAT_ITEM_DOWNLOAD_ERROR;
                msg.arg1 = 7;
                city.state = 4;
                city.errorMsg = getApplicationContext().getResources().getString(R.string.not_have_guide);
                msg.obj = downloadItem;
                mUiHandler.sendMessage(msg);
                return;
            }
            for (EntryVo vo : entryList) {
                String className;
                if ("1".equals(guideType)) {
                    className = city.cityNameCn;
                    vo.cityCode = city.cityCode;
                    vo.cityNameCN = city.cityNameCn;
                    vo.cityNameEN = city.cityNameEn;
                } else {
                    className = city.countryNameCn;
                }
                vo.className = className;
                vo.countryCode = city.countryCode;
                vo.countryNameCN = city.countryNameCn;
                vo.countryNameEN = city.countryNameEn;

                // Runs after the stamping, so the default applies only when city.cityNameCn was
                // null under type "1", or when the response left cityNameCN null under another
                // type.
                if (vo.countryCode.equals(COUNTRY_CODE_CHINA) && vo.cityNameCN == null) {
                    vo.cityNameCN = CITY_NAME_SHENZHEN;
                }
                EntryDao.getInstance(Plugin.getContainerApplication()).addEntry(vo);
            }
            GuideEntity guideEntity = new GuideEntity();
            // Example with city "A", country "B" and guide type "2": guideClassNameCn "A",
            // displayNameCn "A(B)", detailClassName "B". Empty city names fall back to the country
            // names.
            guideEntity.guideClassNameCn = TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn: city.cityNameCn;
            guideEntity.guideClassNameEn = TextUtils.isEmpty(city.cityNameEn) ? city.countryNameEn:city.cityNameEn;
            guideEntity.displayNameCn = getGuideName(city.cityNameCn, city.countryNameCn, guideType);
            guideEntity.displayNameEn = getGuideName(city.cityNameEn, city.countryNameEn, guideType);
            guideEntity.detailClassName = "1".equals(guideType) ? city.cityNameCn : city.countryNameCn;

            guideEntity.contactClassName = "1".equals(contactType) ? city.cityNameCn : city.countryNameCn;
            guideEntity.cityCode = city.cityCode;
            guideEntity.countryCode = city.countryCode;
            // Each icon resource is tagged with the guide's Chinese class name and stored, and its
            // document id is queued. startEdmDownload ignores null, empty and duplicate ids.
            if (resourceList != null && resourceList.size() > 0) {
                GuideIcomDao iconDao = GuideIcomDao.getInstance(getApplicationContext());
                for (ResourceVo resourceVo : resourceList) {
                    resourceVo.className = guideEntity.guideClassNameCn;
                    iconDao.addOrUpdateIcon(resourceVo);
                    startEdmDownload(resourceVo.edmId);
                }
            }

            // Looks for guide details already stored under detailClassName; a non-empty result
            // counts as an existing guide.
            List<GuideDetailVO> detailVOs = DiscoveryDao.getInstance(getApplicationContext()).getDownloadClassName(guideEntity.detailClassName);
            //如果本地已存在同名指南，则取消下载
            if(!isUpdate && detailVOs!=null && detailVOs.size()!=0 ){
                // The guide is cached with a fresh download time and reported complete without
                // running downGuide. The item carries no entry list here, so the update-time
                // refresh finds nothing to change.
                guideEntity.downloadTime = System.currentTimeMillis();
                GuideCacheDao.getInstance(getApplicationContext()).addOrUpdateGuide(guideEntity);
                DownloadItem downloadItem = new DownloadItem(classNameCN, classNameEN, null, listener);
                downloadItem.city = city;
                downloadItem.guideEntity=guideEntity;
                downloadItem.classNameCN=guideEntity.guideClassNameCn;
                downloadItem.classNameEN=guideEntity.guideClassNameEn;

                Message msg = mUiHandler.obtainMessage();
                msg.what = ITEM_DOWNLOAD_COMPLETED;
                msg.obj = downloadItem;
                mUiHandler.sendMessage(msg);
            }else{
                // Full download: the item is queued, then a broadcast carrying the city goes out
                // right away, before any entry finishes. putExtra with a City compiles only
                // because City is Parcelable or Serializable.
                downGuide(entryList, guideEntity, listener);
                Intent intent = new Intent("com.huawei.it.iadmin.guide.down");
                intent.putExtra("city", city);
                sendBroadcast(intent);
            }
        }

        /**
         * Example with city "A" and country "B": type "1" gives "A", any other type gives "A(B)",
         * and an empty city gives "B" whatever the type.
         */
        private String getGuideName(String cityNameCn, String countryNameCn, String guideType) {
            if(!TextUtils.isEmpty(cityNameCn)) {
                if("1".equals(guideType)) {
                    countryNameCn = cityNameCn;
                } else {
                    countryNameCn = cityNameCn + "(" + countryNameCn + ")";
                }
            }
            return countryNameCn;
        }

        /**
         * Each contact is stored under a class name, its display fields are copied into the
         * obligate slots, and its distinct document ids are queued.
         */
        private void saveContact(List<ContactVo> contactList, String contactType) {
            if (contactList != null && contactList.size() > 0) {
                for (ContactVo contactVo : contactList) {
                    contactVo.className = TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn: city.cityNameCn;
                    // The quote replacement affects only the fallback name. Types "1" and "2"
                    // overwrite it with the raw city or country name, so only other types keep the
                    // replaced text.
                    contactVo.className = contactVo.className.replaceAll("'", "\"");
                    if ("1".equals(contactType)) {
                        contactVo.className = city.cityNameCn;
                    } else if ("2".equals(contactType)) {
                        contactVo.className = city.countryNameCn;
                    }
                    if(contactVo.askTheWayCard != null) {
                        AskTheWayCardVo askTheWayCard = contactVo.askTheWayCard;
                        AskTheWayCardVo.bindVoValue(contactVo, askTheWayCard);
                    }
                    // obligate_1 takes the English city name, or the English country name when the
                    // city name is empty.
                    contactVo.obligate_1 = TextUtils.isEmpty(city.cityNameEn)?city.countryNameEn: city.cityNameEn;
                    contactVo.obligate_5 = contactVo.contactPhone;
                    contactVo.obligate_3 = contactVo.contactName;
                    contactVo.obligate_2 = contactVo.officeName;
                    contactVo.obligate_4 = contactVo.contactAdressEN;
                    ContactDao.getInstance(Plugin.getContainerApplication()).addorUpdateDB(contactVo.className, contactVo);
                    // Deduplication is per contact: a cnEdmId and enEdmId that are both "x" cause
                    // one call. Repeats across contacts are left to startEdmDownload.
                    List<String> downList = new ArrayList<String>();
                    checkDownDocId(downList, contactVo.cnEdmId);
                    checkDownDocId(downList, contactVo.enEdmId);
                    checkDownDocId(downList, contactVo.localEdmId);
                    checkDownDocId(downList, contactVo.mapChartEdm);
                    checkDownDocId(downList, contactVo.chartEdm);
                    for(String docId : downList) {
                        startEdmDownload(docId);
                    }
                }
            }
        }

    }

    /**
     * Adds without checking for duplicates, and removeDownDoc removes one occurrence, so each add
     * needs its own removal.
     */
    public void addDownDoc(String edmId) {
        synchronized (downloadingDocIds) {
            downloadingDocIds.add(edmId);
        }
    }

    /**
     * Removes the first matching id by index while holding the list's lock; with no match the list
     * is unchanged.
     */
    public void removeDownDoc(String edmId) {
        synchronized (downloadingDocIds) {
            for(int i=0;i<downloadingDocIds.size();i++) {
                String docId = downloadingDocIds.get(i);
                if(docId.equals(edmId)) {
                    downloadingDocIds.remove(i);
                    break;
                }
            }
        }

    }

    /**
     * Linear scan while holding the list's lock; it answers false for an id never added or already
     * removed.
     */
    public boolean isDocDownloading(String edmId) {
        boolean result = false;
        synchronized (downloadingDocIds) {
            for(String docId : downloadingDocIds) {
                if(docId.equals(edmId)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Ignores null or empty ids, ids already waiting, and ids already claimed by a thread.
     * Otherwise the id is queued and a thread is started if fewer than three exist. Example: with
     * three threads alive the id is only queued, and the running threads drain it.
     */
    synchronized public void startEdmDownload(String docId) {
        if (docId == null || "".equals(docId)) {
            return;
        }
        for (String edmId : edmDocIdQueue) {
            if (docId.equals(edmId)) {
                return;
            }
        }
        if(isDocDownloading(docId)) {
            return;
        }
        addEdmDoc(docId);
        if (edmDownloadThreadPool.size() < 3) {
            String tid = generateEdmThredId();
            EdmDownloadThread thread = new EdmDownloadThread(getApplicationContext(), tid);
            edmDownloadThreadPool.put(tid, thread);
            thread.start();
        }
    }

    /**
     * Locks on the queue rather than the service, so the threads can add and take ids without
     * holding the service monitor.
     */
    public void addEdmDoc(String docId) {

        synchronized (edmDocIdQueue) {
            edmDocIdQueue.add(docId);
        }

    }

    /**
     * Returns null when the queue is empty, which makes an EdmDownloadThread finish.
     */
    public String getEmdDoc() {
        synchronized (edmDocIdQueue) {
            if (edmDocIdQueue.size() > 0) {
                return edmDocIdQueue.poll();
            } else {
                return null;
            }
        }
    }

    /**
     * Static and synchronized, so it locks on the class. It returns "1", "2" and so on; each value
     * becomes a key in edmDownloadThreadPool.
     */
    public synchronized static String generateEdmThredId() {
        String id = "" + edmDownThreadId;
        edmDownThreadId++;
        return id;
    }

    /**
     * Takes ids from edmDocIdQueue and asks the download bus for each one not already on disk. The
     * request is asynchronous, and the thread moves on to the next id without waiting for its
     * result.
     */
    private class EdmDownloadThread extends Thread {

        private boolean isStoped = false;
        private String docId = null;
        private EdmFileDao edmFileDao = null;
        private String threadId;

        public EdmDownloadThread(Context context, String tid) {
            edmFileDao = EdmFileDao.getInstance(context);
            this.threadId = tid;
        }

        @Override
        public void run() {
            try {
                // Waits one second before draining, so ids queued in the meantime are handled in
                // this same loop.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // interrupted() also clears the thread's interrupt flag. The usual exit is an empty
            // queue.
            while (!isStoped && !interrupted()) {
                docId = getEmdDoc();
                if (TextUtils.isEmpty(docId)){
                    isStoped = true;
                    break;
                }
                // The id is marked as downloading before the local checks. Every early continue
                // below, and a failed token lookup, must call removeDownDoc, or isDocDownloading
                // keeps reporting it as busy.
                addDownDoc(docId);
                final String edmId = docId;
                final String EDMSavePath = ImageUtils.getGuideEdmSavePath();

                EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(docId);
                // With no stored path, a file already present at the save path plus the id is
                // recorded and the id released. With a stored path whose file still exists, the id
                // is only released. A stored path whose file is gone leads to a new download.
                if (edmFileVo == null || TextUtils.isEmpty(edmFileVo.filePath)) {
                    final String exitFilePath = EDMSavePath + docId;
                    File file = new File(exitFilePath);
                    if (file.exists()) {
                        edmFileVo = new EdmFileVo();
                        edmFileVo.docId = docId;
                        edmFileVo.filePath = file.getAbsolutePath();
                        edmFileDao.addOrUpdateEdmFile(edmFileVo);
                        removeDownDoc(docId);
                        continue;
                    }
                } else {
                    File file = new File(edmFileVo.filePath);
                    if (file.exists()) {
                        removeDownDoc(docId);
                        continue;
                    }
                }
                // A failed token lookup is logged and leaves the URL empty, which releases the id
                // without downloading it.
                String edmTokenUrl = "";
                try {
                    edmTokenUrl = IUtility.getEDMUrl("iadmin");
                } catch (Exception e) {
                    LogUtils.e("DiscoveryFragment", e);
                }
                if (!TextUtils.isEmpty(edmTokenUrl)) {
                    // The download is saved under the current time in milliseconds as its file
                    // name; renameFile later moves it to the save path plus the document id.
                    String fileName = "" + System.currentTimeMillis();
                    HashMap<String, Object> entity = new HashMap<String, Object>();
                    entity.put("filePath", EDMSavePath);
                    entity.put("tokenUrl", edmTokenUrl);
                    entity.put("docVersion", "V1");
                    entity.put("docId", edmId);
                    entity.put("fileName", fileName);
                    entity.put("docLib", "");
                    EDMBundle.Proxy.asInterface().downloadAsync(null, getApplicationContext(), entity,
                            new IMBusAccessCallback.Stub() {
                                @Override
                                public void onResult(CallbackResults callbackResults) throws RemoteException {
                                    if (callbackResults != null) {
                                        // The first result holds a "result" map with flag and
                                        // filePath. Flag 0 means the file is complete and is moved
                                        // into place, flag 1 carries progress, and any other value
                                        // is a failure.
                                        Map<String, Object> result = (Map<String, Object>) callbackResults.getResults()[0];
                                        if(result != null) {
                                            HashMap resultmap = (HashMap) result.get("result");
                                            int flag = (Integer) resultmap.get("flag");
                                            String message = (String) result.get("message");
                                            String audioFilePath = (String) resultmap.get("filePath");
                                            if (flag == 0) {
                                                renameFile(edmId, audioFilePath);
                                            } else if (flag == 1) {
                                                long progress = (Long) resultmap.get("progress");
                                                Log.i("DDDDDD", "------------------------------------------------- Edm download : " + progress);
                                            } else {
                                                Log.i("DDDDDD", "------------------------------------------------- Edm download fail: " + message);
                                                // On failure, the id stops counting as downloading,
                                                // any partial file is deleted,
                                                // and the id is retried one at a time by the
                                                // SingleEdmThread. A new SingleEdmThread is started
                                                // only if none exists or the previous one has
                                                // stopped.
                                                removeDownDoc(edmId);
                                                if(!TextUtils.isEmpty(audioFilePath)) {
                                                    File file = new File(audioFilePath);
                                                    file.delete();
                                                }
                                                if (singleEdmThread != null && !singleEdmThread.isStopedThread()) {
                                                    singleEdmThread.addDocId(edmId);
                                                } else {
                                                    singleEdmThread = new SingleEdmThread(GuideDetailService.this);
                                                    singleEdmThread.addDocId(edmId);
                                                    singleEdmThread.start();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                } else {
                    removeDownDoc(docId);
                }
            }
            // Removing its own key lets a later startEdmDownload start a replacement thread.
            edmDownloadThreadPool.remove(threadId);
        }

        private void setEdmList(String downId, int flag, Map<String, Object> resultMap) {
            if (flag == 0) {
                String errorCode = (String)resultMap.get("errorCode");
                String errorMessage = (String)resultMap.get("errorMessage");
                removeDownDoc(downId);
                String audioFilePath = (String) resultMap.get("filePath");
                if (!TextUtils.isEmpty(audioFilePath)) {
                    File file = new File(audioFilePath);
                    file.deleteOnExit();
                }
                if (singleEdmThread != null && !singleEdmThread.isStopedThread()) {
                    singleEdmThread.addDocId(downId);
                } else {
                    singleEdmThread = new SingleEdmThread(GuideDetailService.this);
                    singleEdmThread.addDocId(downId);
                    singleEdmThread.start();
                }
            } else if (flag == 1 || flag == 2 || flag == 3) {
                Integer progress = (Integer) resultMap.get("progress");
                if (progress >= 100) {
                    removeDownDoc(downId);
                    if (flag == 1 || flag == 3) {
                        String audioFilePath = (String) resultMap.get("filePath");
                        File sourceFile = new File(audioFilePath);
                        File targetFile = new File(ImageUtils.getGuideEdmSavePath() + downId);
                        File targetFileDir = targetFile.getParentFile();
                        if (!targetFileDir.exists()) {
                            targetFileDir.mkdirs();
                        }
                        if(sourceFile.exists()) {
                            boolean isSuccess = sourceFile.renameTo(targetFile);
                            if (isSuccess) {
                                EdmFileVo edmFileVo = new EdmFileVo();
                                edmFileVo.docId = downId;
                                edmFileVo.filePath = targetFile.getAbsolutePath();
                                edmFileDao.addOrUpdateEdmFile(edmFileVo);
                            } else {
                                targetFile.deleteOnExit();
                                if (sourceFile.exists()) {
                                    EdmFileVo edmFileVo = new EdmFileVo();
                                    edmFileVo.docId = downId;
                                    edmFileVo.filePath = sourceFile.getAbsolutePath();
                                    edmFileDao.addOrUpdateEdmFile(edmFileVo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the downloaded file to the save path plus the document id, creating the directory if
     * needed. Example: id "d1" with save path P gives target P + "d1". If the rename fails, the
     * target is marked for deletion on exit and the source path is recorded instead. A missing
     * source records nothing.
     */
    private void renameFile(final String downId, String audioFilePath) {
        File sourceFile = new File(audioFilePath);
        File targetFile = new File(ImageUtils.getGuideEdmSavePath() + downId);
        File targetFileDir = targetFile.getParentFile();
        if (!targetFileDir.exists()) {
            targetFileDir.mkdirs();
        }
        if (sourceFile.exists()) {
            boolean isSuccess = sourceFile.renameTo(targetFile);
            if (isSuccess) {
                EdmFileVo edmFileVo = new EdmFileVo();
                edmFileVo.docId = downId;
                edmFileVo.filePath = targetFile.getAbsolutePath();
                EdmFileDao.getInstance(getApplicationContext()).addOrUpdateEdmFile(edmFileVo);
                Log.i("DDDDDD", "---------- DocID : " + downId + ",  " + edmFileVo.filePath);
            } else {
                targetFile.deleteOnExit();
                if (sourceFile.exists()) {
                    EdmFileVo edmFileVo = new EdmFileVo();
                    edmFileVo.docId = downId;
                    edmFileVo.filePath = sourceFile.getAbsolutePath();
                    EdmFileDao.getInstance(getApplicationContext()).addOrUpdateEdmFile(edmFileVo);
                    Log.i("DDDDDD", "------------------------------------------------- Edm download : " + edmFileVo.filePath);
                }
            }
        }
    }

    /**
     * Retries document ids one at a time. It keeps its own de-duplicated queue, and while a
     * request is in flight isDownloadResponse stays false and the loop sleeps in one-second steps.
     * It ends when its queue is empty, after which isStopedThread reports true so the next failure
     * creates a new thread.
     */
    class SingleEdmThread extends Thread {
        private boolean isStoped = false;
        private EdmFileDao edmFileDao = null;
        private boolean isDownloadResponse = true;
        private String curDownDocId;
        private Queue<String> downQueue = new LinkedList<String>();

        public SingleEdmThread(Context context) {
            edmFileDao = EdmFileDao.getInstance(context);
        }

        /**
         * Locks on this thread object. The check covers ids still waiting, not the id currently
         * being downloaded, so that id can be queued again.
         */
        public synchronized void addDocId(String docId) {
            if(!TextUtils.isEmpty(docId)) {
                boolean isExist = false;
                for(String tempDocId : downQueue) {
                    if(docId.equals(tempDocId)) {
                        isExist = true;
                        break;
                    }
                }
                if(!isExist) {
                    downQueue.offer(docId);
                }
            }
        }

        public synchronized String getDocIdByQueue() {
            return downQueue.poll();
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
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (!isStoped) {
                // A request is in flight: the loop sleeps until the callback sets the flag back.
                if (!isDownloadResponse) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // An empty queue ends the thread for good; ids added later go to a new
                // SingleEdmThread.
                curDownDocId = getDocIdByQueue();
                if (TextUtils.isEmpty(curDownDocId)) {
                    isStoped = true;
                    break;
                }
                final String EDMSavePath = ImageUtils.getGuideEdmSavePath();

                // Same on-disk checks as EdmDownloadThread, but without the downloadingDocIds
                // bookkeeping.
                EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(curDownDocId);
                if (edmFileVo == null || TextUtils.isEmpty(edmFileVo.filePath)) {
                    final String exitFilePath = EDMSavePath + curDownDocId;
                    File file = new File(exitFilePath);
                    if (file.exists()) {
                        edmFileVo = new EdmFileVo();
                        edmFileVo.docId = curDownDocId;
                        edmFileVo.filePath = file.getAbsolutePath();
                        edmFileDao.addOrUpdateEdmFile(edmFileVo);
                        continue;
                    }
                } else {
                    File file = new File(edmFileVo.filePath);
                    if (file.exists()) {
                        continue;
                    }
                }
                String edmTokenUrl = "";
                try {
                    edmTokenUrl = IUtility.getEDMUrl("iadmin");
                } catch (Exception e) {
                    LogUtils.e("DiscoveryFragment", e);
                }
                // The flag is cleared before the request so the loop waits for its answer. When
                // the token lookup fails the flag stays true, and the loop moves on to the next id
                // without retrying this one.
                if (!TextUtils.isEmpty(edmTokenUrl)) {
                    isDownloadResponse = false;
                    String fileName = "" + System.currentTimeMillis();
                    HashMap<String, Object> entity = new HashMap<String, Object>();
                    entity.put("filePath", EDMSavePath);
                    entity.put("tokenUrl", edmTokenUrl);
                    entity.put("docVersion", "V1");
                    entity.put("docId", curDownDocId);
                    entity.put("docLib", "");
                    EDMBundle.Proxy.asInterface().downloadAsync(null, getApplicationContext(), entity, new IMBusAccessCallback.Stub() {
                        @Override
                        public void onResult(CallbackResults callbackResults) throws RemoteException {
                            if (callbackResults != null) {
                                Map<String, Object> result = (Map<String, Object>) callbackResults.getResults()[0];
                                if(result != null) {
                                    HashMap resultmap  = (HashMap) result.get("result");
                                    int flag = (Integer) resultmap.get("flag");
                                    String message = (String) result.get("message");
                                    String audioFilePath = (String) resultmap.get("filePath");
                                    // curDownDocId is read when the callback runs. Because the
                                    // loop does not advance until the flag is set, it still names
                                    // the requested id. A failure flag ends the wait without
                                    // queueing the id again, while flag 1 leaves the wait in
                                    // place.
                                    if (flag == 0) {
                                        renameFile(curDownDocId, audioFilePath);
                                        isDownloadResponse = true;
                                    } else if (flag == 1) {
                                        long progress = (Long) resultmap.get("progress");

                                    } else {
                                        isDownloadResponse = true;
                                    }
                                }
                            }
                        }
                    });
                }
            }
            // Also marks the thread stopped when the loop exits through break, so the callback
            // path that checks isStopedThread starts a new retry thread.
            isStoped = true;
        }

        private void setEdmList(String downId, int flag, Map<String, Object> resultMap) {
            if (flag == 0) {
                isDownloadResponse = true;
                String errorCode = (String)resultMap.get("errorCode");
                String errorMessage = (String)resultMap.get("errorMessage");
                String audioFilePath = (String) resultMap.get("filePath");
                if (!TextUtils.isEmpty(audioFilePath)) {
                    File file = new File(audioFilePath);
                    file.deleteOnExit();
                }
            } else if (flag == 1 || flag == 2 || flag == 3) {
                Integer progress = (Integer) resultMap.get("progress");
                if (progress >= 100) {
                    isDownloadResponse = true;
                    if (flag == 1 || flag == 3) {
                        String audioFilePath = (String) resultMap.get("filePath");
                        File sourceFile = new File(audioFilePath);
                        File targetFile = new File(ImageUtils.getGuideEdmSavePath() + downId);
                        File targetFileDir = targetFile.getParentFile();
                        if (!targetFileDir.exists()) {
                            targetFileDir.mkdirs();
                        }
                        if(sourceFile.exists()) {
                            boolean isSuccess = sourceFile.renameTo(targetFile);
                            if (isSuccess) {
                                EdmFileVo edmFileVo = new EdmFileVo();
                                edmFileVo.docId = downId;
                                edmFileVo.filePath = targetFile.getAbsolutePath();
                                edmFileDao.addOrUpdateEdmFile(edmFileVo);
                            } else {
                                targetFile.deleteOnExit();
                                if (sourceFile.exists()) {
                                    EdmFileVo edmFileVo = new EdmFileVo();
                                    edmFileVo.docId = downId;
                                    edmFileVo.filePath = sourceFile.getAbsolutePath();
                                    edmFileDao.addOrUpdateEdmFile(edmFileVo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
