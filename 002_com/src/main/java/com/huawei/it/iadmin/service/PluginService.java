/*
 * Queues plugin downloads and runs them one at a time, then installs each downloaded APK and
 * records its version. download registers a listener under the plugin alias and queues the item,
 * and startDownload takes the next item while fewer than maxDownloadNum downloads are running.
 * Download callbacks post messages to UiHandler, which calls the listeners on the handler's
 * thread, drops them once the download ends, and calls startDownload again. On success it also
 * installs the file, saves its version name, adds a PluginBean to PluginDao and deletes the APK.
 */
package com.huawei.it.iadmin.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.bean.PluginBean;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.dao.PluginDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.interfaces.DownLoadBundleListener;
import com.huawei.it.iadmin.util.interfaces.InstallBundleListener;
import com.huawei.it.iadmin.utils.CheckVersion;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 插件管理服务类
 *
 */
public class PluginService {
    /**
     * These three codes are the msg.what values that the download callbacks post and that
     * UiHandler switches on.
     */
    public final int DOWNLOAD_ING = 1;
    public final int DOWNLOAD_SUCCESS  = 2;
    public final int DOWNLOAD_FAIL  = 3;
    private DownloadBundle downloadFileService;
    private Context mContext;
    private static PluginService pluginService;
    private Queue<ServiceItem> downloadQueue;//插件下载队列
    /**
     * Keyed by alias; a set is removed when that alias's download succeeds or fails, so a later
     * request starts a fresh set.
     */
    private Map<String, Set<DownloadListener>> downListeners;//保存UI界面传过来的listener,以便做进度更新
    /**
     * Counts downloads started and not yet ended; startDownload raises it and every download
     * callback except progress lowers it.
     */
    private Integer downloadNum = 0; //当前下载数
    /**
     * With the default of 1, a second download waits in the queue until the first ends.
     */
    private int maxDownloadNum = 1;//同时下载任务的最大数,默认值为1


    private UiHandler uiHandler;//用于UI界面更新进度的handler
    private PluginService(Context context) {
        mContext = context;
        downloadFileService = DownloadBundle.Proxy.asInterface();
        downListeners = new HashMap<String, Set<DownloadListener>>();
        // The handler binds to the looper of the thread that creates this singleton, and that
        // thread runs every listener call.
        uiHandler = new UiHandler();
        downloadQueue = new LinkedList<ServiceItem>();
    }


    /**
     * Only for the aliases "ecard", "restaurantbundle" and "complainbundle" does it call a bus
     * service under that alias, with a fixed method name and null arguments; other aliases do
     * nothing.
     */
    private void loadPlugin(String alias) {
        if (("ecard".equals(alias) || "restaurantbundle".equals(alias) || "complainbundle".equals(alias))) {
            MBusAccess.getInstance().callService(
                    alias, "noExitsMethodAbcdefghijklmn", null);
        }
    }
    /**
     * The first call's context is kept for good; later calls return the same instance and ignore
     * their argument.
     */
    public static PluginService getInstance(Context context) {
        if (pluginService == null) {
            pluginService = new PluginService(context);
        }
        return pluginService;
    }


