/*
 * Static helpers for plugin bundles: choosing the APK download directory, installing a downloaded
 * APK, and wrapping BundleManager for downloads and version checks. Each download or check builds
 * a new BundleManager from a context that must be the MCloudRunTime instance, starts the work,
 * then attaches the listener. checkBundleVersion turns check results into Handler messages.
 * isBundleCompleted blocks the calling thread until the runtime reports its bundles synchronized
 * or the wait runs out.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.IChannelLogUtil;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.PluginVersionRespond;
import com.huawei.it.iadmin.util.interfaces.CheckVersionListener;
import com.huawei.it.iadmin.util.interfaces.DownLoadBundleListener;
import com.huawei.it.iadmin.util.interfaces.InstallBundleListener;

import java.util.List;

/**
 * 工具类--bundle插件工能
 */
public class BundleUtil {

    public static String getPluginApkPath(Context context){
        // Uses the cache directory from IStorageDirectory while external storage is mounted,
        // otherwise the internal files directory. Either way the path ends with "/apk/", so a file
        // name can be appended directly.
        String pluginApkPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?
                IStorageDirectory.getCacheDirectory(context) + "/apk/":context.getFilesDir().getAbsolutePath() + "/apk/";
        return pluginApkPath;
    }

    /**
     * 安装下载好的插件apk文件
     * @param savePath
     * @param service
     * @param mDownLoadBundleListener
     */
    public static void installPluginApk(String savePath, MCloudRunTimeBundleServiceImpl service, InstallBundleListener mDownLoadBundleListener) {
        // The boolean result of installBundle goes to installSuccess or installFailed; with a null
        // listener the result is dropped.
        boolean installResult =service.installBundle(savePath);
        if(installResult){
            if(mDownLoadBundleListener != null){
                mDownLoadBundleListener.installSuccess();
            }
        }else{
            if(mDownLoadBundleListener != null){
                mDownLoadBundleListener.installFailed();
            }
        }
    }

    public static void BundleDownload(Context context,String bundleName,DownLoadBundleListener downLoadBundleListener,DownloadBundle downloadFileService){
        // The context is cast to MCloudRunTime, so passing any other Context throws
        // ClassCastException.
        BundleManager bundlemanager = new BundleManager((MCloudRunTime)context,context);
        bundlemanager.downloadBundle(context,bundleName,downloadFileService);
        bundlemanager.setOnDownLoadBundleListener(downLoadBundleListener);
    }

    /** 多个bundle的版本检测
     * @param context 上下文
     * @param pluginVersionList bundle集合
     * @param BundleCode 多个bundle的检测标识
     * @param listener 回调
     */
    public static void checkVersionWithPkgName(Context context , List<PluginVersion> pluginVersionList, int BundleCode, CheckVersionListener listener){
        BundleManager bundlemanager = new BundleManager((MCloudRunTime)context,context);
        // checkVersionWithVersionName can block for up to about 6 seconds in isBundleCompleted
        // before this returns.
        bundlemanager.checkVersionWithVersionName(context,pluginVersionList, BundleCode);
        bundlemanager.setOnCheckVersionListener(listener);
    }


        /**
         * 检测插件版本
         */
    public static void checkBundleVersion(final Context context , List<PluginVersion> pluginVersionList , final Handler UIHandle) {

        // Every check here uses request code 100. A success with another code or a null list is
        // still sent as CHECK_VERSION_FAIL, with the list attached as obj.
        checkVersionWithPkgName(context, pluginVersionList, 100, new CheckVersionListener() {
            @Override
            public void checkSuccess(int requestCode, List<PluginVersionRespond> pluginVersionRespondList) {

                Message mes = Message.obtain();
                mes.obj = pluginVersionRespondList;
                if (100 == requestCode && (pluginVersionRespondList != null)) {
                    mes.what = BundleMsg.CHECK_VERSION_SUCCESS;
                } else {
                    mes.what = BundleMsg.CHECK_VERSION_FAIL;
                }
                UIHandle.sendMessage(mes);
            }

            @Override
            public void checkFailed(int requestCode) {
                IChannelLogUtil.i("BundleUtil"," 检测版本失败");
                // Failure messages carry no obj, so the handler must not expect a list for
                // CHECK_VERSION_FAIL.
                Message mes = Message.obtain();
                mes.what = BundleMsg.CHECK_VERSION_FAIL;
                UIHandle.sendMessage(mes);
            }

        });
    }

    /** 判断Bundle是否安装完毕
     * @param context 上下文
     * @return boolean true:表示bundle安装完成；false 表示未完成或失败
     */
    public static boolean isBundleCompleted(Context context) {
        boolean completed = false;
        MCloudRunTime app = (MCloudRunTime) context;

        // 20 polls of 300 ms cap the wait at about 6000 ms, and the loop stops as soon as
        // synchronization is reported.
        int sleepMaxtime = 20;
        if (app != null) {

            try {
                while (!app.getGlobalDataManager().isSynchronizedBundleCompleted() && sleepMaxtime > 0) {
                    Thread.sleep(300);
                    sleepMaxtime--;
                    IChannelLogUtil.i("iChannel","while checking -- checkBundleCompleted--");
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IChannelLogUtil.i("iChannel","checkBundleCompleted---- return : " + (app != null ? app.getGlobalDataManager().isSynchronizedBundleCompleted() : false));
        // Re-reads the flag instead of trusting the loop, so a sync that finishes after the last
        // sleep still returns true; a null context yields false.
        return app != null ? app.getGlobalDataManager().isSynchronizedBundleCompleted() : completed;
    }


}
