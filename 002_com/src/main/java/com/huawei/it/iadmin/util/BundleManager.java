/*
 * Checks bundle versions against the server at ConfigConstant.getMcloudURL() and downloads bundle
 * APKs, reporting results to the listeners set on it. checkVersionWithVersionName posts the app
 * version and each bundle's name, version and build code through NetWorkManage, which calls back
 * into success or onFailure here. success parses the reply array into PluginVersionRespond objects
 * for CheckVersionListener. downloadBundle starts an asynchronous download through DownloadBundle.
 * One MBusAccessCallback per bundle turns each status result into DownLoadBundleListener calls.
 * When a listener is null, its results are dropped.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.IChannelLogUtil;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.PluginVersionRespond;
import com.huawei.it.iadmin.util.interfaces.CheckVersionListener;
import com.huawei.it.iadmin.util.interfaces.DownLoadBundleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this tool checks bundle versions with NetWorkManage and downloads bundles,
 * reporting the results through the CheckVersionListener and
 * DownLoadBundleListener callback interfaces.
 * 
 */
public class BundleManager implements NetWorkManage.JsonGetSuccessListener, Serializable {
    
    private static final long serialVersionUID = -4927299515044553167L;
    
    // no override
    private static final int NO_ORVERRIDE = 0;
    
    // checkversion interface
    private CheckVersionListener mCheckVersionListener;
    
    // downloadbundle interface
    private DownLoadBundleListener mDownLoadBundleListener;
    
    private MCloudRunTimeBundleServiceImpl service;
    
    public void setOnCheckVersionListener(CheckVersionListener onCheckVersionListener) {
        this.mCheckVersionListener = onCheckVersionListener;
    }
    
    public void setOnDownLoadBundleListener(DownLoadBundleListener onDownLoadBundleListener) {
        this.mDownLoadBundleListener = onDownLoadBundleListener;
    }
    
    /**
     * Keeps this context for NetWorkManage and the package lookup. The context passed to
     * checkVersionWithVersionName is used only for the completeness check.
     */
    public BundleManager(MCloudRunTime mcloudRuntime, Context mContext) {
        service = new MCloudRunTimeBundleServiceImpl(mcloudRuntime);
        this.mContext = mContext;
    }
    
    private Context mContext;
    
