/*
 * Pages JSON project results into a pull-down, swipeable list with a preferences cache, numbering
 * pages from 1 and sending the number as "pageCur". initListView shows cached rows, load fetches
 * the first page, and each load-more calls nextPage, which advances pageIndex before the request
 * and marks loadingMore. A failed load-more in onError or onException steps the index back.
 * onSuccess parses a ProjectPage, takes the page count from it and appends its rows to the
 * adapter's list, clearing them first after a cache, reload or first page.
 */
package com.huawei.bocar.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.MyListAdapter;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.ProjectPage;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.IRequestListener;
import com.huawei.bocar.view.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MyProjectListActivity<T> extends MyActivity implements
		PullDownListView.OnRefreshListioner, AdapterView.OnItemClickListener {
	/**
	 * Last URL from load, reused by reload and nextPage.
	 */
	private String mUrl;
	protected HashMap<String, String> mParams = new HashMap<String, String>(0);
	/**
	 * One-based number of the page last requested; unlike pageCount it is kept locally, not taken
	 * from the server.
	 */
	private int pageIndex = 1;
	/**
	 * True while cached rows are on screen; the next parsed page clears them first.
	 */
	private boolean cache;
	private int pageCount;
	/**
	 * Set only by nextPage and cleared by any response, so a failed load-more undoes its increment
	 * exactly once.
	 */
	private boolean loadingMore;
	protected Class<T[]> clazz;
	protected List<T> mData = new ArrayList<T>();
	protected String cacheName;
	protected PullDownListView mPullDownView;
	private boolean isbreload;
	protected MyListAdapter<T> mAdapter;
	protected ImageView deleteImage;
	protected SwipeListView listView;
	protected ProgressBar titleProgressBar;

	/**
	 * define normal mode and project mode 0:normal 1:project
	 * */
	private int type = 0;
	protected boolean reload;

	/**
	 * Connects adapter, swipe listener and item clicks to the pull-down list found in the current
	 * layout, then shows any cached rows at once.
	 */
	protected void initListView(MyListAdapter<T> adapter, Class<T[]> clazz,
			String cacheName) {
		this.mAdapter = adapter;
		this.clazz = clazz;
		this.cacheName = cacheName;
		this.isbreload = false;

		titleProgressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
		mPullDownView = (PullDownListView) findViewById(R.id.pull_list);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setEmptyHeaderView((LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.empty_data, null));
		listView = mPullDownView.mListView;
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setSwipeListViewListener(new MyBaseSwipeListViewListener());
		adapter.setSwipeListView(listView);
		showCacheData();
	}

	public void setType(int type) {
		this.type = type;
	}

	protected void initListView(MyListAdapter<T> adapter, Class<T[]> clazz,
			String cacheName, boolean isbreload) {
		this.mAdapter = adapter;
		this.clazz = clazz;
		this.cacheName = cacheName;
		this.isbreload = isbreload;
		titleProgressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
		mPullDownView = (PullDownListView) findViewById(R.id.pull_list);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setEmptyHeaderView((LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.empty_data, null));
		listView = mPullDownView.mListView;
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setSwipeListViewListener(new MyBaseSwipeListViewListener());
		adapter.setSwipeListView(listView);
		showCacheData();
	}

	/**
	 * Pull-to-refresh stays on only when isbreload was passed as true.
	 */
	protected void disablePull() {
		if (!isbreload) {
			mPullDownView.setPullable(false);
		} else {
			mPullDownView.setPullable(true);
		}

	}

	protected void swipeMode(int swipeMode) {
		mPullDownView.mListView.setSwipeMode(swipeMode);
	}

	protected void onRefreshComplete() {
		mPullDownView.onRefreshComplete();
	}

	protected void onLoadMoreComplete() {
		mPullDownView.onLoadMoreComplete();
		mPullDownView.setMore(hasMore());
	}

	/**
	 * Page numbers start at 1, so with pageCount 3 a pageIndex of 2 gives true and 3 gives false.
	 */
	protected boolean hasMore() {
		return pageIndex < pageCount;
	}

	/**
	 * Replaces any earlier value, so "pageCur" always holds a single page number.
	 */
	protected void putParam(String key, String value) {
		mParams.remove(key);
		mParams.put(key, value);
	}

	/**
	 * Keeps the URL for reload but sends no mParams; the reply goes to the given listener, not to
	 * onSuccess.
	 */
	protected void load(String url, IRequestListener requestListener) {
		mUrl = url;
		if (type == 0) {
			HttpUtils.getContentAsyncHttp_get(this, url, requestListener,
					true);
		} else {
			HttpUtils.getProjectAsync(this, url, null, requestListener);
		}
	}

	/**
	 * Adds params to mParams, which keeps earlier keys including "pageCur", and routes the reply
	 * to onSuccess.
	 */
	protected void load(String url, HashMap<String, String> params) {
		mParams.putAll(params);
		this.mUrl = url;
		if (type == 0) {
			HttpUtils.getContentAsync(this, url, mParams, this);
		} else {
			HttpUtils.getProjectAsync(this, url, mParams, this);
		}
	}

	protected void reload(IRequestListener requestListener) {
		if (type == 0) {
			HttpUtils.getContentAsyncHttp_get(this, mUrl, requestListener,
					true);
		} else {
			HttpUtils.getProjectAsync(this, mUrl, null, requestListener);
		}
	}

	/**
	 * Returns to page 1 and raises reload so onSuccess discards the current rows.
	 */
	protected void reload() {
		reload = true;
		String pageCur = String.valueOf(1);
		this.putParam("pageCur", pageCur);
		pageIndex = 1;

		if (type == 0) {
			HttpUtils.getContentAsync(this, mUrl, mParams, this);
		} else {
			HttpUtils.getProjectAsync(this, mUrl, mParams, this);
		}
	}

	/**
	 * Example: after page 2 has loaded, pageIndex becomes 3 and "pageCur" is "3"; if the request
	 * fails, onError or onException brings pageIndex back to 2.
	 */
	protected void nextPage() {
		pageIndex++;
		loadingMore = true;
		String pageCur = String.valueOf(pageIndex);
		this.putParam("pageCur", pageCur);

		if (type == 0) {
			HttpUtils.getContentAsync(this, mUrl, mParams, this);
		} else {
			HttpUtils.getProjectAsync(this, mUrl, mParams, this);
		}
	}

	public void onLoadMore() {
		nextPage();
	}

	/**
	 * The progress bar shows while a request runs and is hidden by onComplete, by errors and by
	 * onStop.
	 */
	public void onPrepare() {
		if (titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void onComplete() {
		if (titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	public void onException(Exception e) {
		super.onException(e);
		// Only a failed load-more rolls back; a failed reload leaves pageIndex at 1.
		if (loadingMore) {
			loadingMore = false;
			pageIndex--;
		}
		onLoadMoreComplete();
		onRefreshComplete();
		if (titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	public void onError(String error) {
		super.onError(error);
		if (loadingMore) {
			loadingMore = false;
			pageIndex--;
		}
		onLoadMoreComplete();
		onRefreshComplete();

		if (titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	protected void onStop() {
		super.onStop();
		if (titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
		// Saves rows on every stop so the next initListView can show them at once.
		saveToCache(mData);
	}

	public void onSuccess(String result) {
		if (mAdapter == null) {
			return;
		}
		loadingMore = false;
		ProjectPage<T> page = new JsonParser<T>().parserProjectPage(result,
				clazz);
		if (page == null) {
			onRefreshComplete();
			onLoadMoreComplete();
			onDataChange();
		} else {
			// Only the page count is read from the response; pageIndex stays what nextPage or
			// reload set.
			pageCount = page.getPageCount();
			if (cache) {
				cache = false;
				mData.clear();
			}
			if (reload) {
				reload = false;
				mData.clear();
			}
			// Page 1 always replaces the list, even without cache or reload set.
			if (pageIndex == 1) {
				mData.clear();
			}
			// Rows are appended to the list the adapter holds, and that list becomes mData.
			// Responses arriving after onDestroy are ignored above.
			mData = mAdapter.getData();
			mData.addAll(page.getContent());
			mAdapter.notifyDataSetChanged(mData);
			saveToCache(mData);
			onRefreshComplete();
			onLoadMoreComplete();
			onDataChange();
		}
	}

	private void saveToCache(List<T> data) {
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName,
				Common.writeValueAsString(data));
	}

	/**
	 * Reads the JSON under cacheName; missing or unparsable data gives an empty list. Setting
	 * cache makes the first server page replace these rows.
	 */
	public void showCacheData() {
		List<T> list = null;
		String cacheContent = PreferencesWrapper.getInstance()
				.getPreferenceStringValue(cacheName);
		if (cacheContent != null) {
			list = new JsonParser<T>().parserListWithoutResult(cacheContent, clazz);
		}

		if (list == null) {
			list = new ArrayList<T>();
		}
		cache = true;
		mData.clear();
		mData.addAll(list);
		showData();
		onDataChange();
	}

	/**
	 * mData becomes the given list object, so the caller and this activity share it.
	 */
	public void showData(List<T> list) {
		this.mData = list;
		showData();
	}

	public void showData() {
		mAdapter.notifyDataSetChanged(mData);
	}

	public void onDataChange() {

	}

	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {

	}

	/**
	 * A null adapter makes onSuccess return at once for responses that arrive late.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		mData.clear();
	};

	class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			// Passes null parent and view, so onItemClick overrides may use only the position.
			MyProjectListActivity.this.onItemClick(null, null, position, 0);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Largest positions come first, keeping lower indices valid during removal; each
			// position is one past its mData index, so position 3 removes index 2.
			for (int position : reverseSortedPositions) {
				mData.remove(position - 1);
			}
			mAdapter.notifyDataSetChanged(mData);
			if (!TextUtils.isEmpty(cacheName)) {
				new CacheDataUtil<T>().save(cacheName, mData);
			}
			onDataChange();
		}
	}
}
