/*
 * Drives the app's home screen: a city title, an auto-rotating advertisement carousel, a paged
 * grid of local services, booking and late-night reminder cards, a prompt area, and a questions
 * area supplied by another bundle. The current city lives in the cityCode, countryCode and name
 * fields. initLocalAddress or initHomePageCity fill them from stored preferences, and the ad,
 * service and city-upload requests read them, so a city change must update those fields before the
 * requests go out. The booking card, carousel loading and rotation reach the views through
 * UIHandle; the Timer thread only posts messages to it. A service tap passes the debounce in
 * isAllowServiceClick and is then routed by alias and direction to a plugin bundle over the
 * message bus, a web page, a native page or another installed app. onCreate must run before
 * onCreateView, because the handler, lists and HomeService it creates are used while the view is
 * built.
 */
package com.huawei.it.iadmin.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.huawei.it.iadmin.activity.home.prompt.OpenBundleUtils;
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
import com.huawei.it.iadmin.dao.AdvertisementDao;
import com.huawei.it.iadmin.dao.LocalServiceDao;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.midl.IECardBundleService;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.midnight.MidnightActivity;
import com.huawei.it.iadmin.service.PluginUpdateService;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.EventUtil;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IAppConfiguration;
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
import com.huawei.it.iadmin.utils.TimeStatisticsUtil;
import com.huawei.it.iadmin.utils.WarnMrCarUtils;
import com.huawei.it.iadmin.vo.AdvertisementList;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.huawei.it.iadmin.vo.CityVo;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.vo.LocalServiceList;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.it.iadmin.widget.pulllayout.IPullToImp;
import com.huawei.it.iadmin.widget.pulllayout.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * iadmin首页
 */

public class HomeFragmentNewThree extends BaseFragment implements View.OnClickListener, IUpdateFragmet {

    // 默认的城市信息
    private static final String[] DEFAULT_CITY_INFO = {"227", "357", "深圳","Shenzhen"};

    /**
     * Fallback country and city codes, used whenever no current city is stored. The country code
     * also drives isInChina, which is true only when a city's countryCode equals this value,
     * ignoring case.
     */
    private static final String DEFAULT_COUNTRY_CODE_CHINA = "227";
    private static final String DEFAULT_CITY_CODE_SHENZHEN = "357";

    /**
     * Preference key prefixes that are always combined with the account from
     * IPreferences.getW3Account(), so each account has its own show flag. onStart reads them with
     * a default of true, so a card keeps appearing until the user closes it for that account.
     */
    private static final String FLAG_BOOKCAR = "flag_bookcar";//预约车是否显示
    private static final String FLAG_MIDNIGHT = "flag_midnight";//深夜用车是否显示

    /**
     * These aliases are compared with ServiceItem.alias in doneGotoPager to pick the launch path;
     * SERVICE_ALL is the alias of the synthetic "all services" entry that getLocalService appends
     * to every service list.
     */
    public static final String SERVICE_ALIAS_ECARD = "ecard";
    public static final String SERVICE_ALIAS_EXPENSE = "ssebundle";
    public static final String SERVICE_ALIAS_TRAVEL = "TravelApplyBundle";
    public static final String SERVICE_ALL = "showAll_Service";

    private RelativeLayout driverLayout;//司机信息布局

    private FragmentManager fragmentManager;

    // 本地服务的数据
    private List<ServiceItem> localServiceList;
    /**
     * Items placed before the server list in setServiceData and counted in every service-pager
     * height rule; onCreate creates it empty.
     */
    private List<ServiceItem> localCacheServiceList;//缓存的城市服务
    /**
     * City code of the services held in the local database: taken from the first cached item at
     * start, and set to cityCode whenever setServiceData rewrites the cache.
     */
    private String localCacheCityService;//目前缓存的城市服务CityCode

    // 城市的名称
    private String cityNameEn;
    private String countryNameEn;
    /**
     * True when the current city's country code matches DEFAULT_COUNTRY_CODE_CHINA.
     * initLocalAddress, initHomePageCity, fullCityParams and the questions click each set it
     * again.
     */
    private boolean isInChina; // 当前城市是不是国内城市

    private Context context;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the looper of
     * the lifecycle thread; Timer ticks and network callbacks post to it instead of touching views
     * themselves.
     */
    private Handler UIHandle;

    // 自动更新轮播图片的定时器
    private Timer timer;
    /**
     * Carousel items shared between the type "1" ad response, which refills it, and the
     * LOADING_ADVERTISEMENT_IMAGE message, which builds a new adapter from it.
     */
    private ArrayList<AdvertisementVo> advertisementVos = new ArrayList<AdvertisementVo>();

    // 轮播图的界面布局view
    private ViewPager advertisementViewPager;

    // 轮播广告的适配器
    private HomeAdvertisementNewFragmentPagerAdapter advertisementPagerAdapter;

    // 本地服务的适配器
    private ServicePagerAdapter servicePagerAdapter;

    // 本地服务的界面布局 view
    private ViewPager localServiceViewPager;

    // 广告图片ImageView
    private ImageView defaultAdverImage;

    //本地服务，广告图标点的View
    private ViewGroup advertisementPoint;
    /**
     * Dot strip below the service pager; ServicePagerAdapter.cacheFragment reads its children back
     * so the dots can be reused.
     */
    private ViewGroup localServicePoint;//点控件

    /**
     * Receives this fragment and UIHandle; any handler message with an unrecognised what value is
     * forwarded to its onPlugDownMsg.
     */
    private HomeService homeService;

    /**
     * Request code for the city picker started in onClick; onActivityResult acts only on this code
     * together with RESULT_OK.
     */
    private final int RESULT_CODE_01 = 100; // 返回码
    private ProgressDialog pd;

    private LotteryService lotteryService;

    /**
     * Pages and dots from a replaced service adapter. cacheFragment adds to the tails of these
     * lists and setServiceData takes from their heads, so a reload reuses instances instead of
     * creating new ones.
     */
    private List<ServicePagerFragment> cacheServiceFraments; //多余的Fragment，重用
    private List<ImageView> cacheServiceIcons;//多余的小点，重用
    /**
     * Row height reported by ServicePagerFragment through onLayout; it stays 0 until a report
     * above 50 px arrives, and calculateFloor does nothing while it is 0.
     */
    private int childLineHeight;//子控件行高
    /**
     * City defaults that hold until initLocalAddress reads the stored city; cityCode starts empty,
     * not at the Shenzhen code.
     */
    private String countryCode = DEFAULT_COUNTRY_CODE_CHINA;
    private String countryNameCn = "中国";

    private String cityCode = "";
    private String cityNameCn = "深圳";
    private View titleLayout;//标题行
    private View selectCityView;
    private View loadServiceView;//loading加载控件
    private TextView tv_cityTitle;
    /**
     * Makes onResume run the listener and any deferred city switch only once per fragment
     * instance.
     */
    private boolean isFirstResume = true;
    /**
     * Set when updateLocationCity is called before the fragment has an activity; the first
     * onResume then replays the switch from CityLocationManager's latest cities.
     */
    private boolean isNeedSwitchCity = false;
    private OnFirstResumeListener onFirstResumeListener;

    /**
     * Set in onAttach and cleared by the next onResume, which closes the load-time measurement
     * started in onAttach.
     */
    private boolean isCreateFlag;
    private PullToRefreshLayout mPullToRefreshView;
    private View homeWarnMrcar;
    private ImageView warnMrcarCloseIv;
    private ImageView warnMrcarPhoneIv;
    private TextView warnMrcarNameTv;
    private TextView warnMrcarCarNumTv;
    private TextView wanrMrcarPhone;
    private TextView warnMrcarStartTv;
    private TextView warnMrcarEndTv;
    private TextView warnMrcarStatus;
    private Button warnMrCarBtn;
    private View warnMidnightView;
    /**
     * Last booking card received; gotoMrCar reads its orderApplyAllotId. The card is only visible
     * after the handler has stored this, so a card tap always finds it set.
     */
    private WarnMrCar warnMrCarData;

    /** 用车提醒数据*/
    private static final int WHAT_WARN_MRCAR = 200;
    /**
     * The what values handled by UIHandle: rotate the carousel, rebuild the carousel adapter, and
     * the delayed popup-ad request. Values 2, 3 and 6 are handled inline, and every other value
     * goes to HomeService.
     */
    private static final int WHAT_ADVERTISEMENT_CHANGE = 26260;
    private static final int LOADING_ADVERTISEMENT_IMAGE = 201;
    /**
     * Booking-info state filled by getBillingInfo: complete only when a passenger with a name and
     * a phone was received. isNeedRequestMrcarInfo asks onResume to check again after the user
     * edits that info.
     */
    private boolean isMrCarInfoComplete;
    private boolean isNeedRequestMrcarInfo;
    /**
     * Set when the user opens the all-services page; onResume then reloads the service list with
     * expiry 0 and clears it.
     */
    private boolean isUpdateMyService;// 标识是否需要刷新服务

    /**
     * Stored as true before any bundle launch in startMrcarBundle and startBundleView.
     */
    private static final String SP_KEY_IS_LOCAL_SERVER_RESULT = "sp_key_is_local_server_result";
    private ScrollView mScollView;
    /**
     * Scroll threshold in px for the title bar colour, converted from 160 dp in onCreateView.
     */
    private int advertisementBottom;
    /**
     * Time of the last booking-info request; checkRequestMrcar skips a new request within 10000 ms
     * of it.
     */
    private long requestMrCarInfoTime;
    /**
     * Delayed message that fetches the type "2" advertisement 30000 ms after the carousel is set
     * up.
     */
    private static final int WHAT_DELAY_NETWORK_REQUEST = 406582;

    public HomeFragmentNewThree() {

    }

