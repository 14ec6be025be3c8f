/*
 * Shows the current user's complaints and suggestions in a pull-to-refresh list and opens the
 * submit and detail screens. Each onStart and each pull fetches GET_COMPLAIN_LIST with the user's
 * W3ID; the HTTP callback only posts a message, and the static MyHandler applies it on the main
 * thread by rewriting complainListVOs, the list given to the adapter, and refreshing the view.
 */
package com.huawei.it.iadmin.complainbundle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.Utils.IUrlUtil;
import com.huawei.it.iadmin.complainbundle.adapter.ComplainListAdapter;
import com.huawei.it.iadmin.complainbundle.base.BaseActivity;
import com.huawei.it.iadmin.complainbundle.bean.ComplainListData;
import com.huawei.it.iadmin.complainbundle.bean.ComplainListVO;
import com.huawei.it.iadmin.complainbundle.manager.ThreadPoolManager;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 投诉列表Activity
 */
public class ComplainListActivity extends Activity implements View.OnClickListener{
    private ListView complainListView;// 投诉列表
    private PullRefreshListView complainPullListView;
    private ComplainListAdapter complainListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uiHandler must exist before the first fetch in onStart, whose callback posts through
        // sendToUIHandler.
        uiHandler = new MyHandler(this);
        setContentView(R.layout.activity_complain_list);
        initView();
        setListListeners();
        setAdapter();
        setTitle();
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the submit or detail screen, so the list is
        // refetched with a progress dialog each time.
        super.onStart();
        // 拉取投诉数据
        getComplainData(true);
    }

    private RelativeLayout complainNoDataRl;
    private void initView() {

        complainBtn = (Button) findViewById(R.id.complain_btn);
        complainBtn.setOnClickListener(this);
        proposeBtn = (Button) findViewById(R.id.propose_btn);
        proposeBtn.setOnClickListener(this);
        complainNoDataRl = (RelativeLayout) findViewById(R.id.complain_noData_rl);

        complainPullListView = (PullRefreshListView) findViewById(R.id.complain_pull_list);
        complainPullListView.setEmptyView(complainNoDataRl);
        // Stays hidden until the first handler message, which makes it visible on both success and
        // error.
        complainPullListView.setVisibility(View.GONE);
        complainListView = complainPullListView.getRefreshableView();
    }

    private void setAdapter() {
        // The adapter is built with complainListVOs, the same list MyHandler rewrites before
        // calling notifyDataSetChanged.
        complainListAdapter = new ComplainListAdapter(this, complainListVOs);
        complainListView.setAdapter(complainListAdapter);
    }

    private void setTitle() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.submit_complain_advice_title));
        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置listview的监听
     */
    private void setListListeners() {
        // 投诉列表listview监听
        complainPullListView.setPullUpEnable(false);
        // Both refresh directions refetch the whole list without showing the dialog.
        complainPullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                getComplainData(false);
            }

            @Override
            public void onPullUpToRefresh() {
                getComplainData(false);
            }
        });

        complainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one to index complainListVOs, so list
                // position 1 opens the first entry; the result returns to onActivityResult with
                // REQUEST_DETAILS_CODE.
                Intent intent = ComplainOrAdviceDetailsActivity.newIntent(ComplainListActivity.this, complainListVOs.get(position - 1));
                startActivityForResult(intent, REQUEST_DETAILS_CODE);
            }
        });
    }


    /**
     * 拉取投诉列表数据
     *
     * @param isShowDialog 是否显示加载框
     *
     */
    private void getComplainData(boolean isShowDialog) {
        // Only the onStart load passes true; pull refreshes fetch without the dialog.
        if (isShowDialog) {
            showProgress();
        }
        RequestParams params = new RequestParams();
        params.add("W3ID", IPreferences.getW3Account());
        HttpUtils.create(this)
                // get查询api地址
                .setUrl(IUrlUtil.GET_COMPLAIN_LIST)
                // 缓存过期时间
                .setExpired(0L).setParams(params)
                // 回调
                .setCallback(new ObjectCallback<ComplainListData>() {
            @Override
            public void onResponse(int statusCode, String msg, ComplainListData complainListBean)  {
                try {
                    hideProgress();
                    // Success needs status 0 and a parsed body; any other status or a null body
                    // posts SHOW_ERROR_MSG, and an exception thrown here is printed and dropped,
                    // so nothing is posted then.
                    if (statusCode == 0 && complainListBean != null) {
                        sendToUIHandler(UPDATE_DATA, complainListBean.applicationInfo);
                    } else {
                        sendToUIHandler(SHOW_ERROR_MSG, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * 统一处理ui显示
     */
    private void sendToUIHandler(int what, Object obj) {
        // Message.obtain takes a pooled message instead of allocating one; what carries the action
        // and obj the list.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    /* 更新列表数据成功*/
    private static final int UPDATE_DATA = 1;
    /* 出现错误提示*/
    private static final int SHOW_ERROR_MSG = 3;
    private MyHandler uiHandler;

    /**
     * Static and holding the activity through a WeakReference, so queued messages do not keep a
     * finished activity alive; once it is collected, messages are ignored.
     */
    public static class MyHandler extends Handler {
        WeakReference<ComplainListActivity> complainListActivity;
        MyHandler(ComplainListActivity complainListActivity) {
            this.complainListActivity = new WeakReference<>(complainListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ComplainListActivity activity = this.complainListActivity.get();
            if(activity != null) {
                // 开始显示listView
                activity.complainPullListView.setVisibility(View.VISIBLE);
                // Casting null is allowed, so SHOW_ERROR_MSG with a null obj passes; UPDATE_DATA
                // needs applicationInfo to be an ArrayList or this throws ClassCastException.
                ArrayList<ComplainListVO> listVOs = (ArrayList<ComplainListVO>) msg.obj;
                switch (msg.what) {
                    case UPDATE_DATA: {
                        // A null or empty result leaves the previous entries shown; otherwise the
                        // list is replaced and reversed, so server order [a, b, c] is shown as [c,
                        // b, a].
                        if (listVOs != null && !listVOs.isEmpty()) {
                            if (activity.complainListVOs.size() > 0) {
                                activity.complainListVOs.clear();
                            }
                            activity.complainListVOs.addAll(listVOs);
                            Collections.reverse(activity.complainListVOs);
                        }
                    }
                    break;
                    case SHOW_ERROR_MSG: {
                        // The no-data view is shown on error, but entries from an earlier load
                        // stay in the list.
                        activity.complainNoDataRl.setVisibility(View.VISIBLE);
                    }
                    break;
                    default:
                        break;
                }
                // Runs for every message, so the adapter redraws and the pull refresh is marked
                // complete after both success and error.
                activity.complainListAdapter.notifyDataSetChanged();
                activity.complainPullListView.onRefreshComplete();
            }
        }
    }


    private Button complainBtn;
    private Button proposeBtn;
    /**
     * Initialized when the activity is constructed, before onCreate, so setAdapter and the handler
     * never see null.
     */
    private List<ComplainListVO> complainListVOs = new ArrayList<>();
    private static final int REQUEST_DETAILS_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result from the detail screen is only logged; the list is refetched by
        // onStart on return.
        if (requestCode == REQUEST_DETAILS_CODE && resultCode == RESULT_OK) {
            Log.d("投诉", "建议");
        }

    }

    @Override
    public void onClick(View view) {
        // Each button records its analytics event, then opens the submit screen with type 0 for
        // complain_btn and 1 for propose_btn.
        switch (view.getId()) {

            case R.id.complain_btn:
                obtainEventCount(AnalyseEvent.COMPLAIN_AND_ADVICE_TO_COMPLAIN);
                Intent complainIntent = ComplainOrAdviceActivity.newIntent(this, 0);
                startActivity(complainIntent);
                break;
            case R.id.propose_btn:
                obtainEventCount(AnalyseEvent.COMPLAIN_AND_ADVICE_TO_SUGGESTION);
                Intent proposeIntent = ComplainOrAdviceActivity.newIntent(this, 1);
                startActivity(proposeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Events are reported against the application obtained from Plugin, not against this activity.
     */
    private void obtainEventCount(final AnalyseEvent event) {
        StatServiceProxy.onEvent(Plugin.getApplication(this), event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destroy on the ThreadPoolManager singleton each time this activity is destroyed.
        ThreadPoolManager.getInstance().destroy();
    }

    private ProgressDialog pd;

    /**
     * 显示加载框
     */
    public void showProgress() {

        // The dialog is created on the first call and reused with show() after that.
        if (pd == null) {
            pd = BaseActivity.showProgress(this, "",
                    "", true, true);
        } else {
            pd.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so every response
        // can call it.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
