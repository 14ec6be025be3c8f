/*
 * Builds a first-login default service selection for the user's saved city and then opens the main
 * screen. defaultAction reads the city and requests the city's recommended services. Only if that
 * list is non-empty does it also request the user's own services, and a shared counter makes
 * onGetServiceResponse merge the two lists only on its second call. selectAllService then adds the
 * remaining recommendations to the selection, rewrites the local service table and posts the
 * deduplicated list to the server, whose reply opens ContainerMainFragmentActivity. Along the way
 * addToMyService starts plugin downloads for services that are neither bundled as assets nor
 * installed, and DownloadListener records each outcome in serviceStateMap.
 */
package com.huawei.it.iadmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.dao.LocalServiceDao;
import com.huawei.it.iadmin.dao.PluginDao;
import com.huawei.it.iadmin.service.PluginService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.LocalServiceList;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第一次登陆默认值
 */
public class DefaultUserServiceSelectUtils {

    /**
     * 上下文环境
     */
    private Activity context;

    /**
     * 已选择的服务
     */
    private List<ServiceItem> myServiceList;

    /**
     * 本市推荐服务
     */
    private List<ServiceItem> recommendServiceList;

    /**
     * 城市代码
     */
    private String cityCode;

    /**
     * 服务状态 key：serviceId
     */
    private Map<String, ServiceStateBean> serviceStateMap;

    /**
     * 获取服务接口请求次数
     */
    private int getServiceInterfaceNum = 0;

    /**
     * Obtained from the application context in initData; addToMyService needs it set before any
     * download starts.
     */
    private PluginService pluginService;

    public void defaultAction(Activity cxt) {
        this.context = cxt;
        // Looper.prepare throws if the calling thread already has a Looper, so defaultAction must
        // run on a thread without one, and only once on that thread.
        Looper.prepare();
        // initData must run first: the requests below read cityCode, and their callbacks use the
        // lists and the map it creates.
        initData();
        getAllService();
    }

    private void initData() {
        initUserCity();

        pluginService = PluginService.getInstance(context.getApplicationContext());
        myServiceList = new ArrayList<ServiceItem>();
        recommendServiceList = new ArrayList<ServiceItem>();

        serviceStateMap = new HashMap<String, ServiceStateBean>();
    }