    /**
     * Starts the page-load timing under this class's simple name; the matching addSecondNote in
     * onResume ends it, guarded by isCreateFlag.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        TimeStatisticsUtils.getInstance().addFirstNote(HomeFragmentNewThree.class.getSimpleName());

        isCreateFlag = true;
    }

    /**
     * Order matters: the context and child fragment manager come first, UIHandle must exist before
     * HomeService receives it, and the lists must exist before onCreateView reads cached services
     * into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        initFragmentManager();

        // 初始化UI线程handle
        initUIHandle();

        // 并添加 我的服务的 点击事件的点击
        homeService = new HomeService(getActivity(), this, UIHandle);
        localServiceList = new ArrayList<>();
        localCacheServiceList = new ArrayList<>();

        lotteryService = new LotteryService();

        cacheServiceFraments = new ArrayList<>();
        cacheServiceIcons = new ArrayList<>();

        addTravelBundle();
        checkUpdateService();
        // Only stores false after the first read; nothing in this method uses the value
        // afterwards.
        boolean isFirstStartApp = SharedPreferencesUtil.read("isNeedSelectCity", true);
        if (isFirstStartApp) {
            SharedPreferencesUtil.save("isNeedSelectCity", false);
        }

        requestIsNewUser();

        getQaaCommunityNetwork();
    }

    /**
     * Asks CheckVersion to check the travel bundle's version with its current alias code and
     * service ids, and brackets the call with timing notes under the network timing tag.
     */
    private void addTravelBundle() {
        TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "upBundleVersion start");
        CheckVersion.upBundleVersion(ContainerApp.getInstance(), CheckVersion.getCurrentAliasCode("TravelApplyBundle", ContainerApp.getInstance()), CheckVersion.getServicesId("TravelApplyBundle"));
        TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "upBundleVersion end");
    }

    /**
     * Starts the plugin update service by action string; setPackage limits resolution to this
     * app's own package.
     */
    private void checkUpdateService() {
        // 启动插件更新的service
        Intent updateIntent = new Intent("com.huawei.it.iadmin.pluginupdateservice");
        updateIntent.setPackage(getActivity().getPackageName());
        getActivity().startService(updateIntent);
    }

    /**
     * Runs on the app's thread pool. If the user counts as new for a running activity, the
     * activity id is stored and the lottery web page opens with the activity and entry URLs from
     * the reply.
     */
    private void requestIsNewUser() {
        ContainerApp.getInstance().getmThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                // Gson returns null for a null or empty stored value, and the Shenzhen code is
                // used in that case.
                CityVo cityVo = new Gson().fromJson(IPreferences.getCurrentCity(), CityVo.class);
                String requestCityCode = cityVo != null ? cityVo.getCityCode() : DEFAULT_CITY_CODE_SHENZHEN;
                lotteryService.requestIsNewUser(requestCityCode, new LotteryService.OnResponseListener1<LotteryVO>() {

                    @Override
                    public void OnSuccess(LotteryVO t) {
                        // Both checks must pass: a status other than "Y", or an empty id, leaves
                        // the page closed and nothing stored.
                        if (TextUtils.equals(t.activityStatus, "Y") && !TextUtils.isEmpty(t.activityId)) {//Activity is success
                            SharedPreferencesUtil.save("activityId", t.activityId);
                            Intent intent = LotteryWebViewActivity.getIntent(context, t.activityUrl, t.entryUrl);
                            startActivity(intent);
                        }

                    }
                });
            }
        });
    }

    //预加载Bundle
    private void loadPlugin() {
        // Asks the message bus to preload four bundles by alias; the method returns without
        // waiting for them.
        MBusAccess.getInstance().preLoadBundle("bookcarbundle");
        MBusAccess.getInstance().preLoadBundle("ecard");
        MBusAccess.getInstance().preLoadBundle("restaurantbundle");
        MBusAccess.getInstance().preLoadBundle("complainbundle");
    }

    /**
     * true gives every text the dimmer cancelled look, including the status line; false gives the
     * normal colours and leaves the status colour for the caller to set afterwards, which every
     * false caller does.
     */
    private void setWarnMrCarTextColor(boolean isStatusComment) {
        Resources resources = getActivity().getResources();
        if (isStatusComment) {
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

    /**
     * Fills the parts shared by every card state: the route, button text and status label. The
     * status label is taken from the warn_mr_car string array, so statusCode must be a valid index
     * into it. The phone icon is always hidden here.
     */
    private void setWarnMrCarPubInfo(WarnMrCar warnMrCarData, int statusCode) {
        String[] stratusName = ContainerApp.getInstance().getResources().getStringArray(R.array.warn_mr_car);

        // The driver row appears only for exactly one allotment; none or several hide it. Callers
        // for the waiting and review states hide it again afterwards.
        if (warnMrCarData.allots != null && 1 == warnMrCarData.allots.size()) {
            driverLayout.setVisibility(View.VISIBLE);
            warnMrcarNameTv.setText(warnMrCarData.allots.get(0).driverName);
            warnMrcarCarNumTv.setText(" • " + warnMrCarData.allots.get(0).carCode);
            wanrMrcarPhone.setText(warnMrCarData.allots.get(0).driverPhone);
        } else {
            driverLayout.setVisibility(View.GONE);
        }
        warnMrcarStartTv.setText(warnMrCarData.fromPlace);
        warnMrcarEndTv.setText(warnMrCarData.toPlace);
        warnMrCarBtn.setText(getActivity().getResources().getString(R.string.warn_mrcar_look_info));
        warnMrcarPhoneIv.setVisibility(View.GONE);
        warnMrcarStatus.setText(stratusName[statusCode]);
    }

    /**
     * 对用车记录的状态加以判断在主页上的不同表现
     * @param warnMrCarData
     */
    private void setWarnMrCarData(WarnMrCar warnMrCarData) {
        // A null card leaves the view unchanged. Status codes outside 0 to 5 match no case and
        // leave the card as it was. For example, code 1 goes to onMrCarAllot, while code 5 hides
        // the card and its divider.
        if (warnMrCarData!=null) {
            switch (WarnMrCarUtils.isStatusCode(warnMrCarData)) {
                case 0: // 待派车
                    onMrCarWaitAlloc(warnMrCarData,0);
                    break;
                case 1: // 已派车
                    onMrCarAllot(warnMrCarData);
                    break;
                case 2: // 已取消
                    setWarnMrCarTextColor(true);
                    setWarnMrCarPubInfo(warnMrCarData, 2);
                    homeWarnMrcar.setVisibility(View.VISIBLE);

                    // The divider between the two cards is shown only while the late-night card is
                    // on screen.
                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3: //审核中
                    onMrCarExamine(warnMrCarData);
                    break;
                case 4: // 审核失败
                    setWarnMrCarTextColor(false);
                    warnMrcarStatus.setTextColor(getActivity().getResources().getColor(R.color.warn_mrcar_status_reject_color));
                    setWarnMrCarPubInfo(warnMrCarData, 4);
                    homeWarnMrcar.setVisibility(View.VISIBLE);

                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    homeWarnMrcar.setVisibility(View.GONE);

                    if (warnMidnightView.isShown()) {
                        warnCardLine.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Falls back to the application context when the fragment has no activity, so colours can
     * still be read. Any failure is printed and swallowed, leaving the card in its previous state.
     */
    private void onMrCarWaitAlloc(WarnMrCar warnMrCarData, int statusCode) {
        try {
            Context cxt = getActivity();
            if (cxt == null) {
                cxt = ContainerApp.getInstance();
            }
            warnMrcarStartTv.setTextColor(cxt.getResources().getColor(R.color.font_color_0_press));
            warnMrcarEndTv.setTextColor(cxt.getResources().getColor(R.color.font_color_0_press));

            warnMrcarStatus.setTextColor(cxt.getResources().getColor(R.color.warn_mrcar_status_wait_color));

            setWarnMrCarPubInfo(warnMrCarData, statusCode);
            // Hidden after setWarnMrCarPubInfo because, while waiting for a car, a single
            // allotment must not show driver details.
            driverLayout.setVisibility(View.GONE);

            homeWarnMrcar.setVisibility(View.VISIBLE);
            if(warnMidnightView.isShown()){
                warnCardLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 待审核
    private void onMrCarExamine(WarnMrCar warnMrCarData) {
        // Review state: the route text uses normal colours, the status uses the waiting colour and
        // label index 3, and the driver row is hidden.
        warnMrcarStartTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarEndTv.setTextColor(getActivity().getResources().getColor(R.color.font_color_0_press));
        warnMrcarStatus.setTextColor(getActivity().getResources().getColor(R.color.warn_mrcar_status_wait_color));
        setWarnMrCarPubInfo(warnMrCarData, 3);
        driverLayout.setVisibility(View.GONE); // 隐藏 司机信息布局

        homeWarnMrcar.setVisibility(View.VISIBLE);
        if(warnMidnightView.isShown()){
            warnCardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the context field, which holds the application context, for the status colour; the
     * other states read resources from the activity.
     */
    private void onMrCarAllot(WarnMrCar warnMrCarData) {
        // 已派车
        setWarnMrCarTextColor(false);
        int color = context.getResources().getColor(R.color.warn_mrcar_status_car_color);
        warnMrcarStatus.setTextColor(color);
        setWarnMrCarPubInfo(warnMrCarData, 1);
        setDriverView();
    }

    /**
     * 显示用车提醒卡片
     */
    private void setDriverView() {
        // Shows the booking card, plus the divider when the late-night card is also on screen.
        homeWarnMrcar.setVisibility(View.VISIBLE);
        if(warnMidnightView.isShown()){
            warnCardLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card starts hidden and appears only once the handler delivers data. The close icon hides
     * it, stores the per-account booking flag as false so onStart stops requesting it, and shows a
     * toast.
     */
    private void initMrCarView(View view) {

        warnCardLine = view.findViewById(R.id.warn_card_line);
        homeWarnMrcar = view.findViewById(R.id.home_warn_mrcar);
        driverLayout = (RelativeLayout) view.findViewById(R.id.driver_layout);
        warnMrcarCloseIv = (ImageView) view.findViewById(R.id.warn_mrcar_close_iv);
        warnMrcarPhoneIv = (ImageView) view.findViewById(R.id.warn_mrcar_phone_iv);
        warnMrcarNameTv = (TextView) view.findViewById(R.id.warn_mrcar_name_tv);
        warnMrcarCarNumTv = (TextView) view.findViewById(R.id.warn_mrcar_car_num_tv);
        wanrMrcarPhone = (TextView) view.findViewById(R.id.wanr_mrcar_phone);
        warnMrcarStartTv = (TextView) view.findViewById(R.id.warn_mrcar_start_tv);
        warnMrcarEndTv = (TextView) view.findViewById(R.id.warn_mrcar_end_tv);
        warnMrcarStatus = (TextView) view.findViewById(R.id.warn_mrcar_status);
        warnMrCarBtn = (Button) view.findViewById(R.id.warn_mrcar_btn);

        homeWarnMrcar.setVisibility(View.GONE);

        warnMrcarCloseIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeWarnMrcar.setVisibility( View.GONE );
                warnCardLine.setVisibility(View.GONE);

                // 对预约车的提醒状态进行操作
                SharedPreferencesUtil.save("flag_bookcar" + IPreferences.getW3Account(), false);

                ToastUtil.showToast(getActivity(), getString(R.string.prompt_delete_hint));
            }
        });

        /**
         * 用车提醒
         */
        homeWarnMrcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMrCar();
            }
        });
    }

    /**
     * 跳转到小汽车页面
     */
    private void gotoMrCar() {
        // Builds the booking-detail intent from the stored city, or from the defaultCity.json
        // asset when none is stored, and writes that city back to preferences. On line
        // saveCurrentCityCode, cityCode is the field, because the parsed code is local to the try
        // block.
        Intent mIntent = new Intent();
        String currentCity = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(currentCity)) {
            try {
                JSONObject jsonObject = new JSONObject(currentCity);
                String cityCode = jsonObject.getString("cityCode");
                mIntent.putExtra("cityId", cityCode);
            } catch (Exception e) {
                LogTool.e(e);
            }
        } else {
            // Only this branch changes the cityCode field; it is set to the Shenzhen default
            // together with the default asset JSON.
            cityCode = DEFAULT_CITY_CODE_SHENZHEN;
            currentCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
            mIntent.putExtra("cityId", cityCode);
        }
        IPreferences.saveCurrentCity(currentCity);
        IPreferences.saveCurrentCityCode(cityCode);
        mIntent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
        mIntent.putExtra("useraccount", IPreferences.getJobNumber());
        mIntent.putExtra("pluginStyle", "iadmin");
        mIntent.putExtra("networkUrl", IUrlUtil.getNetworkUrl());
        mIntent.putExtra("Passenger", SharedPreferencesUtil.read("Passenger", ""));
        // Links the booking bundle to the order shown on the card; the empty-string concatenation
        // turns the id into text.
        mIntent.putExtra("OrderApply_id2", warnMrCarData.orderApplyAllotId + "");

        // Dismisses the shared progress dialog and, only on a successful launch, logs the
        // booking-card analytics event.
        Callback<Object> bookingServiceCallback = new Callback<Object>() {
            @Override
            public void callResult(boolean result, Object object) {
                dismissPDialog();
                if (result) {
                    StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_BOOKCAR);
                }
            }
        };
        Object[] obs = {mIntent};
        // Launches the bookcarbundle method startBookingDetailBundle through the message bus,
        // passing the intent inside an Object array.
        MBusAccess.getInstance().callService("bookcarbundle", "startBookingDetailBundle",  bookingServiceCallback, obs);
    }




    // 夜间返程提醒
    private void initMidnightWarnView(View view) {
        // The card starts hidden until getWarnMidnightNet finds data. Both the card and its close
        // icon use this fragment's onClick, which tells them apart by view id.
        warnMidnightContentDayTv = (TextView) view.findViewById(R.id.warn_midnight_content_day_tv);
        warnMidnightView = view.findViewById(R.id.warn_midnight_view);
        warnMidnightView.setVisibility(View.GONE);
        view.findViewById(R.id.warn_midnight_close_iv).setOnClickListener(this);
        warnMidnightView.setOnClickListener(this);
    }

    /**
     * 关闭夜间查询界面cart
     */
    private void onClickMidnight() {
        // Hides the card and divider, and stores the per-account flag false so onStart stops
        // requesting the late-night data.
        warnMidnightView.setVisibility(View.GONE);
        warnCardLine.setVisibility(View.GONE);
        SharedPreferencesUtil.save(getKeyName(FLAG_MIDNIGHT) , false);
        ToastUtil.showToast(getActivity(), getString(R.string.prompt_delete_hint));
    }

    /**
     * Logs the prompt-card event before opening MidnightActivity.
     */
    private void gotoMidnight() {
        StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_MIDNIGHT);
        Intent intent = new Intent(getActivity(), MidnightActivity.class);
        startActivity(intent);
    }

    /**
     * 获得深夜用车的信息（网络请求）
     */
    private void getWarnMidnightNet() {
        // Shows the card only for a successful reply with returnCode "100" and a non-empty total
        // other than "0"; any other successful reply hides it. A failed status changes nothing.
        IUrlUtil.requestGeMidnight(getActivity(), new ObjectCallback<MidnightWarnBean>() {
            @Override
            public void onResponse(int status, String m, MidnightWarnBean response) {
                if (status == SUCCESS && response != null) {
                    if (!TextUtils.isEmpty(response.returnCode)
                            && response.returnCode.equals("100")
                            && !TextUtils.isEmpty(response.total)
                            && !response.total.equals("0")) {
                        warnMidnightView.setVisibility(View.VISIBLE);
                        if (homeWarnMrcar.isShown()) {
                            warnCardLine.setVisibility(View.VISIBLE);
                        }
                        // The count from the reply is shown as-is. For example, total "3" shows
                        // the card with "3", while total "0" hides it.
                        warnMidnightContentDayTv.setText(response.total);
                    } else {
                        warnMidnightView.setVisibility(View.GONE);
                        warnMidnightContentDayTv.setText(response.total);
                    }
                }
            }
        });
    }

    /**
     * Both fields are found in initMidnightWarnView and initMrCarView during onCreateView, before
     * onStart or any reply can use them.
     */
    private TextView warnMidnightContentDayTv;//显示返程距离
    private View warnCardLine;//返程分割线

    /**
     * 首页预约车提示
     */
    private void getWarnMrCarNet() {
        // Sends the request only while isAcitivityDestroy returns true, which means the activity
        // still exists. The job number is uppercased for the server, and setExpired(0) is passed
        // on every call.
        if (isAcitivityDestroy()) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("workNo", IPreferences.getJobNumber().toUpperCase());
            HttpUtils.create(ContainerApp.getInstance())
                    .setUrl(IUrlUtil.WANR_MRCAR_CARD)
                    .setParams(requestParams)
                    .setExpired(0) // 小汽车的数据获取,一定要进行网络请求
                    .setCallback(new ObjectCallback<JsonObject>() {
                        @Override
                        public void onResponse(int status, String m, JsonObject response) {

                            if (status == SUCCESS && response != null && response.has("data")) {
                                try {
                                    String data = response.get("data").toString();
                                    // The data element is turned back into JSON text and parsed
                                    // only if it mentions one of four card fields. A JSON null
                                    // serialises to "null" and is skipped, so no empty card is
                                    // built.
                                    if (!TextUtils.isEmpty(data) && (data.contains("id") || data.contains("status") || data.contains("applyNumber") || data.contains("fromPlace")))
                                    {
                                        WarnMrCar warnMrCar = new Gson().fromJson(data, WarnMrCar.class);

                                        // Hands the parsed card to UIHandle so that it is stored
                                        // and drawn through handleMessage, not in the network
                                        // callback.
                                        UIHandle.obtainMessage(WHAT_WARN_MRCAR, warnMrCar).sendToTarget();
                                    }
                                } catch (Exception e) {
                                    LogTool.e("getWarnMrCarNet--->" + e);
                                }
                            }
                        }
                    })
                    .execute();
        }
    }

    /**
     * 初始化UI线程handle
     */
    private void initUIHandle() {
        // Central dispatcher for work that must run on the handler's looper. Messages can arrive
        // from the Timer thread, network callbacks and delayed posts; onDestroy removes the
        // delayed ones.
        UIHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // what 2 shows the install message and what 3 the download-failure message;
                    // both come from the plugin download flow.
                    case 2:
                    case 3:
                        ToastUtils.show(getActivity(), msg.what == 2 ? R.string.str_iadmin_home_install_itravel : R.string.str_iadmin_home_downloading_itravel_fail);
                        break;
                    case 6:
                        dismissPDialog();
                        break;
                    // A fresh adapter on the child fragment manager each time;
                    // setAdvertisementImageDoc then rebuilds the pages and dots and starts the
                    // rotation timer.
                    case LOADING_ADVERTISEMENT_IMAGE:
                        // 开始加载广告图片
                        advertisementPagerAdapter = new HomeAdvertisementNewFragmentPagerAdapter(getChildFragmentManager());
                        advertisementPagerAdapter.setAdvertisementImageDoc(advertisementVos);
                        advertisementViewPager.setAdapter(advertisementPagerAdapter);
                        break;
                    // 广告轮播图
                    case WHAT_ADVERTISEMENT_CHANGE:
                        // Moves to the next page, wrapping to 0. getPageCount counts dots, so with
                        // three ads and page 2 showing, 3 > 3 fails and the index becomes 0. With
                        // a single ad there are no dots, so the pager stays on page 0.
                        int index = advertisementViewPager.getCurrentItem();
                        if(advertisementPagerAdapter.getPageCount() > index + 1){
                            index = index + 1;
                        }else{
                            index = 0;
                        }
                        advertisementViewPager.setCurrentItem(index);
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
                    // Posted 500 ms after a touch ends, so the title colour is checked again once
                    // the scroll has settled, and only while the activity exists.
                    case WHAT_UPDATE_STATUS_BAR:
                        if (isAcitivityDestroy()) {
                            //设置状态栏颜色
                            calculateScroll(Integer.MIN_VALUE);
                        }
                        break;
                    // The delayed popup-ad request, type "2", sent with whatever city codes are
                    // current when it fires.
                    case WHAT_DELAY_NETWORK_REQUEST:
                        getAdvertisement("2", countryCode, cityCode);
                        break;
                    default:
                        // Every other what value belongs to the plugin download flow of
                        // HomeService.
                        homeService.onPlugDownMsg(msg);
                        break;
                }
            }
        };
    }

    /**
     * 当home城市与定位城市 不一致时 更新定位城市对应的城市服务
     * @param cityItems
     */
    public void updateLocationCity(final List<CityItem> cityItems) {
        if(getActivity()==null){
            // Without an activity no dialog can be shown, so the switch is deferred to the first
            // onResume.
            isNeedSwitchCity = true;
        }else {
            // One city that differs from the home city asks for confirmation; one matching city
            // does nothing. Any other count, including an empty list, goes to the list dialog.
            if(cityItems.size()==1) {
                if (!cityItems.get(0).cityCode.equals(cityCode)) {
                    final CityItem cityItem = cityItems.get(0);
                    IAlertDialog.Builder builder = new IAlertDialog.Builder(getActivity());
                    String s1;
                    // The English label falls back to the Chinese name when cityNameEn is empty.
                    if (IUtility.isChinese()) {
                        s1 = cityItem.cityName;
                    } else {
                        s1 = TextUtils.isEmpty(cityItem.cityNameEn) ? cityItem.cityName : cityItem.cityNameEn;
                    }
                    builder.setMessage(getResources().getString(R.string.msg_location_change, s1));
                    builder.setNegativeButton(getResources().getString(R.string.me_remember_check_photo_cancel_hint), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.change), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fields are updated first so that the broadcast, getAdvertisement
                            // and updateHomeCity all use the new codes. The upload is forced and
                            // marked as a location-driven change.
                            initHomePageCity(cityItem);
                            String cityItemStr = new Gson().toJson(cityItem);
                            IPreferences.saveCurrentCity(cityItemStr);
                            IPreferences.saveCurrentCityCode(cityItem.cityCode);
                            IPreferences.setDiscoveryLocation(cityItemStr);

                            Intent intent = new Intent("com.huawei.it.iadmin.switchHomeCity");
                            intent.putExtra("city", cityItem);
                            getActivity().sendBroadcast(intent);

                            getAdvertisement("1", countryCode, cityCode);
                            updateHomeCity(true, true);
                            dialog.dismiss();
                        }
                    });
                    final IAlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                // Offers every located city in a chooser.
                showMoreLocationCities(cityItems);
            }
        }
    }

    /**
     * 提示用户选择定位到的城市
     * @param cityItems
     */
    private void showMoreLocationCities(final List<CityItem> cityItems){
        // Labels read "city(country)" in the UI language. In English there is no fallback, so a
        // missing English name shows as null. Picking an entry runs the same switch steps as the
        // single-city confirm button.
        CharSequence[] cityNames = new CharSequence[cityItems.size()];
        boolean isChinese = IUtility.isChinese();
        for(int i = 0;i < cityItems.size();i ++){
            final CityItem cityItem = cityItems.get(i);
            if(isChinese){
                cityNames[i] = cityItem.cityName + "(" + cityItem.countryNameCn + ")";
            }else{
                cityNames[i] = cityItem.cityNameEn + "(" + cityItem.countryNameEn + ")";
            }
        }
        IAlertDialog.Builder builder = new IAlertDialog.Builder(getActivity());
        builder.setItems(cityNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the list through the final parameter, so which is an index into the same
                // list the labels were built from.
                if(cityItems!=null && cityItems.size()>0) {
                    final CityItem cityItem = cityItems.get(which);
                    initHomePageCity(cityItem);
                    String cityItemStr = new Gson().toJson(cityItem);
                    IPreferences.saveCurrentCity(cityItemStr);
                    IPreferences.saveCurrentCityCode(cityItem.cityCode);
                    IPreferences.setDiscoveryLocation(cityItemStr);

                    Intent intent = new Intent("com.huawei.it.iadmin.switchHomeCity");
                    intent.putExtra("city",cityItem);
                    getActivity().sendBroadcast(intent);

                    getAdvertisement("1", countryCode, cityCode);
                    updateHomeCity(true, true);
                    dialog.dismiss();
                }
            }
        });
        builder.setMessage(getResources().getString(R.string.msg_location_change_more));
        builder.setPositiveButton(getResources().getString(R.string.me_remember_check_photo_cancel_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        IAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void initContext() {
        // Named initContext, not getContext: support Fragment has its own public getContext().
        // Prefers the application context, and falls back to the activity only if that is null.
        if (context == null) {
            // 在 iAdmin 中 mContext 为 ContainerApp.getInstance
            context = ContainerApp.getInstance();
            if (context == null) {
                context = getActivity();
            }
        }
    }

    /**
     * Order matters: the title view must exist before initLocalAddress writes to it, and the city
     * fields must be loaded before the ad and service requests use them. The late-night and
     * booking views must exist before onStart touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContext();
        // Converts 160 dp to pixels; at a density of 3.0 this gives 480 px, the scroll offset past
        // which the title bar switches colour.
        advertisementBottom = DisplayUtil.dip2px(context,160.0F);
        View view = inflater.inflate(R.layout.iadmin_fragment_home_new_three, container, false);

        tv_cityTitle = (TextView) view.findViewById(R.id.id_header_cityTitle);
        // 初始化地址信息
        initLocalAddress();

        initAdvertisementFragment(view);

        initLocalService(view);

        initPullToRefreshView(view);
        mScollView = (ScrollView) view.findViewById(R.id.scrollView);
        initHomeScrollListener();

        titleLayout = view.findViewById(R.id.id_layout_header_view);

        selectCityView = view.findViewById(R.id.id_header_select_View);
        selectCityView.setOnClickListener(this);

        // 夜间返程初始化
        initMidnightWarnView(view);
        // 小汽车初始化
        initMrCarView(view);

        upPluginVersionCode();

        // update home city to server
        String saveCity = SharedPreferencesUtil.read("saveHomeCityCode", "");
        // The city is uploaded once, forced, when no upload has ever been recorded;
        // onActivityResult handles later changes.
        if (TextUtils.isEmpty(saveCity)) {
            updateHomeCity(true, false);
        }
        return view;
    }


    /**
     * Reapplies the service pager height once a row height is known; before the first layout
     * report it does nothing.
     */
    private void calculateFloor() {
        if (childLineHeight != 0) {
            calculateServiceHeight(childLineHeight);
        }
    }

    /**
     * 初始化广告模块
     */
    private void initAdvertisementFragment(View view) {
        // Keeps up to two pages on each side of the current one alive, then requests type "1" ads
        // at once and schedules the type "2" request through the handler.
        defaultAdverImage = (ImageView) view.findViewById(R.id.defaultAdverImageView);
        advertisementViewPager = (ViewPager) view.findViewById(R.id.advertisementVPager);
        advertisementViewPager.setOffscreenPageLimit(2);
        advertisementPoint = (ViewGroup) view.findViewById(R.id.advertisementPoint);
        advertisementViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (advertisementPagerAdapter != null) {
                    advertisementPagerAdapter.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //请求网络数据
        getAdvertisement("1", countryCode, cityCode);
        //延时请求网络数据的下载广告
        UIHandle.sendEmptyMessageDelayed(WHAT_DELAY_NETWORK_REQUEST, 30000);


    }

    /**
     * 初始化下拉刷新
     * @param view
     */
    private void initPullToRefreshView(View view) {

        // A refresh reloads type "1" ads, the questions fragment and the service list. Only the
        // service-list callback calls finishRefresh, so the spinner stops when that list arrives.
        mPullToRefreshView = (PullToRefreshLayout) view.findViewById(R.id.pullRefreshView);
        mPullToRefreshView.setRefreshText(getString(R.string.iadmin_pullrefresh_pull_label), getString(R.string.iadmin_pullrefresh_release_label), getString(R.string.iadmin_pullrefresh_refreshing_label));

        mPullToRefreshView.setRefreshListener(new PullToRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                // A zero delay on a new Handler for the current thread runs the reloads after the
                // current event has finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getAdvertisement("1", countryCode, cityCode);

                        getQaaCommunityNetwork();
                        getLocalService(1209600000L);

                    }
                }, 0);
            }
        });
        mPullToRefreshView.setPullToElastic(new IPullToImp(context));

    }

    /**
     * Shows cached services right away and still fetches fresh ones.
     */
    private void initLocalService(View view) {
        loadServiceView = view.findViewById(R.id.id_layout_base_loading_view);

        localServiceViewPager = (ViewPager) view.findViewById(R.id.localServiceVPager);
        localServiceViewPager.setOffscreenPageLimit(2);

        localServicePoint = (ViewGroup) view.findViewById(R.id.localServicePoint);
        localServiceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (servicePagerAdapter != null) {
                    servicePagerAdapter.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //缓存解析数据
        List<ServiceItem> localServices = LocalServiceDao.getInstance(context).getAllServices();
        // Each saved list ends with the appended all-services entry, so a cache of one item holds
        // only that entry and is treated as empty, which keeps the loading view visible.
        if(localServices!=null && localServices.size()>1) {
            loadServiceView.setVisibility(View.GONE);

            // Records which city the cached services belong to, taken from the first item.
            localCacheCityService = localServices.get(0).cityCode;

            localServiceList.addAll(localServices);

            servicePagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
            servicePagerAdapter.setServiceData(localServices, false);
            localServiceViewPager.setAdapter(servicePagerAdapter);
        }else{
           loadServiceView.setVisibility(View.VISIBLE);
        }

        // 本地服务请求后台数据
        getLocalService(1209600000L);
    }

    /**
     * 获得广告页面的图片
     */
    private void getAdvertisement(final String pictureType, String countryCode, String cityCode) {
        // pictureType "1" fills the carousel and pictureType "2" stores one popup ad; five
        // pictures are requested for the given codes. The context is re-derived from the
        // application when the field is still null.
        RequestParams requestParams = new RequestParams();
        requestParams.add("pictureType", pictureType);
        requestParams.add("quantity", 5);
        requestParams.add("countryCode", countryCode);
        requestParams.add("cityCode", cityCode);
        if(context==null){
            context = ContainerApp.getInstance().getApplicationContext();
        }
        HttpRequest httpRequest = HttpUtils.create(context);
        httpRequest.setParams(requestParams);
        httpRequest.setExpired(1209600000L);
        httpRequest.setCallback(new ObjectCallback<AdvertisementList>() {
            @Override
            public void onResponse(int status, String m, AdvertisementList response) {
                if (status == SUCCESS && response != null) {
                    //首页广告
                    if(pictureType.equals("1")) {
                        // An empty or missing carousel list keeps the ads already shown. A list
                        // that arrives after the fragment left its activity is dropped.
                        if (response.pictureList != null && response.pictureList.size() > 0 && isAdded()) {
                            advertisementVos.clear();
                            advertisementVos.addAll(response.pictureList);
                            UIHandle.sendEmptyMessage(LOADING_ADVERTISEMENT_IMAGE);
                        }
                        //弹框广告
                    }else if(pictureType.equals("2")){
                        // Only the first picture is kept. It is retyped as "3" and replaces any
                        // earlier type-3 row, so at most one popup ad is stored through this path.
                        if(response.pictureList!=null && response.pictureList.size()>0) {
                            final AdvertisementVo advertisementVo = response.pictureList.get(0);
                            advertisementVo.type = "3";

                            AdvertisementDao advertisementDao = AdvertisementDao.getInstance(context);
                            advertisementDao.deleteAdvertisementByType("3");
                            advertisementDao.addAdvertisement(advertisementVo);

                            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
                            // Fetches the image through ImageLoader with disk caching. A failure
                            // or cancellation deletes the stored row, and success records the
                            // docId as the stored path.
                            ImageLoader.getInstance().loadImage("edm://" + advertisementVo.docId, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    AdvertisementDao.getInstance(context).deleteAdvertisementByType("3");
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    AdvertisementDao.getInstance(context).updateAdverPathByDocId(advertisementVo.docId, advertisementVo.docId);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    AdvertisementDao.getInstance(context).deleteAdvertisementByType("3");
                                }
                            });

                        }else{
                            // A successful reply with no popup pictures clears any stored popup
                            // ad.
                            AdvertisementDao.getInstance(context).deleteAdvertisementByType("3");
                        }
                    }
                }
            }
        });
        httpRequest.setUrl(IUrlUtil.GET_HOME_ADVERTISEMENT_V2);
        httpRequest.setMethod(HttpRequest.Method.GET);
        httpRequest.execute();
    }



    /**
     * Creates the timer only once. The first tick comes after 1000 ms and then every 4500 ms; each
     * tick only posts WHAT_ADVERTISEMENT_CHANGE.
     */
    private void refreshImage() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new UpdateTimeTask(), 1 * 1000, 4500L);
        }
    }

    /**
     * Stops rotation before a city change: cancelling and clearing the timer lets refreshImage
     * create a new one, and removing pending rotation messages stops an old tick from moving the
     * pager after the reset to page 0.
     */
    private void reinit() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        //重置广告栏处理
        advertisementViewPager.setCurrentItem(0);
        UIHandle.removeMessages(WHAT_ADVERTISEMENT_CHANGE);
    }


    /**
     * Runs on the Timer's own thread, so it only posts a message and never touches views.
     */
    private class UpdateTimeTask extends TimerTask {
        @Override
        public void run() {
            UIHandle.sendEmptyMessage(WHAT_ADVERTISEMENT_CHANGE);
        }
    }

    /**
     * Each card is requested on every start while its per-account flag is still true; a closed
     * card stays hidden. The prompt fragment is replaced on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (SharedPreferencesUtil.read(getKeyName(FLAG_MIDNIGHT) , true)) {
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWarnMidnightNet start");
            getWarnMidnightNet();
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWarnMidnightNet end");
        } else {
            warnMidnightView.setVisibility( View.GONE );
        }
        // 判断是否显示预约车提醒
        if (SharedPreferencesUtil.read(getKeyName(FLAG_BOOKCAR), true)) {
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWarnMrCarNet start");
            getWarnMrCarNet();
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getWarnMrCarNet end");
        } else {
            homeWarnMrcar.setVisibility( View.GONE );
        }

        // 提醒初始化
        initPromptView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener and the deferred city switch run only on the first resume; isFirstResume is
        // cleared whether or not either ran.
        if (isFirstResume) {
            if (onFirstResumeListener != null) {
                onFirstResumeListener.onResumed();
            }
            if(isNeedSwitchCity){
                List<CityItem> cityItems = CityLocationManager.getLatestLocationCities();
                if(cityItems!=null && !cityItems.isEmpty()){
                    updateLocationCity(cityItems);
                }
            }
            isFirstResume = false;
        }

        // Closes the load-time measurement started in onAttach and reports it as the home page
        // duration.
        if(isCreateFlag) {
            isCreateFlag = false;

            // 首页加载速度统计
            TimeStatisticsUtils.getInstance().addSecondNote(HomeFragmentNewThree.class.getSimpleName());
            StatServiceProxy.onEventDuration(context, AnalyseDurationEvent.PAGE_HOME, TimeStatisticsUtils.getInstance().getDuration(HomeFragmentNewThree.class.getSimpleName()));
        }

        // Back from the all-services page, the list is reloaded with expiry 0 instead of
        // 1209600000L.
        if (isUpdateMyService) {
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getLocalService start");
            getLocalService(0L);// 获取本地服务信息
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getLocalService end");

            isUpdateMyService = false;
        }
        // Back from editing booking info, the booking data is requested again, still within
        // checkRequestMrcar's 10000 ms limit.
        if(isNeedRequestMrcarInfo) {
            checkRequestMrcar();
            isNeedRequestMrcarInfo = false;
        }

    }

    /**
     * Pushes a pending bundle version check only when the stored plugin flag is true and
     * CheckVersion's static alias and service ids are filled.
     */
    private void upPluginVersionCode() {
        if(SharePreUtil.getBoolean(getActivity(), CheckVersion.PLUGIN_NAME) && !TextUtils.isEmpty(CheckVersion.aliasCode) && CheckVersion.servicesIdList!=null && CheckVersion.servicesIdList.size()>0) {
            CheckVersion.upBundleVersion(getActivity(), CheckVersion.aliasCode, CheckVersion.servicesIdList);
        }
    }

    /**
     * Time of the last accepted service tap; isAllowServiceClick rejects taps within 3000 ms of
     * it.
     */
    private long previousServiceClickTime = 0L;

    private static final int WHAT_UPDATE_STATUS_BAR = 13428;

    /**
     * Recomputes the title colour on every touch event. On ACTION_UP it replaces any pending
     * recheck with one 500 ms later. Returning false leaves the touch to the ScrollView.
     */
    private void initHomeScrollListener() {
        mScollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                calculateScroll(Integer.MIN_VALUE);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    UIHandle.removeMessages(WHAT_UPDATE_STATUS_BAR);
                    UIHandle.sendEmptyMessageDelayed(WHAT_UPDATE_STATUS_BAR, 500);
                }
                return false;
            }
        });
    }



    /**
     * Integer.MIN_VALUE means "read the ScrollView's current offset". Only a
     * ContainerMainFragmentActivity host is handled; any other host leaves the bar unchanged.
     */
    private void calculateScroll(int scrollY) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof ContainerMainFragmentActivity
                && mScollView != null) {
            int i = scrollY == Integer.MIN_VALUE ? mScollView.getScrollY() : scrollY;
            int barColor;
            ContainerMainFragmentActivity mainActivity = (ContainerMainFragmentActivity) activity;
            // With a threshold of 480 px, an offset of 500 gives the solid title colour, and 300
            // gives the header drawable with a white status bar.
            if (i > advertisementBottom) {
                barColor = getActivity().getResources().getColor(R.color.title_background_color);
                titleLayout.setBackgroundColor(barColor);
            } else {
                barColor = Color.WHITE;
                titleLayout.setBackgroundResource(R.drawable.home_head_bg);
            }
            mainActivity.setHomePagerStatusBar(false, barColor);
        }
    }

    private void initFragmentManager() {
        fragmentManager = getChildFragmentManager();
    }

    /**
     * 初始化提醒界面
     */
    private void initPromptView() {
        // Puts a new PromptFragment in the container on every call. A commit after state saving
        // throws, and that exception is printed and skipped.
        try {
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().replace(R.id.prompt_container_fl, new PromptFragment()).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到报销插件
     */
    private void gotoExpense() {
        // Launches the expense bundle with language, account and colour extras and no result
        // callback. lang becomes "zh" when the language is "zh_CN" and "ch" otherwise.
        StatServiceProxy.onEvent(getActivity(), AnalyseEvent.SSE_ACCOUNT);
        Intent intent = new Intent();
        intent.putExtra("language", IChanneLanguageUtils.getLanguage());
        intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh" : "ch");
        intent.putExtra("workNo", IPreferences.getW3Account());
        intent.putExtra("useraccount", IPreferences.getW3Account());
        intent.putExtra("style", "#1DBFC0");
        MBusAccess.getInstance().callService("ssebundle", "startSseBundle", null, intent);
    }


    /**
     * Looks up the static list filled by PluginUpdateService; the first entry with a matching
     * bundleName decides. A null list, an empty list or no match returns false.
     */
    private boolean checkAliasUpdate( String bundleAlias ){
        List<PluginVersionRespond> pluginVersionRespond = PluginUpdateService.pluginVersionRespondList;

        if( pluginVersionRespond != null && !pluginVersionRespond.isEmpty() ){
            for( int i=0; i<pluginVersionRespond.size(); i++ ){
                if( bundleAlias.equals( pluginVersionRespond.get( i ).bundleName) ){
                    return pluginVersionRespond.get( i ).isUpdate;
                }
            }
        }

        return false;
    }

    /**
     * 没有wifi状况下对插件进行 处理
     *
     * @param cityItem
     */
    private void noWifiUpdateBundle(final ServiceItem cityItem) {
        // The update prompt appears only when an update is flagged and the device is not on Wi-Fi;
        // otherwise the bundle opens at its present version.
        if (checkAliasUpdate(cityItem.alias) && !NetworkUtil.checkIsWifiNewWork(getActivity())) {
            //插件需要更新且没有wifi时 提示用户是否更新
            alertPlugUpgrade(cityItem);
        } else {
            // The travel bundle opens through its async service proxy; the end statistic is
            // recorded only on a successful callback.
            if (cityItem.alias.equals("TravelApplyBundle")) {

                ITravelService.Proxy.asInterface().toTravelApplyAsync(new Callback<Void>() {
                    @Override
                    public void callResult(boolean result, Void object) {
                        if(result){
                            addStatisticsEndEven(cityItem);
                        }
                    }
                });
            } else if (cityItem.alias.equals("ssebundle")) {

                onSseServiceClick();
            } else {
                String serviceId = cityItem.serviceId;
                // A missing serviceId is replaced with "no" so that openBundlePage always receives
                // text.
                if (TextUtils.isEmpty(serviceId)) {
                    serviceId = "no";
                }
                openBundlePage(cityItem, serviceId);
            }
        }
    }

    private void alertPlugUpgrade( final ServiceItem cityItem ){
        String apkPath = BundleUtil.getPluginApkPath(getActivity() );
        File[] files = new File( apkPath ).listFiles();
        // If the plugin directory already holds a file whose name contains the alias, the download
        // counts as done and no dialog is shown.
        if( files != null && files.length > 0 ){
            for(File file : files) {
                if( file.getName().contains( cityItem.alias )) {
                    homeService.bundleDownSuccess();
                    return;
                }
            }
        }

        IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(cityItem.serviceName + getActivity().getResources().getString(R.string.bundle_update));
        dialogBuilder.setMessage(getActivity().getResources().getString( R.string.bundle_update_hint ));
        // Declining the update opens the bundle as it is installed, by the same alias rules as
        // noWifiUpdateBundle.
        dialogBuilder.setNegativeButton(getActivity().getResources().getString( R.string.bundle_update_negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if( cityItem.alias.equals("TravelApplyBundle") ){
                    ITravelService.Proxy.asInterface().toTravelApplyAsync(null);
                }else{
                    if (cityItem.alias.equals("ssebundle")) {
                        onSseServiceClick();
                        return;
                    } else {
                        String serviceId = cityItem.serviceId;
                        if (TextUtils.isEmpty(serviceId)) {
                            serviceId = "no";
                        }
                        openBundlePage(cityItem, serviceId);
                    }
                }
                dialog.dismiss();
            }
        });

        // Accepting hands the item to HomeService to update.
        dialogBuilder.setPositiveButton(getActivity().getResources().getString( R.string.bundle_update_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                homeService.updateService( cityItem );
            }
        });

        dialogBuilder.create().show();
    }

    private void onSseServiceClick() {
        // Camera permission is checked at runtime only above API 22; on older versions the expense
        // bundle opens directly.
        if (Build.VERSION.SDK_INT > 22 && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final Activity tempActivity = getActivity();
            // The request needs the host's applyPermission, so a missing or other host activity
            // stops here and nothing opens.
            if(tempActivity==null || !(tempActivity instanceof ContainerMainFragmentActivity)){
                return;
            }
            ContainerMainFragmentActivity activity = (ContainerMainFragmentActivity) getActivity();
            activity.applyPermission(new String[]{Manifest.permission.CAMERA}, new ContainerMainFragmentActivity.OnPermissionListener() {
                @Override
                public void onResult(String[] permissions, int[] grantResults) {
                    // Only the first result is checked, which matches the single permission
                    // requested.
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
     * 根据点击的 ServiceItem 进行不同的操作
     *
     * @param cityItem ServiceItem
     */
    private void doneGotoPager(final ServiceItem cityItem) {
        // Dispatch order: block HomeService from dismissing its update dialog, apply the debounce,
        // then route by alias. The travel and expense branches return early; every other alias,
        // including the empty ecard branch, falls through to openServiceByModel.
        homeService.prohibitDismissUpdateDialog();
        if (isAllowServiceClick(cityItem)) {
            // The time is stamped only for accepted taps, so rejected taps do not extend the 3000
            // ms window.
            previousServiceClickTime = System.currentTimeMillis();
            isUpdateMyService = false;
            if (SERVICE_ALL.equals(cityItem.alias)) {
                // 跳转到我的服务的页面
                isUpdateMyService = true;
                Intent intent = new Intent(getActivity(), UserServiceSelectActivity.class);
                startActivity(intent);
            } else if (SERVICE_ALIAS_TRAVEL.equals(cityItem.alias)) {
                String w3account = IPreferences.getW3Account();
                // Accounts whose name contains "wx", in any case, cannot open travel apply; they
                // get a toast and no statistics.
                if (w3account.toLowerCase().contains("wx")) {
                    ToastUtil.show(getActivity(), R.string.str_iadmin_home_wx_employees_disable);
                    return;
                }
                // 从intent获取数据跳转到插件的界面
                noWifiUpdateBundle(cityItem);

                // 添加出差申请的点击事件的统计
                StatServiceProxy.onEvent(getActivity(), AnalyseEvent.TRAVEL_APPLY_STEP1);
                StatServiceProxy.onEventStart(getActivity(), AnalyseEvent.TRAVEL_APPLY_DURATION, true);

                return;
            } else if (SERVICE_ALIAS_EXPENSE.equals(cityItem.alias)) {
                noWifiUpdateBundle(cityItem);
                return;
            } else if (SERVICE_ALIAS_ECARD.equals(cityItem.alias)) {

            }

            openServiceByModel(cityItem);
        }
    }

    /**
     * 1 插件app；2 嵌入H5；3 原生页面；4 其他应用
     *
     * @param cityItem
     */
    private void openServiceByModel(ServiceItem cityItem) {
        // Routes by direction, compared ignoring case: "1" opens a bundle, "2" a web page, "3" a
        // native page and "4" another app. Any other value does nothing.
        String direction = cityItem.direction;
        if ("1".equalsIgnoreCase(direction)) {
            noWifiUpdateBundle(cityItem);
        } else if ("2".equalsIgnoreCase(direction)) {
            //部分H5服务在url后面拼接用户参数
            String tempUrl = cityItem.url;
            // URLs carrying "ptKey=" also post a read statistic with the current city code.
            if(!TextUtils.isEmpty(tempUrl) && tempUrl.contains("ptKey=")){
                // h5阅读统计
                StatisticsUtil.postStatisticsRead(getActivity(), tempUrl, cityCode);
            }

            if (!TextUtils.isEmpty(tempUrl)) {
                // A non-empty URL with an empty serviceId opens nothing and shows no toast.
                if (!TextUtils.isEmpty(cityItem.serviceId)) {
                    String empNo = SharedPreferencesUtil.read("jobNumber", "");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // serviceId "2" appends ?t= with the Base64 of the stored job number, which
                    // the read defaults to "" and so is never null here.
                    if (cityItem.serviceId.equals("2")) {
                        if (empNo != null) {
                            byte[] encode = Base64.encode(empNo.getBytes(), Base64.DEFAULT);
                            String value = new String(encode);
                            if (!TextUtils.isEmpty(cityItem.url)) {
                                tempUrl = cityItem.url + "?t=" + value;
                            }
                        }
                    } else if (cityItem.serviceId.equals("7")) {
                        // serviceId "7" appends ?w3Account= only when the account is non-empty;
                        // otherwise the URL stays unchanged.
                        empNo = IPreferences.getW3Account();
                        if (!TextUtils.isEmpty(empNo)) {
                            tempUrl = cityItem.url + "?w3Account=" + empNo;
                        }
                    } else if (cityItem.serviceId.equals("17")) {
                        // Replaces everything after the last '=' with the job number. For example,
                        // "a?k=old" with job number "123" becomes "a?k=123", and the page is asked
                        // to sync login cookies.
                        tempUrl = tempUrl.substring(0, tempUrl.lastIndexOf("=")) + "=" + empNo;
                        intent.putExtra("h5SyncCookieLogin", true);
                    }
                    intent.putExtra("INTENT_TITLE", cityItem.serviceName);
                    intent.putExtra("INTENT_URL", tempUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else {
                // Reached only when the web service has no URL.
                ToastUtil.show(getActivity(), R.string.str_iadmin_home_html5_url_is_error);
            }
        } else if ("3".equalsIgnoreCase(direction)) {
            openNativePage(cityItem);
        } else if ("4".equalsIgnoreCase(direction)) {
            jumpOtherApp(cityItem);
        }
    }

    // 打开其他应用
    private void jumpOtherApp(final ServiceItem cityItem) {
        if (Commons.isAppInstalled(getActivity(), cityItem.packageName)) {
            // If installed, confirms and then opens the package; otherwise confirms and opens the
            // download page at cityItem.url.
            Commons.showCommonsDialog(getActivity(), getResources().getString(R.string.iadmin_cancel), getResources().getString(R.string.iadmin_ok), getResources().getString(R.string.other_dialog_hint, cityItem.serviceName), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Commons.openOtherApp(getActivity(), cityItem.packageName);
                    dialog.dismiss();
                }
            });
        } else {
            Commons.showCommonsDialog(getActivity(), getResources().getString(R.string.iadmin_cancel), getResources().getString(R.string.iadmin_ok), String.format(getResources().getString(R.string.other_dialog_hint_down), cityItem.serviceName), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Commons.openOtherAppDownPage(getActivity(), cityItem.url);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rejects a null item, any tap within 3000 ms of the last accepted one, and taps with no
     * network. For example, an accepted tap at 10000 ms followed by one at 12000 ms gives 2000 <
     * 3000, so the second is ignored.
     */
    private boolean isAllowServiceClick(ServiceItem cityItem) {
        if (cityItem == null) {
            return false;
        } else if ((System.currentTimeMillis() - previousServiceClickTime < 3000)) {
            return false;
        } else if (!IUtility.isConnectNet(getActivity())) {
            ToastUtil.show(getActivity(), R.string.iadmin_request_error);
            return false;
        }
        return true;
    }

    /**
     * 11:热门服务 12:深夜用车
     *
     * @param cityItem
     */
    private void openNativePage(ServiceItem cityItem) {
        // serviceId "11" opens hot services, and "12" opens late-night booking unless the account
        // contains "wx". Other ids do nothing.
        if (TextUtils.equals(cityItem.serviceId, "11")) {
            Intent intent = new Intent(getActivity(), HotServiceActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals(cityItem.serviceId, "12")) {
            String w3account = IPreferences.getW3Account();
            if (w3account.toLowerCase().contains("wx")) {
                ToastUtil.show(getActivity(), R.string.str_iadmin_home_wx_employees_disable_midnight);
            } else {
                Intent intent = new Intent(getActivity(), MidnightActivity.class);
                startActivity(intent);
            }
        }
    }

    //主界面是否已销毁
    private boolean isMainActivityDestoryed = false;
    /**
     * Returns true while the activity exists, is not destroyed, and onActivityDestroied has not
     * been called. isDestroyed is only checked from API 17, where it exists. The network requests
     * proceed only when this returns true.
     */
    private boolean isAcitivityDestroy() {
        Activity activity = getActivity();
        return activity != null && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) && !isMainActivityDestoryed;
    }

    /**
     * The booking bundle needs passenger info first, so it goes through openCarBundle. serviceId
     * "6" opens the map at the latest location, and any failure there is only logged. Every other
     * bundle starts with its alias and method.
     */
    private void openBundlePage(ServiceItem cityItem, String serviceId) {
        if ("bookcarbundle".equals(cityItem.alias)) {
            openCarBundle(cityItem, serviceId);
        } else if ("6".equals(serviceId)) {
            //跳转到地图页面
            try {
                AMapLocation amapLocationClient = LocationHelper.getInst().getLatestLocation();
                Intent intent = MapLoadActivity.newIntent(getActivity(),
                        countryCode, cityCode, null, false,
                        amapLocationClient.getLatitude(), amapLocationClient.getLongitude());
                startActivity(intent);
            } catch (Exception e) {
                LogTool.i("地图---" + e);
            }
        } else {
            //根据不同的插件别名 进行操作
            startBundleView(cityItem, cityItem.alias, cityItem.method, null);
        }
    }

    /**
     * A tap that arrives before booking info has loaded is parked here; getBillingInfo's callback
     * replays it.
     */
    private String tempServiceId;
    private ServiceItem tempCityItem;
    private boolean isWaitingBookCarInfos;
    private boolean isBookCarInfosBack = false;
    /**
     * Three states: info complete launches at once; no reply yet parks the tap and shows progress;
     * a reply without complete info offers to edit it. Synchronized because getBillingInfo's
     * callback calls back into this method.
     */
    private synchronized void openCarBundle(final ServiceItem cityItem, final String serviceId) {
        if (isMrCarInfoComplete) {
            startMrcarBundle(cityItem, getStyle(serviceId), cityItem.method);
        } else {
            if (!isBookCarInfosBack) {
                tempCityItem = cityItem;
                tempServiceId = serviceId;
                showPDialog();
                isWaitingBookCarInfos = true;
            } else {
                CommonDialog commonDialog = new CommonDialog(getActivity(), R.style.CustomDialog);
                commonDialog.setMsgText(R.string.me_booking_no_info);
                commonDialog.setCancelable(true);
                commonDialog.setCanceledOnTouchOutside(true);
                commonDialog.setRightBtnText(getResources().getString(R.string.me_booking_now_edit));
                commonDialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        dismissPDialog();
                        // Marks that info may change, so the next onResume requests it again.
                        isNeedRequestMrcarInfo = true;
                        Intent intent = new Intent(getActivity(), CommonInfoActivity.class);
                        intent.putExtra("type", "booking");
                        startActivity(intent);
                    }
                });
                commonDialog.show();
            }
        }

    }

    /**
     * Maps a serviceId to the booking bundle's style code; ids without a rule pass through. For
     * example, "4" gives "3", "21" gives "5" and "7" stays "7".
     */
    @NonNull
    String getStyle(String serviceId) {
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

    /**
     * One dialog instance is reused; a dismiss that throws, for example after the window is gone,
     * is printed and ignored.
     */
    private void dismissPDialog() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog on first use and shows the same instance afterwards; failures are printed
     * and ignored.
     */
    private void showPDialog() {
        try {
            if (pd == null) {
                pd = IDialogUtilNew.showProgress(getActivity(), false, false);
            } else {
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, FLAG_MIDNIGHT with an account value "abc" gives "flag_midnightabc".
     */
    private String getKeyName(String key) {
        return key + IPreferences.getW3Account();
    }

    /**
     * Copies the chosen city into the shared fields and title, then reloads services and
     * questions. Ads are not reloaded here, so callers request them.
     */
    private void initHomePageCity(CityItem cityItem) {
        if(cityItem!=null){
            cityCode = cityItem.cityCode;
            countryCode = cityItem.countryCode;
            countryNameCn = cityItem.countryNameCn;
            countryNameEn = cityItem.countryNameEn;
            cityNameCn = cityItem.cityName;
            cityNameEn = cityItem.cityNameEn;
            isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(cityItem.countryCode);

            String s;
            if (IUtility.isChinese()) {
                s = cityItem.cityName;
            } else {
                s = TextUtils.isEmpty(cityItem.cityNameEn) ? cityItem.cityName : cityItem.cityNameEn;
            }
            tv_cityTitle.setText(s);

            // Runs after the fields change, so the request carries the new city code.
            getLocalService(1209600000L);
            getQaaCommunityNetwork();
        }
    }

    /**
     * 初始化 用于获取本地化地址
     *
     * @return
     */
    private String initLocalAddress() {
        // Loads the city fields from the stored JSON, or stores the default asset when nothing is
        // saved, and returns the display name. A parse failure is printed and leaves the fields
        // assigned up to that point with a null name, and that null is written to the title.
        String s = null;

        String currentCity = IPreferences.getCurrentCity();
        try {
            if (!TextUtils.isEmpty(currentCity)) {
                JSONObject jsonObject = new JSONObject(currentCity);

                cityCode = jsonObject.getString("cityCode");
                countryCode = jsonObject.getString("countryCode");
                countryNameCn = jsonObject.getString("countryNameCn");
                countryNameEn = jsonObject.getString("countryNameEn");
                cityNameCn = jsonObject.getString("cityName");
                cityNameEn = jsonObject.getString("cityNameEn");
                isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(jsonObject.getString("countryCode"));

                if (IUtility.isChinese()) {
                    s = jsonObject.getString("cityName");
                } else {
                    if (jsonObject.has("cityNameEn")) {
                        s = jsonObject.getString("cityNameEn");
                    } else {
                        s = jsonObject.getString("cityName");
                    }
                }

                // When the stored city-picker result is RESULT_OK, the discovery location is set
                // to this city.
                boolean isSameCity = IPreferences.getSelectCityResultCode()!=Activity.RESULT_OK;
                if(!isSameCity){
                    IPreferences.setDiscoveryLocation(currentCity);
                }

            } else {
                // The default asset is saved as the current city so that later readers, such as
                // fullCityParams and gotoMrCar, find a stored city.
                isInChina = true;
                cityCode = DEFAULT_CITY_CODE_SHENZHEN;
                countryCode = DEFAULT_COUNTRY_CODE_CHINA;
                currentCity = IUtility.getAssetsFile( getActivity(), "defaultCity.json" );
                IPreferences.saveCurrentCity(currentCity);
                IPreferences.saveCurrentCityCode(cityCode);
                IPreferences.saveCurrentCountryCode(countryCode);
                JSONObject jsonObject = new JSONObject( currentCity );

                cityCode = DEFAULT_CITY_CODE_SHENZHEN;
                countryCode = DEFAULT_COUNTRY_CODE_CHINA;
                isInChina = true;

                if (IUtility.isChinese()) {
                    s = jsonObject.getString("cityName");
                } else {
                    if ( jsonObject.has("cityNameEn") ) {
                        s = jsonObject.getString("cityNameEn");
                    } else {
                        s = jsonObject.getString("cityName");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_cityTitle.setText(s);

        return s;
    }

    /**
     * Handles the questions buttons, the late-night card and its close icon, and the city
     * selector; all other ids are ignored.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.show_more_question:
            case R.id.home_qa_create:
                // The questions bundle gets the stored city's names and codes in the UI language,
                // with no English fallback. With no stored city only lang is sent, and any failure
                // is printed.
                try {
                    Intent questions_intent = new Intent();
                    String countryCode = this.countryCode;
                    String cityCode = this.cityCode;
                    String s = DEFAULT_CITY_INFO[2];
                    String currentCity = IPreferences.getCurrentCity();
                    if (!TextUtils.isEmpty(currentCity)) {
                        JSONObject jsonObject = new JSONObject(currentCity);
                        String qaCityCode = jsonObject.getString("cityCode");
                        String qaCountryCode = jsonObject.getString("countryCode");
                        isInChina = DEFAULT_COUNTRY_CODE_CHINA.equalsIgnoreCase(jsonObject.getString("countryCode"));

                        String qaCountryName;
                        String qaCityName;
                        if (IUtility.isChinese()) {
                            qaCountryName = jsonObject.getString("countryNameCn");
                            qaCityName = jsonObject.getString("cityName");
                        } else {
                            qaCountryName = jsonObject.getString("countryNameEn");
                            qaCityName = jsonObject.getString("cityNameEn");
                        }
                        questions_intent.putExtra("countryName", qaCountryName);
                        questions_intent.putExtra("countryCode", qaCountryCode);
                        questions_intent.putExtra("cityName", qaCityName);
                        questions_intent.putExtra("cityCode", qaCityCode);
                    }

                    questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN")?"zh_CN":"en_US");
                    MBusAccess.getInstance().callService("DiscoveryBundle","startQAAMainActivity", null, questions_intent);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            case R.id.warn_midnight_view:
                gotoMidnight();
                break;
            case R.id.warn_midnight_close_iv:
                onClickMidnight();
                break;
            case R.id.id_header_select_View:
                Intent mIntent = new Intent(getActivity(), UseSelectCityActivity.class);
                mIntent.putExtra("isSave", true);
                mIntent.putExtra("view_type", 1);
                // The result comes back in onActivityResult under RESULT_CODE_01.
                startActivityForResult(mIntent, RESULT_CODE_01);
                break;
            default:break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every delayed or queued message and stops the timer, so no later tick or post
        // touches a destroyed view. Booking-card messages are left queued, and the handler drops
        // them itself once the fragment is not added.
        UIHandle.removeMessages(WHAT_UPDATE_STATUS_BAR);
        UIHandle.removeMessages(WHAT_DELAY_NETWORK_REQUEST);
        UIHandle.removeMessages(WHAT_ADVERTISEMENT_CHANGE);
        UIHandle.removeMessages(LOADING_ADVERTISEMENT_IMAGE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取本地化服务数据
     */
    private void getLocalService(long cacheTime) {
        // The same call serves two reload cases: onResume passes cacheTime 0 after the
        // all-services page, and other callers pass 1209600000L. Each reply replaces the service
        // pages through a new adapter.
        initContext();
        String appVersionCode = "" + IAppConfiguration.getInstance().VERSION_CODE;
        RequestParams params = new RequestParams()
                .add("cityCode", cityCode)
                .add("empNo", IPreferences.getJobNumber())
                .add("appVersionCode", appVersionCode);
        HttpRequest request = HttpUtils.create(context).setParams(params).setExpired(cacheTime)
                .setCallback(new ObjectCallback<LocalServiceList>() {
                    @Override
                    public void onResponse(int status, String m, LocalServiceList response) {
                        // A list that arrives after the fragment left its activity is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Even a null reply rebuilds the list as just the all-services entry and
                        // writes it to the cache, so the next initLocalService sees one item and
                        // treats the cache as empty.
                        localServiceList.clear();
                        if (response != null) {
                            loadServiceView.setVisibility(View.GONE);

                            if (response.pilotInfoList != null) {
                                localServiceList.addAll(response.pilotInfoList);
                            }
                            // The old adapter's pages and dots go to the shared caches before the
                            // new adapter is created, so setServiceData can reuse them.
                            if (servicePagerAdapter != null) {
                                servicePagerAdapter.cacheFragment();
                            }
                        }
                        localServiceList.add(new ServiceItem(SERVICE_ALL, getString(R.string.str_iadmin_home_all_service)));

                        sendBroadcast2DiscoveryIfRestaurantInstall();
                        // Every item is stamped with the city the list was requested for, which
                        // initLocalService later reads back from the cache.
                        for (ServiceItem serviceItem : localServiceList) {
                            serviceItem.cityCode = cityCode;
                        }
                        servicePagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
                        servicePagerAdapter.setServiceData(localServiceList, true);
                        localServiceViewPager.setAdapter(servicePagerAdapter);
                        // Height and booking-info checks run after the new list is in place,
                        // because both read localServiceList.
                        calculateFloor();
                        checkRequestMrcar();

                        if(mPullToRefreshView!=null) {
                            mPullToRefreshView.finishRefresh();
                        }
                    }
                });
        request.setUrl(IUrlUtil.GET_MY_SERVICE_V2);
        request.execute();
    }

    /**
     * 校验是否要探测小汽车服务配置信息
     */
    private void checkRequestMrcar() {
        // Skips the request when info is already complete or the last request was under 10000 ms
        // ago; for example, a retry 4000 ms after a request is dropped.
        if (isMrCarInfoComplete || (System.currentTimeMillis()-requestMrCarInfoTime < 10000)) {
            return;
        }
        // Booking info is fetched only when the current list contains the booking bundle.
        boolean isNeedRequest = false;
        for (ServiceItem serviceItem : localServiceList) {
            if ("bookcarbundle".equals(serviceItem.alias)) {
                isNeedRequest = true;
                break;
            }
        }
        if (isNeedRequest) {
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getBillingInfo start");
            getBillingInfo(); // tip 探测小汽车服务配置信息
            TimeStatisticsUtil.getInstance().addNoteByTag("网络请求耗时统计", "getBillingInfo end");
            requestMrCarInfoTime = System.currentTimeMillis();
        }
    }

    /**
     * 部分业务bundle 发送广播到discovery发现界面
     */
    private void sendBroadcast2DiscoveryIfRestaurantInstall() {
        // Resets the restaurant preference to false, sets it true if any service has id "8", then
        // broadcasts the result to the discovery page.
        IPreferences.saveRestaurant(false);
        boolean isRestaurantInstall = false;
        Iterator<ServiceItem> iterator = localServiceList.iterator();
        while (iterator.hasNext()) {
            ServiceItem serviceItem = iterator.next();
            if (TextUtils.equals(serviceItem.serviceId, "8")) {
                isRestaurantInstall = true;
                IPreferences.saveRestaurant(true);
            }
        }
        Intent intent = new Intent("com.huawei.it.iadmin.restaurant");
        intent.putExtra("isRestaurantInstall", isRestaurantInstall);
        // Reached only from getLocalService after its isAdded check, so getActivity() has a value
        // here.
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Order: reload the city from preferences, reset the carousel, then request ads, services
        // and questions with the new codes. The final upload is not forced, so it is sent only if
        // the code differs from the last one uploaded.
        if (requestCode == RESULT_CODE_01 && resultCode == Activity.RESULT_OK) {
            tv_cityTitle.setText(initLocalAddress());
            reinit();

            getAdvertisement("1", countryCode, cityCode);

            // get local service from server
            getLocalService(1209600000L);

            getQaaCommunityNetwork();

            requestIsNewUser();

            IUrlUtil.uploadLocationCity(context);
            updateHomeCity(false, false);
        }
    }


    @Override
    public void updateFragment(int type) {

    }

    /**
     * Set a listener that can be notified when HomeFragment is first resumed and only call it once.
     *
     * @param onFirstResumeListener the listener
     */
    public void setOnFirstResumeListener(OnFirstResumeListener onFirstResumeListener) {
        // The listener is called from onResume only while isFirstResume is still true.
        this.onFirstResumeListener = onFirstResumeListener;
    }

    public OnFirstResumeListener getOnFirstResumeListener() {
        return onFirstResumeListener;
    }

    public interface OnFirstResumeListener {
        void onResumed();
    }

    public void onActivityDestroied() {
        // After this call isAcitivityDestroy returns false for good, so every request it guards is
        // skipped.
        isMainActivityDestoryed = true;
    }


    /**
     * 跳转到小汽车背后信息获取
     */
    private void getBillingInfo() {
        // Fetches booking passenger info with setExpired(0). The data field holds gzip text that
        // is decompressed and parsed with Gson; info is complete only with a non-empty name and
        // phone.
        if (isAcitivityDestroy()) {
            RequestParams params = new RequestParams();
            params.add("workNo", IPreferences.getJobNumber().toUpperCase());
            HttpUtils.create(context)
                    .setUrl(IUrlUtil.GET_BOOKING_INFO)
                    .setParams(params)
                    .setExpired(0) // 小汽车的数据获取,一定要进行网络请求
                    .setCallback(new JSONCallback() {
                        @Override
                        public void onResponse(int i, String s, JSONObject jsonObject) {
                            // Any reply, even a failed one with a null JSON object, first removes
                            // the progress dialog that a parked tap may have shown.
                            dismissPDialog();
                            String passenger = jsonObject == null ? null : jsonObject.optString("data");
                            try {
                                if (TextUtils.isEmpty(passenger)) {
                                    isMrCarInfoComplete = false;
                                } else {
                                    String passengerStr = GZIP.unCompress(passenger);
                                    if (TextUtils.isEmpty(passengerStr)) {
                                        isMrCarInfoComplete = false;
                                    } else {
                                        Passenger passenger1 = new Gson().fromJson(passengerStr, Passenger.class);
                                        // The decompressed text is saved before the null check, so
                                        // a later bundle launch reads this "Passenger" value even
                                        // when it is incomplete.
                                        SharedPreferencesUtil.save("Passenger", passengerStr);
                                        if (passenger1 == null) {
                                            isMrCarInfoComplete = false;
                                        } else {
                                            isMrCarInfoComplete = true;
                                            if (TextUtils.isEmpty(passenger1.getName())) {
                                                isMrCarInfoComplete = false;
                                            } else if (TextUtils.isEmpty(passenger1.getPhone())) {
                                                isMrCarInfoComplete = false;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                isMrCarInfoComplete = false;
                                isBookCarInfosBack = true;
                            }
                            // A reply has now arrived, so openCarBundle will show the edit dialog
                            // instead of waiting if the info is incomplete.
                            isBookCarInfosBack = true;
                            // Replays a tap parked while waiting; openCarBundle then launches or
                            // shows the edit dialog according to the outcome.
                            if (isWaitingBookCarInfos && tempCityItem != null && !TextUtils.isEmpty(tempServiceId)) {
                                openCarBundle(tempCityItem, tempServiceId);
                                isWaitingBookCarInfos = false;
                            }
                        }
                    })
                    .execute();
        }
    }

    /**
     * 启动预约车bundle
     * @param serviceItem 服务对象
     * @param style 类型
     * @param method 方法名
     */
    void startMrcarBundle(final ServiceItem serviceItem, String style, String method) {
        // Builds the booking launch intent with city, language, style, user details and the
        // passenger text saved by getBillingInfo, then calls the given method on bookcarbundle.
        Intent intent = new Intent();
        fullCityParams(intent);

        SharedPreferencesUtil.save(SP_KEY_IS_LOCAL_SERVER_RESULT, true);
        intent.putExtra("useraccount",IPreferences.getJobNumber());
        intent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
        intent.putExtra("style", style);
        intent.putExtra("pluginStyle", "iadmin");
        intent.putExtra("networkUrl", IUrlUtil.getNetworkUrl());

        intent.putExtra("usernameEN", IPreferences.getUserNameEN());
        intent.putExtra("usernameCH", IPreferences.getUserNameCN());
        intent.putExtra("persionInfo", IPreferences.getUserInfo());
        intent.putExtra("w3Account", IPreferences.getW3Account());

        /** 用于开始填单前的数据获取 */
        intent.putExtra("Passenger", SharedPreferencesUtil.read("Passenger", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Callback<Object> bookingServiceCallback = new Callback<Object>() {
            @Override
            public void callResult(boolean result, Object object) {
                // A failed launch offers a download only if the bundle's APK is not among the app
                // assets at bundles/<alias>.apk; a success records the end statistic.
                if (!result) {
                    String pathName = "bundles/" + serviceItem.alias + ".apk";
                    if (!IUtility.isAssetPathExist(context,pathName)) {
                        bundleNoExist(serviceItem);
                    }
                }else{
                    addStatisticsEndEven(serviceItem);
                }
            }
        };
        MBusAccess.getInstance().callService("bookcarbundle", method, bookingServiceCallback, intent);
    }


    /**
     * Tracks whether the no-Wi-Fi warning was already shown, so the second confirmation starts the
     * download.
     */
    private boolean isNoWifi = false;

    /**
     * Without Wi-Fi the first download tap shows a second dialog with the no-Wi-Fi message, and
     * the next tap downloads. On Wi-Fi the first tap downloads. The flag is reset on each call.
     */
    private void bundleNoExist( final ServiceItem cityItem ){
        isNoWifi = false;
        if( cityItem != null ){
            final IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(String.format(getActivity().getResources().getString(R.string.bundle_download_hint), cityItem.serviceName));
            dialogBuilder.setNegativeButton(getActivity().getResources().getString( R.string.iadmin_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            dialogBuilder.setPositiveButton(getActivity().getResources().getString( R.string.bundle_download_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if( !NetworkUtil.checkIsWifiNewWork(getActivity()) && !isNoWifi ){
                        isNoWifi = true;
                        dialog.dismiss();
                        dialogBuilder.setMessage( getActivity().getResources().getString( R.string.bundle_download_nowifi ) );
                        dialogBuilder.create().show();
                    }else{
                        dialog.dismiss();
                        homeService.downService( cityItem );
                    }
                }
            });

            dialogBuilder.create().show();
        }
    }

    /**
     * 启动插件界面，插件不存在时提示下载
     *
     * @param cityItem
     * @param bundleName
     * @param bundleMethod
     * @param mintent
     */
    void startBundleView(final ServiceItem cityItem, final String bundleName, final String bundleMethod, Intent mintent) {
        //电子卡特殊处理，单独使用intent启动
        if("14".equals(cityItem.serviceId)){
            // serviceId "14" always takes the e-card path, and any passed intent is ignored.
            gotoEcardBundle();
            return;
        }
        // A caller's intent is used as given; only a null one gets the default city, language and
        // user extras. A failed launch offers a download unless bundles/<bundleName>.apk exists in
        // assets.
        Intent intent=mintent;
        if(mintent==null){
            intent = new Intent();
            //获取本地化地址
            fullCityParams(intent);

            SharedPreferencesUtil.save(SP_KEY_IS_LOCAL_SERVER_RESULT, true);
            intent.putExtra("useraccount", IPreferences.getJobNumber());
            intent.putExtra("change", IUtility.isChinese() ? "zh_CN" : "en_US");
            intent.putExtra("usernameEN", IPreferences.getUserNameEN());
            intent.putExtra("usernameCH", IPreferences.getUserNameCN());
            intent.putExtra("persionInfo", IPreferences.getUserInfo());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Callback<Object> bookingServiceCallback = new Callback<Object>() {
            @Override
            public void callResult(boolean result, Object object) {
                if (!result) {
                    String pathName = "bundles/" + bundleName + ".apk";
                    if (!IUtility.isAssetPathExist( getActivity(),pathName )) {
                        bundleNoExist(cityItem);
                    }
                }else{
                    addStatisticsEndEven(cityItem);
                }
            }
        };
        MBusAccess.getInstance().callService(bundleName, bundleMethod, bookingServiceCallback, intent);
    }

    /**
     * Shows progress, passes the SSO cookie and the user type from the last login when one exists,
     * and removes the dialog when the e-card service answers.
     */
    private void gotoEcardBundle() {
        showPDialog();
        Intent intent = OpenBundleUtils.getIntent(getActivity());
        intent.putExtra("cookie", com.huawei.mjet.utility.Commons.getSSOCookie(getActivity()));
        if ((LoginWrapper.getInstance().getLastLoginResult() != null) && (LoginWrapper.getInstance().getLastLoginResult().getUserInfo() != null)) {
            intent.putExtra("userType", LoginWrapper.getInstance().getLastLoginResult().getUserInfo().getUserType());
        }
        intent.putExtra("type", 2);

        IECardBundleService.Proxy.asInterface().startEcardActivityAsync(new Callback<Void>() {
            @Override
            public void callResult(boolean success, Void object) {
                dismissPDialog();
                if (success) {
                    StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_ECARD);
                }
            }
        }, intent);
    }

    /**
     * 给intent 填充城市代码
     * @param intent
     * @return
     */
    @NonNull
    private String fullCityParams(Intent intent) {
        // Adds city name and id extras from the stored city, or from the default asset, which also
        // resets the city fields to the defaults. It returns the JSON text it used. Failures are
        // logged, and any extras added before the failure remain.
        String currentCity = IPreferences.getCurrentCity();
        try {
            if (!TextUtils.isEmpty(currentCity)) {
                JSONObject jsonObject = new JSONObject(currentCity);
                intent.putExtra("cityNameCn", jsonObject.getString("cityName"));
                // cityNameEn is added only when present in the stored JSON; the default asset path
                // adds it unconditionally.
                if (jsonObject.has("cityNameEn")) {
                    intent.putExtra("cityNameEn", jsonObject.getString("cityNameEn"));
                }
                intent.putExtra("cityId", jsonObject.getString("cityCode"));
            } else {
                cityCode = DEFAULT_CITY_CODE_SHENZHEN;
                countryCode = DEFAULT_COUNTRY_CODE_CHINA;
                isInChina = true;
                currentCity = IUtility.getAssetsFile(getActivity(), "defaultCity.json");
                JSONObject jsonObject = new JSONObject(currentCity);
                intent.putExtra("cityNameCn", jsonObject.getString("cityName"));
                intent.putExtra("cityNameEn", jsonObject.getString("cityNameEn"));
                intent.putExtra("cityId", cityCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e(e);
        }
        return currentCity;
    }

    /**
     * 获取最新问答Fragment
     */
    private void getQaaCommunityNetwork() {
        // Asks the discovery service for a questions fragment and shows it. A null fragment is
        // ignored, and commitAllowingStateLoss lets a late callback land after state saving.
        IFindActivityService proxy = IFindActivityService.Proxy.asInterface();
        proxy.getFreshlyQuestionFragmentAsync(new Callback<Fragment>() {
            @Override
            public void callResult(boolean success, Fragment object) {
                if (object != null) {
                    try {
                        fragmentManager.beginTransaction().replace(R.id.fragment_freshly_question, object).commitAllowingStateLoss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 统计开始
     * @param service
     */
    private void addStatisticsStartEven(ServiceItem service) {
        // Starts timing a service launch; services with no mapped event id are not timed.
        String evenId = getEvenId(service);
        if (!TextUtils.isEmpty(evenId)) {
            UtilsStatistics.getInstance().setStartTime(evenId);
        }
    }

    /**
     * 统计结束
     * @param service
     */
    private void addStatisticsEndEven(ServiceItem service) {
        // Ends the timing under the "load_bundle" label; it is called only from successful launch
        // callbacks.
        String evenId = getEvenId(service);
        if (!TextUtils.isEmpty(evenId)) {
            UtilsStatistics.getInstance().setEndEvent(evenId,"load_bundle");
        }
    }

    /**
     * 获取统计事件id
     * @param service
     * @return
     */
    private String getEvenId(ServiceItem service) {
        // The map is keyed by serviceId, and the alias is used only when serviceId is null. A
        // missing key yields null, which the callers' isEmpty checks treat like "".
        String evenId = "";
        if (service != null) {
            if (service.serviceId != null) {
                evenId = EventUtil.entryBundleMap.get(service.serviceId);
            } else if (service.alias != null) {
                evenId = EventUtil.entryBundleMap.get(service.alias);
            }
        }
        return evenId;
    }

    /**
     * 计算服务模块底线高度
     * @param childLineHeight
     */
    private void calculateServiceHeight(int childLineHeight) {
        // Up to four items use one row height and more use two; for example, a 120 px row with
        // nine items gives 240 px.
        int newHeight = childLineHeight;
        if ((localServiceList.size() + localCacheServiceList.size()) > 4) {
            newHeight = childLineHeight * 2;
        }
        ViewGroup.LayoutParams params = localServiceViewPager.getLayoutParams();
        params.height = newHeight;
        localServiceViewPager.setLayoutParams(params);
    }

    /**
     * 上传首页城市到服务器
     * @param isForceUpdate 是否强制上传
     * @param isLocation 是否定位切换
     */
    private void updateHomeCity(boolean isForceUpdate, boolean isLocation) {
        // Uploads the home city with location and timestamp. It runs only while the activity
        // exists, and only when forced or when cityCode differs from the last uploaded code.
        if (isAcitivityDestroy()) {
            String saveCity = SharedPreferencesUtil.read("saveHomeCityCode", "");
            if (isForceUpdate || !saveCity.equals(cityCode)) {
                // The code is captured now, so a success records the city that was sent even if
                // the field changes before the reply.
                final String tempCityCode = cityCode;
                RequestParams requestParams = new RequestParams();
                requestParams.add("cityCode", cityCode);
                requestParams.add("countryCode", countryCode);
                requestParams.add("countryNameCn", countryNameCn);
                requestParams.add("cityNameCn", cityNameCn);
                requestParams.add("userName", IPreferences.getUserNameCN());
                requestParams.add("w3Account", IPreferences.getW3Account());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                requestParams.add("recordDate", dateFormat.format(new Date()));
                // isLocation only changes the changeLocationType value sent; without a known
                // location, empty coordinates are sent.
                if (isLocation) {
                    requestParams.add("changeLocationType", "自动");
                } else {
                    requestParams.add("changeLocationType", "手动");
                }
                AMapLocation location = LocationHelper.getInst().getLatestLocation();
                if (location != null) {
                    requestParams.add("locationLat", String.valueOf(location.getLatitude()));
                    requestParams.add("locationLng", location.getLongitude());
                } else {
                    requestParams.add("locationLat", "");
                    requestParams.add("locationLng", "");
                }
                HttpUtils.create(context)
                        .setUrl(IUrlUtil.UPDATE_HOME_CITY_V2)
                        .setParams(requestParams)
                        .setMethod(HttpRequest.Method.POST)
                        .setCallback(new ObjectCallback<CommonVo>() {
                            @Override
                            public void onResponse(int status, String m, CommonVo response) {
                                if (IUrlUtil.isResponseSuccess(response)) {
                                    SharedPreferencesUtil.save("saveHomeCityCode", tempCityCode);
                                }
                            }
                        })
                        .execute();
            }
        }
    }

    /**
     * 轮播图的滚动 显示广告
     */
    private class HomeAdvertisementNewFragmentPagerAdapter extends FragmentStatePagerAdapter {

        // view
        private List<AdvertisementFragment> showFragments = null;
        /**
         * Dots exist only when there is more than one ad, so getPageCount is 0 for a single ad and
         * the rotation message keeps it on page 0.
         */
        private List<ImageView> showPageIcons;
        /**
         * Each dot's tag holds its page index; a tap highlights that dot and moves the pager
         * there.
         */
        private View.OnClickListener onAdvertisementPageIconClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer postion = (Integer) v.getTag();
                if (postion != null) {
                    onPageChanged(postion);
                    advertisementViewPager.setCurrentItem(postion);
                }
            }
        };

        public HomeAdvertisementNewFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            showFragments = new ArrayList<>();
            showPageIcons = new ArrayList<>();
        }

        public int getPageCount() {
            return showPageIcons.size();
        }

        /**
         * Clears the old views and dots, then adds one AdvertisementFragment per ad with the ad
         * passed as a Serializable argument. One dot per ad is added, the first green, when there
         * is more than one. Finally the pager is shown and the rotation timer started.
         */
        private void setAdvertisementImageDoc(ArrayList<AdvertisementVo> advertisementList) {
            // 点
            int margin = DisplayUtil.dip2px(context, 6);
            int marginVir = DisplayUtil.dip2px(context, 1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same 1 dp side-margin params object is shared by every dot; the 6 dp is applied
            // as padding.
            layoutParams.setMargins(marginVir, 0, marginVir, 0);
            // 移除之前的数据
            advertisementViewPager.removeAllViews();
            advertisementPoint.removeAllViews();
            showPageIcons.clear();

            for (int i = 0; i < advertisementList.size(); i++) {
                AdvertisementFragment advertisementFragment = new AdvertisementFragment();
                Bundle params = new Bundle();
                params.putSerializable("advertisementVo", advertisementList.get(i));
                advertisementFragment.setArguments(params);
                showFragments.add(advertisementFragment);

                if (advertisementList.size() > 1) {
                    ImageView pageIcon;
                    pageIcon = new ImageView(context);
                    pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                    pageIcon.setLayoutParams(layoutParams);
                    pageIcon.setPadding(margin, margin, margin, margin);
                    pageIcon.setTag(i);
                    if (i == 0) {
                        pageIcon.setImageResource(R.drawable.ic_home_page_green);
                    }
                    pageIcon.setOnClickListener(onAdvertisementPageIconClick);
                    showPageIcons.add(pageIcon);

                    // 点
                    advertisementPoint.addView(pageIcon);
                }
            }
            shown();
            // refreshImage does nothing if a timer is already running, so repeated loads keep a
            // single rotation schedule.
            refreshImage();
        }

        private void shown() {
            advertisementViewPager.setVisibility(View.VISIBLE);
            advertisementPoint.setVisibility(View.VISIBLE);
            defaultAdverImage.setVisibility(View.GONE);
        }

        /**
         * Greens the dot at curPage and greys every other dot; with no dots nothing changes.
         */
        public void onPageChanged(int curPage) {
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView icon = showPageIcons.get(i);
                if (i == curPage) {
                    icon.setImageResource(R.drawable.ic_home_page_green);
                } else {
                    icon.setImageResource(R.drawable.ic_home_page_grey);
                }
            }
        }

        @Override
        public Fragment getItem(int i) {
            return showFragments.get(i);
        }

        @Override
        public int getCount() {
            return showFragments.size();
        }
    }

    /**
     * Splits services into pages of PAGER_SIZE items, each page a ServicePagerFragment. It
     * receives taps and layout sizes from those fragments through OnServiceListener.
     */
    private class ServicePagerAdapter extends FragmentStatePagerAdapter implements ServicePagerFragment.OnServiceListener {

        private static final int PAGER_SIZE = 8;

        /**
         * Only the first page newly created by this adapter reports layout, so onLayout is driven
         * by a single page.
         */
        private boolean isListenerLayout = false;
        private List<ServicePagerFragment> showFragments;
        private List<ImageView> showPageIcons;

        private View.OnClickListener onServicePageIconClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer postion = (Integer) v.getTag();
                if (postion != null) {
                    onPageChanged(postion);
                    localServiceViewPager.setCurrentItem(postion);
                }
            }
        };

        public ServicePagerAdapter(FragmentManager fm) {
            super(fm);
            showFragments = new ArrayList<>();
            showPageIcons = new ArrayList<>();
        }

        /**
         * Hands this adapter's pages and the dots currently in the strip to the shared caches, for
         * setServiceData on the next adapter to reuse.
         */
        public void cacheFragment(){
            cacheServiceFraments.addAll(showFragments);

            int childCount = localServicePoint.getChildCount();
            for (int i = 0; i < childCount; i++) {
                cacheServiceIcons.add((ImageView) localServicePoint.getChildAt(i));
            }
        }

        /**
         * Optionally rewrites the database cache, then pages the cache list followed by
         * dataServices. Pages and dots are reused from the caches before new ones are made, and a
         * null or empty combined list yields no pages.
         */
        public void setServiceData(List<ServiceItem> dataServices,boolean isNeedUpdateCache) {
            // 点
            showPageIcons.clear();

            if(isNeedUpdateCache) {
                LocalServiceDao localServiceDao = LocalServiceDao.getInstance(context);
                localServiceDao.deleteServices();
                localServiceDao.addServices(dataServices);

                localCacheCityService = cityCode;
            }

            List<ServiceItem> services = new ArrayList<>();
            services.addAll(localCacheServiceList);
            if(dataServices!=null) {
                services.addAll(dataServices);
            }

            int margin = DisplayUtil.dip2px(context, 6);
            int marginVir = DisplayUtil.dip2px(context, 1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginVir, 0, marginVir, 0);
            // Dots appear only when there is more than one page; for example, exactly 8 items make
            // one page and no dots.
            boolean isNeedShowPageIcon = services.size() > PAGER_SIZE;
            ServicePagerFragment pagerFragment = null;
            List<ServiceItem> pagerData = null;
            for (int i = 0; i < services.size(); i++) {
                // At every multiple of 8 the finished page receives its items and a new one
                // starts. For example, 19 items make pages starting at 0, 8 and 16, holding 8, 8
                // and 3 items, with 3 dots.
                if (i % PAGER_SIZE == 0) {
                    if (pagerFragment != null) {
                        pagerFragment.setServices(pagerData);
                    }
                    if (cacheServiceFraments.size() > 0) {
                        pagerFragment = cacheServiceFraments.remove(0);
                    } else {
                        pagerFragment = new ServicePagerFragment(getActivity());
                        if (!isListenerLayout) {
                            pagerFragment.enableLayoutListener();
                            isListenerLayout = true;
                        }
                        pagerFragment.setOnServiceClickListener(this);
                    }
                    showFragments.add(pagerFragment);

                    pagerData = new ArrayList<>();
                    if (isNeedShowPageIcon) {
                        ImageView pageIcon;
                        if (cacheServiceIcons.size() > 0) {
                            pageIcon = cacheServiceIcons.remove(0);
                        } else {
                            pageIcon = new ImageView(getActivity());
                            pageIcon.setLayoutParams(layoutParams);
                            pageIcon.setPadding(margin, margin, margin, margin);
                        }
                        pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                        showPageIcons.add(pageIcon);
                    }
                }
                pagerData.add(services.get(i));
            }
            // The last page is filled after the loop, since no later multiple of 8 would close it.
            if (pagerFragment != null) {
                pagerFragment.setServices(pagerData);
            }

            // Reused dots may come from an old adapter, so tag, colour and listener are set again
            // for each one.
            localServicePoint.removeAllViews();
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView pageIcon = showPageIcons.get(i);
                pageIcon.setTag(i);
                if (i == 0) {
                    pageIcon.setImageResource(R.drawable.ic_home_page_green);
                }
                pageIcon.setOnClickListener(onServicePageIconClick);
                localServicePoint.addView(pageIcon);
            }

        }

        public void onPageChanged(int curPage) {
            for (int i = 0; i < showPageIcons.size(); i++) {
                ImageView icon = showPageIcons.get(i);
                if (i == curPage) {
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
        public Fragment getItem(int i) {
            return showFragments.get(i);
        }

        /**
         * Starts the launch timing before navigating, then logs the tap with the service id and
         * name.
         */
        @Override
        public void onServiceClick(View view, ServiceItem service) {
            // 添加点击的统计
            addStatisticsStartEven(service);
            doneGotoPager(service);
            StatServiceProxy.onEvent(getActivity(), service.serviceId, service.serviceName);
        }

        /**
         * A row height above 50 px is stored for calculateFloor and used for one row, or two rows
         * above four items. Otherwise the page height is used, doubled only above four items at 90
         * dp or less; if neither holds, the pager height becomes 0. For example, a 60 px row with
         * six items gives 120 px.
         */
        @Override
        public void onLayout(int width, int height, int childLineHeight) {
            int dp = DisplayUtil.px2dip(context, height);
            int totalSize = localServiceList.size() + localCacheServiceList.size();
            int newHeight = 0;
            if (childLineHeight > 50) {
                HomeFragmentNewThree.this.childLineHeight = childLineHeight;
                newHeight = childLineHeight;
                if (totalSize > 4) {
                    newHeight = childLineHeight * 2;
                }
            } else if (height > 0) {
                newHeight = height;
                if (totalSize > 4 && dp <= 90){
                    newHeight = height * 2;
                }
            }

            ViewGroup.LayoutParams params = localServiceViewPager.getLayoutParams();
            params.height = newHeight;
            localServiceViewPager.setLayoutParams(params);
        }

    }

}
