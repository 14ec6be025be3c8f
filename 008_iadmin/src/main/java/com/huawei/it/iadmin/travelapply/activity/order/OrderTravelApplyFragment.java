/*
 * Shows the signed-in employee's travel requests as a paged list: pull-down reloads page 1 and
 * pull-up appends the next page. getmytr sends a request for the page held in mPage. Its callback
 * passes the outcome to uiHandler as a message, and handleMessage then edits showDataList, which
 * the adapter shares, and refreshes the list. mPage is shared state: the pull-up handler advances
 * it before the request, and the callback rolls it back if the request fails. A broadcast
 * receiver, registered in onCreateView and removed in onDestroy, changes rows in place when
 * another screen closes or cancels a request.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.order.adapter.OrderTravelApplyAdapter;
import com.huawei.it.iadmin.travelapply.bean.TRList;
import com.huawei.it.iadmin.travelapply.bean.TRListVO;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TAUtility;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUpdateFragmet;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderTravelApplyFragment extends Fragment implements Handler.Callback, IUpdateFragmet {

    /**
     * The three message codes pick the branch in handleMessage: replace the list, append to it, or
     * show the no-data view.
     */
    private static final int NETWORKDATA = 100;

    private static final int UPMOREDATA = 101;

    private static final int ERRORDATA = 110;

    private RelativeLayout mNoData;

    private OrderTravelApplyAdapter mAdapter;

    private PullRefreshListView pullListView;

    private ListView listView;

    /**
     * The page number that the next getmytr call requests; it starts at 1.
     */
    private int mPage = 1;

    /**
     * The same list instance is handed to the adapter, so any change here followed by
     * notifyDataSetChanged is what the user sees.
     */
    private List<TRListVO> showDataList = new ArrayList<TRListVO>();

    private ExecutorService allTaskExecutor = Executors.newCachedThreadPool();

    private DataChangeReceiver dataReceiver;

    private Context mContext;

    private Handler uiHandler;

    private RelativeLayout mLoading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Prefers the plugin application's context and falls back to the host activity only when
        // none is available.
        if (TravelPluginApp.getInstance() != null)
            mContext = TravelPluginApp.getInstance().getApplicationContext();
        if (mContext == null) {
            mContext = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = inflater;
        if (mContext != null) {
            // Inflating through mContext makes the layout resolve its resources from that context
            // rather than from the container's inflater.
            mInflater = LayoutInflater.from(mContext);
        }
        View view = mInflater.inflate(R.layout.travel_apply_order_fragment, container, false);
        uiHandler = new Handler(this);
        initView(view);
        initListener();
        setAdapter();
        // The first load uses isPull false, so a failure here never decrements mPage.
        getmytr(false);
        // If the view is created again, the earlier receiver is unregistered first so broadcasts
        // are not handled twice.
        if (dataReceiver != null) {
            TAUtility.unregisterReceiver(mContext, dataReceiver);
        }
        dataReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER");
        filter.addAction("com.huawei.iadmin.BROAD_CAST_CANCEL_MEMBER");
        TAUtility.registerReceiver(mContext, dataReceiver, filter);
        return view;
    }

    @Override
    public void onDestroy() {
        if (dataReceiver != null) {
            TAUtility.unregisterReceiver(mContext, dataReceiver);
            dataReceiver = null;
        }
        allTaskExecutor.shutdown();
        super.onDestroy();
    }

    private void initView(View view) {
        mNoData = (RelativeLayout) view.findViewById(R.id.rl_travel_apply_order_noData);
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_tao_loading_view);
        pullListView = (PullRefreshListView) view.findViewById(R.id.travel_apply_order_pulllist);
        // The list stays hidden until the first response reaches handleMessage, which makes it
        // visible; mNoData stands in for it when the adapter is empty.
        pullListView.setEmptyView(mNoData);
        pullListView.setVisibility(View.GONE);
        listView = pullListView.getRefreshableView();
    }

    private void initListener() {
        pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                mPage = 1;
                getmytr(false);
            }

            @Override
            public void onPullUpToRefresh() {
                // The page advances before the request. For example, on page 2 a pull-up asks for
                // page 3, and if that fails the callback sets mPage back to 2.
                mPage = mPage + 1;
                getmytr(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of showDataList, so position 1 maps to index 0.
                int realposition = position - 1;
                Intent target = new Intent();
                target.setClassName(mContext.getPackageName(), OrderTravelApplyDetaileActivity.class.getName());
                // A new-task flag is needed because mContext may be an application context rather
                // than an activity.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.putExtra("trNo", showDataList.get(realposition).trNo);
                target.putExtra("isClose", showDataList.get(realposition).isClose);
                Plugin.startActivity(mContext, target);
            }
        });
    }

    private void setAdapter() {
        mAdapter = new OrderTravelApplyAdapter(mContext, showDataList);
        listView.setAdapter(mAdapter);
    }

    private void getmytr(final boolean isPull) {
        RequestParams params = new RequestParams();
        params.add("empNo", IPreferences.getJobNumber());
        // The page size is fixed at 10; the other parameters are sent as constant strings.
        params.add("pageSize", "10");
        params.add("pageNo", mPage + "");
        params.add("isApproved", "U");
        params.add("orientation", "0");
        params.add("sort", "11");
        params.add("findType", "3");
        HttpRequest task = HttpUtils.create(mContext);
        task.setUrl(IUrlUtil.GET_MY_TR);
        task.setExpired(0);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TRList>() {
            @Override
            public void onResponse(int code, String msg, TRList vo) {
                // Success needs code 0, a returnCode equal to "100" ignoring case, and a non-empty
                // trList. An empty page therefore counts as a failure, so pulling past the last
                // page rolls mPage back.
                if (code == 0 && vo != null && !TextUtils.isEmpty(vo.returnCode)
                        && vo.returnCode.equalsIgnoreCase("100") && vo.trList != null && vo.trList.size() > 0) {
                    // Page 1 replaces the list and any later page appends to it.
                    if (mPage == 1) {
                        uiHandler.obtainMessage(NETWORKDATA, vo.trList).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(UPMOREDATA, vo.trList).sendToTarget();
                    }
                } else {
                    // Only pull-up requests undo their page increment; reloads of page 1 leave
                    // mPage alone.
                    if (isPull) {
                        mPage--;
                    }
                    // Routing every result through uiHandler makes the list update on the main
                    // thread, where the handler was created in onCreateView.
                    uiHandler.obtainMessage(ERRORDATA).sendToTarget();
                }
            }

        });
        task.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every outcome, including failure, removes the loading view and reveals the list.
        mLoading.setVisibility(View.GONE);
        pullListView.setVisibility(View.VISIBLE);
        boolean down = false;
        // For ERRORDATA no object is attached, so listVOs is null and only the no-data branch
        // runs.
        ArrayList<TRListVO> listVOs = (ArrayList<TRListVO>) msg.obj;
        switch (msg.what) {
            case NETWORKDATA:
                if (listVOs != null && !listVOs.isEmpty()) {
                    if (showDataList.size() > 0) {
                        showDataList.clear();
                    }
                    showDataList.addAll(listVOs);
                    mPage = 1;
                }
                break;
            case UPMOREDATA:
                if (listVOs != null && !listVOs.isEmpty()) {
                    down = true;
                    showDataList.addAll(listVOs);
                }
                break;
            case ERRORDATA:
                mNoData.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        if (down) {
            mAdapter.notifyDataSetChanged();
            // Scrolls to the first appended row. For example, with 10 rows already shown and 10
            // added, size 20 minus 10 selects index 10.
            listView.setSelection(showDataList.size() - listVOs.size());
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The refresh indicator is stopped after every message, so a failed pull does not leave it
        // spinning.
        pullListView.onRefreshComplete();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void updateFragment(int index) {
        // The index argument is ignored; any update request reloads from page 1.
        mPage = 1;
        getmytr(false);
    }

    /**
     * Changes matching rows in place instead of reloading: the close action sets isClose to "Y",
     * and the cancel action, sent by OrderTravelCancelActivity on success, sets statusCode to "1".
     * Broadcasts whose trNo is empty or missing are ignored.
     */
    private class DataChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER".equals(intent.getAction())) {
                String trNoValue = intent.getStringExtra("trNo");
                if (!TextUtils.isEmpty(trNoValue)) {
                    for (TRListVO vo : showDataList) {
                        if (vo.trNo.equals(trNoValue)) {
                            vo.isClose = "Y";
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("com.huawei.iadmin.BROAD_CAST_CANCEL_MEMBER".equals(intent.getAction())) {
                String trNoValue = intent.getStringExtra("trNo");
                if (!TextUtils.isEmpty(trNoValue)) {
                    for (TRListVO vo : showDataList) {
                        if (vo.trNo.equals(trNoValue)) {
                            vo.statusCode = "1";
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the page's resume and pause to the statistics service under a fixed page name,
        // using the plugin's application object.
        StatService.onResume(Plugin.getApplication(getActivity()), "订单页面", true);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(Plugin.getApplication(getActivity()), "订单页面", true);
        super.onPause();
    }

}
