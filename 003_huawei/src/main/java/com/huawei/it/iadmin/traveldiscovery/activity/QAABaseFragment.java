/*
 * Base for paged list fragments: it builds the view, asks the subclass for the adapter, the
 * request and the result type, and turns responses into list updates. executeHttpRequest builds
 * the request through initBaseHttpClient. Its callback parses "entityList" with Gson into the
 * subclass's type and posts a message to uiHandler. handleMessage then replaces, appends to or
 * leaves the shared data list, pushes it into the adapter and ends the pull refresh. mPage is
 * shared between the request builder and the callback. Requests need uiHandler, so they can only
 * run once onCreateView has set it.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class QAABaseFragment<T> extends Fragment implements Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * Message codes: replace the list, append a page, or show the empty view.
     */
    private static final int NETWORKDATA = 100;
    private static final int UPMOREDATA = 101;
    private static final int ERRORDATA = 110;

    private IAdminBaseAdapter<T> mAdapter;
    /**
     * Pages shown so far. Requests send mPage + 1; a non-pull request resets it first, so it asks
     * for page 1, and a pull asks for the page after those shown.
     */
    private int mPage = 0;
    /**
     * Created in onCreateView with this fragment as its callback, so messages are handled on the
     * thread that created it. It is null before that.
     */
    private Handler uiHandler;

    private RelativeLayout mNoData;
    private RelativeLayout mLoading;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    protected PullRefreshListView pullListView;
    protected ListView listView;
    /**
     * The list handed to the adapter through replaceAll; handleMessage is its only writer.
     */
    protected List<T> data = new ArrayList<T>();
    Activity activity;
    Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Prefers the plugin application's context and falls back to the activity when there is
        // none.
        if (PluginApp.getInstance() != null) {
            mContext = PluginApp.getInstance().getApplicationContext();
        }
        if (mContext == null) {
            mContext = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflaterc;
        View view;
        // The layout is inflated with an inflater built on mContext when it is set, otherwise with
        // the inflater passed in.
        if (mContext != null)
            inflaterc = LayoutInflater.from(mContext);
        else
            inflaterc = inflater;
        view = inflaterc.inflate(getLayoutId(), container, false);
        // Order matters: the handler and views must exist before the adapter is set on listView,
        // and the first request comes last so its callback finds the handler, views and adapter in
        // place.
        uiHandler = new Handler(this);
        initView(view);
        initListener();
        mAdapter = initAdapter();
        listView.setAdapter(mAdapter);
        executeHttpRequest(false);
        return view;
    }

    protected int getLayoutId() {
        return R.layout.qaa_area_layout;
    }

    protected abstract HttpRequest initBaseHttpClient();

    protected abstract IAdminBaseAdapter<T> initAdapter();

    public abstract Type initResultType();

    public IAdminBaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    private void initView(View view) {
        // Subclasses may return a different view, but it is cast to RelativeLayout.
        mNoData = (RelativeLayout) getNoDataView(view);
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_car_user_order_loading_view);
        pullListView = (PullRefreshListView) view.findViewById(R.id.car_user_order_pulllist);
        pullListView.setEmptyView(mNoData);
        // The list stays hidden, with the loading view showing, until the first message reaches
        // handleMessage.
        pullListView.setVisibility(View.GONE);
        listView = pullListView.getRefreshableView();
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_no_data);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_no_date);
    }

    protected View getNoDataView(View parentView) {
        return parentView.findViewById(R.id.car_user_order_noData);
    }

    public void setNoDataImageView(int rsourceId) {
        if (mNoDataImageView != null) {
            mNoDataImageView.setImageResource(rsourceId);
        }
    }

    public void setNoDataTextView(int rsourceId) {
        if (mNoDataTextView != null) {
            mNoDataTextView.setText(rsourceId);
        }
    }

    private void initListener() {
        pullListView.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                // Pull-down starts over at page 1; executeHttpRequest(false) resets the counter as
                // well.
                mPage = 0;
                executeHttpRequest(false);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up asks for the page after those already shown and appends it.
                executeHttpRequest(true);
            }
        });

        listView.setOnItemClickListener(this);
    }

    protected void executeHttpRequest(final boolean isPull) {
        if (!isPull) {
            mPage = 0;
        }
        HttpRequest request = initBaseHttpClient();
        if (request != null) {
            request.setExpired(0L);
            request.setCallback(new JSONCallback() {
                @Override
                public void onResponse(int i, String s, JSONObject jsonObject) {
                    String listStr;
                    ArrayList<T> listVOs;

                    Gson gson = new Gson();
                    // A null response or one without "entityList" is handled the same as a
                    // failure.
                    if (jsonObject != null && jsonObject.has("entityList")) {
                        listStr = jsonObject.optJSONArray("entityList").toString();
                        // The unchecked cast relies on initResultType describing an ArrayList of
                        // T.
                        listVOs = (ArrayList<T>) gson.fromJson(listStr, initResultType());
                        // Only status 0 counts as success; any other value leaves data and the
                        // page counter unchanged.
                        if (i == 0) {
                            // A non-pull request replaces the list and a pull appends. For
                            // example, mPage 2 sends pageNo 3, appends, and becomes 3.
                            if (isPull) {
                                sendToUIHandler(UPMOREDATA, listVOs);
                                mPage++;
                            } else {
                                sendToUIHandler(NETWORKDATA, listVOs);
                                // A non-pull request (first load, refresh, resume) sets the
                                // counter to 1, so the next pull asks for pageNo 2.
                                mPage = 1;
                            }
                        } else {
                            sendToUIHandler(ERRORDATA, null);
                        }
                    } else {
                        sendToUIHandler(ERRORDATA, null);
                    }
                }
            }).execute();

        }
    }

    private void sendToUIHandler(int what, Object data) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        // Moves the result onto the handler's thread, where handleMessage touches the views.
        uiHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message, errors included, hides the loading view and shows the list.
        mLoading.setVisibility(View.GONE);
        pullListView.setVisibility(View.VISIBLE);
        ArrayList<T> listVOs = (ArrayList<T>) msg.obj;
        switch (msg.what) {
            case NETWORKDATA:
                // A non-empty result replaces data; an empty or null one clears it and shows the
                // empty view.
                if (listVOs != null && !listVOs.isEmpty()) {
                    if (data.size() > 0) {
                        data.clear();
                    }
                    data.addAll(listVOs);
                } else {
                    if (data.size() > 0) {
                        data.clear();
                    }
                    //无数据时，listView设置emptyView view
                    pullListView.setEmptyView(mNoData);
                }
                // The adapter is given the full list after every replace, even when it is empty.
                mAdapter.replaceAll(data);
                mAdapter.notifyDataSetChanged();
                break;
            case UPMOREDATA:
                // An empty page changes nothing, but the refresh is still ended below.
                if (listVOs != null && !listVOs.isEmpty()) {
                    data.addAll(listVOs);
                    mAdapter.replaceAll(data);
                    mAdapter.notifyDataSetChanged();
                    // After an append the list moves to the first newly loaded row.
                    listView.setSelection(data.size() - listVOs.size());
                }
                break;
            case ERRORDATA:
                // An error keeps the rows already shown and only sets the empty view again.
                pullListView.setEmptyView(mNoData);
                break;
        }
        // Each message ends the pull-refresh animation, whatever its outcome.
        pullListView.onRefreshComplete();
        // Returning false lets the Handler's own handleMessage run as well; the plain Handler
        // created here does nothing in it.
        return false;
    }

    /**
     * Subclasses add 1 to this value to form the pageNo request parameter.
     */
    public int getCurrentPage() {
        return mPage;
    }
}
