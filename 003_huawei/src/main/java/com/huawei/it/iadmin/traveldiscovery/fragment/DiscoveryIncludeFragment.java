/*
 * Builds the discovery tab: a rotating advertisement pager with page dots, a list of popular
 * questions, a list of take-along items, and an optional restaurant fragment supplied by another
 * bundle. Each onResume reads the stored city, picks the discovery location, reloads both lists
 * and requests advertisements, and the responses fill adapters that feed the lists and the pager.
 * Advertisement rotation uses a background thread that every four seconds posts a message to a
 * main-thread Handler, which advances the pager and wraps back to the first page. A broadcast
 * receiver registered in onStart and removed in onStop shows or hides the restaurant container.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.analysis.AnalyseDurationEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.midl.IRestaurantBundleService;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.RelatedListAdapter;
import com.huawei.it.iadmin.traveldiscovery.adapter.TakeAlongListAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.TakeAlongItem;
import com.huawei.it.iadmin.traveldiscovery.protocol.AdvertisementList;
import com.huawei.it.iadmin.traveldiscovery.service.GetDataService;
import com.huawei.it.iadmin.traveldiscovery.utils.HoveringScrollview;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.AdvertisementVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.DisplayUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;
import com.huawei.it.iadmin.widget.common.CustemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现标签UI绘制
 */
