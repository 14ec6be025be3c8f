/*
 * An Android screen where the user picks which services to keep for their current city. It shows a
 * "my services" grid and a "recommended" grid, which share the lists `myServiceList` and
 * `recommendServiceList`. onCreate starts two requests at the same time, and
 * `onGetServiceResponse` merges their results only after both have succeeded. Tapping a cell moves
 * it between the lists. Adding a service stores the list in `LocalServiceDao` and starts a plugin
 * download unless a bundled copy or an installed one exists. `DownloadListener` writes download
 * progress into `serviceStateMap` and the row views, and `saveService` posts the final selection
 * before opening the main screen.
 */
package com.huawei.it.iadmin.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.dao.LocalServiceDao;
import com.huawei.it.iadmin.dao.PluginDao;
import com.huawei.it.iadmin.service.PluginService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.LocalServiceList;
import com.huawei.it.iadmin.widget.CalculateLinearLayout;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择业务
 */
public class UserServiceSelectActivity extends BaseActivity implements
        CalculateLinearLayout.OnLayoutListener {
    /**
     * Starts plugin downloads in addToMyService; it is obtained in initData before any request is
     * sent.
     */
    private PluginService pluginService;
    //添加了的服务
    private List<ServiceItem> myServiceList;
    //未添加的服务
    private List<ServiceItem> recommendServiceList;
    private GridView myServiceGridView;
    private GridView recommendGridView;
    private ServiceAdapter myServiceAdapter;
    private ServiceAdapter recommendAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Maps serviceId to its download state and bound views for services that are or were in my
     * services; getMyService and addToMyService create the entries, and the type 0 adapter and
     * DownloadListener read them.
     */
    private Map<String, ServiceStateBean> serviceStateMap;
    /**
     * Taken from the stored current-city JSON; it stays null when nothing is stored or parsing
     * fails, and is sent unchanged in all three requests.
     */
    private String cityCode;
    /**
     * Measured height of one grid cell, used as the row height whenever the grids are resized.
     */
    private int childItemHeight;
    // 已返回的获取服务接口数
    private int getServiceInterfaceNum = 0;
    /**
     * Retry counters: each request is retried once after a failed response, and a second failure
     * shows a toast and finishes the activity.
     */
    private int requestAllService = 0;
    private int requestMyService = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        SystemStatusManager.setColor(this, Color.WHITE);
        // initData must run before initView, because the adapters are built over the list
        // instances created in initData.
        initData();
        initView();
        showPDialog();

        // Resets both retry counters before the two requests run concurrently; the grids are only
        // merged and sized once both callbacks have reported success.
        requestAllService = 0;
        requestMyService = 0;
        getAllService();
        getMyService();
    }

    private void initData() {
        initUserCity();
        pluginService = PluginService.getInstance(getApplicationContext());
        layoutInflater = LayoutInflater.from(this);
        myServiceList = new ArrayList<ServiceItem>();
        recommendServiceList = new ArrayList<ServiceItem>();
        serviceStateMap = new HashMap<String, ServiceStateBean>();
    }

    /**
     * Parses the stored city as a JSON object and reads its "cityCode"; an empty value or
     * malformed JSON leaves cityCode unchanged.
     */
    private void initUserCity() {
        String selectedCity = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(selectedCity)) {
            try {
                JSONObject cityJson = new JSONObject(selectedCity);
                cityCode = cityJson.getString("cityCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        TextView titleTV = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTV.setText(R.string.all_service);

        myServiceGridView = (GridView) findViewById(R.id.grid_my_service);
        recommendGridView = (GridView) findViewById(R.id.grid_service_recommend);
        // A tap on a recommended cell moves the item to my services unless a service with the same
        // id is already there. The whole my list is then stored, both grids are resized and plugin
        // setup starts for the item.
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position left over from a list that has since shrunk.
                if (position < recommendServiceList.size()) {
                    ServiceItem item = recommendServiceList.get(position);
                    if (item == null) {
                        return;
                    }

                    for (ServiceItem myService : myServiceList) {
                        if (myService.serviceId.equals(item.serviceId)) {
                            return;
                        }
                    }

                    recommendServiceList.remove(item);
                    myServiceList.add(item);
                    LocalServiceDao serviceDao = LocalServiceDao.getInstance(getApplicationContext());
                    // The local store is replaced as a whole: all stored services are deleted and
                    // the current my list is written again.
                    serviceDao.deleteServices();
                    serviceDao.addServices(myServiceList);
                    calculateGrideHeight(recommendGridView,
                            recommendServiceList, childItemHeight);
                    calculateGrideHeight(myServiceGridView, myServiceList,
                            childItemHeight);
                    myServiceAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();
                    // Passing true makes addToMyService write the same list to the store a second
                    // time before it checks for a plugin.
                    addToMyService(item, true);
                }
            }
        });

        // A tap on a my-service cell moves it back to recommended. Services whose cityStatus is
        // "N" (any case) are mandated by the city and only show a toast. The local store is not
        // rewritten here, only by add actions and saveService.
        myServiceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < myServiceList.size()) {
                    ServiceItem item = myServiceList.get(position);
                    if (item == null) {
                        return;
                    }

                    if ("N".equalsIgnoreCase(item.cityStatus)) {
                        ToastUtil.show(getApplicationContext(),
                                R.string.service_dont_delete);
                        return;
                    }

                    // Skips the move if recommended already holds a service with this id, so the
                    // two lists never share an id through this path.
                    for (ServiceItem recommend : recommendServiceList) {
                        if (recommend.serviceId.equals(item.serviceId)) {
                            return;
                        }
                    }

                    // Uses the same lock as the network callbacks that modify myServiceList.
                    synchronized (myServiceList) {
                        myServiceList.remove(item);
                        recommendServiceList.add(item);
                    }
                    calculateGrideHeight(recommendGridView,
                            recommendServiceList, childItemHeight);
                    calculateGrideHeight(myServiceGridView, myServiceList,
                            childItemHeight);

                    myServiceAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });

        // Type 0 binds my services and type 1 binds recommended. Each adapter keeps the live list
        // reference, so list changes appear after notifyDataSetChanged.
        myServiceAdapter = new ServiceAdapter(myServiceGridView, myServiceList,
                0);
        recommendAdapter = new ServiceAdapter(recommendGridView,
                recommendServiceList, 1);
        myServiceGridView.setAdapter(myServiceAdapter);
        recommendGridView.setAdapter(recommendAdapter);
        // Measures a throwaway cell to get the row height. If the result is below 1, getView
        // registers the activity as layout listener so onLayout can supply the height later.
        View listView = getLayoutInflater().inflate(R.layout.item_service_select, null);
        listView.measure(View.MeasureSpec.getMode(0),
                View.MeasureSpec.getMode(0));
        childItemHeight = listView.getMeasuredHeight();
    }

    /**
     * Assumes four cells per row: rows = ceil(size / 4) and height = rows * itemHeight. For
     * example, 9 items at 120 px give 3 rows and 360 px. An empty list gets 20 px so the grid
     * keeps some space. The parent is cast to LinearLayout params, and the layout is only touched
     * when the height changes.
     */
    private void calculateGrideHeight(GridView gridView,
                                      List<ServiceItem> list, int itemHeight) {

        int size = list.size() / 4;
        if (list.size() % 4 > 0) {
            size++;
        }
        int height = size * itemHeight;
        if (height == 0) {
            height = 20;
        }
        LinearLayout.LayoutParams params;
        if (gridView.getHeight() != height) {
            params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            params.height = height;
            gridView.setMinimumHeight(height);
            gridView.setLayoutParams(params);
            gridView.requestLayout();
            gridView.invalidate();
        }
    }

    /**
     * Called by a CalculateLinearLayout cell with its measured size; the reported height sizes
     * both grids but is not stored into childItemHeight.
     */
    @Override
    public void onLayout(int width, int height) {
        calculateGrideHeight(recommendGridView, recommendServiceList, height);
        calculateGrideHeight(myServiceGridView, myServiceList, height);
    }

    /**
     * Moves every recommended service not already in my services, starting plugin setup for each
     * without storing, then clears recommended and writes the local store once at the end.
     */
    public void selectAllService(View view) {
        for (int i = 0; i < recommendServiceList.size(); ++i) {
            ServiceItem service = recommendServiceList.get(i);
            // A null entry ends the loop; the clear and the store below still run.
            if (null == service) {
                return;
            }
            boolean isExist = false;
            for (ServiceItem current : myServiceList) {
                if (current.serviceId.equals(service.serviceId)) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                continue;
            }
            myServiceList.add(service);
            addToMyService(service, false);
        }
        recommendServiceList.clear();
        LocalServiceDao serviceDao = LocalServiceDao.getInstance(getApplicationContext());
        serviceDao.deleteServices();
        serviceDao.addServices(myServiceList);
        calculateGrideHeight(recommendGridView, recommendServiceList,
                childItemHeight);
        calculateGrideHeight(myServiceGridView, myServiceList, childItemHeight);
        myServiceAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Click handler bound from the layout; it delegates to the private saveService.
     */
    public void saveService(View view) {
        saveService();
    }

    /**
     * Posts cityCode and the app version code. On success it appends the server list to
     * myServiceList and then puts a fresh ServiceStateBean, with state 0, for every item in the
     * list, replacing any bean already stored.
     */
    private void getMyService() {
        RequestParams params = new RequestParams();
        params.add("cityCode", cityCode);
        String versionCode = getAppVersionCode();
        params.add("appVersionCode", versionCode);
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_MY_SERVICE_V2)
                .setParams(params)
                .setCallback(new ObjectCallback<LocalServiceList>() {
                    @Override
                    public void onResponse(int code, String message, LocalServiceList data) {
                        if (code == 0) {
                            List<ServiceItem> list = data.pilotInfoList;
                            if (list != null) {
                                synchronized (myServiceList) {
                                    myServiceList.addAll(list);
                                }
                            }

                            ServiceStateBean myServiceStateBean;
                            for (ServiceItem current : myServiceList) {
                                myServiceStateBean = new ServiceStateBean();
                                myServiceStateBean.serviceAlias = current.alias;
                                serviceStateMap.put(current.serviceId, myServiceStateBean);
                            }
                            onGetServiceResponse();
                        } else {
                            // Retries once; a second failure shows a toast and closes the screen.
                            if (requestMyService < 1) {
                                requestMyService++;
                                getMyService();
                            } else {
                                ToastUtil.show(getApplicationContext(), R.string.get_service_fail);
                                finish();
                            }
                        }
                    }
                }).execute();
    }

    /**
     * 两个接口获取返回
     */
    private void onGetServiceResponse() {
        // Counts successful responses only. Both callbacks call this once on success, so the merge
        // runs when the second one arrives, in either order. A retried request that succeeds still
        // counts once.
        getServiceInterfaceNum++;
        if (getServiceInterfaceNum >= 2) {
            // Checked before duplicates are removed, so the toast reflects an empty server list
            // for the city and not an empty result after filtering.
            if (recommendServiceList.isEmpty()) {
                ToastUtil.show(getApplicationContext(),
                        R.string.city_not_config_service);
            }
            synchronized (myServiceList) {
                dismissPDialog();

                for (ServiceItem myService : myServiceList) {
                    if (myService == null
                            || TextUtils.isEmpty(myService.serviceId)) {
                        continue;
                    }
                    // Removes at most one recommended entry per my service. The break is required,
                    // because continuing a for-each after remove would throw
                    // ConcurrentModificationException.
                    for (ServiceItem recommend : recommendServiceList) {
                        if (myService.serviceId.equals(recommend.serviceId)) {
                            recommendServiceList.remove(recommend);
                            break;
                        }
                    }
                }

                // 城市强制添加服务
                for (int i = 0; i < recommendServiceList.size(); i++) {
                    // Services with cityStatus "N" are forced into my services. i-- offsets the
                    // removal: removing index 2 shifts the old index 3 down to 2, and the i++ then
                    // visits index 2 again.
                    ServiceItem service = recommendServiceList.get(i);
                    if ("N".equals(service.cityStatus)) {
                        recommendServiceList.remove(i--);
                        boolean isExist = false;
                        for (ServiceItem current : myServiceList) {
                            if (current.serviceId.equals(service.serviceId)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            myServiceList.add(service);
                            // true stores the my list and starts a download for the newly forced
                            // service.
                            addToMyService(service, true);
                        }
                    }
                }

                calculateGrideHeight(recommendGridView, recommendServiceList,
                        childItemHeight);
                calculateGrideHeight(myServiceGridView, myServiceList,
                        childItemHeight);
                recommendAdapter.notifyDataSetChanged();
                myServiceAdapter.notifyDataSetChanged();

                //如果是第一次启动，加入我的服务
                boolean isFirstStartApp = SharedPreferencesUtil.read("isNeedSelectCity", true);
                // The "isNeedSelectCity" preference defaults to true; when it is set, every my
                // service goes through addToMyService so missing plugins get downloaded.
                if (isFirstStartApp) {
                    for (ServiceItem serviceItem : myServiceList) {
                        addToMyService(serviceItem, true);
                    }
                }
            }
        }
    }

    /**
     * 是否使用内置插件
     *
     * @param serviceItem 业务
     * @param serviceStateBean 状态
     * @param serviceAlias 业务别名
     * @return 存在内置插件时为true
     */
    private boolean isNeedDownPlugin(ServiceItem serviceItem,
                                     ServiceStateBean serviceStateBean, String serviceAlias) {
        // Maps each known alias to an apk file name in the assets "bundles" folder. If that file
        // exists, the state is set to 2 and true tells the caller to skip downloading. Unknown
        // aliases, missing files and any exception return false.
        AssetManager assets = getAssets();
        try {
            assets.list("");
            if ("bookcarbundle".equals(serviceItem.alias)) {
                if (isExistAsset("bookcarbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("restaurantbundle".equals(serviceItem.alias)) {
                if (isExistAsset("restaurantbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("ssebundle".equals(serviceItem.alias)) {
                if (isExistAsset("sse_six.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("ecard".equals(serviceItem.alias)) {
                if (isExistAsset("ecard.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("complainbundle".equals(serviceItem.alias)) {
                if (isExistAsset("complainbundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            } else if ("TravelApplyBundle".equals(serviceItem.alias)) {
                if (isExistAsset("travelapplybundle.apk")) {
                    serviceStateBean.state = 2;
                    return true;
                }
            }
            else if ("AssetsBundle".equals(serviceItem.alias)) {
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

    /**
     * 内置插件是否存在，存在时更新插件版本
     *
     * @param serviceAlias 插件文件名
     * @return 存在时为true
     */
    private boolean isExistAsset(String serviceAlias) {
        // Scans the "bundles" asset listing for an exact file-name match. On a hit it strips the
        // extension ("ecard.apk" becomes "ecard") and calls CheckVersion.upBundleVersion with the
        // current alias code and services id for that name.
        boolean isExist = false;
        if (TextUtils.isEmpty(serviceAlias)) {
            return false;
        }
        AssetManager assets = getAssets();
        try {
            String[] bundles = assets.list("bundles");
            for (String asset : bundles) {
                if (serviceAlias.equals(asset)) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isExist) {
            serviceAlias = serviceAlias.substring(0,
                    serviceAlias.lastIndexOf("."));
            CheckVersion.upBundleVersion(ContainerApp.getInstance(),
                    CheckVersion.getCurrentAliasCode(serviceAlias, ContainerApp.getInstance()),
                    CheckVersion.getServicesId(serviceAlias));
        }
        return isExist;
    }

    /**
     * Ensures a state bean exists, optionally stores the my list, then picks one path. A bundled
     * asset sets state 2. An empty alias or a plugin that PluginDao reports as installed does
     * nothing more. Otherwise the state becomes 1 and a download starts.
     */
    private void addToMyService(ServiceItem serviceItem, boolean isAddNow) {
        ServiceStateBean serviceStateBean = serviceStateMap
                .get(serviceItem.serviceId);
        if (serviceStateBean == null) {
            serviceStateBean = new ServiceStateBean();
            serviceStateBean.serviceAlias = serviceItem.alias;
            serviceStateMap.put(serviceItem.serviceId, serviceStateBean);
        }

        if (isAddNow) {
            LocalServiceDao.getInstance(getApplicationContext()).deleteServices();
            LocalServiceDao.getInstance(getApplicationContext()).addServices(myServiceList);
        }

        if (isNeedDownPlugin(serviceItem, serviceStateBean, serviceItem.alias)) {
            return;
        }
        if (TextUtils.isEmpty(serviceItem.alias)) {
            return;
        }
        PluginDao dao = PluginDao.getInstance(getApplicationContext());
        if (dao.isPluginInstalled(serviceItem.alias)) {
            return;
        }
        // State 1 is set before the download begins, so the next getView shows a progress bar
        // instead of the delete icon.
        serviceStateBean.state = 1;
        pluginService.download(serviceItem, new DownloadListener(this,
                serviceItem));
    }

    /**
     * POSTs cityCode and the version code. The expiry value is 14 days in milliseconds: 14 * 24 *
     * 60 * 60 * 1000 = 1,209,600,000. A success appends to recommended and reports to
     * onGetServiceResponse; a failure is retried once.
     */
    private void getAllService() {
        RequestParams params = new RequestParams();
        params.add("cityCode", cityCode);
        String versionCode = getAppVersionCode();
        params.add("appVersionCode", versionCode);
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_PILOT_SERVICE_INFO)
                .setParams(params).setExpired(14 * 24 * 60 * 60 * 1000L)
                .setMethod(HttpRequest.Method.POST).setCallback(new ObjectCallback<LocalServiceList>() {

            @Override
            public void onResponse(int code, String message, LocalServiceList data) {
                if (code == 0) {
                    List<ServiceItem> serviceList = data.pilotInfoList;
                    if (serviceList != null) {
                        recommendServiceList.addAll(serviceList);
                    }
                    onGetServiceResponse();
                }
                // 失败时重试一次
                else {
                    if (requestAllService < 1) {
                        requestAllService++;
                        getAllService();
                    } else {
                        ToastUtil.show(getApplicationContext(), R.string.get_service_fail);
                        finish();
                    }
                }
            }
        }).execute();
    }

    /**
     * Returns the package versionCode as a decimal string; if the lookup throws, the initial value
     * is returned.
     */
    private String getAppVersionCode() {
        String versionCode = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Refuses only when my services is empty while recommended is not; with both empty it
     * continues and posts an empty array. Duplicates are dropped by serviceId, keeping the first.
     * An item with a null serviceId never matches, so every such item is kept.
     */
    private void saveService() {
        if (myServiceList.isEmpty() && !recommendServiceList.isEmpty()) {
            ToastUtil.show(getApplicationContext(),
                    R.string.error_select_at_least_one);
            return;
        }
        showPDialog();
        List<ServiceItem> resultServices = new ArrayList<ServiceItem>();
        // 去除重复的服务
        for (ServiceItem myServiceStr : myServiceList) {
            boolean isExist = false;
            for (ServiceItem resultService : resultServices) {
                if (myServiceStr.serviceId != null
                        && myServiceStr.serviceId.equals(resultService.serviceId)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                resultServices.add(myServiceStr);
            }
        }

        LocalServiceDao.getInstance(getApplicationContext()).deleteServices();
        LocalServiceDao.getInstance(getApplicationContext()).addServices(resultServices);

        RequestParams params = new RequestParams();
        JSONArray array = new JSONArray();
        try {
            for (ServiceItem serviceItem : resultServices) {
                JSONObject obj = new JSONObject();
                obj.put("servicesId", serviceItem.serviceId);
                obj.put("cityCode", cityCode);
                array.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each entry pairs a "servicesId" with the same cityCode.
        params.add("listServiceSelect", array);
        params.add("appVersionCode", getAppVersionCode());

        HttpUtils.create(getApplication()).setUrl(IUrlUtil.SAVE_MY_SERVICE)
                .setParams(params).setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(int code, String message, CommonVo data) {
                        // Success is decided from the response body by IUrlUtil.isResponseSuccess,
                        // not from the code. The progress dialog is dismissed only on failure;
                        // success navigates away.
                        if (IUrlUtil.isResponseSuccess(data)) {
                            // Uses the field myServiceList, not the de-duplicated resultServices.
                            getNetBundleVersion(myServiceList);
                            IActivityUtils.goMain(UserServiceSelectActivity.this, false);
                        } else {
                            dismissPDialog();
                        }
                    }
                }).execute();
    }

    /**
     * The parameter shadows the field. For each alias it calls CheckVersion.upBundleVersion with
     * that alias's current code and services id.
     */
    private void getNetBundleVersion(List<ServiceItem> myServiceList) {
        for (int i = 0; i < myServiceList.size(); i++) {
            CheckVersion.upBundleVersion(ContainerApp.getInstance(), CheckVersion
                            .getCurrentAliasCode(myServiceList.get(i).alias,
                                    ContainerApp.getInstance()),
                    CheckVersion
                            .getServicesId(myServiceList.get(i).alias));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity window.
        dismissPDialog();
    }

    /**
     * Per-service download state shared by the adapter and DownloadListener. state 0 is the
     * default and means nothing pending; progress holds the last percentage reported.
     */
    private static class ServiceStateBean {
        private String serviceAlias;
        // 1表示正在下载 2表示已可用 3表示下载失败
        private int state;
        private int progress;
        /**
         * notifyDataSetChanged clears viewHolder and progressBar. viewHolderList is never cleared:
         * it gains one holder per type 0 getView call and is what onProgress updates.
         */
        private ViewHolder viewHolder;
        private ProgressBar progressBar;
        private List<ViewHolder> viewHolderList = new ArrayList<ViewHolder>();
    }

    /**
     * Holds the activity through a SoftReference, so every callback does nothing once the activity
     * has been collected. Each callback looks up the bean by serviceId again instead of keeping
     * it.
     */
    private static class DownloadListener implements PluginService.DownloadListener {
        private SoftReference<UserServiceSelectActivity> activityRef;
        private ServiceItem serviceItem;

        public DownloadListener(UserServiceSelectActivity activity,
                                ServiceItem serviceItem) {
            this.activityRef = new SoftReference<UserServiceSelectActivity>(activity);
            this.serviceItem = serviceItem;
        }

        @Override
        public void onProgress(int progress) {
            UserServiceSelectActivity activity = activityRef.get();
            if (activity != null) {
                ServiceStateBean serviceStateBean = activity.serviceStateMap
                        .get(serviceItem.serviceId);
                // Ignores a repeated percentage and services without a bean, which avoids
                // redundant view updates.
                if (serviceStateBean == null
                        || serviceStateBean.progress == progress) {
                    return;
                }
                serviceStateBean.progress = progress;
                if (serviceStateBean.viewHolderList == null) {
                    return;
                }

                Iterator<ViewHolder> iterator = serviceStateBean.viewHolderList.iterator();
                while (iterator.hasNext()) {
                    ViewHolder viewHolder = iterator.next();

                    updateViewProgress(progress, viewHolder, serviceStateBean);
                }
            }
        }

        /**
         * Hides the state icon and shows the bar. The percentage text appears only above 0. At 100
         * or more it marks the bean available and restores the delete icon in place of the bar.
         */
        private void updateViewProgress(int progress, ViewHolder viewHolder,
                                        ServiceStateBean serviceStateBean) {
            if (viewHolder == null) {
                return;
            }
            if (serviceStateBean == null) {
                return;
            }

            viewHolder.stateText.setVisibility(View.GONE);
            viewHolder.downProgress.setVisibility(View.VISIBLE);
            viewHolder.downProgress.setProgress(progress);

            if (progress > 0) {
                viewHolder.txtDownProgress.setVisibility(View.VISIBLE);
                viewHolder.txtDownProgress.setText(progress + "%");
            } else {
                viewHolder.txtDownProgress.setVisibility(View.GONE);
            }

            if (progress >= 100) {
                serviceStateBean.state = 2;
                viewHolder.downProgress.setVisibility(View.GONE);
                viewHolder.txtDownProgress.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setImageResource(R.drawable.icon_service_delete);
            }
        }

        @Override
        public void onDownSuccess() {
            UserServiceSelectActivity activity = activityRef.get();
            if (activity != null) {
                ServiceStateBean serviceStateBean = activity.serviceStateMap
                        .get(serviceItem.serviceId);
                if (serviceStateBean != null) {
                    serviceStateBean.progress = 100;
                    serviceStateBean.state = 2;
                    activity.myServiceAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDownFail() {
            UserServiceSelectActivity activity = activityRef.get();
            if (activity != null) {
                ServiceStateBean serviceStateBean = activity.serviceStateMap
                        .get(serviceItem.serviceId);
                if (serviceStateBean != null) {
                    serviceStateBean.progress = 0;
                    serviceStateBean.state = 3;
                    activity.myServiceAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private class ServiceAdapter extends BaseAdapter {
        private List<ServiceItem> serviceItems;
        /**
         * Caches icons on disk and in memory, so a rebind after notifyDataSetChanged does not
         * fetch them again.
         */
        private final DisplayImageOptions imageOptions;
        private int type;

        /**
         * type : 0 我的服务 type : 1 可增加的服务
         */
        public ServiceAdapter(GridView gridView, List<ServiceItem> serviceItems, int type) {
            this.serviceItems = serviceItems;
            this.type = type;
            imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        }

        @Override
        public void notifyDataSetChanged() {
            // Only the my-services adapter drops the single view references in every bean before
            // rebinding; recommended cells do not touch the beans.
            if (type == 0) {
                // 清除对旧View的引用
                Collection<ServiceStateBean> serviceStateBeens = serviceStateMap.values();
                Iterator<ServiceStateBean> iterator = serviceStateBeens.iterator();
                while (iterator.hasNext()) {
                    ServiceStateBean serviceStateBean = iterator.next();
                    serviceStateBean.viewHolder = null;
                    serviceStateBean.progressBar = null;
                }
            }

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return serviceItems.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders, so the click listeners read items from
            // the lists by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so each bind
            // creates a new ViewHolder.
            View view = layoutInflater.inflate(R.layout.item_service_select, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iconImage = (CircleImageView) view
                    .findViewById(R.id.img_service_icon);
            viewHolder.nameText = (TextView) view
                    .findViewById(R.id.txt_service_name);
            viewHolder.stateText = (ImageView) view
                    .findViewById(R.id.txt_state);
            viewHolder.downProgress = (ProgressBar) view
                    .findViewById(R.id.progress_download);
            viewHolder.txtDownProgress = (TextView) view.findViewById(R.id.download_progress);

            view.setTag(viewHolder);
            // Only when the measurement in initView gave no height does each cell report its
            // layout size back through onLayout.
            if (childItemHeight < 1) {
                CalculateLinearLayout calculateLinearLayout = (CalculateLinearLayout) view;
                calculateLinearLayout.setLayoutListener(UserServiceSelectActivity.this);
            }

            ServiceItem serviceItem = serviceItems.get(position);
            viewHolder.nameText.setText(serviceItem.serviceName);
            if (!TextUtils.isEmpty(serviceItem.iconId)) {
                // The icon is loaded asynchronously by ImageLoader from the iconId; an empty
                // iconId leaves the layout's default image.
                ImageLoader.getInstance().displayImage("edm://" + serviceItem.iconId, viewHolder.iconImage, imageOptions);
            }
            viewHolder.stateText.setTag(serviceItem);
            // Recommended cells always show the add icon and no progress bar.
            if (type == 1) {
                viewHolder.downProgress.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setImageResource(R.drawable.icon_service_add);
            } else {
                // Type 0 cells expect a bean for every serviceId in my services; getMyService and
                // addToMyService create them. States 0 and 2 show the delete icon, and state 1
                // shows the bar with the current percentage.
                ServiceStateBean stateBean = serviceStateMap.get(serviceItem.serviceId);
                stateBean.viewHolder = viewHolder;
                stateBean.viewHolderList.add(viewHolder);
                stateBean.progressBar = viewHolder.downProgress;
                if (stateBean != null) {
                    switch (stateBean.state) {
                        case 0:
                            viewHolder.downProgress.setVisibility(View.GONE);
                            viewHolder.txtDownProgress.setVisibility(View.GONE);
                            viewHolder.stateText.setVisibility(View.VISIBLE);
                            viewHolder.stateText.setImageResource(R.drawable.icon_service_delete);
                            break;
                        case 1:
                            viewHolder.downProgress.setVisibility(View.VISIBLE);
                            viewHolder.txtDownProgress.setVisibility(View.VISIBLE);
                            viewHolder.stateText.setVisibility(View.GONE);
                            viewHolder.txtDownProgress.setText(stateBean.progress + "%");
                            viewHolder.downProgress.setProgress(stateBean.progress);
                            break;
                        case 2:
                            viewHolder.downProgress.setVisibility(View.GONE);
                            viewHolder.txtDownProgress.setVisibility(View.GONE);
                            viewHolder.stateText.setVisibility(View.VISIBLE);
                            viewHolder.stateText.setImageResource(R.drawable.icon_service_delete);
                            break;
                    }
                }
            }

            return view;
        }
    }

    /**
     * Views of one grid cell, filled in getView and updated later by DownloadListener through the
     * bean's viewHolderList.
     */
    private static class ViewHolder {
        CircleImageView iconImage;
        TextView nameText;
        ImageView stateText;
        ProgressBar downProgress;
        TextView txtDownProgress;
    }
}
