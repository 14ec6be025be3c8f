/*
 * Paged list fragment backed by a pull-to-refresh swipe list and a preferences cache. initListView
 * must run first: it binds the adapter, element type and cache name, then shows any cached rows.
 * load, reload and nextPage share mParams and the "page" parameter, and type selects which
 * HttpUtils call sends the request. onSuccess parses a Page and either replaces or appends rows.
 * It then rewrites the cache, finishes both pull indicators and calls onDataChange, which is also
 * called after swipe dismissals.
 */
package com.huawei.bocar.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.MyListAdapter;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.view.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MyListFragment<T> extends MyTitleLoadingFragment
		implements PullDownListView.OnRefreshListioner, AdapterView.OnItemClickListener {

	protected SwipeListView listView;
	protected PullDownListView mPullDownView;
	/**
	 * True only between nextPage and its response. onSuccess uses it to decide between appending
	 * and replacing.
	 */
	private boolean isNextPage;
	private String mUrl;
	/**
	 * Survives across load, reload and nextPage, so a key set by an earlier call stays until it is
	 * overwritten.
	 */
	protected HashMap<String, String> mParams = new HashMap<String, String>(0);
	protected MyListAdapter<T> mAdapter;
	protected Class<T[]> clazz;
	protected List<T> mData = new ArrayList<T>();

	private int pageCount;
	/**
	 * Both come from the last parsed page and drive hasMore.
	 */
	private int pageIndex;

	protected String cacheName;
	protected boolean reload;
	/**
	 * Set by showCacheData, so the first successful response discards the cached rows even when
	 * that response is a next page.
	 */
	private boolean cache;
	protected ImageView deleteImage;
	/**
	 * 0 使用 getContentAsync，其他值使用 getProjectAsync
	 **/
	private int type = 0;

	protected void initListView(MyListAdapter<T> adapter, Class<T[]> clazz,
			String cachename) {
		mAdapter = adapter;
		this.clazz = clazz;
		this.cacheName = cachename;
		// The layout must contain pull_list. OrderFragment calls this from initViews, after the
		// view exists.
		mPullDownView = (PullDownListView) findViewById(R.id.pull_list);
		mPullDownView.setRefreshListioner(this);

		listView = mPullDownView.mListView;
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		listView.setSwipeListViewListener(new MyBaseSwipeListViewListener());
		adapter.setSwipeListView(listView);
		// Cached rows appear immediately, before any network response.
		showCacheData();
		adapter.notifyDataSetChanged();
	}

	protected void disablePull() {
		mPullDownView.setPullable(false);
	}

	public void setType(int type) {
		this.type = type;
	}

	protected void onRefreshComplete() {
		mPullDownView.onRefreshComplete();
	}

	protected void onLoadMoreComplete() {
		mPullDownView.onLoadMoreComplete();
		mPullDownView.setMore(hasMore());
	}

	protected boolean hasMore() {
		// Example: pageIndex 0 with pageCount 3 gives 1 < 3, so more pages exist; pageIndex 2
		// gives 3 < 3, so none remain. With zero pages the result is false.
		return (pageIndex + 1) < pageCount;
	}

	protected void putParam(String name, String value) {
		mParams.put(name, value);
	}

	/**
	 * params is merged into mParams. The first page is asked for unless params names another;
	 * other earlier keys stay unless params overrides them.
	 */
	protected void load(String url, HashMap<String, String> params) {
		isNextPage = false;
		mParams.put("page", "0");
		mParams.putAll(params);
		mUrl = url;
		if (type == 0)
			HttpUtils.getContentAsync(getActivity(), url, mParams, this);
		else {
			HttpUtils.getProjectAsync(getActivity(), url, mParams, this);
		}
	}

	protected void reload() {
		// Reuses the URL from the last load and all of its params; only "page" is reset to 0. This
		// therefore must follow a load.
		this.reload = true;
		isNextPage = false;
		mParams.put("page", "0");
		if (type == 0)
			HttpUtils.getContentAsync(getActivity(), mUrl, mParams, this);
		else {
			HttpUtils.getProjectAsync(getActivity(), mUrl, mParams, this);
		}
	}

	protected void nextPage() {
		isNextPage = true;
		// The following page is requested without advancing pageIndex. On success the server's
		// page number overwrites it. Example: after page 0, this requests "1".
		putParam("page", String.valueOf(pageIndex + 1));
		if (type == 0)
			HttpUtils.getContentAsync(getActivity(), mUrl, mParams, this);
		else {
			HttpUtils.getProjectAsync(getActivity(), mUrl, mParams, this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}

	@Override
	public void onLoadMore() {
		nextPage();
	}

	@Override
	public void onException(Exception e) {
		// The base class shows the toast. Both pull indicators are still finished here, so neither
		// spinner is left running.
		super.onException(e);
		onLoadMoreComplete();
		onRefreshComplete();
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		onLoadMoreComplete();
		onRefreshComplete();
	}

	@Override
	public void onSuccess(String content) {
		Page<T> page = new JsonParser<T>().parserPage(content, clazz);
		// An unparsable response leaves the data and the pull indicators unchanged.
		if (page != null) {
			pageCount = page.getTotalPages();
			pageIndex = page.getNumber();
			if (cache) {
				cache = false;
				mData.clear();
			}
			if (!isNextPage) {
				isNextPage = false;
				mData.clear();
			}
			mData.addAll(page.getContent());
			mAdapter.notifyDataSetChanged(mData);
			// The whole accumulated list is stored, so the cache holds every page loaded so far.
			saveToCache(mData);
			onRefreshComplete();
			// Runs after pageIndex is updated, so the "more" flag reflects the new page.
			onLoadMoreComplete();
			onDataChange();
		}
	}

	private void saveToCache(List<T> data) {
		// The list is stored as serialized JSON under cacheName and then logged.
		PreferencesWrapper.getInstance().setPreferenceStringValue(cacheName,
				Common.writeValueAsString(data));
		Log.d("devlog", PreferencesWrapper.getInstance()
				.getPreferenceStringValue(cacheName) + "本地缓存");
	}

	public void showCacheData() {
		String cacheContent = PreferencesWrapper.getInstance()
				.getPreferenceStringValue(cacheName);
		List<T> list = null;
		if (cacheContent != null) {
			list = new JsonParser<T>().parserListWithoutResult(cacheContent,
					clazz);
		}
		// A missing or unparsable cache yields an empty list, so mData is always cleared and
		// refilled.
		if (list == null) {
			list = new ArrayList<T>();
		}
		cache = true;
		mData.clear();
		mData.addAll(list);
		showData();

		onDataChange();

	}

	public void showData() {
		mAdapter.notifyDataSetChanged(mData);
	}

	public void onDataChange() {
	}

	class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			// Taps on a row's front view are routed to onItemClick with null views. Only the
			// position is meaningful there.
			MyListFragment.this.onItemClick(null, null, position, 0);
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// List positions are one higher than mData indexes, matching the position - 1 in
			// OrderFragment's onItemClick. When the positions come highest first, each removal
			// leaves the lower indexes valid.
			for (int position : reverseSortedPositions) {
				mData.remove(position - 1);
			}
			mAdapter.notifyDataSetChanged(mData);
			new CacheDataUtil<T>().save(cacheName, mData);
			onDataChange();
		}
	}

	public void reFrushView(int position) {
		mAdapter.reFrushView(position);
	}
}
