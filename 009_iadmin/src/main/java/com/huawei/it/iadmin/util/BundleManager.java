/*
 * Checks plugin bundle versions against the server and downloads a bundle APK, reporting each
 * outcome through listeners. checkVersionWithVersionName posts a JSON body of bundle versions and
 * registers this object as the network callback. success parses the reply array into
 * PluginVersionRespond items for CheckVersionListener, while onFailure and parse errors report
 * checkFailed with the same requestCode. downloadBundle hands a URL and a target path to the
 * DownloadBundle service. Its callbacks arrive in MBusAccessCallback, which turns them into
 * progress, success, failure or cancel events on DownLoadBundleListener. Both listeners are plain
 * fields read when a callback arrives, and a null listener is simply skipped.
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
 *
 * 功能描述 差量升级bundle，检测升级信息、将bundle apk下载
 *
 */
public class BundleManager implements NetWorkManage.JsonGetSuccessListener, Serializable{
    private static final long serialVersionUID = -4927299515044553167L;
    private Context mContext;
    private DownLoadBundleListener mDownLoadBundleListener;
    private MCloudRunTimeBundleServiceImpl service;
    /**
     * Static, so it is shared by every BundleManager; each parsed download callback overwrites it
     * with the task id from the result map.
     */
    public static String taskID="";
    private CheckVersionListener mCheckVersionListener;

    /**
     * Appended as the last path segment of the download URL, so bundle "abc" is requested as
     * "abc/0".
     */
    private static final int NO_ORVERRIDE = 0;

    public void setOnCheckVersionListener(CheckVersionListener onCheckVersionListener){
        this.mCheckVersionListener = onCheckVersionListener;
    }

    public void setOnDownLoadBundleListener(DownLoadBundleListener onDownLoadBundleListener){
        this.mDownLoadBundleListener = onDownLoadBundleListener;
    }

    /**
     * The runtime is used only to build the bundle service; the context is kept for the package
     * lookup in getAppVersion and for NetWorkManage.
     */
    public BundleManager( MCloudRunTime mMCloudRunTime, Context context) {
        this.service = new MCloudRunTimeBundleServiceImpl( mMCloudRunTime );
        this.mContext = context;
    }

    /**
     * 检测插件版本
     */
    public void checkVersionWithVersionName(Context context , List<PluginVersion> PluginVersionList, int requestCode){
        // isBundleCompleted can block here for up to about 6 seconds. If the runtime's bundles are
        // still not synchronized after that, no request is sent and no listener is called at all.
        if(BundleUtil.isBundleCompleted(context)){
            String url = ConfigConstant.getMcloudURL() + ConfigConstant.MCLOUD_CHECKVERSON;
            JSONObject body = new JSONObject();
            try{
                JSONArray versionArray = new JSONArray();
                // Each PluginVersion becomes one object with bundleName, version and buildCode; an
                // empty list sends an empty bundleVersionList.
                for (int i = 0; i < PluginVersionList.size(); i++){
                    PluginVersion pluginVersion = PluginVersionList.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bundleName",pluginVersion.bundleName);
                    jsonObject.put("version",pluginVersion.version);
                    jsonObject.put("buildCode",pluginVersion.buildCode);
                    versionArray.put(jsonObject);
                }
                body.put("osTarget", "0");
                body.put("appAlias", "iAdmin");
                // The installed app's versionCode as a string, or "0" when the package lookup
                // fails.
                String versionCode = getAppVersion();
                body.put("appVersionCode",versionCode);
                body.put("bundleVersionList",versionArray);
            }catch (JSONException e){
                e.printStackTrace();
            }

            NetWorkManage netWorkManage = new NetWorkManage(mContext);
            netWorkManage.getPostRequestByVolley(url,body);
            // Replies come back to success or onFailure on this object, carrying requestCode so
            // the caller can tell its checks apart.
            netWorkManage.setJsonGetSucessListener(this, requestCode);
        }
    }

    private String getAppVersion(){
        int nowVersionCode = 0;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            nowVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nowVersionCode + "";
    }

