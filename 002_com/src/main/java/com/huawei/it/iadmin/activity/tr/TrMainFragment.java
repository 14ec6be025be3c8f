/*
 * Shows the newest TR for the stored employee number (dates, status colour, departure and
 * destination cities, companion count) above a two-tab pager of service and strategy child
 * fragments. On creation it requests the non-closed TR list with flag 1. The first entry becomes
 * currentTrNo and is shown and broadcast, and its companions are fetched. Tapping selectTr sets
 * isReGetTrInfo and flag 0, so the same request fills a pull-to-refresh popup list; picking a row
 * loads that TR's detail and companions and redraws the header from the detail. Network replies
 * post to MyHandler, which reads the shared fields flag, pageNo and isReGetTrInfo when each reply
 * arrives to choose what to draw, while local broadcasts trigger reloads.
 */
package com.huawei.it.iadmin.activity.tr;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.tr.bean.TrDestInfo;
import com.huawei.it.iadmin.activity.tr.bean.TrDetailInfoVO;
import com.huawei.it.iadmin.activity.tr.bean.TrList;
import com.huawei.it.iadmin.activity.tr.bean.TrListBean;
import com.huawei.it.iadmin.activity.tr.bean.TrPeerPersonList;
import com.huawei.it.iadmin.activity.tr.bean.TripInfoList;
import com.huawei.it.iadmin.activity.tr.utils.TrUtils;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.IntentUtils;
import com.huawei.it.iadmin.widget.DropZoomScrollView;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.it.iadmin.widget.WrapContentViewPager;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button wired in onCreateView, dispatching on view id, and
 * as the final page listener of the tab indicator.
 */