public class DiscoveryIncludeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Broadcast action the receiver listens for; its boolean extra isRestaurantInstall decides
     * whether the restaurant container is shown.
     */
    public static final String ACTION_REST = "com.huawei.it.iadmin.restaurant";
    //定时广告切换
    private static final int WHAT_ADVERTISEMENT_CHANGE = 26260;
    /**
     * Created in onAttach, before any advertisement response can start the rotation thread that
     * posts to it.
     */
    private Handler mainHandle; //在UI线程运行的Handler
    private View qaaNothingView;
    private View takeNothingView;
    //广告相关
    private ViewPager pagerAdvertisement;
    //广告循环的页数ICON父容器
    private ViewGroup advertisementPageIconGroup;
    private AdvertisementPagerAdapter advertisementPagerAdapter;
    private CustemListView discoveryTakeLongList;
    private Button moreButton;
    private LinearLayout takeLongMoreLinearLayout;
    private TakeAlongListAdapter takeAlongListAdapter;
    private MessageBroadcastReceiver receiver;
    private String cityCode;                                    //当前城市code

    private String countryCode;
    //广告切换的线程
    private ChangeAdvertisementThread changeAdvertisementThread;
    /**
     * Counts failed advertisement responses across the fragment's lifetime; a retry is issued only
     * while the count is below 2.
     */
    private int requestAdvertisementCount = 0;
    private Button errorBtn;
    private ImageView errorIv;
    private LinearLayout errorLL;
    private TextView errorTv;
    private TextView networkTv;

    /**
     * Set in onAttach and cleared by the first onResume after it, so the page load duration is
     * reported once per attach.
     */
    private boolean isCreateFlag;               //是否已经创建
    private boolean isSelect = false;           //是否选择了城市
    private CustemListView hotAnswerList;
    private Button qqaMore;
    private RelatedListAdapter dicoverRelatedListAdapter;
    private LinearLayout qaa_moreLinearLayout;
    private View restContainerFl;

    private HoveringScrollview scrollview;

    /**
     * Last scroll offset, kept current by the scroll listener and saveScrollY, and restored by
     * onShowGuideTag.
     */
    private int scrollY = 0;

    /**
     * A Handler built without a Looper binds to the calling thread's looper; onAttach calls this
     * on the main thread, so pager changes run there.
     */
    private void initHandle() {
        mainHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ADVERTISEMENT_CHANGE:
                        int index = pagerAdvertisement.getCurrentItem();
                        // Page count comes from the dots. Example: with 3 dots and current item 1
                        // the pager moves to 2; from item 2 the test 3 > 3 fails and it wraps to
                        // 0.
                        if (advertisementPagerAdapter.getPageCount() > index + 1) {
                            index++;
                        } else {
                            index = 0;
                        }
                        pagerAdvertisement.setCurrentItem(index);
                        break;
                }
            }
        };
    }

    /**
     * 获取地理位置
     */
    private void getLocalAddress() {
        // The current city is stored as a JSON string with cityCode and countryCode keys; an empty
        // value leaves both codes as they were.
        String currentLocation = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(currentLocation)) {

            JSONObject object = null;
            // getString throws when a key is absent, so if cityCode parses but countryCode is
            // missing only cityCode is updated; the exception is logged and the method goes on.
            try {
                object = new JSONObject(currentLocation);
                cityCode = object.getString("cityCode");
                countryCode = object.getString("countryCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only when the last city selection returned RESULT_OK does the current city become
            // the discovery location that refreshDataFromNetwork reads.
            if (IPreferences.getSelectCityResultCode() == Activity.RESULT_OK) {
                IPreferences.setDiscoveryLocation(currentLocation);
            }
        }
    }


    /**
     * s初始广告
     */
    private void getAdvertisement() {
        Activity activity = getActivity();
        // Skips the request when no activity is attached or, on API 17 and later where isDestroyed
        // exists, the activity is already destroyed.
        if (activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&&activity.isDestroyed())) {

            return;
        }
        // Requests advertisements with the codes set by getLocalAddress; the same "3" passed here
        // is written into each returned item's type below.
        IUrlUtil.requestGetAdvertisement(activity, "3", 5, cityCode, countryCode,new ObjectCallback<AdvertisementList>() {

            @Override
            public void onResponse(int httpCode, String httpReason, AdvertisementList result) {
                    // A response that arrives after the fragment left its activity is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // Success is judged by IUrlUtil.isResponseSuccess against "100"; a successful
                    // response with a null picture list changes nothing.
                    if (IUrlUtil.isResponseSuccess(result, "100")) {
                        List<AdvertisementVo> list = result.pictureList;
                        if (list != null) {
                            Iterator<AdvertisementVo> iterator = list.iterator();

                            while (iterator.hasNext()) {
                                AdvertisementVo advertisementVo = iterator.next();
                                advertisementVo.type = "3";
                            }

                            // When the new list is as long as the adapter's fragment count, the
                            // existing fragments only get new data, keeping the pager position and
                            // the running rotation thread. Example: 3 pages shown and 3 items
                            // arrive means an in-place update; 4 items means a fresh adapter.
                            if (advertisementPagerAdapter != null) {
                                int curLen = advertisementPagerAdapter.getCount();

                                if (list.size() == curLen) {
                                    advertisementPagerAdapter.useCacheSetAdvertisementImageDoc(list);
                                    return;
                                }
                            }

                            // The new adapter is filled before setAdapter so the pager reads the
                            // final page count; filling it also restarts rotation.
                            advertisementPagerAdapter = new AdvertisementPagerAdapter(getChildFragmentManager());
                            advertisementPagerAdapter.setAdvertisementImageDoc(list);
                            pagerAdvertisement.setAdapter(advertisementPagerAdapter);
                        }
                    } else {
                        // Example: the first failure raises the count to 1 and retries once; a
                        // second failure raises it to 2 and no further request is made.
                        requestAdvertisementCount++;
                        // 获取地址不成功时请求两次
                        if (requestAdvertisementCount < 2) {
                            getAdvertisement();
                        }
                    }
                }

                // This overload has an empty body, so a raw JSON response delivered here changes
                // nothing.
                public void onResponse(HashMap<String, Object> headers, String httpReason, String resultJson) {

                }
            }

        );
    }

    /**
     * Owns one AdvertisementFragment per usable item plus matching page-dot icons; getCount counts
     * fragments while getPageCount counts dots, and no dots exist when the incoming list has one
     * item or fewer.
     */
    private class AdvertisementPagerAdapter extends FragmentStatePagerAdapter {
        private List<AdvertisementFragment> showFragments = null;
        private List<ImageView> showPageIcons;
        private List<AdvertisementVo> advertisementVos = null;
        private int downResultCount = 0;
        private boolean isSendChange = false;

        public AdvertisementPagerAdapter(FragmentManager fm) {
            super(fm);
            showFragments = new ArrayList<AdvertisementFragment>();
            showPageIcons = new ArrayList<ImageView>();
            advertisementVos = new ArrayList<AdvertisementVo>();

        }

        /**
         * Returns zero when the list had one item or fewer, since dots are created only for longer
         * lists; the rotation thread is not started in that case.
         */
        public int getPageCount() {
            return showPageIcons.size();
        }

        // 只是简单的更新广告图片
        public void useCacheSetAdvertisementImageDoc(List<AdvertisementVo> advertisementVos) {
            // Gives fragment i the item at position i; fragments past the end of the list keep
            // their old data and extra items are ignored.
            if (advertisementVos != null) {
                for (int i = 0; i < showFragments.size(); i++) {
                    AdvertisementFragment fragment = showFragments.get(i);
                    if (advertisementVos.size() > i) {
                        AdvertisementVo advertisementVo = advertisementVos.get(i);
                        fragment.setAdvertisementVo(advertisementVo);
                    }
                }
            }
        }

        private View.OnClickListener onAdvertisementPageIconClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the dot's index, set when dots are built; dots update first, then the
                // pager moves, which also fires onPageSelected.
                Integer postion = (Integer) view.getTag();
                if (postion != null) {
                    onPageChanged(postion);
                    pagerAdvertisement.setCurrentItem(postion);
                }
            }
        };

        /**
         * 从网上获取广告图片资料
         */

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void setAdvertisementImageDoc(List<AdvertisementVo> advertisementVos) {
            if (advertisementVos != null) {
                // Stops any earlier rotation thread so two threads do not post change messages at
                // the same time.
                if (changeAdvertisementThread != null) {
                    changeAdvertisementThread.stopThread();
                }

                downResultCount = 0;

                // 6 dp becomes each dot's padding and 1 dp its left and right margin, converted to
                // pixels for the screen density.
                int margin = DisplayUtil.dip2px(PluginApp.getInstance(), 6);
                int marginVir = DisplayUtil.dip2px(PluginApp.getInstance(), 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(marginVir, 0, marginVir, 0);

                //广告大于一个才需要显示页点和切换
                boolean isNeedshow = false;
                // The decision uses the incoming list size, including items skipped later.
                // Example: 2 items where one lacks a docId starts rotation with one fragment and
                // one dot, and the handler keeps wrapping to page 0.
                if (advertisementVos.size() > 1) {
                    isNeedshow = true;
                    changeAdvertisementThread = new ChangeAdvertisementThread();
                    changeAdvertisementThread.start();
                }

                for (int i = 0; i < advertisementVos.size(); i++) {
                    AdvertisementVo advertisementVo = advertisementVos.get(i);
                    // Null items and items without a docId get neither a fragment nor a dot, so
                    // fragment indices can differ from positions in the incoming list.
                    if (advertisementVo == null || TextUtils.isEmpty(advertisementVo.docId)) {
                        continue;
                    }
                    AdvertisementFragment advertisementFragment = new AdvertisementFragment(PluginApp.getInstance(), advertisementVo);
                    showFragments.add(advertisementFragment);
                    if (isNeedshow) {
                        ImageView pageIcon = new ImageView(PluginApp.getInstance());
                        pageIcon.setImageResource(R.drawable.ic_home_page_grey);
                        pageIcon.setLayoutParams(params);
                        pageIcon.setPadding(margin, margin, margin, margin);
                        showPageIcons.add(pageIcon);
                    }
                }

                // Old dots are cleared before the new ones are added; the first dot starts green
                // to match the pager's initial page 0.
                advertisementPageIconGroup.removeAllViews();

                for (int j = 0; j < showPageIcons.size(); j++) {
                    ImageView pageIcon = showPageIcons.get(j);
                    pageIcon.setTag(j);
                    if (j == 0) {
                        pageIcon.setImageResource(R.drawable.ic_home_page_green);
                    }
                    pageIcon.setOnClickListener(onAdvertisementPageIconClick);
                    advertisementPageIconGroup.addView(pageIcon);
                }
            }
        }

        /**
         * 更改页数点
         *
         * @param curPage 当前页
         */
        public void onPageChanged(int curPage) {
            // Only the dot at curPage turns green and every other turns grey; a curPage outside
            // the dot range leaves all of them grey.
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
     * 广告切换线程
     */
    private class ChangeAdvertisementThread extends Thread {
        //是否停止线程
        private boolean isStopThread = false;

        /**
         * The stop flag is checked once per pass, so the loop ends after the current sleep unless
         * an interrupt cuts the sleep short.
         */
        public void run() {
            while (!isStopThread) {
                try {
                    sleep(4 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt from stopThread ends the loop without another change message.
                    e.printStackTrace();
                    break;
                }
                mainHandle.sendEmptyMessage(WHAT_ADVERTISEMENT_CHANGE);
            }
        }

        /**
         * The interrupt wakes a sleeping thread at once instead of letting it post one more change
         * up to four seconds later.
         */
        public void stopThread() {
            isStopThread = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Records the start mark under the class's simple name; onResume records the second mark
        // and reports the duration between them.
        TimeStatisticsUtils.getInstance().addFirstNote(DiscoveryIncludeFragment.class.getSimpleName());
        isCreateFlag = true;

        super.onAttach(activity);
        initHandle();
    }

    @Override
    protected int inflateResouse() {
        return R.layout.discovery_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        initLoadingView(view);
        scrollview = (HoveringScrollview) view.findViewById(R.id.content_scroll_view);
        // Keeps scrollY equal to the scroll view's latest reported offset.
        scrollview.setOnScrollListener(new HoveringScrollview.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                scrollY = y;
            }
        });
        qaaNothingView = view.findViewById(R.id.guide_qa_nothing);
        takeNothingView = view.findViewById(R.id.take_guide_qa_nothing);
        restContainerFl = view.findViewById(R.id.restaurant_container_fl);

        initQaaCommunityView(view);
        initHelpBandView(view);

        pagerAdvertisement = (ViewPager) this.view.findViewById(R.id.advertisement_view);
        advertisementPageIconGroup = (ViewGroup) this.view.findViewById(R.id.home_advertisement_hint);

        // Keeps the dots in step with the pager for both swipes and automatic rotation; the null
        // check covers page events before any adapter is built.
        pagerAdvertisement.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (advertisementPagerAdapter != null) {
                    advertisementPagerAdapter.onPageChanged(arg0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initQaaCommunityView(View view) {
        hotAnswerList = (CustemListView) view.findViewById(R.id.hot_answer_list);
        qqaMore = (Button) view.findViewById(R.id.qaa_more);
        // Clicks go to this fragment's onClick, which dispatches by view id.
        qqaMore.setOnClickListener(this);
        qaa_moreLinearLayout = (LinearLayout) view.findViewById(R.id.qaa_more_linearLayout);
    }

    private void initHelpBandView(View view) {
        discoveryTakeLongList = (CustemListView) view.findViewById(R.id.discovery_take_long_list);
        moreButton = (Button) view.findViewById(R.id.more_button);
        // Handled by the more_button case in onClick.
        moreButton.setOnClickListener(this);
        takeLongMoreLinearLayout = (LinearLayout) view.findViewById(R.id.more_linearLayout);
    }

    //引导标签完成后滚动页面
    public void onShowGuideTag() {
        // Restores the offset saved by saveScrollY or last reported by the scroll listener.
        scrollview.scrollTo(0, scrollY);
    }

    //保存引导标签滚动高度
    public void saveScrollY() {
        scrollY = scrollview.getScrollY();
        // Tells the scroll view whether it sits at the top: an offset of 0 counts as top, anything
        // else does not.
        if (scrollY == 0) {
            scrollview.setIsTop(true);
        } else {
            scrollview.setIsTop(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The stored preference sets the initial restaurant container state; the broadcast can
        // change it while the fragment is started.
        if (IPreferences.getRestaurant()) {
            restContainerFl.setVisibility(View.VISIBLE);
            initRestaurantView();
        } else {
            restContainerFl.setVisibility(View.GONE);
        }
        receiver = new MessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REST);
        // Registered on the plugin application context with a new receiver on every onStart, so
        // onStop must unregister that same object.
        PluginApp.getInstance().registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        PluginApp.getInstance().unregisterReceiver(receiver);
    }

    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false and hides the container.
            if (intent.getBooleanExtra("isRestaurantInstall", false)) {
                restContainerFl.setVisibility(View.VISIBLE);
                initRestaurantView();
            } else {
                restContainerFl.setVisibility(View.GONE);
            }
        }
    }

    //初始化餐厅fragment
    private void initRestaurantView() {

        // The restaurant fragment comes from another bundle through the IRestaurantBundleService
        // proxy and is delivered to the callback below.
        IRestaurantBundleService.Proxy.asInterface().startRestaurantFragmentAsync(new com.huawei.hae.mcloud.rt.mbus.access.Callback<Fragment>() {
            @Override
            public void callResult(boolean b, Fragment fragment) {
                // The fragment arrives asynchronously, possibly after state was saved. That is why
                // the commit allows state loss. A null result, or one that arrives after the
                // fragment left its activity, leaves the container as it was.
                if (fragment != null && isAdded()) {
                    FragmentManager manager = getChildFragmentManager();
                    manager.beginTransaction().replace(R.id.restaurant_container_fl, fragment).commitAllowingStateLoss();
                }
            }
        });
    }


    /**
     * With isNetwork false the network-error variant shows the reload button and network hint;
     * with true the no-data variant hides both.
     */
    private void showErrorLayout(boolean isNetwork) {
        errorLL.setVisibility(View.VISIBLE);
        if (!isNetwork) {
            errorBtn.setText(PluginApp.getInstance().getString(R.string.network_reload_hint));
            errorBtn.setVisibility(View.VISIBLE);
            networkTv.setVisibility(View.VISIBLE);
            errorIv.setImageResource(R.drawable.no_network_img);
            networkTv.setText(PluginApp.getInstance().getString(R.string.not_network_hint));
            errorTv.setText(PluginApp.getInstance().getString(R.string.network_error_hint));
        } else {
            errorBtn.setVisibility(View.GONE);
            networkTv.setVisibility(View.GONE);
            errorIv.setImageResource(R.drawable.no_data_img);
            errorTv.setText(PluginApp.getInstance().getString(R.string.not_data_hint));
        }
    }

    private void initLoadingView(View view) {
        errorIv = (ImageView) view.findViewById(R.id.error_hint_iv);
        errorBtn = (Button) view.findViewById(R.id.error_btn);
        errorLL = (LinearLayout) view.findViewById(R.id.error_hint_ll);
        networkTv = (TextView) view.findViewById(R.id.not_network_hint_tv);
        errorTv = (TextView) view.findViewById(R.id.loding_error_hint_tv);
    }

    //精灵的问题列表显示
    private void showQuestionData(List<QuestionVo> listVOs) {

        // A new adapter replaces the old one on each load; the click listener reads items from the
        // field, so it always uses the latest adapter.
        dicoverRelatedListAdapter = new RelatedListAdapter(mContext, listVOs);
        hotAnswerList.setAdapter(dicoverRelatedListAdapter);
        hotAnswerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                QuestionVo data = (QuestionVo) dicoverRelatedListAdapter.getItem(position);
                if (data != null) {
                    Intent questions_intent = new Intent();
                    // Sets the plugin's class loader as the one used to unmarshal this intent's
                    // extras.
                    questions_intent.setExtrasClassLoader(PluginApp.getInstance().getClassLoader());
                    // The language extra is zh_CN only when the app language is exactly zh_CN;
                    // every other language sends en_US.
                    questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                    try {
                        // Asks the DiscoveryBundle service to open the question detail, passing
                        // the intent and the question id; a thrown exception is logged and the
                        // click has no other effect.
                        MBusAccess.getInstance().callService("DiscoveryBundle", "startQAAQuestionDetailActivity", null, new Object[]{questions_intent, data.getId()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The more row is also shown here when there are more than two questions.
        if (listVOs.size() > 2) qaa_moreLinearLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qaa_more:
                // The question "more" button opens the QAA main screen, using the same language
                // rule as the item click.
                Intent questions_intent = new Intent();
                questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                try {
                    MBusAccess.getInstance().callService("DiscoveryBundle", "startQAAMainActivity", null, new Object[]{questions_intent});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.more_button:
                try {
                    // The take-along "more" button opens the list screen through TakeAlongBundle
                    // with an empty intent.
                    MBusAccess.getInstance().callService("TakeAlongBundle", "openTakeAlongListActivity", null, new Object[]{new Intent()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so the city and country codes are current before getAdvertisement uses them
        // below.
        getLocalAddress();
        StatService.onResume(DiscoveryIncludeFragment.class, "\u53d1\u73b0\u9875\u9762", true);
        boolean isFirst = true;
        //当前选择的城市
        if (IPreferences.getSelectCityResultCode() != Activity.RESULT_OK) {
            isFirst = false;
        }
        // The temp location is used only when isSelect and isFirst are both true; otherwise the
        // stored discovery location is written back unchanged.
        IPreferences.setDiscoveryLocation((isSelect && isFirst) ? IPreferences.getTempLocation() : IPreferences.getDiscoveryLocation());
        // Reads the discovery location written just above, so this must come after that write.
        refreshDataFromNetwork();
        // Resetting the result code after use keeps the next resume from treating the same
        // selection as new; isSelect is cleared for the same reason.
        IPreferences.saveSelectCityResultCode(Activity.RESULT_CANCELED);
        isSelect = false;
        getAdvertisement();
        if (isCreateFlag) {//已经创建fragment在加载时间埋点统计
            isCreateFlag = false;
            // The second mark closes the span opened in onAttach, and the resulting duration is
            // sent as the discovery page event.
            TimeStatisticsUtils.getInstance().addSecondNote(DiscoveryIncludeFragment.class.getSimpleName());
            StatServiceProxy.onEventDuration(PluginApp.getInstance(), AnalyseDurationEvent.PAGE_DISCOVERY, TimeStatisticsUtils.getInstance().getDuration(DiscoveryIncludeFragment.class.getSimpleName()));
        }
    }

    private void refreshDataFromNetwork() {
        // The question list uses the discovery location's city and county codes.
        AreaVo areaVo = AreaVo.createByJson(IPreferences.getDiscoveryLocation());

        GetDataService.getQaaCommunityNetwork(PluginApp.getInstance(), areaVo.cityCode, areaVo.countyCode, new GetDataService.OngetQuestionDataListener() {
            @Override
            public void getData(List<QuestionVo> listVOs) {
                // A non-empty list shows the list and its more row; null or empty shows the
                // placeholder instead.
                if (listVOs != null && !listVOs.isEmpty()) {
                    qaaNothingView.setVisibility(View.GONE);
                    hotAnswerList.setVisibility(View.VISIBLE);
                    qaa_moreLinearLayout.setVisibility(View.VISIBLE);
                    showQuestionData(listVOs);
                } else {
                    qaa_moreLinearLayout.setVisibility(View.GONE);
                    qaaNothingView.setVisibility(View.VISIBLE);
                    hotAnswerList.setVisibility(View.GONE);
                }
            }
        });

        // The take-along list uses the current city code from preferences rather than the
        // discovery location, with null as the second argument.
        GetDataService.getHelpBandNetwork(PluginApp.getInstance(),null,IPreferences.getCurrentCityCode(),new GetDataService.OnGetTakelongDataListener() {
            @Override
            public void getData(List<TakeAlongItem> takeAlongItems) {
                // Any items rebuild the adapter and show the list; null or no items show the
                // take-along placeholder.
                if(takeAlongItems!=null&&takeAlongItems.size()>0){
                    takeNothingView.setVisibility(View.GONE);
                    discoveryTakeLongList.setVisibility(View.VISIBLE);
                    takeAlongListAdapter = new TakeAlongListAdapter(mContext, takeAlongItems);
                    discoveryTakeLongList.setAdapter(takeAlongListAdapter);
                }else{
                    takeNothingView.setVisibility(View.VISIBLE);
                    discoveryTakeLongList.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the StatService.onResume call, using the same class and page label.
        StatService.onPause(DiscoveryIncludeFragment.class, "\u53d1\u73b0\u9875\u9762", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rotation thread would otherwise keep posting changes and hold this fragment.
        if (changeAdvertisementThread != null) {
            changeAdvertisementThread.stopThread();
        }
    }
}