    /**
     * Matches by serviceId and looks only at items still waiting, so an item already taken by
     * startDownload is not found, and a repeat request during its download queues it again.
     */
    private boolean isExistQueue(ServiceItem item) {
        for(ServiceItem n : downloadQueue) {
            if(item.serviceId.equals(n.serviceId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 下载插件
     */
    public synchronized void download(ServiceItem serviceItem, DownloadListener downloadListener) {
        // The listener is added even when the item is already queued, so a second caller for the
        // same alias still gets progress and the result; the HashSet keeps one copy of a listener
        // added twice.
        Set<DownloadListener> listeners = downListeners.get(serviceItem.alias);
        if (listeners == null) {
            listeners = new HashSet<DownloadListener>();
            downListeners.put(serviceItem.alias, listeners);
        }
        listeners.add(downloadListener);
        if (!isExistQueue(serviceItem)) {
            downloadQueue.add(serviceItem);//add()--->若队列已满,则抛出异常;offer()--->无异常,返回boolean类型
            startDownload();
        }
    }


    /**
     * Takes at most one item per call; with an empty queue or with the limit reached, it returns
     * without change.
     */
    private synchronized void startDownload() {
        if (downloadNum < maxDownloadNum) {
            ServiceItem item = null;
            synchronized (downloadQueue) {
                item = downloadQueue.poll();
            }
            if (item != null) {
                final ServiceItem serviceItem = item;
                synchronized (downloadNum) {
                    downloadNum ++;
                }
                BundleUtil.BundleDownload(ContainerApp.getInstance(), item.alias, new DownLoadBundleListener() {
                    @Override
                    public void downloadProgress(long total, long progress) {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = DOWNLOAD_ING;
                        msg.obj = serviceItem.alias;
                        // Only progress, cast to int, is passed on and total is dropped, so
                        // listeners get the raw progress value rather than a percentage.
                        msg.arg1 = (int) progress;//进度设置到arg里,方便传递
                        uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void downloadFailed() {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAIL;
                        msg.obj = serviceItem.alias;
                        uiHandler.sendMessage(msg);
                        synchronized (downloadNum) {
                            downloadNum --;
                        }
                    }

                    @Override
                    public void downloadSuccess() {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = DOWNLOAD_SUCCESS;
                        msg.obj = serviceItem.alias;
                        uiHandler.sendMessage(msg);
                        synchronized (downloadNum) {
                            downloadNum --;
                        }
                    }

                    @Override
                    public void cancelDownload() {
                        synchronized (downloadNum) {
                            // A cancel frees the slot but posts no message, so listeners get no
                            // callback and nothing here calls startDownload for the next item.
                            downloadNum --;
                        }
                    }

                }, downloadFileService);
            }
        }
    }



    /**
     * Every callback arrives on UiHandler's thread; onProgress receives the value carried in arg1.
     */
    public interface DownloadListener {
        public void onProgress(int progress);
        public void onDownSuccess();
        public void onDownFail();
    }
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DOWNLOAD_ING:
                    Set<DownloadListener> listeners = downListeners.get((String)msg.obj);
                    if (listeners != null) {
                        for(Iterator<DownloadListener> it = listeners.iterator(); it.hasNext( );) {
                            DownloadListener listener = it.next();
                            listener.onProgress(msg.arg1);
                        }
                    }
                    break;
                case DOWNLOAD_FAIL:
                    // A failed download tells its listeners and lets go of them, then moves on to
                    // the next queued item.
                    listeners = downListeners.remove((String)msg.obj);
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onDownFail();
                        }
                    }
                    // Starts the next queued item if the count of running downloads is under the
                    // limit.
                    startDownload();
                    break;
                case DOWNLOAD_SUCCESS:
                    listeners = downListeners.remove((String)msg.obj);
                    if (listeners != null) {
                        for (DownloadListener listener : listeners) {
                            listener.onDownSuccess();
                        }
                    }
                    final MCloudRunTime mMCloudRunTime = (MCloudRunTime) Plugin.getApplication(mContext);
                    final MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(mMCloudRunTime);
                    final String alias = (String)msg.obj;
                    final String apkPath = BundleUtil.getPluginApkPath(mContext);
                    // The APK is expected under the plugin path as alias + ".apk", for example
                    // "ecard.apk".
                    final File file = new File(apkPath + "/" + alias + ".apk");
                    // The install starts here and startDownload below runs at once, so the next
                    // download does not wait for the install to finish.
                    BundleUtil.installPluginApk(apkPath + file.getName(), service, new InstallBundleListener() {
                        @Override
                        public void installSuccess() {
                            // Splitting "ecard.apk" on dots gives "ecard" first, so the key saved
                            // below is "ecardgetCurVersion"; an alias containing a dot would be
                            // cut at its first dot.
                            String[] versionName = file.getName().split("\\.");
                            // 取出存到文件里面的版本号；
                            String versionNameStr = CheckVersion.getPluginVersionName(
                                    mContext, apkPath + file.getName());
                            SharedPreferencesUtil.save(versionName[0] + "" + "getCurVersion",
                                    versionNameStr);
                            // The APK is deleted only after its version name has been read from
                            // it.
                            file.delete();
                            PluginBean pluginBean = new PluginBean();
                            pluginBean.alias = alias;
                            pluginBean.versionName = versionNameStr;
                            PluginDao.getInstance(mContext).addPlugin(pluginBean);
                            LogTool.i("upBundleVersion--->aliasName == " + pluginBean.alias);
                            // Reports the new version with the alias code and service ID looked up
                            // for this alias, and then loadPlugin runs for it.
                            CheckVersion.upBundleVersion(ContainerApp.getInstance(), CheckVersion.getCurrentAliasCode(pluginBean.alias, ContainerApp.getInstance()),
                                    CheckVersion.getServicesId(pluginBean.alias));
                            loadPlugin(alias);
                        }

                        @Override
                        public void installFailed() {
                            // On failure only the APK is removed; no version is saved, and the
                            // listeners were already told of success.
                            if (file.exists()) {
                                file.delete();
                            }

                        }

                    });
                    startDownload();
                    break;
            }
        }
    }
}