public class TrMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Starts empty; initFragmentTab replaces it with the service fragment at 0 and the strategy
     * fragment at 1.
     */
    private TrBaseFragment[] fragments = new TrBaseFragment[]{};

    /**
     * Tab titles, read by the same position as fragments, so the resource array needs at least two
     * entries.
     */
    private String[] titles = new String[]{};

    /**
     * Host activity, cast in onCreateView; it supplies dialogs, requests, window dimming and the
     * broadcast manager.
     */
    private ContainerMainFragmentActivity context;

    /**
     * Content area shown when a list load succeeds; MyHandler always toggles it opposite to
     * trEmptyBaseView.
     */
    private DropZoomScrollView dZoomScrollView;

    private LinearLayout trEmptyBaseView;

    /**
     * showTrInfo makes at most one of the multi-destination and single-destination rows visible;
     * every branch there sets editTrBaseView to GONE.
     */
    private LinearLayout moreDestinationBaseView;
    private LinearLayout singleDestinationBaseView;
    private LinearLayout editTrBaseView;

    private TextView trDate;
    private TextView trStatus;
    private TextView trDepartureCity;
    private TextView trDestination;
    private TextView trSingleDepartureCity;
    private TextView trSingleDestination;

    /**
     * Companion count text and arrow; the arrow is visible only after a reply with at least one
     * companion.
     */
    private TextView showPeerPerson;
    private ImageView peerPersonArrow;

    /**
     * Shown with the scroll view on success; every MyHandler branch hides the progress bar once a
     * list reply of either kind is handled.
     */
    private LinearLayout showNewestTrInfo;

    private ProgressBar loadNewestTrProgressBar;

    /**
     * Pull-to-refresh list inside the popup; it stays null until showMenuList first runs, which is
     * why the handler checks it before onRefreshComplete.
     */
    private PullRefreshListView pullListView;

    /**
     * Adapter of the current popup list; pull refreshes clear or extend its rows, and loadDataFail
     * uses its row count to decide whether a failure blanks the screen.
     */
    private TrSelectAdapter adapter;

    /**
     * Page sent with each list request. Pull-down, selectTr and the member-update broadcast reset
     * it to 1, and pull-up adds one, so two pull-ups after opening the popup request pages 2 and
     * then 3.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Set by the member-update broadcast so that the next getPeerPersonInfo also reloads the TR
     * detail; cleared there right after that reload starts.
     */
    private boolean closedTrAction;

    /**
     * Set by menuSelected so that the next showTrInfo refreshes the strategy tab once; showTrInfo
     * clears it after the refresh.
     */
    private boolean menuSelectedAction;

    /**
     * Created in onCreateView before the first request, because every list reply is posted through
     * it.
     */
    private MyHandler handler;

    /**
     * Set only by tapping selectTr. It picks the RE_LOAD message codes over the FIRST_LOAD ones
     * and shows the progress dialog. It is cleared after a reload reply in the handler, or in
     * getPeerPersonInfo.
     */
    private boolean isReGetTrInfo;

    /**
     * Handler what-codes: FIRST_LOAD codes are sent while isReGetTrInfo is clear, RE_LOAD codes
     * while it is set; the values only need to differ from each other.
     */
    private static final int FIRST_LOAD_TR_DATA_SUCCESS = 200;

    private static final int FIRST_LOAD_TR_DATA_FAIL = 110;

    private static final int RE_LOAD_TR_DATA_SUCCESS = 201;

    private static final int RE_LOAD_TR_DATA_FAIL = 111;

    /**
     * One progress dialog reused by showNoBgPDialog and dismissPDialog.
     */
    private ProgressDialog pd;

    /**
     * Last detail that passed validation; it is null after a failed detail reply, and then
     * editTrBaseView clicks do nothing.
     */
    private TrDetailInfoVO mVO;

    /**
     * Companion count from the last companion reply; the header icon opens the companion screen
     * only when it is above zero.
     */
    private int peerPersonNum;

    /**
     * Set by the first pull in the popup, and the code never clears it. With flag 0 and no reload
     * pending, the handler writes list replies into the popup adapter only while it is set.
     */
    private boolean isPullAction;

    /**
     * Inner list of pullListView; the header added in showMenuList takes position 0.
     */
    private ListView listView;

    /**
     * Actions handled by DataChangeReceiver; senders must use these exact strings for the filter
     * to match.
     */
    private static final String BROAD_CAST_UPDATA_MEMBER = "com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER";

    private static final String BROAD_CAST_REFRESH_PLANE_STATUS = "com.huawei.iadmin.BROAD_CAST_REFRESH_PLANE_STATUS";

    private static final String BROAD_CAST_REFRESH_NEWTR_ORDER_STATUS = "com.huawei.iadmin.BROAD_CAST_CANCEL_MEMBER";

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private DataChangeReceiver closeTrReceiver;

    /**
     * Static, so every instance of this fragment shares it and other classes can read it. It holds
     * the TR most recently shown, picked or passed to getPeerPersonInfo, and getTrDetailInfo sends
     * it as trNo.
     */
    public static String currentTrNo;

    /**
     * 1 means a list reply treats its first entry as the current TR: it is shown, broadcast, and
     * its companions are loaded. 0 means the reply only feeds the popup. It is also sent as the
     * flag parameter, and callbacks and the handler read its value when they run, not when the
     * request was made.
     */
    private int flag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iadmin_fragment_tr, container, false);
        // Throws ClassCastException unless the host activity is a ContainerMainFragmentActivity.
        context = (ContainerMainFragmentActivity) getActivity();
        // Must exist before getNewestTrAndTrList below, whose reply posts to it.
        handler = new MyHandler(this);
        dZoomScrollView = (DropZoomScrollView) view.findViewById(R.id.nestedScrollView);
        trEmptyBaseView = (LinearLayout) view.findViewById(R.id.trEmptyBaseView);
        view.findViewById(R.id.strategySearch).setOnClickListener(this);
        view.findViewById(R.id.trApply).setOnClickListener(this);
        view.findViewById(R.id.selectTr).setOnClickListener(this);
        view.findViewById(R.id.openTrMainUI).setOnClickListener(this);
        view.findViewById(R.id.openOffLineStrategyMainUI).setOnClickListener(this);
        view.findViewById(R.id.refreshTrOrderStatusBaseView).setOnClickListener(this);
        view.findViewById(R.id.trUserHeaderIcon).setOnClickListener(this);
        loadNewestTrProgressBar = (ProgressBar) view.findViewById(R.id.loadNewestTrProgressBar);
        showNewestTrInfo = (LinearLayout) view.findViewById(R.id.showNewestTrInfo);
        moreDestinationBaseView = (LinearLayout) view.findViewById(R.id.moreDestinationBaseView);
        singleDestinationBaseView = (LinearLayout) view.findViewById(R.id.singleDestinationBaseView);
        editTrBaseView = (LinearLayout) view.findViewById(R.id.editTrBaseView);
        editTrBaseView.setOnClickListener(this);
        trDate = (TextView) view.findViewById(R.id.trDate);
        trStatus = (TextView) view.findViewById(R.id.trStatus);
        trDepartureCity = (TextView) view.findViewById(R.id.trDepartureCity);
        trDestination = (TextView) view.findViewById(R.id.trDestination);
        trSingleDepartureCity = (TextView) view.findViewById(R.id.trSingleDepartureCity);
        trSingleDestination = (TextView) view.findViewById(R.id.trSingleDestination);
        showPeerPerson = (TextView) view.findViewById(R.id.showPeerPerson);
        peerPersonArrow = (ImageView) view.findViewById(R.id.peerPersonArrow);
        // First load: pageNo 1, flag 1 and isReGetTrInfo clear, so the reply takes the FIRST_LOAD
        // path and shows the newest TR.
        getNewestTrAndTrList();
        initFragmentTab();
        // initFragmentTab always fills two entries, so the pager is always set up here.
        if (fragments.length > 0) {
            initPagerView(view);
        }
        registerCloseTrReceiver();
        return view;
    }

    private void initFragmentTab() {
        titles = getResources().getStringArray(R.array.main_tr_title);
        // Other methods cast fragments[0] to the service fragment and fragments[1] to
        // IUpdateFragmet, so the order must stay.
        fragments = new TrBaseFragment[2];
        fragments[0] = new TrServiceFragment();
        fragments[1] = new TrStrategyFragment();
    }

    private void initPagerView(View view) {
        TrBaseTabFragmentAdapter fragmentAdapter = new TrBaseTabFragmentAdapter(getChildFragmentManager());
        WrapContentViewPager pager = (WrapContentViewPager) view.findViewById(R.id.trStrategyServicePager);
        // With two pages and a limit of 2, both pages stay attached while the other is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(fragmentAdapter);
        TabPageIndicator mIndicator = (TabPageIndicator) view.findViewById(R.id.trStrategyServiceIndicator);
        mIndicator.setViewPager(pager);
        mIndicator.setOnPageChangeListener(this);
        UnderlinePageIndicator mIndicatorLine = (UnderlinePageIndicator) view.findViewById(R.id.trStrategyServiceIndicatorLine);
        mIndicatorLine.setFades(false);
        mIndicatorLine.setSelectedColor(getResources().getColor(R.color.warn_mrcar_status_car_color));
        mIndicatorLine.setViewPager(pager);
        // Page events are chained: the underline indicator's listener is the tab indicator, and
        // the tab indicator's listener is this fragment.
        mIndicatorLine.setOnPageChangeListener(mIndicator);
    }

    private void refreshChildFragment() {
        // Only the strategy tab is refreshed, with argument 0; this runs only from showTrInfo
        // after a popup selection.
        IUpdateFragmet fragment = (IUpdateFragmet) fragments[1];
        if (fragment != null) {
            fragment.updateFragment(0);
        }
    }

    /**
     * Page changes need no handling here.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * getItem returns the instances held in fragments instead of building new ones, so state kept
     * in those objects survives paging.
     */
    private class TrBaseTabFragmentAdapter extends FragmentStatePagerAdapter {

        public TrBaseTabFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles by the same position as fragments.
            return titles[position];
        }

    }

    /**
     * 隐藏加载框
     */
    public void dismissPDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    /**
     * 显示无背景加载框
     */
    public void showNoBgPDialog() {
        // The first call creates the dialog through IDialogUtilNew.showProgress; later calls show
        // the same instance again.
        if (pd == null) pd = IDialogUtilNew.showProgress(context, false, false);
        else pd.show();
    }

    /**
     * Handles a row picked in the popup. The order matters: showTrInfo sets currentTrNo from the
     * bean before getTrDetailInfo sends it, and the detail reply then redraws the header. flag
     * returns to 1, so later list replies treat their first entry as current again.
     */
    public void menuSelected(TrListBean trInfo, int position) {
        flag = 1;
        menuSelectedAction = true;
        if (trInfo != null) {
            TrUtils.setTrListBeanList(trInfo);
            showTrInfo(trInfo);
            getTrDetailInfo();
            getPeerPersonInfo(trInfo.trNo);
        }
    }

    /**
     * 刷新TR行程单列表
     *
     * @param vo
     */
    private void updateServiceFragment(TrDetailInfoVO vo) {
        // Receives null from getTrDetailInfo when the detail reply fails validation.
        if (fragments != null && fragments.length > 0) {
            TrServiceFragment fragment = (TrServiceFragment) fragments[0];
            if (vo != null) {
                // 刷新预定客票
                fragment.refreshOptionBtn(vo);
            } else {
                //此时选择一行程冲突，上一步显示的行程无效，需要显示最新的行程状态
                fragment.menuListChangeAction(true);
            }
        }
    }

    /**
     * 显示TR行程单列表
     *
     * @param list
     */
    public void showMenuList(final ArrayList<TrListBean> list) {
        // Builds a new popup, list header and adapter on each call, replacing the previous
        // adapter. A null or empty list shows nothing.
        try {
            if (list != null && list.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // 实例化一个PopupWindow
                View baseView = inflater.inflate(R.layout.tr_popwindow, null);
                View headerView = inflater.inflate(R.layout.tr_popwindow_header, null);
                ImageView backClose = (ImageView) headerView.findViewById(R.id.trBackClose);
                pullListView = (PullRefreshListView) baseView.findViewById(R.id.trListView);
                Display display = context.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                // Width is the display width divided by 1.3 and cut to an int, so a 1080-pixel
                // display gives 830. Height is full, and the last argument makes the popup
                // focusable.
                final PopupWindow popupWindow = new PopupWindow(baseView, (int) (width / 1.3),
                        WindowManager.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translucent_9));
                listView = pullListView.getRefreshableView();
                // Because of this header, clicked list rows start at position 1.
                listView.addHeaderView(headerView);
                // Replacing adapter here means later pull refreshes and loadDataFail act on this
                // popup's list.
                adapter = new TrSelectAdapter(context, list);
                listView.setAdapter(adapter);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
                // Dims the activity window to alpha 0.3 while the popup is open; onDismiss
                // restores it to 1.
                darkenBackgroud(0.3f);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        darkenBackgroud(1f);
                        popupWindow.dismiss();
                    }
                });
                //返回关闭操作
                backClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

                pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh() {
                        // Pull-down restarts at page 1; the handler then clears the adapter before
                        // adding the reply.
                        pageNo = 1;
                        pullActionRefreshTr();
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        // Pull-up asks for the next page; the handler passes that reply to setData
                        // without clearing.
                        pageNo += 1;
                        pullActionRefreshTr();
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position counts the header row, so the bean is fetched through
                        // getItemAtPosition instead of by index into list.
                        adapter.setSelectedPos(position);
                        TrListBean trInfo = (TrListBean) parent.getItemAtPosition(position);
                        if (trInfo != null) {
                            menuSelected(trInfo, position);
                            SharedPreferencesUtil.save("destSave", false);
                        }
                        popupWindow.dismiss();
                    }
                });
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // The popup is anchored at the top-left of the activity's content view.
                    View view = context.getWindow().findViewById(android.R.id.content);
                    popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only exactly 1 clears FLAG_DIM_BEHIND. Any other value, such as the 0.3 used when the popup
     * opens, sets the flag along with the alpha.
     */
    private void darkenBackgroud(float bgColor) {
        Window window = context.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgColor;
            if (bgColor == 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }
    }

    /**
     * flag 0 keeps the reply from replacing the shown TR, and isPullAction lets the handler write
     * the page into the popup adapter.
     */
    private void pullActionRefreshTr() {
        flag = 0;
        isPullAction = true;
        getNewestTrAndTrList();
    }

    /**
     * Requests one page of non-closed TRs with the stored employee number, pageNo, pageSize and
     * flag. With an empty employee number nothing is sent, so the handler gets no message.
     */
    private void getNewestTrAndTrList() {
        // The dialog shows only for a popup reload started by selectTr.
        if (isReGetTrInfo) showNoBgPDialog();
        String empNo = IPreferences.getJobNumber();
        if (!TextUtils.isEmpty(empNo)) {
            // 访问web服务获取tr行程单列表
            RequestParams params = new RequestParams();
            params.add("empNo", empNo);
            params.add("pageNo", pageNo);
            params.add("pageSize", pageSize);
            params.add("flag", flag);
            HttpRequest hrequest = HttpUtils.create(context);
            hrequest.setUrl(IUrlUtil.GET_NON_CLOSED_TR_INFO);
            hrequest.setMethod(HttpRequest.Method.GET);
            hrequest.setExpired(0);
            hrequest.setParams(params);
            hrequest.setCallback(new ObjectCallback<TrList>() {

                @Override
                public void onResponse(int status, String msg, TrList result) {
                    // A reply counts as success only with a non-empty trList, SUCCESS status and
                    // returnCode "100" in any letter case; anything else, including an empty list,
                    // goes to loadDataFail.
                    if (result != null) {
                        // 访问web服务成功
                        if (result.trList != null && result.trList.size() > 0 && status == SUCCESS && result.returnCode.equalsIgnoreCase("100")) {
                            // 解析成功
                            if (flag == 1) {
                                // With flag 1 the first entry becomes current, and the service tab
                                // learns of it before the handler draws it.
                                currentTrNo = result.trList.get(0).trNo;
                                ((TrServiceFragment) fragments[0]).menuListChangeAction(currentTrNo, false);
                            }
                            // 操作成功数据显示
                            loadDataSuccess(result.trList);
                        } else {
                            loadDataFail();
                        }
                    } else {
                        loadDataFail();
                    }
                }
            });
            hrequest.execute();
        }
    }

    /**
     * The message code is picked from isReGetTrInfo at send time. With flag 1, the first TR's
     * companions are also requested, and getPeerPersonInfo clears isReGetTrInfo, which MyHandler
     * reads again when it handles the message.
     */
    private void loadDataSuccess(final ArrayList<TrListBean> trInfos) {
        if (!isReGetTrInfo) handler.obtainMessage(FIRST_LOAD_TR_DATA_SUCCESS, trInfos).sendToTarget();
        else handler.obtainMessage(RE_LOAD_TR_DATA_SUCCESS, trInfos).sendToTarget();
        if (flag == 1) getPeerPersonInfo(trInfos.get(0).trNo);
    }

    /**
     * 访问web服务失败，显示空白数据
     */
    private void loadDataFail() {
        // Outside a reload, when the popup list already has rows, a failed page only stops the
        // refresh indicator.
        // The shown itinerary and the list stay as they were instead of switching to the empty
        // view.
        if (isReGetTrInfo) {
            handler.obtainMessage(RE_LOAD_TR_DATA_FAIL).sendToTarget();
        } else if (adapter != null && adapter.getCount() > 0) {
            pullListView.onRefreshComplete();
        } else {
            handler.obtainMessage(FIRST_LOAD_TR_DATA_FAIL).sendToTarget();
        }
    }

    /**
     * Requests companions for trNo, sending the employee number upper-cased; an empty trNo does
     * nothing, not even updating currentTrNo. For example, three companions show
     * tr_fellow_travelers formatted with 3. The dialog is dismissed after any reply.
     */
    private void getPeerPersonInfo(String trNo) {
        if (!TextUtils.isEmpty(trNo)) {
            currentTrNo = trNo;
            // getTrDetailInfo reads currentTrNo, which was set just above.
            if (closedTrAction) {//结案后重新获取行程新方案
                getTrDetailInfo();
                closedTrAction = false;
            }
            // Clearing the flag here sends later list replies down the FIRST_LOAD path.
            if (isReGetTrInfo) {
                showNoBgPDialog();
                isReGetTrInfo = false;
            }
            RequestParams params = new RequestParams();
            params.add("empNo", IPreferences.getJobNumber().toUpperCase());
            params.add("trNo", trNo);
            HttpRequest task = HttpUtils.create(context);
            task.setUrl(IUrlUtil.GET_COMPANIONS);
            task.setMethod(HttpRequest.Method.GET);
            task.setExpired(0);
            task.setParams(params);
            task.setCallback(new ObjectCallback<TrPeerPersonList>() {
                @Override
                public void onResponse(int status, String msg, TrPeerPersonList result) {
                    // A non-SUCCESS status, a null result or a returnCode other than "100" falls
                    // through to the no-companion state.
                    if (status == SUCCESS && result != null && result.returnCode.equalsIgnoreCase("100")) {
                        if (result.companionInfos != null && result.companionInfos.size() > 0) {
                            peerPersonNum = result.companionInfos.size();
                            String str = getString(R.string.tr_fellow_travelers);
                            showPeerPerson.setText(String.format(str, peerPersonNum));
                            peerPersonArrow.setVisibility(View.VISIBLE);
                        } else {
                            // 不能查询到任何同行人信息
                            showNoPeerPersonInfo();
                        }
                    } else {
                        showNoPeerPersonInfo();
                    }
                    dismissPDialog();
                }
            });
            task.execute();
        }
    }

    /**
     * Zeroing peerPersonNum also stops the header icon from opening the companion screen.
     */
    private void showNoPeerPersonInfo() {
        peerPersonNum = 0;
        showPeerPerson.setText(R.string.tr_no_fellow_travelers);
        peerPersonArrow.setVisibility(View.GONE);
    }

    /**
     * 选择行程单
     *
     * @param v
     */
    private void selectTr(View v) {
        // onClick sets isReGetTrInfo and pageNo before this, so the reply comes back as RE_LOAD
        // and opens the popup with page 1.
        flag = 0;
        getNewestTrAndTrList();
    }

    private static final String BROAD_CAST_CLOSE_TR = "newly_tr_success_broad_cast";

    /**
     * Stores the bean through TrUtils, then sends the local broadcast. DataChangeReceiver's filter
     * does not list this action, so the broadcast does not come back to this fragment.
     */
    private void sendBroadcast(TrListBean trInfo) {
        TrUtils.setTrListBeanList(trInfo);
        Intent intent = new Intent(BROAD_CAST_CLOSE_TR);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 显示行程单详细信息
     *
     * @param bean
     */
    private void showTrInfo(TrListBean bean) {
        // Redraws the header from one bean. An exception is printed, and views set before it keep
        // their new values.
        try {
            if (menuSelectedAction) {
                refreshChildFragment();
                menuSelectedAction = false;
            }
            currentTrNo = bean.trNo;
            // Dates are used only when both are non-empty and not the text "null". The part up to
            // the first '-' is dropped and the remaining dashes become slashes, so yyyy-MM-dd
            // start and end values show as MM/dd-MM/dd.
            if (!TextUtils.isEmpty(bean.startDate) && !bean.startDate.equalsIgnoreCase("null") && !TextUtils.isEmpty(bean.endDate) && !bean.endDate.equalsIgnoreCase("null")) {
                String startDate = bean.startDate.substring(bean.startDate.indexOf("-") + 1, bean.startDate.length());
                String endDate = bean.endDate.substring(bean.endDate.indexOf("-") + 1, bean.endDate.length());
                trDate.setText(startDate.replace("-", "/") + "-" + endDate.replace("-", "/"));
            } else {
                trDate.setText("");//如行程存在日期中出现null的则设置为空
            }
            // The colour comes from comparing the displayed status text with entries of
            // ta_order_detaile_state, so the order of that array decides the colour.
            trStatus.setText(UIUtils.getOrderListState(context, bean.statusCode));
            String[] states = context.getResources().getStringArray(R.array.ta_order_detaile_state);
            String statusText = trStatus.getText().toString();
            if (statusText.equals(states[1])) {
                trStatus.setTextColor(context.getResources().getColor(R.color.tr_status_light_red));//TR行程未结案 红色
            } else if (statusText.equals(states[2]) || statusText.equals(states[3]) || statusText.equals(states[4]) || statusText.equals(states[6]) || statusText.equals(states[8])) {
                trStatus.setTextColor(context.getResources().getColor(R.color.tr_status_orange));//TR差旅计划审批中  橙色
            } else if (statusText.equals(states[7])) {
                trStatus.setTextColor(context.getResources().getColor(R.color.tr_status_light_blue));//TR差旅计划审批完成 蓝色
            } else {
                trStatus.setTextColor(context.getResources().getColor(R.color.tr_status_gray));//TR差旅计划草稿、TR行程信息填写 灰色
            }
            if (bean.desList != null && bean.desList.size() > 0) {//现在只要存在目的地一定要显示，不管是行程中、结案中
                int size = bean.desList.size();
                // For example, three destinations A, B and C join to "A,B,C" and show the
                // multi-destination row with the departure city.
                if (size > 1) {
                    trDepartureCity.setText(bean.sourCityName);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        sb.append(bean.desList.get(i).destCityName);
                        if (i != bean.desList.size() - 1) sb.append(",");
                    }
                    trDestination.setText(sb.toString());
                    moreDestinationBaseView.setVisibility(View.VISIBLE);
                    singleDestinationBaseView.setVisibility(View.GONE);
                    editTrBaseView.setVisibility(View.GONE);
                } else {
                    // Status entry 0 with one destination: when the destination name is empty, the
                    // single row becomes INVISIBLE and still holds its space.
                    if (statusText.equals(states[0]) && bean.desList.size() == 1) {//当前填写TR(仅填写第一程)行程,只显示目的地
                        if (!TextUtils.isEmpty(bean.desList.get(0).destCityName)) {
                            singleDestinationBaseView.setVisibility(View.VISIBLE);
                        } else {
                            singleDestinationBaseView.setVisibility(View.INVISIBLE);
                        }
                        trSingleDepartureCity.setText(bean.sourCityName);
                        trSingleDestination.setText(bean.desList.get(0).destCityName);
                        moreDestinationBaseView.setVisibility(View.GONE);
                        editTrBaseView.setVisibility(View.GONE);
                    } else if ((statusText.equals(states[0]) && TextUtils.isEmpty(bean.sourCityName)) ||
                            ("null".equalsIgnoreCase(bean.sourCityName) && TextUtils.isEmpty(bean.desList.get(0).destCityName)) || bean.desList.get(0).destCityName.equalsIgnoreCase("null")) {
                        // Reached when status entry 0 has no departure city, or the departure is
                        // the text "null" and the destination is empty, or the destination is the
                        // text "null"; all destination rows are hidden.
                        moreDestinationBaseView.setVisibility(View.GONE);
                        singleDestinationBaseView.setVisibility(View.GONE);
                        editTrBaseView.setVisibility(View.GONE);
                    } else {
                        trSingleDepartureCity.setText(bean.sourCityName);
                        trSingleDestination.setText(bean.desList.get(0).destCityName);
                        moreDestinationBaseView.setVisibility(View.GONE);
                        singleDestinationBaseView.setVisibility(View.VISIBLE);
                        editTrBaseView.setVisibility(View.GONE);
                    }
                }
            } else {//无任何数据信息则隐藏
                if (statusText.equals(states[0])) {
                    editTrBaseView.setVisibility(View.GONE);
                } else {
                    editTrBaseView.setVisibility(View.GONE);
                }
                moreDestinationBaseView.setVisibility(View.GONE);
                singleDestinationBaseView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the detail of currentTrNo, so callers must set that field first. The progress dialog
     * is shown before the request, and the reply's branches dismiss it.
     */
    private void getTrDetailInfo() {
        showNoBgPDialog();
        String empNo = IPreferences.getJobNumber();
        if (!TextUtils.isEmpty(empNo)) {
            RequestParams params = new RequestParams();
            params.add("trNo", currentTrNo);
            params.add("empNo", empNo);
            HttpRequest task = HttpUtils.create(context);
            task.setUrl(IUrlUtil.GET_TR_DETAIL_INFO);
            task.setExpired(0);
            task.setParams(params);
            task.setCallback(new ObjectCallback<TrDetailInfoVO>() {
                @Override
                public void onResponse(int status, String msg, TrDetailInfoVO vo) {
                    // A valid reply needs trNo, a non-empty tripInfoList and returnCode "100". It
                    // refreshes the service tab, keeps mVO for editing and redraws the header from
                    // the detail, replacing what the list bean showed.
                    if (vo != null && vo.trNo != null && vo.tripInfoList != null && vo.tripInfoList.size() > 0 && vo.returnCode.equalsIgnoreCase("100")) {
                        TrDetailInfoVO mVo = vo;
                        updateServiceFragment(vo);
                        mVO = vo;
                        showTrInfo(parseData(mVo));
                    } else {
                        updateServiceFragment(null);
                        mVO = null;
                    }
                    dismissPDialog();
                }
            });
            task.execute();
        }
    }

    /**
     * 统一数据接口
     *
     * @param tripInfo ， 行程详情接口数据
     * @return
     */
    private TrListBean parseData(TrDetailInfoVO tripInfo) {
        // Converts the detail into the list-bean shape that showTrInfo reads. Country names use
        // the CH field when it is non-empty and the plain field otherwise.
        TrListBean bean = new TrListBean();
        bean.trNo = tripInfo.trNo;
        bean.sourCountryName = !TextUtils.isEmpty(tripInfo.sourCountryNameCH) ? tripInfo.sourCountryNameCH : tripInfo.sourCountry;
        bean.sourCountryCode = tripInfo.sourCountryCode;
        bean.sourCityName = tripInfo.sourCity;
        bean.sourCityCode = tripInfo.sourCityCode;
        bean.statusCode = tripInfo.statusCode;
        if (tripInfo.tripInfoList != null && tripInfo.tripInfoList.size() > 0) {
            List<TrDestInfo> destList = new ArrayList<TrDestInfo>();
            String tripStartDate = "";
            String tripEndDate = "";
            for (TripInfoList trip : tripInfo.tripInfoList) {
                TrDestInfo dest = new TrDestInfo();
                dest.destCountryName = !TextUtils.isEmpty(trip.desCountryNameCH) ? trip.desCountryNameCH : trip.destCountry;
                dest.destCountryCode = trip.destCountryCode;
                dest.destCityName = trip.destCity;
                dest.destCityCode = trip.destCityCode;
                // Dates are overwritten on each pass, so the bean carries the start and end of the
                // last trip only; with two trips, both dates come from the second. Without trips,
                // desList and the dates keep the new bean's defaults.
                tripStartDate = trip.tripStartDate;
                tripEndDate = trip.tripEndDate;
                destList.add(dest);
            }
            bean.startDate = tripStartDate;
            bean.endDate = tripEndDate;
            bean.desList = destList;
        }
        return bean;
    }

    /**
     * An exception from any action is printed and dropped.
     */
    @Override
    public void onClick(View v) {
        try {
            final int id = v.getId();
            if (id == R.id.trApply) {
                // Accounts for which isWXAccount is true get a toast instead of the apply screen;
                // openTrMainUI below opens the same screen without this check.
                if (isWXAccount()) {
                    ToastUtil.show(context, R.string.str_iadmin_home_wx_employees_disable);
                } else {
                    ITravelService.Proxy.asInterface().toTravelApplyAsync(null);
                }
            } else if (id == R.id.selectTr) {
                // isReGetTrInfo must be set before the request so the reply is sent as RE_LOAD and
                // opens the popup.
                isReGetTrInfo = true;
                pageNo = 1;
                flag = 0;
                selectTr(v);
            } else if (id == R.id.openTrMainUI) {
                ITravelService.Proxy.asInterface().toTravelApplyAsync(null);
            } else if (id == R.id.strategySearch || id == R.id.openOffLineStrategyMainUI) {
                IFindActivityService findActivityService = IFindActivityService.Proxy.asInterface();
                Intent guide_intent = new Intent();
                // Only the exact language "zh_CN" is passed on; every other language sends
                // "en_US".
                guide_intent.putExtra("lang",
                        IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                findActivityService.startDownloadActivityAsync(null,
                        context, guide_intent);
            } else if (id == R.id.refreshTrOrderStatusBaseView) {
                refreshTrOrderStatus();
            } else if (id == R.id.trUserHeaderIcon) {
                // The statistics event is logged on every tap, even when there are no companions
                // to open.
                StatisticsUtil.onEvent(context, "A_008", "TR新方案-同行的人", "TR", currentTrNo, "","");
                if (peerPersonNum > 0) {
                    Intent it = new Intent();
                    it.putExtra("trNo", currentTrNo);
                    ITravelService.Proxy.asInterface().startTravelPeerPersonAsync(null, it);
                }
            } else if (id == R.id.editTrBaseView) {
                if (mVO != null) {
                    IntentUtils.trEdit(mVO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新行程信息
     */
    private void refreshTrOrderStatus() {
        // Both requests use currentTrNo; the detail request shows the dialog, and each reply
        // dismisses it.
        getTrDetailInfo();
        getPeerPersonInfo(currentTrNo);
    }

    /**
     * 接收关闭行程与退订操作的广播并刷新TR最新一条行程单
     */
    private class DataChangeReceiver extends BroadcastReceiver {

        /**
         * For the member-update and order-status actions, intents that carry a trNo extra are
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equalsIgnoreCase(BROAD_CAST_UPDATA_MEMBER) && !intent.hasExtra("trNo")) {
                        // Reloads the newest TR from page 1 with flag 1; closedTrAction makes the
                        // following getPeerPersonInfo reload the detail too.
                        pageNo = 1;
                        flag = 1;
                        closedTrAction = true;
                        getNewestTrAndTrList();
                    } else if (action.equalsIgnoreCase(BROAD_CAST_REFRESH_PLANE_STATUS)) {
                        if (fragments != null && fragments.length > 0) {
                            TrServiceFragment fragment = (TrServiceFragment) fragments[0];
                            fragment.refreshPlaneBtnStatus();
                        }
                    } else if (action.equalsIgnoreCase(BROAD_CAST_REFRESH_NEWTR_ORDER_STATUS) && !intent.hasExtra("trNo")) {
                        refreshTrOrderStatus();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds the fragment only weakly, but reads the enclosing fragment's flag, pageNo,
     * isPullAction and adapter directly.
     */
    private class MyHandler extends Handler {

        WeakReference<TrMainFragment> fragment;

        MyHandler(TrMainFragment mFragment) {
            fragment = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                TrMainFragment fragment = this.fragment.get();
                if (fragment.isReGetTrInfo) {
                    fragment.dismissPDialog();
                }
                if (fragment != null) {
                    int msgId = msg.what;
                    ArrayList<TrListBean> list = (ArrayList<TrListBean>) msg.obj;
                    // The branch follows isReGetTrInfo as it is now, not the branch that sent the
                    // message. A RE_LOAD code handled after the flag was cleared matches neither
                    // inner branch and changes no views.
                    if (!fragment.isReGetTrInfo) {
                        if (msgId == FIRST_LOAD_TR_DATA_SUCCESS) {
                            // flag 1 broadcasts and shows the first TR; with flag 0, the list is
                            // used only after a popup pull.
                            if (flag == 1) {
                                sendBroadcast(list.get(0));
                                showTrInfo(list.get(0));
                            } else if (flag == 0 && isPullAction) {
                                // Page 1 replaces the rows; later pages are passed to setData on
                                // top of the existing rows.
                                if (list.size() > 0 && pageNo == 1) {
                                    adapter.clearData();
                                }
                                adapter.setData(list);
                            }
                            fragment.dZoomScrollView.setVisibility(View.VISIBLE);
                            fragment.showNewestTrInfo.setVisibility(View.VISIBLE);
                            fragment.trEmptyBaseView.setVisibility(View.GONE);
                            fragment.loadNewestTrProgressBar.setVisibility(View.GONE);
                        } else if (msgId == FIRST_LOAD_TR_DATA_FAIL) {
                            fragment.trEmptyBaseView.setVisibility(View.VISIBLE);
                            fragment.dZoomScrollView.setVisibility(View.GONE);
                            fragment.showNewestTrInfo.setVisibility(View.GONE);
                            fragment.loadNewestTrProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (msgId == RE_LOAD_TR_DATA_SUCCESS) {
                            if (flag == 0) {
                                // The popup opens only for flag 0, the selectTr path.
                                showMenuList(list);
                            }
                            fragment.isReGetTrInfo = false;
                            fragment.dZoomScrollView.setVisibility(View.VISIBLE);
                            fragment.showNewestTrInfo.setVisibility(View.VISIBLE);
                            fragment.trEmptyBaseView.setVisibility(View.GONE);
                            fragment.loadNewestTrProgressBar.setVisibility(View.GONE);
                        } else if (msgId == RE_LOAD_TR_DATA_FAIL) {
                            fragment.isReGetTrInfo = false;
                            fragment.trEmptyBaseView.setVisibility(View.VISIBLE);
                            fragment.dZoomScrollView.setVisibility(View.GONE);
                            fragment.showNewestTrInfo.setVisibility(View.GONE);
                            fragment.loadNewestTrProgressBar.setVisibility(View.GONE);
                        }
                    }
                    // Ends the pull indicator for every flag 0 reply once the popup has been
                    // built.
                    if (flag == 0 && fragment.pullListView != null) {
                        fragment.pullListView.onRefreshComplete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens for three local actions on the activity's LocalBroadcastManager.
     */
    private void registerCloseTrReceiver() {
        closeTrReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROAD_CAST_UPDATA_MEMBER);
        filter.addAction(BROAD_CAST_REFRESH_PLANE_STATUS);
        filter.addAction(BROAD_CAST_REFRESH_NEWTR_ORDER_STATUS);
        LocalBroadcastManager.getInstance(context).registerReceiver(closeTrReceiver, filter);
    }

    /**
     * @return true：WX帐号，false：非WX帐号
     */
    private boolean isWXAccount() {
        // Checks the lower-cased W3 account for the substring "wx".
        String W3Accout = IPreferences.getW3Account();
        return W3Accout.toLowerCase().contains("wx");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and nulls it, so a second destroy call does nothing.
        if (closeTrReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(closeTrReceiver);
            closeTrReceiver = null;
        }
    }
}
