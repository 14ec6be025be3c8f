/*
 * Base list screen that loads pages of items over HTTP and shows them in a pull-to-refresh list.
 * Subclasses supply the request, the adapter and the Gson result type. Each request is built fresh
 * from initBaseHttpClient, so it can read the current page from getCurrentPage. Responses arrive
 * on the request callback, are parsed and posted as messages to a Handler created in onCreateView,
 * whose handleMessage updates the shared data list and the adapter. mPage counts loaded pages from
 * zero: pull-down and onStart reset it, pull-up raises it before the request, and a failed load
 * lowers it again.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.app.Activity;
import android.content.Context;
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

import com.google.gson.Gson;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Fragment
 */
public abstract class BaseFragment<T> extends Fragment implements Handler.Callback, AdapterView.OnItemClickListener {
    
    /**
     * 获取网络数据
     */
    private static final int NETWORKDATA = 100;
    /**
     * 请求不到数据
     */
    private static final int ERRORDATA = 110;
    /**
     * 刷新网络数据
     */
    private static final int UPMOREDATA = 101;

    /**
     * handler
     */
    private Handler uiHandler;
    /**
     * 上下文环境
     */
    Context mContext;
    Activity activity;
    /**
     * 列表对象
     */
    protected ListView listView;
    /**
     * 加载下拉刷新的对象
     */
    protected PullRefreshListView pullListView;
    /**
     * 适配器
     */
    private IAdminBaseAdapter<T> mAdapter;

    /**
     * 无数据
     */
    private RelativeLayout mNoData;
    /**
     * loading
     */
    private RelativeLayout mLoading;
    /**
     * 刷新的页数
     */
    private int mPage = 0;
    /**
     * 网络请求解析后得到的实体对象
     */
    protected List<T> data = new ArrayList<T>();

    /**
     * Order matters here. The Handler must exist before onStart sends the first request, and
     * initView must set pullListView and listView before the listener and adapter are attached to
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When onAttach found a context, the layout is inflated from it rather than from the
        // inflater passed in. That context is the application's if RestaurantApp is running,
        // otherwise the activity.
        if(mContext != null) {
            inflater = LayoutInflater.from(mContext);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        this.uiHandler = new Handler(this);
        // 初始化控件
        initView(view);
        // 初始化监听
        initListener();
        mAdapter = initAdapter();
        listView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onStart() {
        // Every start resets the page counter and sends a non-append request, so coming back to
        // the fragment reloads the list.
        super.onStart();
        mPage = 0;
        /* 请求数据 */
        executeHttpRequest(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The application context is preferred; the activity is used only when no RestaurantApp
        // instance exists.
        if (RestaurantApp.getInstance() != null) {
            mContext = RestaurantApp.getInstance().getApplicationContext();
        }
        if (mContext == null) {
            mContext = activity;
        }
    }

    /**
     * 返回布局id,子类可覆盖
     */
    protected int getLayoutId() {
        return R.layout.base_list_layout;
    }

