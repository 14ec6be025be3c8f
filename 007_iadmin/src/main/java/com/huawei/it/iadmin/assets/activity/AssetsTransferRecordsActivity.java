/*
 * Shows a paged list of the user's asset transfer records and opens the details screen for a
 * tapped row. Each request sends the user's job number as both applicant and acceptor number, with
 * 10 records per page. netType, currentPage, hasMore and isLoading are set before each request and
 * read in the shared callback. Pulling down reloads page 1 and replaces the list. Reaching the
 * last visible row loads the next page and appends it, but only while the server reports more
 * pages and no request is pending.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.AssetsTransferRecordsAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsTransferRecordInfo;
import com.huawei.it.iadmin.assets.bean.AssetsTransferRecordNetBean;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AssetsTransferRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, IAdminPullRefreshBase.OnRefreshListener2, IAdminPullRefreshBase.OnLastItemVisibleListener {
    private static final int PULL_DOWN_REFRESH = 0;
    private static final int PULL_UP_LOAD_MORE = 1;
    private PullRefreshListView pullListView;
    private ListView listView;
    private View emptyView;

    private AssetsTransferRecordsAdapter adapter;

    /**
     * Tells the callback whether to replace the list (refresh) or append to it (load more).
     */
    private int netType = PULL_DOWN_REFRESH;
    /**
     * The page number is 1-based. It is raised before a load-more request and rolled back if that
     * request fails.
     */
    private int currentPage = 1;
    private boolean hasMore = false;
    /**
     * Stops onLastItemVisible from starting a second request while one is pending. It is set just
     * before execute and cleared first thing in the callback.
     */
    private boolean isLoading = false;

    /**
     * Backing list shared with the adapter and used by onItemClick to map rows to records.
     */
    private List<AssetsTransferRecordInfo> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_transfer_records_activity);
        initView();
        initData();
        showPDialog();
        getNetData();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.assets_transfer_records));
        pullListView = findViewById(R.id.assets_transfer_records_lv);
        listView = pullListView.getRefreshableView();
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.drawable.assets_main_menu_background);
        pullListView.setPullDownEnable(true);
        // Pull-up is off, so more pages load only through onLastItemVisible.
        pullListView.setPullUpEnable(false);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnLastItemVisibleListener(this);
    }

    private void initData() {
        adapter = new AssetsTransferRecordsAdapter(PluginApp.getInstance());
        listView.setAdapter(adapter);
    }

    private void getNetData() {
        RequestParams params = new RequestParams();
        params.add("applicantNumber", IPreferences.getJobNumber());
        params.add("acceptNumber", IPreferences.getJobNumber());
        params.add("language", IChanneLanguageUtils.getLanguage().contains("zh") ? "CN" : "EN");
        params.add("currentPage", currentPage);
        params.add("pageSize", 10);

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_TRANSFER_RECORD_LIST);
        task.setMethod(HttpRequest.Method.GET);
        task.setParams(params);
        task.setCallback(new ObjectCallback<AssetsTransferRecordNetBean>() {
            @Override
            public void onResponse(int statusCode, String errorInfo, AssetsTransferRecordNetBean assetsTransferRecordNetBean) {
                isLoading = false;
                dismissPDialog();
                if (assetsTransferRecordNetBean != null && "100".equals(assetsTransferRecordNetBean.getReturnCode())) {
                    final List<AssetsTransferRecordInfo> tempData = assetsTransferRecordNetBean.getData();
                    // hasMore is the inverse of the server's end-of-pages flag and decides whether
                    // the next last-item event fetches another page.
                    hasMore = !assetsTransferRecordNetBean.isEndPager();

                    // A refresh replaces the list, while a load-more appends to what is already
                    // shown.
                    if (netType == PULL_DOWN_REFRESH) {
                        data.clear();
                    }
                    data.addAll(tempData);
                    if (data == null || data.size() < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    adapter.setData(data);
                } else {
                    // A failed refresh clears the list and shows the empty view. A failed
                    // load-more leaves the list as it is.
                    if (netType == PULL_DOWN_REFRESH) {
                        data.clear();
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.setData(data);
                    } else {
                        // Undoes the increment from onPullUpToRefresh, so the same page is
                        // requested again. For example, a failed request for page 3 sets the page
                        // back to 2, and the next attempt asks for 3 again.
                        --currentPage;
                    }
                    if (assetsTransferRecordNetBean != null && !TextUtils.isEmpty(assetsTransferRecordNetBean.getReturnMessage())) {
                        ToastUtil.show(PluginApp.getInstance(), assetsTransferRecordNetBean.getReturnMessage());
                    }
                }
                // Runs on both the success and failure paths.
                pullListView.onCompleteGone();
            }
        });
        isLoading = true;
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are counted in position, so with one header, position 1 maps to data index
        // 0.
        int pos = position - listView.getHeaderViewsCount();
        AssetsTransferRecordInfo info = data.get(pos);
        if (info != null) {
            Intent intent = new Intent(this, AssetsTransferDetailsActivity.class);
            intent.putExtra("intent_transfer_number", info.getApplicationNo());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        netType = PULL_DOWN_REFRESH;
        // A refresh restarts from page 1 and assumes more pages until the response says otherwise.
        currentPage = 1;
        hasMore = true;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh() {
        netType = PULL_UP_LOAD_MORE;
        ++currentPage;
        getNetData();
    }

    @Override
    public void onLastItemVisible() {
        // Ignored while a request is pending, so scrolling cannot queue duplicate page loads.
        if (isLoading) {
            return;
        }
        if (hasMore) {
            onPullUpToRefresh();
        } else {
            // The "no more data" toast appears only after paging past page 1. A list that fits on
            // one page therefore reaches its end silently.
            if (currentPage != 1) {
                ToastUtil.show(PluginApp.getInstance(), getResources().getString(R.string.no_more_data));
            }
        }
    }
}
