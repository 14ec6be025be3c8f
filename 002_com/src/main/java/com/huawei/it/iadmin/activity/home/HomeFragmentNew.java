/*
 * Runs the home tab: it shows the current city, a paged grid of service shortcuts, an
 * advertisement child fragment, a question-community child fragment, and two reminder cards (a
 * midnight-project count and a car-booking status) that the user can dismiss. The city lives in
 * fields such as cityCode, countryCode and the city names. initLocalAddress reloads them from
 * IPreferences in onCreateView and in each onResume, and getLocalService, updateHomeCity and the
 * advertisement read them. The service list comes from the server, is stored in LocalServiceDao,
 * and is split into pages by ServicePagerAdapter. A tap then goes from onServiceClick through
 * doneGotoPager and openServiceByModel to a plugin call through MBusAccess, a web view, a native
 * activity or another installed app. The car card's data reaches the views through UIHandle, and
 * the service-list callback checks isAdded before it touches any view.
 */
package com.huawei.it.iadmin.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DisplayUtil;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.UserServiceSelectActivity;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.activity.home.prompt.PromptFragment;
import com.huawei.it.iadmin.activity.home.prompt.ecardrequest.SharePreUtil;
import com.huawei.it.iadmin.activity.home.selectedcity.UseSelectCityActivity;
import com.huawei.it.iadmin.activity.hotservice.HotServiceActivity;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.activity.mapservice.MapLoadActivity;
import com.huawei.it.iadmin.activity.me.CommonInfoActivity;
import com.huawei.bocar.util.GZIP;
import com.huawei.bocar.entity.Passenger;
import com.huawei.it.iadmin.activity.operating.LotteryService;
import com.huawei.it.iadmin.activity.operating.LotteryWebViewActivity;
import com.huawei.it.iadmin.activity.operating.invite.bean.LotteryVO;
import com.huawei.it.iadmin.analysis.AnalyseDurationEvent;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.MidnightWarnBean;
import com.huawei.it.iadmin.bean.PluginVersionRespond;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.bean.WarnMrCar;
import com.huawei.it.iadmin.dao.LocalServiceDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.midnight.MidnightActivity;
import com.huawei.it.iadmin.service.PluginUpdateService;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.EventUtil;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.utils.Commons;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.WarnMrCarUtils;
import com.huawei.it.iadmin.vo.CityVo;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.LocalServiceList;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.it.iadmin.widget.pullscrollview.PullToRefreshBase;
import com.huawei.it.iadmin.widget.pullscrollview.PullToRefreshScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header clicks and midnight-card clicks arrive through onClick; HomeService receives this
 * fragment and UIHandle so it can report plugin download progress back here.
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IUpdateFragmet {
    private static final String DEFAULT_COUNTRY_CODE_CHINA = "227";
    private static final String DEFAULT_CITY_CODE_SHENZHEN = "357";
    /**
     * The four slots are, in order, the country code, the city code, the Chinese city name and the
     * English city name; onClick reads slot 2 as the fallback city name for the question page.
     */
    private static final String[] DEFAULT_CITY_INFO = new String[] {
        DEFAULT_COUNTRY_CODE_CHINA, DEFAULT_CITY_CODE_SHENZHEN, "深圳", "Shenzhen"
    };

    public static final String SERVICE_ALL = "showAll_Service";
    public static final String SERVICE_ALIAS_TRAVEL = "TravelApplyBundle";
    public static final String SERVICE_ALIAS_ECARD = "ecard";
    public static final String SERVICE_ALIAS_EXPENSE = "ssebundle";
    public static final String PROJECT_SERVICEID = "100000";
    public static final int REQUEST_NETWORK_CHANGE = 16;
    /**
     * Saved as true in startMrcarBundle and startBundleView just before each plugin launch.
     */
    private static final String SP_KEY_IS_LOCAL_SERVER_RESULT = "sp_key_is_local_server_result";

    /**
     * Fired from the first onResume only, after the stored city has been reloaded and before the
     * first service-list request goes out.
     */
    public interface OnFirstResumeListener {
        /** 首次onResume时回调 */
        void onResumed();
    }

    /**
     * Created in onCreate before HomeService is built, because HomeService is given this handler;
     * the no-argument Handler constructor binds it to the looper of the thread that runs onCreate.
     */
    private Handler UIHandle;

    private OnFirstResumeListener onFirstResumeListener;

    private boolean isInit = true;

    /**
     * Set in onAttach and cleared by the next onResume, so the page-load duration is recorded once
     * per attach.
     */
    private boolean isCreateFlag;

    private PullToRefreshScrollView mScollView;

    private LayoutInflater inflater;
    
    /**
     * The per-account preference key is this prefix plus the W3 account (see getKeyName); a
     * missing key reads as true, so the car card is requested until the user closes it.
     */
    private static final String FLAG_BOOKCAR = "flag_bookcar";
    /**
     * Set when the user is sent to fill in booking details; the next onResume then re-runs
     * checkRequestMrcar so the passenger data is fetched again.
     */
    private boolean isNeedRequestMrcarInfo;
    /**
     * Same scheme as FLAG_BOOKCAR, applied to the midnight card.
     */
    private static final String FLAG_MIDNIGHT = "flag_midnight";
    private View warnMidnightView;
    private TextView warnMidnightContentDayTv;
    private View warnCardLine;

    private View homeWarnMrcar;
    private ImageView warnMrcarCloseIv;//关闭
    private TextView warnMrcarNameTv;//司机姓名
    private TextView warnMrcarCarNumTv;//车牌号
    private ImageView warnMrcarPhoneIv;//电话的圆圈
    private TextView wanrMrcarPhone;//电话
    private TextView warnMrcarStartTv;//起点
    private TextView warnMrcarEndTv;//终点
    private TextView warnMrcarStatus;//状态
    private Button warnMrCarBtn;//查看详情

    private RelativeLayout driverLayout;// 司机信息

    /**
     * The last card posted as WHAT_WARN_MRCAR; gotoMrCar reads its orderApplyAllotId, and the card
     * can only be tapped after this field has been set.
     */
    private WarnMrCar warnMrCarData;

    private static final int WHAT_WARN_MRCAR = 200;

    /**
     * The city fields start at the defaults here, are overwritten by initLocalAddress,
     * initHomePageCity or fullCityParams, and are sent with the service, advertisement and
     * home-city requests.
     */
    private String countryCode = DEFAULT_COUNTRY_CODE_CHINA;

    private String countryNameCn = "中国";

    private String countryNameEn;

    private String cityCode = "";

    private String cityNameCn = "深圳";

    private String cityNameEn;

    private View selectCityView;

    private TextView tv_cityTitle;

    private ImageView im_expense_update;

    private View view_loading;

    private View view_loading_;
    
    /**
     * Scroll offset in pixels (160dp, set in onCreateView) past which calculateScroll switches the
     * title bar to a solid colour.
     */
    private int advertisementBottom;
    
    private HomeService homeService;

    /**
     * Server services followed by allServiceItem; this list is rebuilt on each getLocalService
     * response.
     */
    private List<ServiceItem> localServiceList;
    /**
     * Entries that are added on the device (the travel entry from addTravelBundle); setServiceData
     * puts them before the server services on every rebuild, and a refresh does not clear them.
     */
    private List<ServiceItem> localCacheServiceList;
    private LocalServiceAdapter mAdapter;
    private HomeAdvertisement homeAdvertisement;

    private LotteryService lotteryService;

    private ProgressDialog pd;

    private ViewGroup servicePageIconGroup;
    private ViewPager pagerServer;
    private View loadServiceView;
    private ServicePagerAdapter servicePagerAdapter;
    private Context context;
    private boolean isFirstResume = true;
    private ServiceItem allServiceItem = null;
    /**
     * City code of the services held in LocalServiceDao; it is set when cached services are loaded
     * and whenever setServiceData stores a new list.
     */
    private String localCacheCityService = null;
    protected boolean isFirstStartApp = false;

    /**
     * Page fragments and page-dot views taken from the previous adapter by cacheFragment; the next
     * setServiceData reuses them before it creates new ones.
     */
    private List<ServicePagerFragment> cacheServiceFraments;
    private List<ImageView> cacheServiceIcons;
    private CommonDialog commonDialog = null;
    /**
     * Set when updateLocationCity arrives before the fragment is attached; the first onResume then
     * replays it with CityLocationManager's latest cities.
     */
    private boolean isNeedSwitchCity = false;
    private View titleLayout;
    /** 用来刷新状态栏颜色 */
    private final int WHAT_UPDATE_STATUS_BAR = 13428;

    /**
     * Row height reported by onLayout when it is above 50px; kept so calculateServiceHeight can
     * size the pager again after a refresh.
     */
    private int childLineHeight;
    /**
     * Time of the last passenger-info request; checkRequestMrcar waits at least 10 seconds between
     * requests.
     */
    private long requestMrCarInfoTime;
    /**
     * Set when the all-services page is opened; on return, onResume reloads services with expiry 0
     * and clears it.
     */
    private boolean isUpdateMyService;
    /**
     * True only after getBillingInfo finds a passenger with both a name and a phone; openCarBundle
     * launches the car plugin directly only in that case.
     */
    private boolean isMrCarInfoComplete;
    /**
     * Set by onActivityDestroied; after that, isAcitivityDestroy returns false and the network
     * requests are skipped.
     */
    private boolean isMainActivityDestoryed = false;

    /**
     * Timestamp of the last accepted service tap, used for the 3-second gap in
     * isAllowServiceClick.
     */
    private long previousServiceClickTime = 0;

    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private final int RESULT_CODE_01 = 100;

    private boolean isInChina;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
    /**
     * These four fields hold a car-service tap that arrived before the passenger info:
     * openCarBundle stores the item and serviceId, and getBillingInfo replays the tap once its
     * response arrives.
     */
    private boolean isBookCarInfosBack = false;
    ServiceItem tempCityItem;
    String tempServiceId;
    private boolean isWaitingBookCarInfos = false;
    private boolean isNoWifi = false;
    /**
     * Set at each service tap; the log lines in startMrcarBundle and startBundleView print the
     * time elapsed since then.
     */
    private long nanotime = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TimeStatisticsUtils.getInstance().addFirstNote(HomeFragmentNew.class.getSimpleName());
        isCreateFlag = true;
    }

    /**
     * Order matters: the handler must exist before HomeService is built, and the lists before
     * addTravelBundle adds to them; lotteryService must exist before requestIsNewUser uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUIHandle();
        homeService = new HomeService(getActivity(), this, UIHandle);
        localServiceList = new ArrayList<ServiceItem>();
        localCacheServiceList = new ArrayList<ServiceItem>();
        lotteryService = new LotteryService();
        cacheServiceFraments = new ArrayList<ServicePagerFragment>();
        cacheServiceIcons = new ArrayList<ImageView>();
        addTravelBundle();

        allServiceItem = new ServiceItem();
        allServiceItem.alias = SERVICE_ALL;
        // A pseudo-entry that getLocalService always appends last; doneGotoPager recognises it by
        // its alias and opens the service selection page.
        allServiceItem.serviceName = getActivity().getResources().getString(R.string.str_iadmin_home_all_service);

        Intent updateIntent = new Intent("com.huawei.it.iadmin.pluginupdateservice");
        // setPackage limits the service intent to this app's package, which Android 5.0 and later
        // require for startService with an implicit intent.
        updateIntent.setPackage(getActivity().getPackageName());
        getActivity().startService(updateIntent);
        // Read with a default of true and then saved as false, so isFirstStartApp is true only the
        // first time this runs on a device's preferences.
        isFirstStartApp = SharedPreferencesUtil.read("isNeedSelectCity",true);
        if (isFirstStartApp) {
            SharedPreferencesUtil.save("isNeedSelectCity",false);
        }
        requestIsNewUser();
        /** 调用不存在的方法，提前拉起插件进程 */
        new Thread() {
            @Override
            public void run() {
                // No callback is passed, so the outcome of these calls is ignored; running them on
                // a worker thread keeps onCreate from waiting on three plugin processes.
                MBusAccess.getInstance().callService(SERVICE_ALIAS_ECARD, "noExitsMethodAbcdefghijklmn", null);
                MBusAccess.getInstance().callService("restaurantbundle", "noExitsMethodAbcdefghijklmn", null);
                MBusAccess.getInstance().callService("complainbundle", "noExitsMethodAbcdefghijklmn", null);
            }
        }.start();
    }

    /**
     * 动态添加商旅Bundle,用于本地缓存动态添加
     */
    private void addTravelBundle() {
        // The travel entry lives only in localCacheServiceList, so it stays at the front of the
        // grid whatever the server returns.
        ServiceItem travelApplyService = new ServiceItem();
        travelApplyService.alias = SERVICE_ALIAS_TRAVEL;
        travelApplyService.serviceName = getActivity().getResources().getString(R.string.str_iadmin_home_business_trip);
        localCacheServiceList.add(travelApplyService);

        // Records the travel bundle's current version code and service id through CheckVersion.
        CheckVersion.upBundleVersion(ContainerApp.getInstance(), CheckVersion.getCurrentAliasCode(SERVICE_ALIAS_TRAVEL,
            ContainerApp.getInstance()), CheckVersion.getServicesId(SERVICE_ALIAS_TRAVEL));
    }

    /**
     * 根据状态改变颜色
     * @param isStatusCode  true:状态、司机信息、起点、终点使用统一颜色   false:使用各自不同的颜色
     */
    private void setWarnMrCarTextColor(boolean isStatusCode) {
        // The false branch leaves the status text colour alone; both callers that pass false set
        // that colour themselves.
        Resources resources = getActivity().getResources();
        if (isStatusCode) {
            warnMrcarStatus.setTextColor(resources.getColor(R.color.font_color_1_press));
            warnMrcarNameTv.setTextColor(resources.getColor(R.color.font_color_2_press));
            warnMrcarCarNumTv.setTextColor(resources.getColor(R.color.font_color_2_press));
            wanrMrcarPhone.setTextColor(resources.getColor(R.color.font_color_2_press));
            warnMrcarStartTv.setTextColor(resources.getColor(R.color.font_color_2_press));
            warnMrcarEndTv.setTextColor(resources.getColor(R.color.font_color_2_press));
        } else {
            warnMrcarNameTv.setTextColor(resources.getColor(R.color.font_color_0_press));
            warnMrcarCarNumTv.setTextColor(resources.getColor(R.color.font_color_1_press));
            wanrMrcarPhone.setTextColor(resources.getColor(R.color.font_color_1_press));
            warnMrcarStartTv.setTextColor(resources.getColor(R.color.font_color_0_press));
            warnMrcarEndTv.setTextColor(resources.getColor(R.color.font_color_0_press));
        }
    }

    private void setWarnMrCarPubInfo(WarnMrCar warnMrCarData,int statusCode) {
        // statusCode indexes the R.array.warn_mr_car strings, so the array needs at least
        // statusCode + 1 entries (index 4 for the rejected case).
        String[] stratusName = ContainerApp.getInstance().getResources().getStringArray(R.array.warn_mr_car);
        // 司机信息
        if (!(warnMrCarData.allots == null) && warnMrCarData.allots.size() == 1) {
            driverLayout.setVisibility(View.VISIBLE);
            warnMrcarNameTv.setText(warnMrCarData.allots.get(0).driverName);
            warnMrcarCarNumTv.setText(" • " + warnMrCarData.allots.get(0).carCode);
            wanrMrcarPhone.setText(warnMrCarData.allots.get(0).driverPhone);
        } else {
            driverLayout.setVisibility(View.GONE);
        }
        // 起点和终点
        warnMrcarStartTv.setText(warnMrCarData.fromPlace);
        warnMrcarEndTv.setText(warnMrCarData.toPlace);
        warnMrCarBtn.setText(getActivity().getResources().getString(R.string.warn_mrcar_look_info));
        // The phone icon is hidden for every status, since every caller goes through this method.
        warnMrcarPhoneIv.setVisibility(View.GONE);
        // 状态
        warnMrcarStatus.setText(stratusName[statusCode]);
    }

    /**
     * 爱出行预约状态提醒
     * @param warnMrCarData 爱出行预约状态
     */
    private void setWarnMrCarData(WarnMrCar warnMrCarData) {
        // A null card changes nothing. The switch value comes from WarnMrCarUtils.isStatusCode.
        // Statuses 0 to 4 show the card, 5 hides it, and any other value leaves it as it is. The
        // line between the two cards follows whether the midnight card is currently shown.
        if (warnMrCarData != null) {
            switch (WarnMrCarUtils.isStatusCode(warnMrCarData)) {
                // 待分配
                case 0:
                    onMrCarWaitAlloc(warnMrCarData,0);
                    break;
                // 已分配
                case 1:
                    onMrCarAllot(warnMrCarData);
                    break;
                // Status 2 uses one shared colour set for all texts and shows the status string at
                // index 2.
                case 2:
                    setWarnMrCarTextColor(true);
                    setWarnMrCarPubInfo(warnMrCarData,2);
                    homeWarnMrcar.setVisibility(View.VISIBLE);
                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.VISIBLE);
                    }
                    break;
                    
                // 待审核
                case 3:
                    onMrCarExamine(warnMrCarData);
                    break;
                // 已驳回
                case 4:
                    // Starts from the separate colour set, then overrides only the status colour
                    // with the rejection colour.
                    setWarnMrCarTextColor(false);
                    warnMrcarStatus.setTextColor(getActivity().getResources().getColor(R.color.warn_mrcar_status_reject_color));
                    setWarnMrCarPubInfo(warnMrCarData,4);
                    homeWarnMrcar.setVisibility(View.VISIBLE);
                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.VISIBLE);
                    }
                    break;
                // 其它状态不提醒 5
                case 5:
                    homeWarnMrcar.setVisibility(View.GONE);
                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 起点，终点，待分配 的状态
     */
    private void onMrCarWaitAlloc(WarnMrCar warnMrCarData,int postionStatus) {
        // Hides the driver row after setWarnMrCarPubInfo, because that call shows the row whenever
        // there is exactly one allotment.
        warnMrcarStartTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarEndTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarStatus.setTextColor(getActivity().getResources().getColor(R.color.warn_mrcar_status_wait_color));
        setWarnMrCarPubInfo(warnMrCarData,postionStatus);
        driverLayout.setVisibility(View.GONE);
        homeWarnMrcar.setVisibility(View.VISIBLE);
        if (warnMidnightView.isShown()) {
            warnCardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 待审核 的状态
     * @param warnMrCarData
     */
    private void onMrCarExamine(WarnMrCar warnMrCarData) {
        // Same layout as the waiting state, with the status string at index 3.
        warnMrcarStartTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarEndTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarStatus.setTextColor(getActivity().getResources().getColor(R.color.warn_mrcar_status_wait_color));
        setWarnMrCarPubInfo(warnMrCarData,3);
        driverLayout.setVisibility(View.GONE);
        homeWarnMrcar.setVisibility(View.VISIBLE);
        if (warnMidnightView.isShown()) {
            warnCardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已分配的状态
     * @param warnMrCarData
     */
    private void onMrCarAllot(WarnMrCar warnMrCarData) {
        setWarnMrCarTextColor(false);
        // Uses the application context kept in the context field, which onCreateView sets.
        int color = context.getResources().getColor(R.color.warn_mrcar_status_car_color);
        warnMrcarStatus.setTextColor(color);
        setWarnMrCarPubInfo(warnMrCarData,1);
        setDriverView();
    }

    private void setDriverView() {
        // Shows the card; the connector line between the cards appears only when the midnight card
        // is also visible.
        homeWarnMrcar.setVisibility(View.VISIBLE);
        if (warnMidnightView.isShown()) {
            warnCardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 爱出行相关初始化
     * @param view
     */
    private void initMrCarView(View view) {
        // 半圆线
        warnCardLine = view.findViewById(R.id.warn_card_line);
        homeWarnMrcar = view.findViewById(R.id.home_warn_mrcar);
        // 司机信息
        driverLayout = (RelativeLayout) view.findViewById(R.id.driver_layout);
        // 关闭
        warnMrcarCloseIv = (ImageView) view.findViewById(R.id.warn_mrcar_close_iv);
        // 电话的按钮
        warnMrcarPhoneIv = (ImageView) view.findViewById(R.id.warn_mrcar_phone_iv);
        // 司机姓名
        warnMrcarNameTv = (TextView) view.findViewById(R.id.warn_mrcar_name_tv);
        // 车牌号
        warnMrcarCarNumTv = (TextView) view.findViewById(R.id.warn_mrcar_car_num_tv);
        // 司机电话
        wanrMrcarPhone = (TextView) view.findViewById(R.id.wanr_mrcar_phone);
        // 起点
        warnMrcarStartTv = (TextView) view.findViewById(R.id.warn_mrcar_start_tv);
        // 终点
        warnMrcarEndTv = (TextView) view.findViewById(R.id.warn_mrcar_end_tv);
        // 状态
        warnMrcarStatus = (TextView) view.findViewById(R.id.warn_mrcar_status);
        // 查看详情
        warnMrCarBtn = (Button) view.findViewById(R.id.warn_mrcar_btn);
        // Kept hidden until a WHAT_WARN_MRCAR message arrives.
        homeWarnMrcar.setVisibility(View.GONE);
        // 关闭提醒
        warnMrcarCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeWarnMrcar.setVisibility(View.GONE);
                warnCardLine.setVisibility(View.GONE);
                // Saving false under the per-account key makes onStart skip the car request from
                // now on for this account.
                SharedPreferencesUtil.save(getKeyName(FLAG_BOOKCAR), false);
                ToastUtil.showToast(getActivity(),getString(R.string.prompt_delete_hint));
            }
        });
        // 跳转
        homeWarnMrcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMrCar();
            }
        });
    }

    /**
     * 爱出行详情页面
     */
    private void gotoMrCar() {
        // cityId comes from the stored city JSON. When no city is stored, the default city code
        // and the defaultCity.json asset are used. Either way the city JSON and the cityCode field
        // are saved back, so the plugin and the preferences agree.
        Intent mIntent = new Intent();
        String currentCity = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(currentCity)) {
            try {
                JSONObject jsonObject = new JSONObject(currentCity);
                mIntent.putExtra("cityId", jsonObject.getString("cityCode"));
            } catch (JSONException e) {
                LogTool.e(e);
            }
        } else {//兼容定位失败的情况，也要传递城市ID给插件
            cityCode = DEFAULT_CITY_CODE_SHENZHEN;
            currentCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
            mIntent.putExtra("cityId", cityCode);
        }
        IPreferences.saveCurrentCity(currentCity);
        IPreferences.saveCurrentCityCode(cityCode);
        // 语言
        mIntent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
        // 工号
        mIntent.putExtra("useraccount", IPreferences.getJobNumber());
        mIntent.putExtra("pluginStyle", "iadmin");
        // networkUrl
        mIntent.putExtra("networkUrl", IUrlUtil.getNetworkUrl());
        mIntent.putExtra("Passenger", SharedPreferencesUtil.read("Passenger", ""));
        // Concatenated with "" so the id travels as a string extra.
        mIntent.putExtra("OrderApply_id2", warnMrCarData.orderApplyAllotId + "");
        Callback<Object> bookingServiceCallback = new Callback<Object>() {
            @Override public void callResult(boolean b, Object o) {
                // The progress dialog is dismissed whatever the result; the click is counted only
                // on success.
                dismissPDialog();
                if (b) {
                    StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_BOOKCAR);
                }
            }
        };
        Object[] obs = {mIntent};
        MBusAccess.getInstance().callService("bookcarbundle","startBookingDetailBundle", bookingServiceCallback, obs);
    }

    /**
     * 半夜项目提醒初始化
     * @param view
     */
    private void initMidnightWarnView(View view) {
        // 半夜项目天数提醒
        warnMidnightContentDayTv = (TextView) view.findViewById(R.id.warn_midnight_content_day_tv);
        warnMidnightView = view.findViewById(R.id.warn_midnight_view);
        // Hidden until getWarnMidnightNet reports a non-zero total.
        warnMidnightView.setVisibility(View.GONE);
        view.findViewById(R.id.warn_midnight_close_iv).setOnClickListener(this);
        warnMidnightView.setOnClickListener(this);
    }

    /**
     * 半夜项目右上角叉
     */
    private void onClickMidnight() {
        warnMidnightView.setVisibility(View.GONE);
        warnCardLine.setVisibility(View.GONE);
        // Saves the per-account flag as false, so later onStart calls hide the card without asking
        // the server.
        SharedPreferencesUtil.save(getKeyName(FLAG_MIDNIGHT), false);
        ToastUtil.showToast(getActivity(),getString(R.string.prompt_delete_hint));
    }

    /**
     * 半夜项目
     */
    private void gotoMidnight() {
        StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_MIDNIGHT);
        Intent intent = new Intent(getActivity(),MidnightActivity.class);
        startActivity(intent);
    }

    /**
     * 半夜项目后台接口
     */
    private void getWarnMidnightNet() {
        // The card is shown only when the status is 0, returnCode is "100", and total is non-empty
        // and not "0"; a total of "3" shows the card with "3". Any other response hides it. A
        // non-zero status or a null body leaves the card unchanged.
        IUrlUtil.requestGeMidnight(getActivity(), new ObjectCallback<MidnightWarnBean>() {
            @Override
            public void onResponse(int i, String s, MidnightWarnBean response) {
                if (i != 0 || response == null) {
                    return;
                }
                if (TextUtils.isEmpty(response.returnCode) || !response.returnCode.equals("100")
                    || TextUtils.isEmpty(response.total) || response.total.equals("0")) {
                    warnMidnightView.setVisibility(View.GONE);
                    warnMidnightContentDayTv.setText(response.total);
                } else {
                    warnMidnightView.setVisibility(View.VISIBLE);
                    if (homeWarnMrcar.isShown()) {
                        warnCardLine.setVisibility(View.VISIBLE);
                    }
                    warnMidnightContentDayTv.setText(response.total);
                }
            }
        });
    }

    /**
     * WarnMrCar后台返回
     */
    private void getWarnMrCarNet() {
        // isAcitivityDestroy returns true only while the activity is attached and alive, so the
        // request is sent only then.
        if (isAcitivityDestroy()) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("workNo", IPreferences.getJobNumber().toUpperCase());
            HttpUtils.create(ContainerApp.getInstance())
                    .setUrl(IUrlUtil.WANR_MRCAR_CARD)
                    .setParams(requestParams)
                    .setExpired(0L)
                    .setCallback(new ObjectCallback<JsonObject>() {
                        @Override public void onResponse(int status, String m, JsonObject response) {
                            // Only a successful response that has a data field is parsed; parse
                            // errors are logged and no card message is posted.
                            if (status == SUCCESS && response != null && response.has("data")) {
                                Gson gson = new Gson();
                                try {
                                    WarnMrCar warnMrCar = gson.fromJson(response.get("data").toString(), WarnMrCar.class);
                                    Message msg = Message.obtain();
                                    msg.what = WHAT_WARN_MRCAR;
                                    msg.obj = warnMrCar;
                                    // Posting to UIHandle leaves the view update to handleMessage,
                                    // which first checks isAdded.
                                    UIHandle.sendMessage(msg);
                                } catch (Exception e){
                                    LogTool.e("getWarnMrCarNet--->"+e);
                                }
                            }
                        }
                    }).execute();
        }
    }

    void initUIHandle() {
        UIHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Codes 2 and 3 share one toast, with the string chosen by msg.what.
                    case 2:// 安装完插件
                    case 3:// 插件下载失败
                        ToastUtils.show(getActivity(), msg.what == 2 ? R.string.str_iadmin_home_install_itravel
                            : R.string.str_iadmin_home_downloading_itravel_fail);
                        break;
                    case 6:// 隐藏菊花
                        dismissPDialog();
                        break;
                    case WHAT_WARN_MRCAR:
                        // A card that arrives after the fragment left its activity is dropped.
                        if (!isAdded()) {
                            break;
                        }
                        WarnMrCar warnMrCar = (WarnMrCar) msg.obj;
                        warnMrCarData = warnMrCar;
                        setWarnMrCarData(warnMrCar);
                        break;
                    // Sent 500 ms after a touch ends, so the bar colour follows the offset the
                    // scroll view settles at after a fling.
                    case WHAT_UPDATE_STATUS_BAR:
                        if (isAcitivityDestroy()) {
                            calculateScroll(Integer.MIN_VALUE);
                        }
                        break;
                    default:
                        // Every code not listed above goes to HomeService's plugin handling.
                        homeService.onPlugDownMsg(msg);
                        break;
                }
            }
        };
    }

    /**
     * 切换城市的方法
     * @param citys
     */
    public void updateLocationCity(final List<CityItem> citys) {
        // Before the fragment is attached, only a flag is kept. A single city that matches
        // cityCode does nothing, and a single different city asks for confirmation. Any other
        // count, including an empty list, goes to the picker list.
        if (getActivity() == null) {
            isNeedSwitchCity = true;
        } else {
            if (citys.size() == 1) {
                if (!citys.get(0).cityCode.equals(cityCode)) {
                    final CityItem cityItem = citys.get(0);
                    IAlertDialog.Builder builder = new IAlertDialog.Builder(getActivity());
                    boolean language = IUtility.isChinese();
                    String s1;
                    // In English the Chinese name is used when there is no English name.
                    if (language) {
                        s1 = cityItem.cityName;
                    } else {
                        if (TextUtils.isEmpty(cityItem.cityNameEn)) {
                            s1 = cityItem.cityName;
                        } else {
                            s1 = cityItem.cityNameEn;
                        }
                    }
                    builder.setMessage(getResources().getString(R.string.msg_location_change, s1));
                    builder.setNegativeButton(getResources().getString(R.string.me_remember_check_photo_cancel_hint), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.change), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // initHomePageCity updates the city fields first, so updateHomeCity
                            // then uploads the new cityCode; the broadcast tells other screens
                            // about the switch.
                            initHomePageCity(cityItem);
                            String cityItemStr = new Gson().toJson(cityItem);
                            IPreferences.saveCurrentCity(cityItemStr);
                            IPreferences.saveCurrentCityCode(cityItem.cityCode);
                            IPreferences.setDiscoveryLocation(cityItemStr);
                            
                            Intent intent = new Intent("com.huawei.it.iadmin.switchHomeCity");
                            intent.putExtra("city", cityItem);
                            getActivity().sendBroadcast(intent);
                            
                            updateHomeCity(true,true);
                            dialog.dismiss();
                        }
                    });
                    IAlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                showMoreLocationCities(citys);
            }
        }
    }

    /**
     * @param citys
     */
    private void showMoreLocationCities(final List<CityItem> citys) {
        // Each label is "city(country)" in the current language; the English labels use the En
        // names with no fallback.
        CharSequence[] cityNames = new CharSequence[citys.size()];
        boolean isChinese = IUtility.isChinese();
        for (int i = 0; i < citys.size(); i++) {
            final CityItem cityItem = citys.get(i);
            if (isChinese) {
                cityNames[i] = cityItem.cityName + "(" + cityItem.countryNameCn + ")";
            } else {
                cityNames[i] = cityItem.cityNameEn + "(" + cityItem.countryNameEn + ")";
            }
        }
        IAlertDialog.Builder builder = new IAlertDialog.Builder(getActivity());
        builder.setItems(cityNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index maps straight back to citys, because the labels were built in
                // the same order.
                final CityItem cityItem = citys.get(which);
                initHomePageCity(cityItem);
                String cityItemStr = new Gson().toJson(cityItem);
                IPreferences.saveCurrentCity(cityItemStr);
                IPreferences.saveCurrentCityCode(cityItem.cityCode);
                IPreferences.setDiscoveryLocation(cityItemStr);
                
                Intent intent = new Intent("com.huawei.it.iadmin.switchHomeCity");
                intent.putExtra("city", cityItem);
                getActivity().sendBroadcast(intent);
                
                updateHomeCity(true,true);
                dialog.dismiss();
            }
        });
        builder.setMessage(getResources().getString(R.string.msg_location_change_more));
        builder.setPositiveButton(getResources().getString(R.string.me_remember_check_photo_cancel_hint), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        IAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     *
     * @param parentView
     */
    private void initTitle(View parentView) {
        titleLayout = parentView.findViewById(R.id.id_layout_header_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the application context, so later resource lookups through context do not need the
        // activity.
        context = ContainerApp.getInstance();
        this.inflater = inflater;
        advertisementBottom = DisplayUtil.dip2px(getActivity(), 160);
        View view = inflater.inflate(R.layout.iadmin_fragment_home_new, container, false);

        mScollView = (PullToRefreshScrollView) view.findViewById(R.id.scroll_view);
        mScollView.scrollTo(0,0);
        mScollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 1209600000 ms is 14 × 24 × 3600 × 1000, that is 14 days, passed as the cache
                // expiry of the service request.
                getLocalService(1209600000L); // 14天
                getQaaCommunityNetwork();
                homeAdvertisement.getAdvertisement(countryCode,cityCode);
            }
        });
        initHomeScrollListener();
        initTitle(view);

        selectCityView = view.findViewById(R.id.id_header_select_View);
        selectCityView.setOnClickListener(this);
        tv_cityTitle = (TextView) view.findViewById(R.id.id_header_cityTitle);
        im_expense_update = (ImageView) view.findViewById(R.id.id_home_local_view_expense_update);

        IFindActivityService findActivityService = IFindActivityService.Proxy.asInterface();
        Callback<Fragment> fragmentCallback = new Callback<Fragment>() {
            @Override
            public void callResult(boolean b, Fragment fragment) {
                if (fragment != null) {
                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragment_freshly_question, fragment);
                    transaction.commit();
                }
            }
        };
        // The question fragment comes back asynchronously; a null fragment leaves the container
        // empty.
        findActivityService.getFreshlyQuestionFragmentAsync(fragmentCallback);

        // 获取缓存中的定位城市
        initLocalAddress();
        
        Bundle advertisementParams = new Bundle();
        advertisementParams.putString("countryCode",countryCode);
        advertisementParams.putString("cityCode",cityCode);
        homeAdvertisement = new HomeAdvertisement();
        homeAdvertisement.setArguments(advertisementParams);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_home_advertisement,homeAdvertisement);
        fragmentTransaction.commit();

        loadServiceView = view.findViewById(R.id.id_layout_base_loading_view);
        servicePageIconGroup = (ViewGroup) view.findViewById(R.id.home_service_hint);
        pagerServer = (ViewPager) view.findViewById(R.id.plug_view);
        pagerServer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (servicePagerAdapter != null) {
                    servicePagerAdapter.onPageChanged(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Services cached in the database are shown at once, before the network list arrives; the
        // loading view stays only when the cache is empty.
        List<ServiceItem> localServices = LocalServiceDao.getInstance(getActivity()).getAllServices();
        if (localServices != null && localServices.size() > 0) {
            loadServiceView.setVisibility(View.GONE);
            // Records which city the cached list belongs to, taken from its first item.
            localCacheCityService = localServices.get(0).cityCode;
            localServiceList.addAll(localServices);
            servicePagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
            servicePagerAdapter.setServiceData(localServices, false);
            pagerServer.setAdapter(servicePagerAdapter);
        } else {
            loadServiceView.setVisibility(View.VISIBLE);
        }
        
        initMidnightWarnView(view);
        initMrCarView(view);
        
        upPluginVersionCode();

        String saveCity = SharedPreferencesUtil.read("saveHomeCityCode","");
        if (TextUtils.isEmpty(saveCity)) {
            // An empty saved code means the home city has never been reported successfully, so it
            // is uploaded once.
            updateHomeCity(true,false);
        }
        
        return view;
    }

    private void upPluginVersionCode() {
        // The version is updated only when the plugin preference flag is set, an alias code exists
        // and there is at least one service id.
        if (SharePreUtil.getBoolean(getActivity(), CheckVersion.PLUGIN_NAME) && !TextUtils.isEmpty(CheckVersion.aliasCode) && CheckVersion.servicesIdList != null && CheckVersion.servicesIdList.size() > 0) {// 更新版本号
            LogTool.i("homeFragment --> aliasCode == " + CheckVersion.aliasCode);
            CheckVersion.upBundleVersion(getActivity(), CheckVersion.aliasCode, CheckVersion.servicesIdList);
        }
    }

    private void initHomeScrollListener() {
        mScollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Each pull event recolours the title, using the current scroll offset.
                calculateScroll(Integer.MIN_VALUE);
            }
        });
        ScrollView scollView = mScollView.getRefreshableView();
        scollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                calculateScroll(Integer.MIN_VALUE);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Removing first keeps at most one delayed recolour pending, however many
                    // touches end.
                    UIHandle.removeMessages(WHAT_UPDATE_STATUS_BAR);
                    UIHandle.sendEmptyMessageDelayed(WHAT_UPDATE_STATUS_BAR, 500);
                }
                // Returning false lets the scroll view handle the touch as usual.
                return false;
            }
        });
    }

    /**
     * Integer.MIN_VALUE means "read the current offset". If advertisementBottom is 480px, an
     * offset of 500 gives the solid title colour, and an offset of 300 gives the header drawable
     * and a white bar.
     */
    private void calculateScroll(int scrollY) {
        Activity activity = getActivity();
        if (activity == null || !(activity instanceof ContainerMainFragmentActivity)) {
            return;
        }
        ScrollView scroll = mScollView.getRefreshableView();
        if (scroll == null) {
            return;
        }
        if (scrollY == Integer.MIN_VALUE) {
            scrollY = scroll.getScrollY();
        }
        ContainerMainFragmentActivity mainActivity = ((ContainerMainFragmentActivity) activity);
        int barColor;
        if (scrollY > advertisementBottom) {
            titleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.title_background_color));
            barColor = R.color.title_background_color;
        } else {
            titleLayout.setBackgroundResource(R.drawable.home_head_bg);
            barColor = Color.WHITE;
        }
        mainActivity.setHomePagerStatusBar(false, barColor);
    }
    
    /**
     * A new PromptFragment replaces the old one on every onStart.
     */
    private void initPromptView() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.prompt_container_fl, new PromptFragment()).commit();
    }

    private void gotoExpense() {
        StatServiceProxy.onEvent(getActivity(), AnalyseEvent.SSE_ACCOUNT);
        Intent intent = new Intent();
        // 当前语言
        intent.putExtra("language", IChanneLanguageUtils.getLanguage());
        // lang is "zh" when the language is zh_CN and "ch" for anything else.
        intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh" : "ch");
        intent.putExtra("workNo", IPreferences.getW3Account());
        intent.putExtra("useraccount", IPreferences.getW3Account());
        intent.putExtra("style", "#1DBFC0");
        MBusAccess.getInstance().callService("ssebundle", "startSseBundle", null, intent);// 启动费控插件
    }

    /**
     * @param bundleAlias
     * @return 插件是否有更新
     */
    private boolean checkAliasUpdate(String bundleAlias) {
        // The first entry whose bundleName equals the alias decides the result; a null or empty
        // list, or no match, gives false.
        List<PluginVersionRespond> pluginVersionRespond = PluginUpdateService.pluginVersionRespondList;
        if (pluginVersionRespond == null || pluginVersionRespond.isEmpty()) {
            return false;
        }

        for (int i = 0; i < pluginVersionRespond.size(); i++) {
            if (bundleAlias.equals(pluginVersionRespond.get(i).bundleName)) {
                return pluginVersionRespond.get(i).isUpdate;
            }
        }
        return false;
    }

    /**
     * @param cityItem
     */
    private void noWifiUpdateBundle(final ServiceItem cityItem) {
        // An upgrade prompt appears only when an update exists and the device is not on Wi-Fi;
        // otherwise the service opens directly with its current version.
        if (checkAliasUpdate(cityItem.alias)) {
            if (!NetworkUtil.checkIsWifiNewWork(getActivity())) {// 没网络或者非WIFI状态，提示要更新
                alertPlugUpgrade(cityItem);
                return;
            }
        }
        if (cityItem.alias.equals(SERVICE_ALIAS_TRAVEL)) {
            ITravelService.Proxy.asInterface().toTravelApplyAsync(new Callback<Void>() {
                @Override
                public void callResult(boolean success, Void result) {
                    if (success) {
                        addStatisticsEndEven(cityItem);
                    }
                }
            });
        } else if (cityItem.alias.equals(SERVICE_ALIAS_EXPENSE)) {
            onSseServiceClick();
        } else {
            String serviceId = cityItem.serviceId;
            if (TextUtils.isEmpty(serviceId)) {
                // An empty serviceId is replaced with "no" before it reaches openBundlePage.
                serviceId = "no";
            }
            openBundlePage(cityItem,serviceId);
        }
    }

    /**
     * @param cityItem
     */
    private void alertPlugUpgrade(final ServiceItem cityItem) {
        // If any file in the plugin APK folder has the alias in its name,
        // homeService.bundleDownSuccess is called and no dialog is shown.
        String apkPath = BundleUtil.getPluginApkPath(getActivity());
        File[] files = new File(apkPath).listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.getName().contains(cityItem.alias)) {// 文件存在则立即安装
                    homeService.bundleDownSuccess();
                    return;
                }
            }
        }
        IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(cityItem.serviceName + getActivity().getResources().getString(R.string.bundle_update));
        dialogBuilder.setMessage(getActivity().getResources().getString(R.string.bundle_update_hint));
        // The negative button opens the service with the version already installed.
        dialogBuilder.setNegativeButton(getActivity().getResources().getString(R.string.bundle_update_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cityItem.alias.equals(SERVICE_ALIAS_TRAVEL)) {
                    ITravelService.Proxy.asInterface().toTravelApplyAsync(null);
                } else if (cityItem.alias.equals(SERVICE_ALIAS_EXPENSE)) {
                    onSseServiceClick();
                    return;
                } else {
                    String serviceId = cityItem.serviceId;
                    if (TextUtils.isEmpty(serviceId)) {
                        serviceId = "no";
                    }
                    openBundlePage(cityItem, serviceId);
                }
                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.bundle_update_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The positive button starts the update through HomeService.
                homeService.updateService(cityItem);
            }
        });

        dialogBuilder.create().show();
    }

    private void onSseServiceClick() {
        // Runtime permissions apply from API 23, so on those versions the camera permission is
        // requested first.
        if (Build.VERSION.SDK_INT > 22
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Activity tempActivity = getActivity();
            if (tempActivity == null || !(tempActivity instanceof ContainerMainFragmentActivity)) {
                return;
            }
            ContainerMainFragmentActivity activity = (ContainerMainFragmentActivity) getActivity();
            activity.applyPermission(new String[] { Manifest.permission.CAMERA }, new ContainerMainFragmentActivity.OnPermissionListener() {
                @Override
                public void onResult(String[] permissions, int[] grantResults) {
                    // Index 0 is the only permission requested; if it is denied, nothing opens.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        gotoExpense();
                    }
                }
            });
        } else {
            gotoExpense();
        }
    }

    /**
     * 点击服务后的跳转处理
     * @param cityItem
     */
    void doneGotoPager(ServiceItem cityItem) {
        // Runs before the tap filter, so even a rejected tap reaches HomeService's dialog
        // handling.
        homeService.prohibitDismissUpdateDialog();
        if (!isAllowServiceClick(cityItem)) {
            return;
        }
        // The timestamp is stored only for accepted taps, so a rejected tap does not reset the
        // 3-second gap.
        previousServiceClickTime = System.currentTimeMillis();
        isUpdateMyService = false;
        if (SERVICE_ALL.equals(cityItem.alias)) {
            isUpdateMyService = true;
            Intent intent = new Intent(getActivity(), UserServiceSelectActivity.class);
            startActivity(intent);
        } else if (SERVICE_ALIAS_TRAVEL.equals(cityItem.alias)) {// 商旅单独判断，当账号包含wx时不可跳转
            String w3account = IPreferences.getW3Account();
            // Accounts whose lowercase form contains "wx" get a toast instead of the travel
            // service.
            if (w3account.toLowerCase().contains("wx")) {
                ToastUtil.show(getActivity(), R.string.str_iadmin_home_wx_employees_disable);
                return;
            }
            // Travel and expense both return here and never reach openServiceByModel.
            noWifiUpdateBundle(cityItem);
            StatServiceProxy.onEvent(getActivity(), AnalyseEvent.TRAVEL_APPLY_STEP1);
            StatServiceProxy.onEventStart(getActivity(), AnalyseEvent.TRAVEL_APPLY_DURATION, true);
            return;
        } else if (SERVICE_ALIAS_EXPENSE.equals(cityItem.alias)) {
            noWifiUpdateBundle(cityItem);
            return;
        } else if (SERVICE_ALIAS_ECARD.equals(cityItem.alias)) {
            IPreferences.getW3Account();
        }
        openServiceByModel(cityItem);
    }
    
    /**
     * 根据插件类型进入不同的地方
     * @param cityItem
     */
    private void openServiceByModel(ServiceItem cityItem) {
        String direction = cityItem.direction;
        // direction "1" opens a plugin, "2" a web page, "3" a native screen and "4" another app;
        // any other value does nothing.
        if ("1".equalsIgnoreCase(direction)) {// 插件
            noWifiUpdateBundle(cityItem);
        } else if ("2".equalsIgnoreCase(direction)) {// H5
            String tempUrl = cityItem.url;
            // Urls that carry a ptKey parameter are reported to the statistics service before they
            // open.
            if (tempUrl != null && tempUrl.contains("ptKey=")) {
                StatisticsUtil.postStatisticsRead(getActivity(), tempUrl, cityCode);
            }
            if (TextUtils.isEmpty(tempUrl)) {
                ToastUtil.show(getActivity(), R.string.str_iadmin_home_html5_url_is_error);
            } else {
                // An item with a url but no serviceId does nothing.
                if (TextUtils.isEmpty(cityItem.serviceId)) {
                    return;
                }
                String empNo = SharedPreferencesUtil.read("jobNumber", "");
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                if (cityItem.serviceId.equals("2")) { // 工号需要做base64处理
                    if (empNo!= null){
                        // The encoded job number is added as the t query parameter to
                        // cityItem.url, replacing the plain url.
                        byte[] encode = Base64.encode(empNo.getBytes(),Base64.DEFAULT);
                        String value = new String(encode);
                        if (!TextUtils.isEmpty(cityItem.url)) {
                            tempUrl = cityItem.url + "?t=" + value;
                        }
                    }
                } else if (cityItem.serviceId.equals("7")) {
                    empNo = IPreferences.getW3Account();
                    if (!TextUtils.isEmpty(empNo)) {
                        // serviceId "7" adds the W3 account as w3Account when that account is
                        // non-empty.
                        tempUrl = cityItem.url + "?w3Account=" + empNo;
                    }
                } else if (cityItem.serviceId.equals("17")) {
                    // serviceId "17" replaces everything after the last "=" with the job number,
                    // so "…?empNo=old" becomes "…?empNo=" followed by the job number, and the web
                    // view is asked to sync login cookies.
                    tempUrl = tempUrl.substring(0, tempUrl.lastIndexOf("=")) + "=" + empNo;
                    intent.putExtra("h5SyncCookieLogin",true);
                }
                intent.putExtra("INTENT_TITLE",cityItem.serviceName);
                intent.putExtra("INTENT_URL",tempUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if ("3".equalsIgnoreCase(direction)) { // 原生进入
            openNativePage(cityItem);
        } else if ("4".equalsIgnoreCase(direction)) { // 其他app进入
            jumpOtherApp(cityItem);
        }
    }

    /**
     * 跳到其他的App
     *
     * @param cityItem
     */
    private void jumpOtherApp(final ServiceItem cityItem) {
        // Installed apps open after a confirmation; if the app is missing, its download url opens
        // instead.
        if (Commons.isAppInstalled(getActivity(), cityItem.packageName)) {
            Commons.showCommonsDialog(getActivity(), getResources().getString(R.string.iadmin_cancel),
                getResources().getString(R.string.iadmin_ok), getResources().getString(R.string.other_dialog_hint, cityItem.serviceName),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Commons.openOtherApp(getActivity(), cityItem.packageName);
                        dialog.dismiss();
                    }
                });
        } else {
            Commons.showCommonsDialog(getActivity(), getResources().getString(R.string.iadmin_cancel),
                getResources().getString(R.string.iadmin_ok), String.format(getResources().getString(R.string.other_dialog_hint_down), cityItem.serviceName),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Commons.openOtherAppDownPage(getActivity(), cityItem.url);
                        dialog.dismiss();
                    }
                });
        }
    }

    /**
     * 防止3秒内重复点击，并检查网络连接
     */
    private boolean isAllowServiceClick(ServiceItem cityItem) {
        boolean isAllow = false;
        // A null item, or a tap within 3000 ms of the last accepted one, is refused without a
        // message. With the last tap at 10000 ms, a tap at 12500 is refused and one at 13000 is
        // allowed; without a network the user sees a toast.
        if (cityItem != null && System.currentTimeMillis() - previousServiceClickTime >= 3000L) {
            if (!IUtility.isConnectNet(getActivity())) {
                ToastUtil.show(getActivity(), R.string.iadmin_request_error);
            } else {
                isAllow = true;
            }
        }
        return isAllow;
    }

    /**
     * 打开原生页面
     *
     * @param cityItem
     */
    private void openNativePage(ServiceItem cityItem) {
        String serviceId = cityItem.serviceId;
        // serviceId "11" opens the hot-service screen and "12" the midnight screen; other ids do
        // nothing.
        if (TextUtils.equals(serviceId, "11")) {
            Intent intent = new Intent(getActivity(), HotServiceActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals(serviceId, "12")) {
            String w3account = IPreferences.getW3Account();
            if (w3account.toLowerCase().contains("wx")) {
                ToastUtil.show(getActivity(), R.string.str_iadmin_home_wx_employees_disable_midnight);
                return;
            }
            Intent intent = new Intent(getActivity(),MidnightActivity.class);
            startActivity(intent);
        }
    }

    private boolean isAcitivityDestroy() {
        Activity activity = getActivity();
        if (activity != null) {
            // Activity.isDestroyed exists only from API 17, so on older versions only the
            // attachment and the flag are checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                if (!isMainActivityDestoryed) {
                    return true;
                }
            }
        }
        return false;
    }

    
    private void openBundlePage(ServiceItem cityItem,String serviceId) {
        // The car plugin needs passenger info first, so it takes its own path.
        if ("bookcarbundle".equals(cityItem.alias)) {
            openCarBundle(cityItem,serviceId);
        }else {
            if ("6".equals(serviceId)){//地图直接跳出
                AMapLocation latestLocation;
                try {
                    // Any failure here, including a missing latest location, is only logged and no
                    // map opens.
                    latestLocation = LocationHelper.getInst().getLatestLocation();
                    Intent intent = MapLoadActivity.newIntent(getActivity(),countryCode,cityCode,null,false,latestLocation.getLatitude(),latestLocation.getLongitude());
                    startActivity(intent);
                } catch (Exception e){
                    LogTool.i("地图---"+e);
                }
            }else {
                startBundleView(cityItem,cityItem.alias,cityItem.method,null);
            }
        }
    }
    
    /**
     * synchronized because getBillingInfo's callback can call this again to replay a pending tap.
     */
    private synchronized void openCarBundle(ServiceItem cityItem,String serviceId){
        // There are three outcomes: complete info launches the plugin; info that has not arrived
        // yet stores the tap and shows progress until getBillingInfo replays it; info that has
        // arrived but is incomplete shows a dialog offering to edit it.
        if (isMrCarInfoComplete) {
            startMrcarBundle(cityItem, getStyle(serviceId), cityItem.method);
        } else {
            if (!isBookCarInfosBack) {
                tempCityItem = cityItem;
                tempServiceId = serviceId;
                showPDialog();
                isWaitingBookCarInfos = true;
                return;
            }
            final CommonDialog tmp = new CommonDialog(getActivity(), R.style.CustomDialog);
            tmp.setMsgText(R.string.me_booking_no_info);
            tmp.setCancelable(true);
            tmp.setCanceledOnTouchOutside(true);
            tmp.setRightBtnText(getResources().getString(R.string.me_booking_now_edit));
            tmp.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    dismissPDialog();
                    // Makes the next onResume fetch the passenger info again, after the user
                    // returns from editing.
                    isNeedRequestMrcarInfo = true;
                    Intent intent = new Intent(getActivity(), CommonInfoActivity.class);
                    intent.putExtra("type", "booking");
                    startActivity(intent);
                }
            });
            tmp.show();
        }
    }

    /** 将服务ID转换为用车插件的style参数 */
    @NonNull String getStyle(String serviceId) {
        // Maps "5" to "2", "4" to "3", "3" to "1", "13" to "4" and "21" to "5"; any other id, for
        // example "9", is passed through as it is.
        String style;
        if ("5".equals(serviceId)) {
            style = "2";
        } else if ("4".equals(serviceId)) {
            style = "3";
        } else if ("3".equals(serviceId)) {
            style = "1";
        } else if ("13".equals(serviceId)) {
            style = "4";
        } else if ("21".equals(serviceId)) {
            style = "5";
        } else {
            style = serviceId;
        }
        return style;
    }

    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public void showPDialog() {
        // The first call creates the dialog through IDialogUtilNew.showProgress; later calls show
        // the same instance again.
        if (pd == null) {
            pd = IDialogUtilNew.showProgress(getActivity(), false, false);
        } else {
            pd.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // 控制半夜和用车是否消失
        if (SharedPreferencesUtil.read(getKeyName(FLAG_MIDNIGHT), true)) {
            getWarnMidnightNet();
        } else {
            warnMidnightView.setVisibility(View.GONE);
        }
        if (SharedPreferencesUtil.read(getKeyName(FLAG_BOOKCAR),true)) {
            getWarnMrCarNet();
        }else {
            homeWarnMrcar.setVisibility(View.GONE);
        }
        
        initPromptView();
    }

    private String getKeyName(String key) {
        // For example, FLAG_MIDNIGHT plus the account gives "flag_midnight" followed by the
        // account, so each account keeps its own dismissals.
        return key + IPreferences.getW3Account();
    }

    private void requestIsNewUser() {
        CityVo cityVo = new Gson().fromJson(IPreferences.getCurrentCity(), CityVo.class);
        // On the first start no city is stored yet; the default city is asked for, as
        // initLocalAddress then stores it.
        lotteryService.requestIsNewUser(cityVo != null ? cityVo.getCityCode() : DEFAULT_CITY_CODE_SHENZHEN, new LotteryService.OnResponseListener1<LotteryVO>() {
            @Override
            public void OnSuccess(LotteryVO lotteryVO) {
                // The lottery page opens only when activityStatus is "Y" and activityId is
                // non-empty; the activityId is saved first.
                if (TextUtils.equals(lotteryVO.activityStatus, "Y") && !TextUtils.isEmpty(lotteryVO.activityId)) {
                    SharedPreferencesUtil.save("activityId", lotteryVO.activityId);
                    Intent intent = LotteryWebViewActivity.getIntent(getActivity(), lotteryVO.activityUrl, lotteryVO.entryUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取缓存中的定位城市
        initLocalAddress();
        refreshDataFromNet();
        if (isFirstResume) {
            if (onFirstResumeListener != null) {
                onFirstResumeListener.onResumed();
            }
            // Replays a city switch that arrived before the fragment was attached.
            if (isNeedSwitchCity) {
                List<CityItem> cities = CityLocationManager.getLatestLocationCities();
                if (cities != null && !cities.isEmpty()) {
                    updateLocationCity(cities);
                }
            }
            // The first resume loads services with the 14-day cache expiry.
            getLocalService(1209600000L);
            isFirstResume = false;
        }
        if (isCreateFlag) {
            isCreateFlag = false;
            TimeStatisticsUtils.getInstance().addSecondNote(HomeFragmentNew.class.getSimpleName());
            StatServiceProxy.onEventDuration(getActivity(), AnalyseDurationEvent.PAGE_HOME,
                TimeStatisticsUtils.getInstance().getDuration(HomeFragmentNew.class.getSimpleName()));
        }
        // Coming back from the service selection page reloads with expiry 0, so the edited
        // selection is used.
        if (isUpdateMyService) {
            getLocalService(0L);
            isUpdateMyService = false;
        }
        // Coming back from editing the booking details asks for the passenger info again.
        if (isNeedRequestMrcarInfo) {
            checkRequestMrcar();
            isNeedRequestMrcarInfo = false;
        }
    }
    
    private void refreshDataFromNet() {
        getQaaCommunityNetwork();
    }

    /**
     * 设置头部城市名称
     * @param cityItem
     */
    private void initHomePageCity(CityItem cityItem) {
        if (cityItem == null) {
            return;
        }
        cityCode = cityItem.cityCode;
        countryCode = cityItem.countryCode;
        countryNameCn = cityItem.countryNameCn;
        countryNameEn = cityItem.countryNameEn;
        cityNameCn = cityItem.cityName;
        cityNameEn = cityItem.cityNameEn;
        // The country code "227" is compared ignoring case to set isInChina.
        isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(cityItem.countryCode);
        String s;
        boolean language = IUtility.isChinese();
        if (language) {
            s = cityItem.cityName;
        } else {
            if (TextUtils.isEmpty(cityItem.cityNameEn)) {
                s = cityItem.cityName;
            } else {
                s = cityItem.cityNameEn;
            }
        }
        tv_cityTitle.setText(s);
        // Changing the city reloads both the service list and the questions for the new city.
        getLocalService(1209600000L);
        getQaaCommunityNetwork();
    }

    /**
     * 获取本地定位的方法
     * @return 显示的城市名称
     */
    String initLocalAddress() {
        String selectCity;
        String currentCity = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(currentCity)) {
            try {
                JSONObject jsonObject = new JSONObject(currentCity);
                // cityCode and countryCode are required: a missing key jumps to the outer catch,
                // which leaves selectCity null and the title blank.
                cityCode = jsonObject.getString("cityCode");
                countryCode = jsonObject.getString("countryCode");
                // The names are optional: the first missing one stops this block, and the names
                // after it keep their previous values.
                try {
                    countryNameCn = jsonObject.getString("countryNameCn");
                    countryNameEn = jsonObject.getString("countryNameEn");
                    cityNameCn = jsonObject.getString("cityName");
                    cityNameEn = jsonObject.getString("cityNameEn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(jsonObject.getString("countryCode"));
                if (IUtility.isChinese()) {
                    selectCity = jsonObject.getString("cityName");
                } else {
                    // The English title falls back to the Chinese name when cityNameEn is absent.
                    if (jsonObject.has("cityNameEn")) {
                        selectCity = jsonObject.getString("cityNameEn");
                    } else {
                        selectCity = jsonObject.getString("cityName");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                selectCity = null;
            }
            // 设置发现服务
            boolean isNeedSet;
            // The discovery location follows this city only while the select-city result code is
            // RESULT_OK.
            isNeedSet = IPreferences.getSelectCityResultCode() == Activity.RESULT_OK;
            if (isNeedSet) {
                IPreferences.setDiscoveryLocation(currentCity);
            }
        } else {
            // With no stored city, the defaultCity.json asset and the default codes are written to
            // the preferences, so later reads find a city.
            selectCity = null;
            isInChina = true;
            cityCode = DEFAULT_CITY_CODE_SHENZHEN;
            countryCode = DEFAULT_COUNTRY_CODE_CHINA;
            String defaultCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
            IPreferences.saveCurrentCity(defaultCity);
            IPreferences.saveCurrentCityCode(cityCode);
            IPreferences.saveCurrentCountryCode(countryCode);
            try {
                JSONObject jsonObject = new JSONObject(defaultCity);
                cityCode = DEFAULT_CITY_CODE_SHENZHEN;
                countryCode = DEFAULT_COUNTRY_CODE_CHINA;
                isInChina = true;
                if (IUtility.isChinese()) {
                    selectCity = jsonObject.getString("cityName");
                } else if (jsonObject.has("cityNameEn")) {
                    selectCity = jsonObject.getString("cityNameEn");
                } else {
                    selectCity = jsonObject.getString("cityName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        tv_cityTitle.setText(selectCity);
        return selectCity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_header_select_View:
                // isSave and view_type are read by the picker; the result comes back in
                // onActivityResult with RESULT_CODE_01.
                Intent mIntent = new Intent(getActivity(), UseSelectCityActivity.class);
                mIntent.putExtra("isSave", true);
                mIntent.putExtra("view_type", 1);
                startActivityForResult(mIntent, RESULT_CODE_01);
                break;
            case R.id.warn_midnight_view:
                gotoMidnight();
                break;
            case R.id.warn_midnight_close_iv:
                onClickMidnight();
                break;
            case R.id.show_more_question:
            case R.id.home_qa_create:
                Intent questions_intent = new Intent();
                // These start from the fields and DEFAULT_CITY_INFO, but the extras are added only
                // when the stored city parses; a parse error is swallowed, and any extras already
                // put stay on the intent.
                String countryCode = HomeFragmentNew.this.countryCode,
                    cityCode = HomeFragmentNew.this.cityCode,
                    cityName = DEFAULT_CITY_INFO[2];
                String currentCity = IPreferences.getCurrentCity();
                if (!TextUtils.isEmpty(currentCity)) {
                    try {
                        JSONObject jsonObject = new JSONObject(currentCity);
                        cityCode = jsonObject.getString("cityCode");
                        countryCode = jsonObject.getString("countryCode");
                        isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(jsonObject.getString("countryCode"));
                        String countryName;
                        if (IUtility.isChinese()) {
                            countryName = jsonObject.getString("countryNameCn");
                            cityName = jsonObject.getString("cityName");
                        } else {
                            countryName = jsonObject.getString("countryNameEn");
                            cityName = jsonObject.getString("cityNameEn");
                        }
                        questions_intent.putExtra("countryName", countryName);
                        questions_intent.putExtra("countryCode", countryCode);
                        questions_intent.putExtra("cityName", cityName);
                        questions_intent.putExtra("cityCode", cityCode);
                    } catch (Exception e) {
                    }
                }
                // Only zh_CN keeps its code; every other language is sent as en_US.
                questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                try {
                    MBusAccess.getInstance().callService("DiscoveryBundle", "startQAAMainActivity", null, questions_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending status-bar recolour so it does not run after destruction.
        UIHandle.removeMessages(WHAT_UPDATE_STATUS_BAR);
    }

    /**
     * 获取一个本地服务列表
     */
    void getLocalService(final long expiredTime) {
        // expiredTime becomes the request's cache expiry: 14 days for normal loads and 0 after
        // service selection.
        if (isAcitivityDestroy()) {
            String appVersionCode = "";
            PackageManager packageManager = getActivity().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
                appVersionCode = packageInfo.versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams()
                    .add("cityCode", cityCode)
                    .add("empNo", IPreferences.getJobNumber())
                    .add("appVersionCode", appVersionCode);

            HttpRequest request = HttpUtils.create(getActivity())
                    .setParams(params)
                    .setExpired(expiredTime)
                    .setCallback(new ObjectCallback<LocalServiceList>() {
                        @Override
                        public void onResponse(int statusCode, String m, LocalServiceList response) {
                            // A list that arrives after the fragment left its activity is dropped.
                            if (!isAdded()) {
                                return;
                            }
                            // A failure is only logged: the list is still cleared and rebuilt, so
                            // the grid then shows just the local entries and the all-services
                            // item.
                            if (statusCode != 0 || response == null || !"100".equals(response.returnCode)) {
                                LogTool.e("DDDDDD","Get service fail. statusCode: " + statusCode + ", msg: " + m);
                            }
                            localServiceList.clear();
                            if (response != null) {
                                List<ServiceItem> pilotInfoList = response.pilotInfoList;
                                loadServiceView.setVisibility(View.GONE);
                                if (pilotInfoList != null)
                                    localServiceList.addAll(pilotInfoList);

                                if (servicePagerAdapter != null) {
                                    // Moves the old adapter's pages and dots into the caches
                                    // before a new adapter is built to reuse them.
                                    servicePagerAdapter.cacheFragment();
                                }
                            }

                            // The all-services item is appended last on every response.
                            localServiceList.add(allServiceItem);

                            ((ContainerMainFragmentActivity) getActivity()).setNavigatorButtonEnable(true);
                            sendBroadcast2DiscoveryIfRestaurantInstall();

                            for (ServiceItem serviceItem : localServiceList) {
                                // Each item is stamped with the city the request was made for, so
                                // the database rows record their city.
                                serviceItem.cityCode = cityCode;
                            }
                            servicePagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
                            // true makes setServiceData replace the database rows with this list.
                            servicePagerAdapter.setServiceData(localServiceList, true);
                            pagerServer.setAdapter(servicePagerAdapter);

                            if (childLineHeight != 0) {
                                calculateServiceHeight(childLineHeight);
                            }
                            mScollView.onRefreshComplete();
                            // Passenger info is requested only once the list is known to contain
                            // the car service.
                            checkRequestMrcar();
                        }
                    });
            request.setUrl(IUrlUtil.GET_MY_SERVICE_V2);
            request.setMethod(HttpRequest.Method.GET);
            request.execute();
        }
    }

    private void checkRequestMrcar() {
        // Skipped when the info is already complete or less than 10 seconds have passed; with the
        // last request at 5000 ms, a check at 12000 does nothing and one at 15000 goes on.
        if (!isMrCarInfoComplete && (System.currentTimeMillis() - requestMrCarInfoTime) >= 10000) {
            for (ServiceItem serviceItem : localServiceList) {
                if ("bookcarbundle".equals(serviceItem.alias)) {
                    getBillingInfo();
                    requestMrCarInfoTime = System.currentTimeMillis();
                    break;
                }
            }
        }
    }
    
    /**
     * 发发现广播
     */
    private void sendBroadcast2DiscoveryIfRestaurantInstall() {
        // Reset to false first, then set true when any service has serviceId "8"; receivers of the
        // broadcast get the same flag.
        IPreferences.saveRestaurant(false);
        boolean isRestaurantInstall = false;
        for (ServiceItem serviceItem : localServiceList) {
            if (TextUtils.equals(serviceItem.serviceId, "8")) {
                isRestaurantInstall = true;
                IPreferences.saveRestaurant(true);
            }
        }

        Intent intent = new Intent("com.huawei.it.iadmin.restaurant");
        intent.putExtra("isRestaurantInstall", isRestaurantInstall);
        getActivity().sendBroadcast(intent);
    }
    
    /**
     * 处理Activity返回的结果
     * @param requestCode   请求的Code
     * @param resultCode    返回的Code
     * @param data          携带的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 城市选择
            case RESULT_CODE_01:
                // Any result other than RESULT_OK leaves the city and the lists unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    tv_cityTitle.setText(initLocalAddress());
                    IUrlUtil.uploadLocationCity(getActivity());
                    // A manual change uploads the city only if it differs from the last saved home
                    // city code.
                    updateHomeCity(false,false);
                    getLocalService(1209600000L);
                    getQaaCommunityNetwork();
                    requestIsNewUser();
                }
                break;
        }
    }
    
    @Override
    public void updateFragment(int type) {

    }

    /** 获取用车乘客信息 */
    private void getBillingInfo(){
        if (isAcitivityDestroy()) {
            RequestParams params = new RequestParams();
            params.add("workNo",IPreferences.getJobNumber().toUpperCase());
            HttpUtils.create(getActivity()).setUrl(IUrlUtil.GET_BOOKING_INFO)
                    .setParams(params).setExpired(0L)
                    .setCallback(new JSONCallback() {
                        @Override public void onResponse(int i, String s, JSONObject jsonObject) {
                            dismissPDialog();
                            // The data field is a GZIP-compressed passenger JSON. The decompressed
                            // text is saved under "Passenger" before it is checked, so plugins
                            // receive it even when it lacks a name or phone.
                            String response = jsonObject == null ? null : jsonObject.optString("data");
                            boolean flag = true;
                            try {
                                if (TextUtils.isEmpty(response)) {
                                    flag = false;
                                } else {
                                    String uncompress = GZIP.unCompress(response);
                                    if (TextUtils.isEmpty(uncompress)) {
                                        flag = false;
                                    } else {
                                        Passenger result = new Gson().fromJson(uncompress, Passenger.class);
                                        SharedPreferencesUtil.save("Passenger", uncompress);
                                        if (result == null) {
                                            flag = false;
                                        } else {
                                            if (TextUtils.isEmpty(result.getName())) {
                                                flag = false;
                                            } else if (TextUtils.isEmpty(result.getPhone())) {
                                                flag = false;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                flag = false;
                                isBookCarInfosBack = true;
                            }
                            // Set whatever the outcome, so later car taps no longer wait and
                            // either launch or show the edit dialog.
                            isBookCarInfosBack = true;
                            isMrCarInfoComplete = flag;
                            // The stored tap is replayed once through openCarBundle, which now
                            // takes one of its two other branches.
                            if (isWaitingBookCarInfos && tempCityItem != null && !TextUtils.isEmpty(tempServiceId)){
                                openCarBundle(tempCityItem,tempServiceId);
                                isWaitingBookCarInfos = false;
                            }
                        }
                    }).execute();
        }
    }

    void startMrcarBundle(final ServiceItem serviceItem, String style, final String method) {
        LogTool.i("DDDDDDDD","startMrcarBundle: time1: " + (System.nanoTime() - nanotime));
        LogTool.i("DDDDDDDD","startMrcarBundle: time2: " + (System.nanoTime() - nanotime));
        Intent intent = new Intent();
        fullCityParams(intent);
        // Intent flag NEW_TASK is added because the plugin may start the activity from a
        // non-activity context.
        SharedPreferencesUtil.save(SP_KEY_IS_LOCAL_SERVER_RESULT,true);
        intent.putExtra("useraccount",IPreferences.getJobNumber());
        intent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
        intent.putExtra("style",style);
        intent.putExtra("pluginStyle", "iadmin");
        intent.putExtra("networkUrl", IUrlUtil.getNetworkUrl());
        intent.putExtra("usernameEN",IPreferences.getUserNameEN());
        intent.putExtra("usernameCH",IPreferences.getUserNameCN());
        intent.putExtra("persionInfo", IPreferences.getUserInfo());
        intent.putExtra("w3Account", IPreferences.getW3Account());
        intent.putExtra("Passenger",SharedPreferencesUtil.read("Passenger",""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogTool.i("DDDDDDDD","startMrcarBundle: time2: " + (System.nanoTime() - nanotime));
        MBusAccess.getInstance().callService("bookcarbundle", method, new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                LogTool.i("DDDDDDDD","startMrcarBundle: time4: " + (System.nanoTime() - nanotime));
                // If the call fails and no bundled APK exists at bundles/<alias>.apk in the
                // assets, a download is offered; a success ends the load-time statistic.
                if (!b) {
                    String pathName = "bundles/" + serviceItem.alias + ".apk";
                    // Bundle不存在
                    if (!IUtility.isAssetPathExist(getActivity(), pathName)) {
                        bundleNoExist(serviceItem);
                    }
                } else {
                    addStatisticsEndEven(serviceItem);
                }
            }
        }, intent);
        LogTool.i("DDDDDDDD","startMrcarBundle: time3: " + (System.nanoTime() - nanotime));
    }

    private void bundleNoExist(final ServiceItem cityItem) {
        // Reset per dialog. The first download tap off Wi-Fi reuses the builder to show a Wi-Fi
        // warning, and the second tap on that warning downloads.
        isNoWifi = false;
        if (cityItem != null) {
            final IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(String.format(getActivity().getResources().getString(R.string.bundle_download_hint),cityItem.serviceName));
            dialogBuilder.setNegativeButton(getActivity().getResources().getString(R.string.iadmin_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.bundle_download_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!NetworkUtil.checkIsWifiNewWork(getActivity()) && !isNoWifi){
                        isNoWifi = true;
                        dialog.dismiss();
                        dialogBuilder.setMessage(getActivity().getResources().getString(R.string.bundle_download_nowifi));
                        dialogBuilder.create().show();
                    } else {
                        dialog.dismiss();
                        homeService.downService(cityItem);
                    }
                }
            });
            dialogBuilder.create().show();
        }
    }
    
    /**
     * 打开其他的Bundle
     *
     * @param cityItem
     * @param alias
     * @param method
     * @param mintent
     */
    void startBundleView(final ServiceItem cityItem, final String alias, final String method, Intent mintent) {
        Intent intent;
        LogTool.i("DDDDDDDD", "startBundleView: time1: " + (System.nanoTime() - nanotime));
        LogTool.i("DDDDDDDD", "startBundleView: time1: " + (int) ((System.nanoTime() - nanotime) / 1000000));
        // When the caller passes no intent, a new one is built with the city and user extras; a
        // caller-supplied intent is used as it is.
        if (mintent == null) {
            intent = new Intent();
            fullCityParams(intent);
            SharedPreferencesUtil.save(SP_KEY_IS_LOCAL_SERVER_RESULT, true);
            intent.putExtra("useraccount", IPreferences.getJobNumber());
            intent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
            intent.putExtra("usernameEN", IPreferences.getUserNameEN());
            intent.putExtra("usernameCH", IPreferences.getUserNameCN());
            intent.putExtra("persionInfo", IPreferences.getUserInfo());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = mintent;
        }

        // 如果是ECARD工牌，设置cookie使用的参数
        if (cityItem.alias.equals(SERVICE_ALIAS_ECARD)) {
            intent.putExtra("cookie", com.huawei.mjet.utility.Commons.getSSOCookie(getActivity()));
            if (LoginWrapper.getInstance().getLastLoginResult() != null
                    && LoginWrapper.getInstance().getLastLoginResult().getUserInfo() != null) {
                intent.putExtra("userType", LoginWrapper.getInstance().getLastLoginResult().getUserInfo().getUserType());// 当前用户的用户类型
            }
        }
        LogTool.i("DDDDDDDD", "startBundleView: time2: " + (int) ((System.nanoTime() - nanotime) / 1000000));
        MBusAccess.getInstance().callService(alias, method, new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                // A failure is ignored when the APK is bundled in assets; only a missing APK leads
                // to the download dialog.
                if (!b) {
                    String pathName = "bundles/" + alias + ".apk";
                    // Bundle不存在
                    if (!IUtility.isAssetPathExist(getActivity(), pathName)) {
                        bundleNoExist(cityItem);
                        return;
                    }
                } else {
                    addStatisticsEndEven(cityItem);
                }
                LogTool.i("DDDDDDDD", "startBundleView: complete time: " + (int) ((System.nanoTime() - nanotime) / 1000000));
            }
        }, intent);
        LogTool.i("DDDDDDDD", "startBundleView: time3: " + (int) ((System.nanoTime() - nanotime) / 1000000));
    }

    /**
     * @param intent
     * @return 当前城市的JSON串
     */
    @NonNull private String fullCityParams(Intent intent) {
        String currentCity = IPreferences.getCurrentCity();
        // A stored city adds cityNameEn only when that key exists. With no stored city, the city
        // fields are reset to the defaults and the defaultCity.json asset supplies the names.
        if (!TextUtils.isEmpty(currentCity)) {
            try {
                JSONObject jsonObject = new JSONObject(currentCity);
                intent.putExtra("cityNameCn", jsonObject.getString("cityName"));
                if (jsonObject.has("cityNameEn")) {
                    intent.putExtra("cityNameEn", jsonObject.getString("cityNameEn"));
                }
                intent.putExtra("cityId", jsonObject.getString("cityCode"));
            } catch (JSONException e) {
                LogTool.e(e);
            }
        } else {//兼容定位失败的情况，也要传递城市ID给插件
            cityCode = DEFAULT_CITY_CODE_SHENZHEN;
            countryCode = DEFAULT_COUNTRY_CODE_CHINA;
            isInChina = true;
            currentCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
            try {
                JSONObject jsonObject = new JSONObject(currentCity);
                intent.putExtra("cityNameCn", jsonObject.getString("cityName"));
                intent.putExtra("cityNameEn", jsonObject.getString("cityNameEn"));
                intent.putExtra("cityId", cityCode);
            } catch (JSONException e) {
                LogTool.e(e);
            }
        }
        return currentCity;
    }

    public OnFirstResumeListener getOnFirstResumeListener() {
        return onFirstResumeListener;
    }

    public void setOnFirstResumeListener(OnFirstResumeListener onFirstResumeListener) {
        this.onFirstResumeListener = onFirstResumeListener;
    }

    /**
     * 获取问题社区
     */
    private void getQaaCommunityNetwork() {
        // commitAllowingStateLoss keeps the replace from failing when the async result arrives
        // after the activity has saved its state.
        IFindActivityService findActivityService = IFindActivityService.Proxy.asInterface();
        findActivityService.getFreshlyQuestionFragmentAsync(new Callback<Fragment>() {
            @Override
            public void callResult(boolean b, Fragment fragment) {
                if (fragment != null) {
                    FragmentManager manager = getChildFragmentManager();
                    manager.beginTransaction().replace(R.id.fragment_freshly_question, fragment).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * @param service
     */
    private void addStatisticsStartEven(ServiceItem service) {
        // The start mark is set on tap, and addStatisticsEndEven closes it on a successful launch;
        // services with no event id are not timed.
        String evenId = getEvenId(service);
        if (!TextUtils.isEmpty(evenId)) {
            UtilsStatistics.getInstance().setStartTime(evenId);
        }
    }

    /**
     * @param service
     */
    private void addStatisticsEndEven(ServiceItem service) {
        String evenId = getEvenId(service);
        if (!TextUtils.isEmpty(evenId)) {
            UtilsStatistics.getInstance().setEndEvent(evenId,"load_bundle");
        }
    }

    private String getEvenId(ServiceItem service) {
        String evenId = "";
        if (service != null) {
            // serviceId is preferred over alias as the lookup key; when there is no mapping, the
            // id is null or empty and the callers skip it.
            if (null != service.serviceId){
                evenId = EventUtil.entryBundleMap.get(service.serviceId);
            } else if (null != service.alias) {
                evenId = EventUtil.entryBundleMap.get(service.alias);
            }
        }
        return evenId;
    }

    /**
     * @param height
     */
    private void calculateServiceHeight(int height) {
        int innerHeight = height;
        // More than 4 entries in total means two rows; for example, 3 server services plus the
        // all-services item plus the travel entry make 5, which doubles the height.
        int totalSize = localServiceList.size() + localCacheServiceList.size();
        if (totalSize > 4) {
            innerHeight = height * 2;
        }
        ViewGroup.LayoutParams params = pagerServer.getLayoutParams();
        params.height = innerHeight;
        pagerServer.setLayoutParams(params);
    }
    
    private void updateHomeCity(boolean isForceUpdate,boolean isLocation) {
        if (isAcitivityDestroy()) {
            // The advertisement is refreshed for every call; the server upload happens only when
            // forced or when the city differs from the saved code.
            homeAdvertisement.getAdvertisement(countryCode,cityCode);
            String saveCity = SharedPreferencesUtil.read("saveHomeCityCode","");
            if (isForceUpdate || !saveCity.equals(cityCode)) {
                // Captured now, so the success callback saves the city that was sent even if
                // cityCode changes before the response.
                final String tmpCityCdeo = cityCode;
                RequestParams requestParams = new RequestParams();
                requestParams.add("cityCode",cityCode);
                requestParams.add("countryCode", countryCode);
                requestParams.add("countryNameCn", countryNameCn);
                requestParams.add("cityNameCn", cityNameCn);
                requestParams.add("userName", IPreferences.getUserNameCN());
                requestParams.add("w3Account", IPreferences.getW3Account());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                requestParams.add("recordDate",dateFormat.format(new Date()));
                if (isLocation) {
                    // isLocation chooses which of the two changeLocationType values is sent.
                    requestParams.add("changeLocationType","自动");
                } else {
                    requestParams.add("changeLocationType","手动");
                }
                AMapLocation location = LocationHelper.getInst().getLatestLocation();
                if (location != null) {
                    requestParams.add("locationLat", String.valueOf(location.getLatitude()));
                    requestParams.add("locationLng", location.getLongitude());
                } else {
                    requestParams.add("locationLat", "");
                    requestParams.add("locationLng", "");
                }
                HttpUtils.create(context).setUrl(IUrlUtil.UPDATE_HOME_CITY_V2)
                        .setParams(requestParams)
                        .setMethod(HttpRequest.Method.POST)
                        .setCallback(new ObjectCallback<CommonVo>() {
                            @Override
                            public void onResponse(int i, String s, CommonVo commonVo) {
                                if (IUrlUtil.isResponseSuccess(commonVo)) {
                                    // The code is saved only on a successful response, so a failed
                                    // upload is retried by a later call.
                                    SharedPreferencesUtil.save("saveHomeCityCode",tmpCityCdeo);
                                }
                            }
                        }).execute();
            }
        }
    }
    
    /**
     * Splits the services into pages of PAGER_SIZE items, each held by a ServicePagerFragment, and
     * keeps a row of page dots in sync with the selected page.
     */
    private class ServicePagerAdapter extends FragmentStatePagerAdapter implements ServicePagerFragment.OnServiceListener {
        private static final int PAGER_SIZE = 8;

        private boolean isListenerLayout = false;

        private View.OnClickListener onServicePageIconClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dot's tag is its page index, set in setServiceData.
                Integer postion = (Integer) v.getTag();
                if (postion != null) {
                    onPageChanged(postion);
                    pagerServer.setCurrentItem(postion);
                }
            }
        };

        private long preServiceClickTime = 0;

        private List<ServicePagerFragment> showFragments = new ArrayList<ServicePagerFragment>();
        private List<ImageView> showPageIcons = new ArrayList<ImageView>();

        public ServicePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void cacheFragment() {
            cacheServiceFraments.addAll(showFragments);
            int childCount = servicePageIconGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                cacheServiceIcons.add((ImageView) servicePageIconGroup.getChildAt(i));
            }
        }

        public void setUpgradeStateByAlias(String alias, boolean isUpgrade) {
            // An empty alias is ignored; matching items in both lists get the flag, and
            // updateUIByUpgradeState then redraws the pages.
            if (TextUtils.isEmpty(alias))
                return;

            for (ServiceItem serviceItem : localServiceList) {
                if (alias.equals(serviceItem.alias)) {
                    serviceItem.isShowUpgrade = isUpgrade;
                }
            }

            for (ServiceItem serviceItem : localCacheServiceList) {
                if (alias.equals(serviceItem.alias)) {
                    serviceItem.isShowUpgrade = isUpgrade;
                }
            }
        }

        public void updateUIByUpgradeState() {
            for (ServicePagerFragment serviceFragment : showFragments) {
                serviceFragment.notifyDataChanged();
            }
        }

        /**
         * With 1 local entry and 12 data services, the 13 items form pages of 8 and 5 with two
         * dots; 8 or fewer items get one page and no dots. isLocakDate true replaces the database
         * rows and marks them with cityCode.
         */
        public void setServiceData(List<ServiceItem> dataServices, boolean isLocakDate) {
            showPageIcons.clear();
            
            if (isLocakDate) {
                LocalServiceDao localServiceDao = LocalServiceDao.getInstance(getActivity());
                localServiceDao.deleteServices();
                localServiceDao.addServices(dataServices);
                localCacheCityService = cityCode;
            }
            
            List<ServiceItem> services = new ArrayList<ServiceItem>();
            services.addAll(localCacheServiceList);
            if (dataServices != null) {
                services.addAll(dataServices);
            }
            DisplayUtil.dip2px(getActivity(), 20);
            int size6 = DisplayUtil.dip2px(getActivity(), 6);
            int size1 = DisplayUtil.dip2px(getActivity(), 1);
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(size1,0,size1,0);

            boolean isNeedShowPageIcon = services.size() > PAGER_SIZE;

            ServicePagerFragment pagerFragment = null;
            List<ServiceItem> pagerData = null;
            for (int i = 0; i < services.size(); i++) {
                // Each multiple of 8 starts a new page and hands the finished page its items.
                if (i % PAGER_SIZE == 0) {
                    if (pagerFragment != null) {
                        pagerFragment.setServices(pagerData);
                    }
                    if (cacheServiceFraments.size() > 0) {
                        pagerFragment = cacheServiceFraments.remove(0);
                    } else {
                        pagerFragment = new ServicePagerFragment(getActivity());
                        // Only the first newly created page of this adapter reports its layout,
                        // which drives onLayout.
                        if (!isListenerLayout) {
                            pagerFragment.enableLayoutListener();
                            isListenerLayout = true;
                        }
                        pagerFragment.setOnServiceClickListener(this);
                    }
                    showFragments.add(pagerFragment);

                    pagerData = new ArrayList<ServiceItem>();

                    if (isNeedShowPageIcon) {
                        ImageView pageIcon;
                        if (cacheServiceIcons.size() > 0) {
                            pageIcon = cacheServiceIcons.remove(0);
                            pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                        } else {
                            pageIcon = new ImageView(getActivity());
                            pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                            pageIcon.setLayoutParams(layoutParams);
                            pageIcon.setPadding(size6, size6, size6, size6);
                        }
                        showPageIcons.add(pageIcon);
                    }
                }
                pagerData.add(services.get(i));
            }

            // The last page gets its items here, because the loop only flushes when the next page
            // starts.
            if (pagerFragment != null) {
                pagerFragment.setServices(pagerData);
            }

            // The dots are rebuilt, and the first one is marked as selected.
            servicePageIconGroup.removeAllViews();
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView pageIcon = showPageIcons.get(i);
                pageIcon.setTag(i);
                if (i == 0) {
                    pageIcon.setImageResource(R.drawable.ic_home_page_green);
                }
                pageIcon.setOnClickListener(onServicePageIconClick);
                servicePageIconGroup.addView(pageIcon);
            }
        }

        public void onPageChanged(int position) {
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView icon = showPageIcons.get(i);
                if (i == position) {
                    icon.setImageResource(R.drawable.ic_home_page_green);
                } else {
                    icon.setImageResource(R.drawable.ic_home_page_grey);
                }
            }
        }

        @Override
        public int getCount() {
            return showFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return showFragments.get(position);
        }

        @Override
        public void onServiceClick(View view, ServiceItem service) {
            // The click time is stored for the timing logs, and the statistic starts before
            // doneGotoPager, which may launch at once.
            nanotime = System.nanoTime();
            addStatisticsStartEven(service);
            doneGotoPager(service);
            StatServiceProxy.onEvent(getActivity(), service.serviceId, service.serviceName);
        }

        @Override
        public void onLayout(int fragmentWidth, int fragmentHeight, int childLineHeight) {
            // A row height above 50px sets the height directly, doubled for more than 4 entries;
            // 120px with 6 entries gives 240. Otherwise the fragment height is used, doubled only
            // when it is 90dp or less.
            int fragmentHeightDip = DisplayUtil.px2dip(context,fragmentHeight);
            int height = 0;
            int totalSize = localServiceList.size() + localCacheServiceList.size();
            if (childLineHeight > 50) {
                HomeFragmentNew.this.childLineHeight = childLineHeight;
                height = childLineHeight;
                if (totalSize > 4) {
                    height = childLineHeight * 2;
                }
            } else if (fragmentHeight > 0) {
                height = fragmentHeight;
                if (totalSize > 4 && fragmentHeightDip <= 90) {
                    height = fragmentHeight * 2;
                }
            }
            ViewGroup.LayoutParams params = pagerServer.getLayoutParams();
            // A height of 0 remains when neither the row height nor the fragment height is usable.
            params.height = height;
            pagerServer.setLayoutParams(params);
        }
    }
    
    private static class QuestionViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView answerText;
        public TextView askSameText;
        public TextView timeText;
        private TextView[] tagTextArr;
    }
    
    public void onActivityDestroied() {
        // Called by the host when it is destroyed; from then on isAcitivityDestroy returns false,
        // and later requests are skipped.
        isMainActivityDestoryed = true;
    }
}