    /**
     * 获取适配器对象
     */
    public IAdminBaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Pull-down reloads from page zero. Pull-up moves to the next page before requesting, so
        // initBaseHttpClient sees the new number, e.g. 1 after the first page.
        pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                mPage = 0;
                executeHttpRequest(false);
            }

            @Override
            public void onPullUpToRefresh() {
                mPage++;
                executeHttpRequest(true);
            }

        });

        this.listView.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {

        // 无数据
        mNoData = (RelativeLayout) getNoDataView(view);
        // A layout from getLayoutId must contain these ids, and an overridden getNoDataView must
        // return a RelativeLayout, or the cast above throws.
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_car_user_order_loading_view);
        pullListView = (PullRefreshListView) view.findViewById(R.id.car_user_order_pulllist);
        pullListView.setEmptyView(mNoData);
        // The list stays hidden until the first handler message makes it visible and hides the
        // loading view.
        pullListView.setVisibility(View.GONE);
        listView = pullListView.getRefreshableView();

    }

    /**
     * 获取没有数据提示的视图
     */
    protected View getNoDataView(View view) {
        // Subclasses may return another view here; it becomes the list's empty view.
        return view.findViewById(R.id.rl_noData);
    }

    /**
     * 连接服务器
     * 
     * @param isPullMore 是否为上拉加载更多
     */
    protected void executeHttpRequest(final boolean isPullMore) {
        // A new request is built for each call, so parameters such as the page number are read at
        // call time.
        HttpRequest request = initBaseHttpClient();
        request.setCallback(new StringCallback() {

            @Override
            public void onResponse(int id, String str, String etag) {
                // An empty body undoes the pull-up increment and shows the empty view.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject response = new JSONObject(str);
                        JSONArray array = null;
                        // The items are taken from dataList, or from historyCommentList when
                        // dataList is absent; a body with neither counts as a failed load.
                        if (response.has("dataList")) {
                            array = response.getJSONArray("dataList");
                        } else if (response.has("historyCommentList")) {
                            array = response.getJSONArray("historyCommentList");
                        }
                        if (array == null) {
                            sendLoadFailed(isPullMore);
                            return;
                        }
                        Gson gson = new Gson();
                        List<RestaurantBasicInfoVO> listVOs = gson.fromJson(array.toString(), initResultType());

                        if (!listVOs.isEmpty()) {
                            // mPage, not isPullMore, picks the message: page zero replaces the
                            // list, and any later page appends.
                            if (mPage == 0) {
                                sendToUIHandler(NETWORKDATA, listVOs);
                            } else {
                                sendToUIHandler(UPMOREDATA, listVOs);
                            }
                        } else {
                            sendLoadFailed(isPullMore);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is logged, the pull-up increment is undone and the empty
                        // view is shown.
                        e.printStackTrace();
                        sendLoadFailed(isPullMore);
                    }

                } else {
                    sendLoadFailed(isPullMore);
                }
            }
        });
        request.execute();

    }

    /** A failed load: a pull-up's page increment is undone and the empty view is shown. */
    private void sendLoadFailed(boolean isPullMore) {
        // Example: with mPage at 2, a pull-up raises it to 3. If that load fails it returns to 2,
        // so the next pull-up asks for page 3 again.
        if (isPullMore) {
            mPage--;
        }
        sendToUIHandler(ERRORDATA, null);
    }

    /**
     * 发送到UIHandler
     */
    private void sendToUIHandler(int what, Object obj) {
        // Messages are queued to the Handler, which runs on the Looper of the thread that ran
        // onCreateView, so the views are touched only from handleMessage.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {

        // 显示页面
        mLoading.setVisibility(View.GONE);
        pullListView.setVisibility(View.VISIBLE);
        // msg.obj is null for ERRORDATA, and the cast of null succeeds.
        ArrayList<T> listVOs = (ArrayList<T>) msg.obj;
        switch (msg.what) {
            case NETWORKDATA:
                // A first page with no items keeps the previous data shown; only a non-empty page
                // clears and refills data.
                if (listVOs == null || listVOs.isEmpty()) {
                    pullListView.setEmptyView(mNoData);
                } else {
                    if (data.size() > 0) {
                        data.clear();
                    }
                    data.addAll(listVOs);
                    mPage = 0;
                }
                mAdapter.replaceAll(data);
                mAdapter.notifyDataSetChanged();
                break;
            case UPMOREDATA:
                if (listVOs != null && !listVOs.isEmpty()) {
                    // Example: with 15 rows loaded and 15 more appended, data holds 30 and the
                    // selection becomes 15.
                    data.addAll(listVOs);
                    mAdapter.replaceAll(data);
                    mAdapter.notifyDataSetChanged();
                    // After appending, the list moves to the first newly loaded row.
                    listView.setSelection(data.size() - listVOs.size());
                }
                break;
            case ERRORDATA:
                // A failed load leaves data and the adapter unchanged.
                pullListView.setEmptyView(mNoData);
                break;

            default:
                break;
        }
        // Every message, failures included, ends the pull indicator.
        pullListView.onRefreshComplete();
        // Returning false lets the Handler's own handleMessage run too; for a plain Handler that
        // does nothing.
        return false;
    }

    /**
     * 初始化连接服务器client
     */
    protected abstract HttpRequest initBaseHttpClient();

    /**
     * 初始化适配器
     */
    protected abstract IAdminBaseAdapter<T> initAdapter();

    /**
     * 初始化结果集类型
     */
    public abstract Type initResultType();

    /**
     * 获取当前页数
     */
    public int getCurrentPage() {
        // Zero-based; subclasses convert it to the server's page number, as CommentListFragment
        // does by adding one.
        return mPage;
    }

}
