/*
 * Tracks the versions of eight fixed plugin bundles and installs plugin APK files left in the
 * plugin directory. checkPlugin installs each file and, on success, stores the APK's version name
 * under "<bundle>getCurVersion", sets the PLUGIN_NAME flag true, and fills the static aliasCode
 * and servicesIdList. checkVersion reads those stored version names back and pairs each with the
 * runtime's build code. upBundleVersion posts an alias code and service ids to the server and
 * clears the flag on success. Both checkVersion and checkPlugin cast the context to MCloudRunTime,
 * so callers must pass such a context.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.activity.home.prompt.ecardrequest.SharePreUtil;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.dao.LocalServiceDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.interfaces.InstallBundleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckVersion {

    /**
     * Preference key for a boolean flag: set true after any plugin installs, set false once
     * upBundleVersion gets a successful response.
     */
    public static String PLUGIN_NAME = "PLUGIN_NAME";

    /**
     * Filled by checkPlugin's install callback with the build code of the last bundle installed;
     * stays "" if no alias match is found.
     */
    public static String aliasCode = "";
    public static List<String> servicesIdList = new ArrayList<>();

    /**
     * Builds eight PluginVersion entries in a fixed order. Each entry's version is the stored
     * "<bundleName>getCurVersion" value, defaulting to "1.0.0" if none was saved, and its
     * buildCode is what the bundle service reports for that package name.
     */
    public static List<PluginVersion> checkVersion(Context context) {
        List<PluginVersion> pluginVersionList = new ArrayList<>();
        pluginVersionList.clear();

        // Throws ClassCastException if the context is not an MCloudRunTime.
        MCloudRunTime mMCloudRunTime = (MCloudRunTime) context;
        MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(mMCloudRunTime);

        //预定车
        String bundleNameBusiness = "bookcarbundle";
        // The key format bundleName + "getCurVersion" must match the one checkPlugin writes after
        // an install, or the default "1.0.0" is returned instead.
        String versionBusiness = SharedPreferencesUtil.read(bundleNameBusiness + "getCurVersion", "1.0.0");
        String packageNameBusiness = "com.huawei.common.bocar.plugin";
        String buildCodeBusiness = service.getBundleVersion(packageNameBusiness);
        PluginVersion pluginVersionBusiness = addBundleInfo(bundleNameBusiness, versionBusiness, buildCodeBusiness);
        pluginVersionList.add(pluginVersionBusiness);

        //旅游发现
        String bundleNameDiscovery = "DiscoveryBundle";
        String versionDiscovery = SharedPreferencesUtil.read(bundleNameDiscovery + "getCurVersion", "1.0.0");
        String packageNameDiscovery = "com.huawei.common.traveldiscovery";
        String buildCodeDiscovery = service.getBundleVersion(packageNameDiscovery);
        PluginVersion pluginVersionDiscovery = addBundleInfo(bundleNameDiscovery, versionDiscovery, buildCodeDiscovery);
        pluginVersionList.add(pluginVersionDiscovery);

        //车辆使用
        String bundleNameCar = "CarUseBundle";
        String versionCar = SharedPreferencesUtil.read(bundleNameCar + "getCurVersion", "1.0.0");
        String packageNameCar = "com.huawei.it.iadmin.caruse";
        String buildCodeCar = service.getBundleVersion(packageNameCar);
        PluginVersion pluginVersionCar = addBundleInfo(bundleNameCar, versionCar, buildCodeCar);
        pluginVersionList.add(pluginVersionCar);

        //差旅办理
        String bundleNameTravel = "TravelApplyBundle";
        String versionTravel = SharedPreferencesUtil.read(bundleNameTravel + "getCurVersion", "1.0.0");
        String packageNameTravel = "com.huawei.common.mytravel";
        String buildCodeTravel = service.getBundleVersion(packageNameTravel);
        PluginVersion pluginVersionTravel = addBundleInfo(bundleNameTravel, versionTravel, buildCodeTravel);
        pluginVersionList.add(pluginVersionTravel);

        //食堂
        String bundleNameRestaurant = "restaurantbundle";
        String versionRestaurant = SharedPreferencesUtil.read(bundleNameRestaurant + "getCurVersion", "1.0.0");
        String packageNameRestaurant = "com.huawei.it.iadmin.restaurantbundle";
        String buildCodeRestaurant = service.getBundleVersion(packageNameRestaurant);
        PluginVersion pluginVersionRestaurant = addBundleInfo(bundleNameRestaurant, versionRestaurant, buildCodeRestaurant);
        pluginVersionList.add(pluginVersionRestaurant);

        String bundleNameSSE = "ssebundle";
        String versionSSE = SharedPreferencesUtil.read(bundleNameSSE + "getCurVersion", "1.0.0");
        String packageNameSSE = "com.huawei.sse";
        String buildCodeSSE = service.getBundleVersion(packageNameSSE);
        PluginVersion pluginVersionSSE = addBundleInfo(bundleNameSSE, versionSSE, buildCodeSSE);
        pluginVersionList.add(pluginVersionSSE);

        //投诉
        String bundleNameComplain = "complainbundle";
        String versionComplain = SharedPreferencesUtil.read(bundleNameComplain + "getCurVersion", "1.0.0");
        String packageNameComplain = "com.huawei.it.iadmin.complainbundle";
        String buildCodeComplain = service.getBundleVersion(packageNameComplain);
        PluginVersion pluginVersionComplain = addBundleInfo(bundleNameComplain, versionComplain, buildCodeComplain);
        pluginVersionList.add(pluginVersionComplain);

        //电子名片
        String bundleNameECard = "ecard";
        String versionECard = SharedPreferencesUtil.read(bundleNameECard + "getCurVersion", "1.0.0");
        String packageNameECard = "com.huawei.it.iadmin.ecard";
        String buildCodeECard = service.getBundleVersion(packageNameECard);
        PluginVersion pluginVersionECard = addBundleInfo(bundleNameECard, versionECard, buildCodeECard);
        pluginVersionList.add(pluginVersionECard);
        return pluginVersionList;
    }

    /**
     * Plain value holder: copies the three strings into a new PluginVersion without checking them.
     */
    private static PluginVersion addBundleInfo(String bundleName, String version, String buildCode) {
        PluginVersion pluginVersion = new PluginVersion();
        pluginVersion.bundleName = bundleName;
        pluginVersion.version = version;
        pluginVersion.buildCode = buildCode;
        return pluginVersion;
    }

    /**
     * Rebuilds the full version list and returns the buildCode of the first bundle whose name
     * equals aliasName ignoring case, e.g. "ECARD" matches "ecard". Returns "" when nothing
     * matches; a null aliasName throws. The local aliasCode shadows the static field.
     */
    public static String getCurrentAliasCode(String aliasName, Context context) {
        String aliasCode = "";
        List<PluginVersion> versionList = CheckVersion.checkVersion(context);
        for (int i = 0; i < versionList.size(); i++) {
            if (aliasName.equalsIgnoreCase(versionList.get(i).bundleName)) {
                aliasCode = versionList.get(i).buildCode;
                break;
            }
        }
        return aliasCode;
    }

    /**
     * Looks up the locally stored services registered under aliasName and returns their serviceId
     * values in the DAO's order.
     */
    public static List<String> getServicesId(String aliasName) {
        List<ServiceItem> serviceList = LocalServiceDao.getInstance(ContainerApp.getInstance()).getServiceByAlias(aliasName);
        List<String> serviceIdList = new ArrayList<>();
        for (int i = 0; i < serviceList.size(); i++) {
            serviceIdList.add(serviceList.get(i).serviceId);
        }
        return serviceIdList;
    }

    /**
     * Sends the employee number, alias code and comma-joined service ids as a POST. On a SUCCESS
     * status with a non-null JSON body it resets the PLUGIN_NAME flag to false; other responses
     * change nothing.
     */
    public static void upBundleVersion(final Context context, final String aliasCode, List<String> servicesId) {
        // Besides skipping pointless requests, the non-empty check keeps the substring below from
        // running on an empty builder, where length - 1 would be -1.
        if (TextUtils.isEmpty(aliasCode) || servicesId == null || servicesId.size() <= 0) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        params.add("aliasCode", aliasCode);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < servicesId.size(); i++) {
            sb.append(servicesId.get(i) + ",");
        }
        // Drops the trailing comma, e.g. ["12","34"] builds "12,34," and sends "12,34".
        params.add("servicesId", sb.substring(0, sb.length() - 1));
        HttpUtils.create(context).setUrl(BuriedStatistics.UP_BUNDLE_VERSION).setParams(params)
                .setMethod(HttpRequest.Method.POST).setCallback(new JSONCallback() {
            @Override
            public void onResponse(int status, String msg, JSONObject jsonObject) {
                if (status == SUCCESS && jsonObject != null) {
                    LogTool.i(BuriedStatistics.UP_BUNDLE_VERSION + "--->success--->aliasCode = " + aliasCode);
                    SharePreUtil.saveBoolean(context, PLUGIN_NAME, false);
                }
            }
        }).execute();
    }

    /**
     * Tries to install every file found in the plugin APK directory, one install call per file.
     * Success and failure both delete the file, so a file is only handled once.
     */
    public static void checkPlugin(final Context context) {
        MCloudRunTime mMCloudRunTime = (MCloudRunTime) context;
        final MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(mMCloudRunTime);
        //安装插件目录下的插件
        final String apkPath = BundleUtil.getPluginApkPath(context);
        File file = new File(apkPath);
        // listFiles returns null when the path is missing or not a directory, which the guard
        // below treats like an empty folder.
        final File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (final File file1 : files) {
                // The path is built by plain concatenation, so getPluginApkPath must end with a
                // separator.
                BundleUtil.installPluginApk(apkPath + file1.getName(), service, new InstallBundleListener() {
                    @Override
                    public void installSuccess() {
                        SharePreUtil.saveBoolean(context, PLUGIN_NAME, true);
                        // The bundle name is the file name up to its first dot, e.g. "ecard.apk"
                        // gives "ecard", the name checkVersion and getCurrentAliasCode look up.
                        String[] versionName = file1.getName().split("\\.");
                        // The version must be read from the archive before the delete on the next
                        // line, since getPluginVersionName parses the file itself.
                        SharedPreferencesUtil.save(versionName[0] + "getCurVersion", getPluginVersionName(context, apkPath + file1.getName()));
                        file1.delete();
                        // Runs after the version save, so the checkVersion call inside sees the
                        // new version; the static fields are overwritten by each successful
                        // install.
                        CheckVersion.aliasCode = getCurrentAliasCode(versionName[0], context);
                        CheckVersion.servicesIdList = getServicesId(versionName[0]);
                        LogTool.i("lin--->插件安装成功:" + file1.getName());
                    }

                    @Override
                    public void installFailed() {
                        file1.delete();
                        LogTool.i("lin--->插件安装失败:" + file1.getName());
                    }
                });
            }
        }
    }

    /**
     * 获取apk 包版本名称 versionName
     *
     * @param apkPath  apk 路径
     * @return 版本名称
     */
    public static String getPluginVersionName(Context mContext, String apkPath) {
        // Parses the APK at apkPath without installing it; the path must point to a readable
        // archive, because the result's versionName is read directly.
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        String versionName = info.versionName;
        return versionName;
    }
}
