/*
 * Gets a version response for each plugin and downloads the plugins that the responses mark for
 * upgrade. onStartCommand runs the check on the app thread pool, filling pluginVersionList and
 * handing MyHandler to BundleUtil.checkBundleVersion. Message 4000 puts the responses into the
 * static pluginVersionRespondList, and they are walked in step with pluginVersionList. A download
 * starts only when no file in the plugin folder contains the bundle name, the device is on Wi-Fi
 * and the per-account update flag is on.
 */
package com.huawei.it.iadmin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.PluginVersionRespond;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.interfaces.DownLoadBundleListener;
import com.huawei.it.iadmin.utils.CheckVersion;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件版本更新服务类
 *
 */
public class PluginUpdateService extends Service {

    /**
     * Built together with the service, so messages are handled on the thread that created the
     * service.
     */
    private MyHandler pluginUpdateServiceHandler = new MyHandler(this);
    /**
     * Static, so the latest responses outlive this instance and stay visible to other classes.
     */
    public static List<PluginVersionRespond> pluginVersionRespondList;
    /**
     * Replaced by the worker thread in onStartCommand, then read by index on the handler thread in
     * onCheckVersionSuccess.
     */
    private List<PluginVersion> pluginVersionList = new ArrayList<PluginVersion>();

    private class MyHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed service reachable;
         * messages for a collected service are dropped.
         */
        WeakReference<PluginUpdateService> mContext;

        MyHandler(PluginUpdateService context) {
            mContext= new WeakReference<PluginUpdateService>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            PluginUpdateService pluginUpdateService = mContext.get
                    ();
            if (pluginUpdateService != null) {
                // Codes 52, 53 and 54, which download sends, have no case here and are ignored, as
                // are any other codes.
                switch (msg.what) {
                    case 4000:
                        pluginVersionRespondList = (List<PluginVersionRespond>) msg.obj;
                        onCheckVersionSuccess(pluginUpdateService);
                        break;
                    case 30:
                        LogTool.i("--->jun",msg.obj + "INSTALL_SUCCESS");
                        break;
                    case 70:
                        LogTool.i("--->jun",msg.obj + "DOWNLOAD_ING");
                        break;
                }
            }
        }
    }

    private void onCheckVersionSuccess(PluginUpdateService pluginUpdateService) {
        try {
            // Responses are paired by index with pluginVersionList, so both lists must have the
            // same order and length. A NullPointerException in one entry skips only that entry.
            for (int i = 0; i < pluginVersionRespondList.size(); i++) {
                try {
                PluginVersionRespond pluginVersionRespond = pluginVersionRespondList.get(i);
                // bundleName comes from the request list, so the response at index i is named
                // after the plugin at index i.
                pluginVersionRespondList.get(i).bundleName=pluginVersionList.get(i).bundleName;
                // bundleId 为 "0"、"-1"、"-2" 时不升级
                if (pluginVersionRespondList.get(i).bundleId.equals("0")) {
                    pluginVersionRespondList.get(i).isUpdate = false;
                } else if (pluginVersionRespondList.get(i).bundleId.equals("-1")) {
                    pluginVersionRespondList.get(i).isUpdate = false;
                } else if (pluginVersionRespondList.get(i).bundleId.equals("-2")) {
                    pluginVersionRespondList.get(i).isUpdate = false;
                } else {
                    upgradePlugin(pluginUpdateService, pluginVersionRespond);
                }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插件升级
     */
    private void upgradePlugin(PluginUpdateService pluginUpdateService, PluginVersionRespond pluginVersionRespond) {
        // isUpdate is set before the folder check, so it stays true even when no download follows.
        pluginVersionRespond.isUpdate = true;
        File dir = new File(BundleUtil.getPluginApkPath(pluginUpdateService));
        // listFiles returns null when the folder is missing or unreadable; exists then stays false
        // and a download is tried.
        File files[] = dir.listFiles();
        boolean exists = false;
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // This is a substring match, so bundleName "ecard" also matches a file named
                // "ecard_old.apk".
                if (fileName.contains(pluginVersionRespond.bundleName)) {
                    exists = true;
                }
            }
        }
        if (!exists) {
            downBundle(pluginVersionRespond.bundleName);
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The check runs off the main thread, and its result comes back through
        // pluginUpdateServiceHandler.
        ContainerApp.getInstance().getmThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                pluginVersionList = CheckVersion.checkVersion(ContainerApp.getInstance());
                BundleUtil.checkBundleVersion(ContainerApp.getInstance(), pluginVersionList,
                        pluginUpdateServiceHandler);

            }
        });
        // START_STICKY asks the system to recreate the service after it is killed, and the check
        // then runs again.
        return Service.START_STICKY;
    }

    /**
     * 下载插件
     */
    private void downBundle(String bundleAlias) {
        LogTool.i("需要下载的插件 + " + bundleAlias);
        if (NetworkUtil.checkIsWifiNewWork(ContainerApp.getInstance())
                && SharedPreferencesUtil.read(getKeyName("flag_wifi_update"), true)) {
            LogTool.i("下载插件 + " + bundleAlias);
            download(bundleAlias);
        }
    }

    private String getKeyName(String defaultKey) {
        // For example, "flag_wifi_update" with account "abc" gives the key "flag_wifi_updateabc".
        return defaultKey + IPreferences.getW3Account();
    }


    private void download(final String bundleAlias) {
        BundleUtil.BundleDownload(ContainerApp.getInstance(), bundleAlias, new DownLoadBundleListener() {
            @Override
            public void downloadProgress(long total, long progress) {

                // Posts code 70 on every progress callback, and the handler logs each one.
                sendToHandler(70, bundleAlias);

            }

            @Override
            public void downloadFailed() {
                sendToHandler(52, bundleAlias);
            }

            @Override
            public void downloadSuccess() {
                sendToHandler(54, bundleAlias);

            }

            @Override
            public void cancelDownload() {
                sendToHandler(53, bundleAlias);
            }
        }, DownloadBundle.Proxy.asInterface());
    }


    private void sendToHandler(int signSuccess, Object obj) {
        // obtainMessage fills in what and obj, and sendToTarget queues the message for the
        // handler's thread.
        pluginUpdateServiceHandler.obtainMessage(signSuccess, obj).sendToTarget();

    }
}