    @Override
    public void success(String response, int requestCode) {
        IChannelLogUtil.i("--->bundle","  mybundle CHECK_VERSON ****************response  = "+response);
        try {
            Gson gson = new Gson();
            JSONArray bundleArray = new JSONArray(response);
            List<PluginVersionRespond> pluginVersionRespondList = new ArrayList<>();
            for (int i = 0; i < bundleArray.length(); i++){
                JSONObject bundleObj = (JSONObject) bundleArray.get(i);
                String bundleObjStr = bundleObj.toString();
                PluginVersionRespond pluginVersionRespond = gson.fromJson(bundleObjStr,PluginVersionRespond.class);

                pluginVersionRespondList.add(pluginVersionRespond);
            }
            if(mCheckVersionListener != null){
                mCheckVersionListener.checkSuccess(requestCode,pluginVersionRespondList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if(mCheckVersionListener != null){
                     mCheckVersionListener.checkFailed(requestCode);
                 }
        }
    }

    @Override
    public void success(Object obj, int requestCode) {
        IChannelLogUtil.i("iChannel"," 不 更新 *******");

    }

    @Override
    public void onFailure(String error, int requestCode) {
        IChannelLogUtil.i("iChannel"," 不 更新 *******");
        if(mCheckVersionListener != null){
            mCheckVersionListener.checkFailed(requestCode);
        }
    }

    /**
     * 下载插件apk
     * @param iContext
     * @param bundleName
     */
    public void downloadBundle(Context iContext , String bundleName, DownloadBundle downloadFileService){
        // The APK is saved as bundleName.apk in the directory from BundleUtil.getPluginApkPath,
        // which already ends with a slash. It is fetched from the download endpoint plus
        // "bundleName/0", and results arrive later through MBusAccessCallback.
        String apkpath = BundleUtil.getPluginApkPath(iContext);
        IChannelLogUtil.i("iChannel", "apkpath = " + apkpath);
        String bundleEvn = bundleName + "/" + NO_ORVERRIDE;
        String APK_NAME = bundleName + ".apk";
        String url = ConfigConstant.getMcloudURL() + ConfigConstant.MCLOUD_DOWNLOAD_NEWVERSION + bundleEvn;
        IChannelLogUtil.w("iChannel",url+"--下载信息 开始-");
        String s = apkpath + APK_NAME;
        downloadFileService.normalDownloadAsync(null,iContext,url, true, apkpath, 0, APK_NAME, null,
                new MBusAccessCallback(bundleName));
    }

    /**
     * Receives the download callbacks for one bundle; bundleAlias is used only in progress log
     * lines.
     */
    private class MBusAccessCallback extends IMBusAccessCallback.Stub {
        private String bundleAlias;

        MBusAccessCallback (String bundleAlias) {
            this.bundleAlias = bundleAlias;
        }
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(CallbackResults callbackResults) throws RemoteException {
            // Only the first result is read; anything other than a HashMap there is reported as
            // downloadFailed.
            Object obj = callbackResults.getResults()[0];
            HashMap<String,Object> downLoadInfo  = null;
            if (obj instanceof HashMap){
                downLoadInfo = (HashMap<String,Object>) obj;
            }

            if (downLoadInfo == null){
                if(mDownLoadBundleListener != null){
                    mDownLoadBundleListener.downloadFailed();
                }
            }else {
                parseResult(downLoadInfo);
            }
        }
         /**
          * A missing key, a null result map or a value of another type throws in these casts or
          * unboxings; the catch below turns that into downloadFailed.
          */
         private void parseResult (HashMap<String,Object> downLoadInfo) {
            try {
                String code = (String) downLoadInfo.get("code");
                HashMap<String,Object> loadResult = (HashMap<String, Object>)downLoadInfo.get("result");
                long currentFileSize = (long) loadResult.get("currentFileSize");
                taskID = (String) loadResult.get("taskid");
                long fileSize = (long) loadResult.get("fileSize");
                    String savePath = (String) loadResult.get("savePath");
                Log.i("DDDDDD","currentFileSize: "+currentFileSize + ", fileSize: "+fileSize);
                if (mDownLoadBundleListener != null) {
                    // With no listener or an empty code, the callback only updates taskID and logs
                    // the sizes.
                    if (!TextUtils.isEmpty(code)) {

                        switch (code){

                            case "MDD00":
                                // Percent done, guarded against a zero or unknown size: 512 of
                                // 2048 bytes gives 51200 / 2048 = 25. Progress is forwarded only
                                // when fileSize is positive.
                                int downloadProgress = fileSize > 0 ? (int) ((currentFileSize * 100) / fileSize) : 0;

                                if (fileSize > 0){
                                    mDownLoadBundleListener.downloadProgress(fileSize, downloadProgress);
                                }
                              IChannelLogUtil.w("iChannel",bundleAlias+" fileSize-->"+fileSize+"**下载信息*"
                                        +downloadProgress);
                                break;
                            case "MDD01":
                                mDownLoadBundleListener.downloadSuccess();
                                break;
                            case "MDD02":
                                mDownLoadBundleListener.downloadFailed();
                                break;

                            // MDD03 and unknown codes are ignored, while MDD04 and MDD05 both end
                            // in cancelDownload.
                            case "MDD03":
                                break;
                            case "MDD04":
                            case "MDD05":
                                mDownLoadBundleListener.cancelDownload();
                                break;
                            default:
                                break;

                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mDownLoadBundleListener != null){
                    mDownLoadBundleListener.downloadFailed();
                }
            }

        }
    }
}
