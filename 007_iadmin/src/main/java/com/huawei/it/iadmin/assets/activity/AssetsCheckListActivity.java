/*
 * Shows the current user's check orders as a paged list, requested ten per page with the user's
 * job number and a CN or EN language flag. Pull-down resets to page 1 and replaces the list.
 * Reaching the last row loads the next page and appends it, but only while more pages exist and no
 * request is in flight. The fields netType, currentPage, hasMore and isLoading are set before each
 * request and read by its callback. Tapping a row opens AssetsCountQueryActivity, and a result
 * code of 100 from it triggers a fresh pull-down refresh.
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
import com.huawei.it.iadmin.assets.adapter.AssetsCheckListAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsCheckListBean;
import com.huawei.it.iadmin.assets.bean.AssetsCheckListNetBean;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StringUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity - 盘点设备列表
 */
public class AssetsCheckListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		IAdminPullRefreshBase.OnRefreshListener2,
		IAdminPullRefreshBase.OnLastItemVisibleListener {
	private static final int PULL_DOWN_REFRESH = 0;
	private static final int PULL_UP_LOAD_MORE = 1;
	private static final int INTENT_REQUEST_CODE = 1;

	private PullRefreshListView pullListView;
	/**
	 * 盘点单设备列表数据模型
	 */
	private List<AssetsCheckListBean> data;
	private View emptyView;
	private ListView listView;
	/**
	 * 盘点单设备列表数据适配器
	 */
	private AssetsCheckListAdapter adapter;
	/**
	 * 网络刷新标志 0:下拉刷新 1::上拉加载
	 */
	private int netType;
	/**
	 * 当前加载的页码
	 */
	private int currentPage = 1;
	/**
	 * 当前列表是否还有更多数据
	 */
	private boolean hasMore = false;
	/**
	 * 当前是否有列表请求正在进行
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 equals PULL_DOWN_REFRESH, so the first response replaces the list rather than
		// appending to it.
		netType = 0;
		this.data = new ArrayList<>();
		setContentView(R.layout.assets_check_list_activity);
		initView();
		initData();
        showPDialog();
		getNetData();
	}

	/**
	 * 　初始化控件
	 */
	private void initView() {
		setTitle(getResources().getString(R.string.assets_check));
		pullListView = (PullRefreshListView) findViewById(R.id.assets_check_list_lv);
		emptyView = findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.assets_main_menu_background);
		pullListView.setPullDownEnable(true);
		// With pull-up disabled, further pages load only through onLastItemVisible.
		pullListView.setPullUpEnable(false);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnLastItemVisibleListener(this);
	}

	/**
	 * 　初始化控件数据
	 */
	private void initData() {
		adapter = new AssetsCheckListAdapter(PluginApp.getInstance());
		listView.setAdapter(adapter);
	}

	/**
	 * 　获取设备盘点单列表网络数据
	 */
	private void getNetData() {
		RequestParams params = new RequestParams();
		params.add("currentHandler", IPreferences.getJobNumber());
		// 语言显示
		params.add("language", IChanneLanguageUtils.getLanguage().contains("zh") ? "CN"
				: "EN");
		// Page numbers start at 1, and onPullUpToRefresh increments before calling, so the first
		// load-more sends currentPage 2.
		params.add("currentPage", currentPage);
		params.add("pageSize", 10);

		HttpRequest task = HttpUtils.create(this);
		task.setUrl(IUrlUtil.GET_CHECK_LIST);
		task.setMethod(HttpRequest.Method.GET);
		task.setParams(params);
		task.setCallback(new ObjectCallback<AssetsCheckListNetBean>() {

			@Override
			public void onResponse(int statusCode,String message, AssetsCheckListNetBean o) {
                dismissPDialog();
                isLoading = false;
                // Only return code "100" counts as success; a null body or any other code goes to
                // the failure branch.
                if (o != null && "100".equals(o.getReturnCode())) {
                    List<AssetsCheckListBean> tempData = o.getData();
                    hasMore = !o.isEndPager();
                    // Only a refresh drops the old rows; a load-more appends the new page after
                    // the rows already shown.
                    if (netType == PULL_DOWN_REFRESH) {
                        data.clear();
                    }
                    data.addAll(tempData);
                    // The empty view reflects the merged list, so a load-more that returns no rows
                    // keeps earlier rows visible.
                    if (data == null || data.size() < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.setData(data);
                } else {
                    if (netType == PULL_DOWN_REFRESH) {
                        data.clear();
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.setData(data);
                    } else {
                        // A failed load-more rolls the counter back so the next attempt asks for
                        // the same page again. For example, if page 3 fails, the counter returns
                        // to 2 and the next pull-up requests 3.
                        currentPage--;
                    }
                    if (o != null && !TextUtils.isEmpty(o.getReturnMessage())) {
                        ToastUtil.show(PluginApp.getInstance(), o.getReturnMessage());
                    }
                }
                // Runs after both success and failure, ending the refresh indicator either way.
                pullListView.onCompleteGone();
			}
		});
		// Set before execute so that repeated last-item events are ignored until the callback
		// clears it.
		isLoading = true;
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 减去listView的头部添加控件position会变大，所以需要减去listView的头部添加控件的大小
		AssetsCheckListBean info = data.get(position
				- listView.getHeaderViewsCount());
		if (info != null
				&& !StringUtils.isEmpty(info.getAssetCountNo())) {
			Intent intent = AssetsCountQueryActivity.newInstance(this, info.getAssetCountNo());
			// The result is handled in onActivityResult by checking the result code, not this
			// request code.
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that returns result code 100 causes a full reload from page 1.
		if (resultCode == 100) {
			onPullDownToRefresh();
		}
	}

	@Override
	public void onPullDownToRefresh() {
		netType = PULL_DOWN_REFRESH;
		currentPage = 1;
		// This is provisional; the response replaces it with the server's end-of-pages flag.
		hasMore = true;
		getNetData();
	}

	@Override
	public void onPullUpToRefresh() {
		netType = PULL_UP_LOAD_MORE;
		currentPage++;
		getNetData();
	}

	@Override
	public void onLastItemVisible() {
		if (isLoading) {
			return;
		}
		if (hasMore) {
			onPullUpToRefresh();
		} else if (currentPage != 1) {
			ToastUtil.show(PluginApp.getInstance(), getResources().getString(R.string.no_more_data));
		}
	}
}