    /**
     * check the new version
     * 
     * @param mContext
     * @param pluginVersionList
     * @param taskId
     */
    public void checkVersionWithVersionName(Context mContext,
        List<PluginVersion> pluginVersionList, int taskId) {
        // Returns without a request or any listener call when BundleUtil reports the bundles
        // incomplete, so the caller gets no checkFailed in that case.
        if (!BundleUtil.isBundleCompleted(mContext)) {
            return;
        }
        String xhpcUrl = ConfigConstant.getMcloudURL()
            + "FreeProxyForText/mamservice/rest/bundleVersion/checkUpdate";
        JSONObject params = new JSONObject();
        try {
            JSONArray plugbundle = new JSONArray();
            // One JSON object per plugin, in list order. An empty list sends an empty
            // bundleVersionList.
            for (int i = 0; i < pluginVersionList.size(); i++) {
                PluginVersion pv = pluginVersionList.get(i);
                JSONObject info = new JSONObject();
                String bundleName = pv.bundleName;
                String currentVersionCode = pv.version;
                String buildCode = pv.buildCode;
                info.put("bundleName", bundleName);
                info.put("version", currentVersionCode);
                info.put("buildCode", buildCode);
                plugbundle.put(info);
            }
            // osTarget, appAlias and the installed app's version code go with the bundle list. A
            // JSONException is only printed, and the request is still sent with whatever fields
            // were added before it.
            params.put("osTarget", "0");
            params.put("appAlias", "iAdmin");
            String appVersionCode = getAppVersion();
            params.put("appVersionCode", appVersionCode);
            params.put("bundleVersionList", plugbundle);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkManage netWorkManage = new NetWorkManage(this.mContext);
        netWorkManage.getPostRequestByVolley(xhpcUrl, params);
        netWorkManage.setJsonGetSucessListener(BundleManager.this, taskId);
    }
    
    /**
     * 获取apk的版本号码
     * 
     * @return 版本号
     */
    private String getAppVersion() {
        // Falls back to "0" when the package lookup throws NameNotFoundException.
        int nowVersionCode = 0;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            nowVersionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + nowVersionCode;
    }
    
    /**
     * Expects a JSON array. Each element is mapped by Gson to a PluginVersionRespond in server
     * order, and the list goes to checkSuccess, so an empty array gives an empty list. A reply
     * that does not parse as an array leads to checkFailed instead.
     */
    @Override
    public void success(String response, int taskId) {
        IChannelLogUtil.i("--->jun", "  mybundle CHECK_VERSON ****************response  = "
            + response);
        JSONArray result;
        try {
            Gson gson = new Gson();
            result = new JSONArray(response);
            List<PluginVersionRespond> pluginVersionRespondList = new ArrayList<PluginVersionRespond>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject bundle = (JSONObject)result.get(i);
                String bundleS = bundle.toString();
                PluginVersionRespond pluginVersionRespond = gson.fromJson(bundleS,
                    PluginVersionRespond.class);
                pluginVersionRespondList.add(pluginVersionRespond);
            }
            if (mCheckVersionListener != null) {
                mCheckVersionListener.checkSuccess(taskId, pluginVersionRespondList);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            if (mCheckVersionListener != null) {
                mCheckVersionListener.checkFailed(taskId);
            }
        }
    }
    
    /**
     * Non-string replies are only logged, and no listener is called.
     */
    @Override
    public void success(Object response, int taskId) {
        IChannelLogUtil.i("iChannel", " 不 更新 *******");
    }
    
    /**
     * Failures are logged and reported to the listener through checkFailed.
     */
    @Override
    public void onFailure(String response, int taskId) {
        IChannelLogUtil.i("iChannel", " 不 更新 *******");
        if (mCheckVersionListener != null) {
            mCheckVersionListener.checkFailed(taskId);
        }
    }
    
    /**
     * a static string to memorize taskId
     */
    public static String taskID = "";
    
    /**
     * downloadbundle
     * 
     * @param context
     * @param bundleName
     * @param downloadFileService
     */
    public void downloadBundle(Context context, String bundleName,
        DownloadBundle downloadFileService) {
        // The APK is saved as bundleName plus ".apk" in the plugin APK directory. The URL is the
        // server base, a fixed path and bundleName followed by "/0". For bundle "abc" the URL ends
        // in bundleByName/abc/0 and the file is abc.apk.
        String apkpath = BundleUtil.getPluginApkPath(context);
        IChannelLogUtil.i("iChannel", "apkpath = " + apkpath);
        String bundStr = bundleName + "/0";
        String APK_NAME = bundleName + ".apk";
        String url = ConfigConstant.getMcloudURL()
            + "fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/" + bundStr;
        String saveDirectory = apkpath;
        IChannelLogUtil.w("iChannel", url + "--下载信息 开始-");
        String savePath = saveDirectory + APK_NAME;
        // NO_ORVERRIDE is passed as the override mode. Progress and status come back on a new
        // MBusAccessCallback that keeps bundleName for logging.
        downloadFileService.normalDownloadAsync(null, context, url, true, saveDirectory, NO_ORVERRIDE,
            APK_NAME, null, new MBusAccessCallback(bundleName));
    }
    
    /**
     * Binder callback for one download. bundleName is used only in log lines.
     */
    private class MBusAccessCallback extends IMBusAccessCallback.Stub {
        
        private String bundleName;
        
        MBusAccessCallback(String bundleName) {
            this.bundleName = bundleName;
        }
        
        @Override
        public void onResult(CallbackResults results) throws RemoteException {
            // Only the first result entry is read. Anything other than a HashMap, null included,
            // is reported as a failed download.
            Object objResult = results.getResults()[0];
            HashMap<String, Object> map = null;
            if (objResult instanceof HashMap) {
                map = (HashMap<String, Object>)objResult;
            }
            if (map == null) {
                if (mDownLoadBundleListener != null) {
                    mDownLoadBundleListener.downloadFailed();
                }
                return;
            }
            parseResult(map);
        }
        
        @SuppressWarnings("unchecked")
        private void parseResult(HashMap<String, Object> map) {
            // Reads code from the outer map, and the sizes, task id and save path from its nested
            // result map. A missing key or a value of the wrong type throws, and the catch turns
            // that into downloadFailed.
            try {
                String code = (String)map.get("code");
                HashMap<String, Object> mapResult = (HashMap<String, Object>)map
                    .get("result");
                long currentFileSize = (Long)mapResult.get("currentFileSize");
                // Each result overwrites the static taskID, so during several downloads it holds
                // the id from whichever one reported last.
                taskID = (String)mapResult.get("taskid");
                long fileSize = (Long)mapResult.get("fileSize");
                String savePath = (String)mapResult.get("savePath");
                Log.i("DDDDDD", "currentFileSize: " + currentFileSize + ", fileSize: "
                        + fileSize);
                // With no listener or an empty code, the result is dropped, after the sizes were
                // logged and taskID updated.
                if (mDownLoadBundleListener == null || TextUtils.isEmpty(code)) {
                    return;
                }
                switch (code) {
                    case "MDD00":
                        // Integer percentage, e.g. 1536 of 4096 bytes gives 37. While the size
                        // is not known (0 or -1), no progress is reported.
                        int progress = fileSize > 0 ? (int)(currentFileSize * 100 / fileSize) : 0;
                        if (fileSize > 0) {
                            mDownLoadBundleListener.downloadProgress(fileSize, progress);
                        }
                        IChannelLogUtil.w("iChannel", bundleName
                            + " fileSize-->" + fileSize + "**下载信息*"
                            + progress);
                        break;
                    case "MDD01":
                        mDownLoadBundleListener.downloadSuccess();
                        break;
                    case "MDD02":
                        mDownLoadBundleListener.downloadFailed();
                        break;
                    case "MDD04":
                    case "MDD05":
                        mDownLoadBundleListener.cancelDownload();
                        break;
                    // MDD03 and any code not listed above produce no listener call.
                    case "MDD03":
                    default:
                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                if (mDownLoadBundleListener != null) {
                    mDownLoadBundleListener.downloadFailed();
                }
            }
        }
    }
    
}