    /**
     * 获取用户选择的城市
     */
    private void initUserCity() {
        try {
            // The saved city is a JSON string; when it is empty or has no "cityCode" key, cityCode
            // stays null and is still sent in the requests.
            String location = IPreferences.getCurrentCity();
            if (!TextUtils.isEmpty(location)) {
                JSONObject obj = new JSONObject(location);
                cityCode = obj.getString("cityCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次登陆默认全选服务
     */
    private void selectAllService() {
        // The labelled loop lets the inner duplicate check skip straight to the next
        // recommendation; with my = [A] and recommend = [A, B], only B is appended and passed to
        // addToMyService.
        recommendLoop:
        for (int i = 0; i < recommendServiceList.size(); i++) {
            ServiceItem service = recommendServiceList.get(i);
            if (service != null) {
                // 已选服务中存在该推荐服务时跳过该服务
                for (ServiceItem myService : myServiceList) {
                    if (myService.serviceId.equals(service.serviceId)) {
                        continue recommendLoop;
                    }
                }
                myServiceList.add(service);
                // Passes false because the whole table is rewritten once after the loop, instead
                // of once per added service.
                addToMyService(service, false);
            }
        }
        // Clearing before saveService leaves recommendServiceList empty, so the test at the top of
        // saveService passes and the selection is saved.
        recommendServiceList.clear();
        LocalServiceDao serviceDao = LocalServiceDao.getInstance(context.getApplicationContext());
        serviceDao.deleteServices();
        serviceDao.addServices(myServiceList);
        //保存服务
        saveService();
    }

    private void getMyService() {
        RequestParams params = new RequestParams();
        params.add("cityCode", this.cityCode);
        params.add("appVersionCode", getAppVersionCode());
        HttpUtils.create(context.getApplicationContext()).setUrl(IUrlUtil.GET_MY_SERVICE_V2)
                .setParams(params).setCallback(new ObjectCallback<LocalServiceList>() {
            @Override
            public void onResponse(int code, String msg, LocalServiceList result) {
                // Both branches end the same way, so a failed or empty reply still counts as a
                // response, and the selection is still saved before moving to the main screen.
                if (code == 0 && result != null && result.pilotInfoList != null && result.pilotInfoList.size() > 0) {
                    myServiceList.addAll(result.pilotInfoList);
                    // 初始化服务状态
                    for (ServiceItem service : myServiceList) {
                        ServiceStateBean stateBean = new ServiceStateBean();
                        stateBean.serviceAlias = service.alias;
                        serviceStateMap.put(service.serviceId, stateBean);
                    }
                    onGetServiceResponse();
                    selectAllService();
                } else {
                    onGetServiceResponse();
                    selectAllService();
                }
            }
        }).execute();
    }

    private void onGetServiceResponse() {
        // getAllService's reply calls this once and getMyService's reply once more, so the merge
        // below runs only on the second call, whichever reply arrives second.
        ++getServiceInterfaceNum;
        // 两个都接口都获取到
        if (getServiceInterfaceNum >= 2) {
            // 本市没有推荐服务
            if (recommendServiceList.isEmpty()) {
                ToastUtil.show(context.getApplicationContext(), R.string.city_not_config_service);
            }
            synchronized (myServiceList) {
                //去除已经存在的服务
                for (ServiceItem myService : myServiceList) {
                    if (myService != null && !TextUtils.isEmpty(myService.serviceId)) {
                        // The break right after remove leaves the for-each loop before its
                        // iterator sees the change; iterating on could throw
                        // ConcurrentModificationException.
                        for (ServiceItem service : recommendServiceList) {
                            if (myService.serviceId.equals(service.serviceId)) {
                                recommendServiceList.remove(service);
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < recommendServiceList.size(); i++) {
                    ServiceItem service = recommendServiceList.get(i);
                    // Recommendations with cityStatus "N" move from the recommended list into the
                    // selection and go through addToMyService at once. i-- keeps the index on the
                    // element shifted into the removed slot: with [A(N), B], A is removed at i =
                    // 0, i becomes -1, and the next pass reads B at 0.
                    if ("N".equals(service.cityStatus)) {
                        recommendServiceList.remove(i);
                        i--;
                        boolean isExist = false;
                        for (ServiceItem myService : myServiceList) {
                            if (myService.serviceId.equals(service.serviceId)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            myServiceList.add(service);
                            addToMyService(service, true);
                        }
                    }
                }

                // The preference defaults to true when never written, so on a first start every
                // selected service goes through addToMyService again, rewriting the whole table
                // each time.
                boolean isFirstStartApp = SharedPreferencesUtil.read("isNeedSelectCity", true);
                if (isFirstStartApp) {
                    for (ServiceItem service : myServiceList) {
                        addToMyService(service, true);
                    }
                }
            }
        }
    }

    /**
     * 判断插件安装包是否已内置在asset中，内置的标记为已下载并返回true
     */
    private boolean isNeedDownPlugin(ServiceItem service, ServiceStateBean serviceStateBean, String ALIAS) {
        // Only these seven aliases are checked, each against a fixed asset file name and with
        // exact case ("TravelApplyBundle" maps to "travelapplybundle.apk"). Any other alias
        // returns false and may be downloaded; state 2 marks a bundled service as available
        // without download.
        try {
            //判断是否在asset里面
            if ("bookcarbundle".equals(service.alias)) {
                if (isExistAsset("bookcarbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("restaurantbundle".equals(service.alias)) {
                if (isExistAsset("restaurantbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("ssebundle".equals(service.alias)) {
                // The asset name differs from the alias here, so isExistAsset passes "sse_six",
                // not the alias, to CheckVersion.
                if (isExistAsset("sse_six.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("ecard".equals(service.alias)) {
                if (isExistAsset("ecard.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("complainbundle".equals(service.alias)) {
                if (isExistAsset("complainbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("TravelApplyBundle".equals(service.alias)) {
                if (isExistAsset("travelapplybundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("AssetsBundle".equals(service.alias)) {
                if (isExistAsset("assetsbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isExistAsset(String pluginName) {
        boolean isExist = false;
        if (TextUtils.isEmpty(pluginName)) {
            return false;
        } else {
            //判断是否在asset里面
            AssetManager am = context.getAssets();
            try {
                // Only the "bundles" asset folder is searched, by exact file name.
                String str[] = am.list("bundles");
                for (String s : str) {
                    if (pluginName.equals(s)) {
                        isExist = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isExist) {
                // Cuts at the last dot, so "ecard.apk" becomes "ecard", and that name is passed to
                // CheckVersion to update the bundle version.
                String substring = pluginName.substring(0, pluginName.lastIndexOf("."));
                String currentAliasCode = CheckVersion.getCurrentAliasCode(substring, ContainerApp.getInstance());
                List<String> serversId = CheckVersion.getServicesId(substring);
                CheckVersion.upBundleVersion(ContainerApp.getInstance(), currentAliasCode, serversId);
            }
            return isExist;
        }
    }

    private void addToMyService(ServiceItem service, boolean isUpdateDatabase) {
        // The state entry is created before any download starts, so the listener's lookup by
        // serviceId finds it.
        ServiceStateBean serviceState = serviceStateMap.get(service.serviceId);
        if (serviceState == null) {
            serviceState = new ServiceStateBean();
            serviceState.serviceAlias = service.alias;
            serviceStateMap.put(service.serviceId, serviceState);
        }
        // Rewrites the whole local table from myServiceList, not just this service, so callers add
        // the service to myServiceList before calling.
        if (isUpdateDatabase) {
            LocalServiceDao.getInstance(context.getApplicationContext()).deleteServices();
            LocalServiceDao.getInstance(context.getApplicationContext()).addServices(myServiceList);
        }

        // A download starts only when the plugin is not bundled, the alias is set and the plugin
        // is not installed. State 1 then marks it as downloading until the listener sets 2 on
        // success or 3 on failure.
        if (!isNeedDownPlugin(service, serviceState, service.alias)) {
            if (!TextUtils.isEmpty(service.alias) && !PluginDao.getInstance(context.getApplicationContext()).isPluginInstalled(service.alias)) {
                serviceState.state = 1;
                pluginService.download(service, new DownloadListener(this, service));
            }
        }

    }

    private static class DownloadListener implements PluginService.DownloadListener {
        /**
         * A SoftReference lets the utility be reclaimed while downloads are pending; once the
         * reference is cleared, the callbacks below do nothing.
         */
        private SoftReference<DefaultUserServiceSelectUtils> beanRef;
        private ServiceItem serviceItem;

        public DownloadListener(DefaultUserServiceSelectUtils bean, ServiceItem serviceItem) {
            this.beanRef = new SoftReference<DefaultUserServiceSelectUtils>(bean);
            this.serviceItem = serviceItem;
        }

        @Override
        public void onProgress(int i) {
        }

        @Override
        public void onDownSuccess() {
            DefaultUserServiceSelectUtils bean = beanRef.get();
            if (bean != null) {
                ServiceStateBean serviceStateBean = bean.serviceStateMap.get(serviceItem.serviceId);
                if (serviceStateBean != null) {
                    serviceStateBean.progress = 100;
                    serviceStateBean.state = 2;
                }
            }
        }

        @Override
        public void onDownFail() {
            DefaultUserServiceSelectUtils bean = beanRef.get();
            if (bean != null) {
                ServiceStateBean serviceStateBean = bean.serviceStateMap.get(serviceItem.serviceId);
                if (serviceStateBean != null) {
                    serviceStateBean.progress = 0;
                    serviceStateBean.state = 3;
                }
            }
        }
    }

    private void getAllService() {
        RequestParams params = new RequestParams();
        params.add("cityCode", this.cityCode);
        params.add("appVersionCode", getAppVersionCode());
        // The expiry is in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000, which is 14
        // days.
        HttpUtils.create(context.getApplicationContext())
                .setUrl(IUrlUtil.GET_PILOT_SERVICE_INFO)
                .setParams(params).setExpired(14 * 24 * 60 * 60 * 1000L)
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<LocalServiceList>() {
                    @Override
                    public void onResponse(int code, String msg, LocalServiceList result) {
                        if (code == 0 && result != null && result.pilotInfoList != null && result.pilotInfoList.size() > 0) {
                            // The second request starts only after a non-empty recommendation
                            // list; with none, the user goes straight to the main screen and
                            // nothing is saved.
                            getMyService();
                            recommendServiceList.addAll(result.pilotInfoList);
                            onGetServiceResponse();
                        } else {
                            toMainFragmentActivity();
                        }

                    }
                }).execute();
    }

    /**
     * 获取App version code
     *
     * @return String
     */
    private String getAppVersionCode() {
        // Falls back to an empty string when the package lookup fails, and that value is still
        // sent as appVersionCode.
        String versionCode = "";
        try {
            PackageManager mgr = context.getPackageManager();
            PackageInfo pkgInfo = mgr.getPackageInfo(context.getPackageName(), 0);
            versionCode = pkgInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Per-service download state kept in serviceStateMap: 1 while downloading, 2 when bundled or
     * downloaded, 3 after a failed download. The listener sets progress to 100 on success and 0 on
     * failure.
     */
    private static class ServiceStateBean {
        private String serviceAlias;
        private int progress;
        private int state;
    }

    private void saveService() {
        if (!myServiceList.isEmpty() || recommendServiceList.isEmpty()) {
            List<ServiceItem> resultServices = new ArrayList<ServiceItem>();

            // Keeps the first item for each serviceId, in order, so [A, B, A] becomes [A, B];
            // items with a null serviceId never match, so each of them is kept.
            for (ServiceItem service1 : myServiceList) {
                boolean isExist = false;
                for (ServiceItem service2 : resultServices) {
                    if (service1.serviceId != null && service1.serviceId.equals(service2.serviceId)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    resultServices.add(service1);
                }
            }
            LocalServiceDao.getInstance(context.getApplicationContext()).deleteServices();
            LocalServiceDao.getInstance(context.getApplicationContext()).addServices(resultServices);

            RequestParams params = new RequestParams();
            // Each entry pairs the service id, under "servicesId", with the current cityCode; a
            // JSON error stops the loop and the partial array is still sent.
            JSONArray ja = new JSONArray();
            try {
                for (ServiceItem service : resultServices) {
                    JSONObject jb = new JSONObject();
                    jb.put("servicesId", service.serviceId);
                    jb.put("cityCode", cityCode);
                    ja.put(jb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.add("listServiceSelect", ja);
            params.add("appVersionCode", getAppVersionCode());

            HttpUtils.create(context.getApplicationContext())
                    .setUrl(IUrlUtil.SAVE_MY_SERVICE)
                    .setParams(params).setMethod(HttpRequest.Method.POST)
                    .setCallback(new ObjectCallback<CommonVo>() {
                        @Override
                        public void onResponse(int i, String s, CommonVo commonVo) {
                            //发送广播关闭loading弹窗
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("CLOSE_MCLOUD_LOGIN_FACTORY_DIALOG"));
                            // Versions are updated only after a successful save, from
                            // myServiceList rather than the deduplicated list; the dialog
                            // broadcast and the move to the main screen happen whatever the reply.
                            if (IUrlUtil.isResponseSuccess(commonVo)) {
                                getNetBundleVersion(myServiceList);
                            }
                            toMainFragmentActivity();
                        }
                    }).execute();
        }

    }

    /**
     * 跳转到主页
     */
    private void toMainFragmentActivity() {
        // Clearing context makes later calls do nothing, so the main screen is started and this
        // activity finished at most once.
        if (context != null) {
            Intent intent = new Intent(context, ContainerMainFragmentActivity.class);
            context.startActivity(intent);
            context.finish();
            context = null;
        }
    }

    /**
     * 更新已选服务的插件版本信息
     */
    private void getNetBundleVersion(List<ServiceItem> myServiceList) {
        // Runs, for each selected service alias, the same CheckVersion steps that isExistAsset
        // runs for bundled plugins.
        for (int i = 0; i < myServiceList.size(); i++) {
            String currentAliasCode = CheckVersion.getCurrentAliasCode(myServiceList.get(i).alias, ContainerApp.getInstance());
            List<String> serversId = CheckVersion.getServicesId(myServiceList.get(i).alias);
            CheckVersion.upBundleVersion(ContainerApp.getInstance(), currentAliasCode, serversId);
        }
    }

}
