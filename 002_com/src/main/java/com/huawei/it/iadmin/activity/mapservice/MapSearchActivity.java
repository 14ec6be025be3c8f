/*
 * Screen for searching places around an office passed in through the intent; it shows that
 * office's service categories and the saved search history, and runs a keyword search. Tapping the
 * search button saves the keyword to history, then queries the app's server for merchants near the
 * office. If fewer than 20 come back, it adds results from the map provider: the Google-based
 * GPoiSearch when the intent flag is set, otherwise the AMap PoiSearch. The combined mMapPois list
 * is then opened in MapSearchResultActivity. A close result from that screen clears the box and
 * reopens the keyboard.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.adapter.CategoryListAdapter;
import com.huawei.it.iadmin.activity.mapservice.adapter.SearchHistoryListAdapter;
import com.huawei.it.iadmin.activity.mapservice.gsearch.GPoiItem;
import com.huawei.it.iadmin.activity.mapservice.gsearch.GPoiResult;
import com.huawei.it.iadmin.activity.mapservice.gsearch.GPoiSearch;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.bean.MapOfficeData;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.MapSearchRecord;
import com.huawei.it.iadmin.bean.MerchInfo;
import com.huawei.it.iadmin.bean.MerchInfoBean;
import com.huawei.it.iadmin.bean.OfficePoiCategory;
import com.huawei.it.iadmin.bean.OfficePoiCategoryBean;
import com.huawei.it.iadmin.dao.MapSearchRecordDao;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.NoScrollListView;
import com.huawei.it.iadmin.widget.NoscrollGridview;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener,
		com.huawei.it.iadmin.activity.mapservice.gsearch.GPoiSearch.OnPoiSearchListener
{
	/**
	 * Bundle key for the serialized MapPoi of the current office; without it, no categories load
	 * and the search button only records history.
	 */
	private static final String EXTRA_CURRENT_POI = "extra_current_marker";

	/**
	 * Bundle key choosing the provider used to top up results; absent means false, so the AMap
	 * path is used.
	 */
	private static final String EXTRA_IS_GOOGLE_MAP = "extra_is_google_map";

	/**
	 * Request code for launching the result screen, matched in onActivityResult.
	 */
	private static final int REQ_IS_CANCEL_SEARCH = 0x11;

	/**
	 * Result code from the result screen that onActivityResult handles by resetting the search
	 * box.
	 */
	private static final int RESULT_CODE_CLOSE = 0x32;

	private boolean mIsGoogleMap;

	/**
	 * Office the search is centred on; its configId, lat and lng feed the server query and its
	 * coordinates centre the provider search.
	 */
	private MapPoi mCurOfficeMarker;

	private EditText mSearchEdit;

	private ImageButton mBackBtn;

	private Button mSearchBtn;

	private NoScrollListView mHistoryListView;

	private BaseAdapter mSearchHistoryAdapter;

	/**
	 * Display names of the categories, in Chinese or English depending on the locale; this list
	 * backs the grid adapter.
	 */
	private List<String> mCategoryNames = new ArrayList<String>();

	/**
	 * English category names kept at the same index as mCategoryNames, so a grid position maps to
	 * its English name.
	 */
	private List<String> mCategoryNamesEn = new ArrayList<String>();

	/**
	 * Backing list of the history adapter; it is cleared and refilled in place so the adapter
	 * keeps the same list object.
	 */
	private List<MapSearchRecord> mSearchHistoryRecords = new ArrayList<MapSearchRecord>();

	private LinearLayout mHistoryLayout;

	private LinearLayout mCategoryLayout;

	private NoscrollGridview mCategoryGridView;

	private BaseAdapter mCategoryAdapter;

	/**
	 * Keyword of the last search; the provider callbacks and the result screen read it after the
	 * asynchronous calls return.
	 */
	private String mKeyword = "";

	/**
	 * Results of the current search, filled first from the server and then from the provider; a
	 * new empty list is created before each search.
	 */
	private List<MapPoi> mMapPois;

	/**
	 * English category name sent to the result screen; it is set when a category or matching
	 * history entry is tapped and cleared in onResume.
	 */
	private String selectCategoryEn;

	public static Intent newIntent(Context context)
	{
		Intent intent = new Intent(context, MapSearchActivity.class);
		return intent;
	}

	public static Intent newIntent(Context context, MapPoi poi)
	{
		return newIntent(context, poi, false);
	}

	/**
	 * Builds the launch intent; a null poi is left out of the bundle, so onCreate reads a null
	 * office.
	 */
	public static Intent newIntent(Context context, MapPoi poi,
			boolean isGoogleMap)
	{
		Intent intent = new Intent(context, MapSearchActivity.class);
		Bundle bundle = new Bundle();
		if (poi != null)
		{
			bundle.putSerializable(EXTRA_CURRENT_POI, poi);
		}
		bundle.putBoolean(EXTRA_IS_GOOGLE_MAP, isGoogleMap);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_poi_search);
		// Extras may be missing when the no-argument newIntent was used; the fields then keep null
		// and false.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			mCurOfficeMarker = (MapPoi) extras.getSerializable(
					EXTRA_CURRENT_POI);
			mIsGoogleMap = extras.getBoolean(EXTRA_IS_GOOGLE_MAP,
					false);
		}
		// Views must exist before initData, because the loaders write to the layouts and adapters
		// set up here.
		initViews();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the close result resets the box; any other return keeps the previous text.
		if (requestCode == REQ_IS_CANCEL_SEARCH
				&& resultCode == RESULT_CODE_CLOSE)
		{
			mSearchEdit.getText().clear();
			mSearchEdit.requestFocus();
			showInputMethod(mSearchEdit);
		}
	}

	private void initViews()
	{
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		mCategoryLayout = (LinearLayout) findViewById(R.id.search_category_layout);
		mCategoryLayout.setVisibility(View.GONE);
		mHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		mHistoryLayout.setVisibility(View.GONE);
		TextView emptyView = (TextView) findViewById(R.id.empty_view);

		mCategoryGridView = (NoscrollGridview) findViewById(R.id.search_category_grid_view);
		// The adapter holds the same list object that initCategoryData later appends to, so
		// notifyDataSetChanged is enough to show new entries.
		mCategoryAdapter = new CategoryListAdapter(this, mCategoryNames);
		mCategoryGridView.setAdapter(mCategoryAdapter);
		mCategoryGridView.setOnItemClickListener(this);
		mCategoryGridView.setEmptyView(emptyView);
		mCategoryGridView.setVisibility(View.GONE);

		mHistoryListView = (NoScrollListView) findViewById(R.id.history_record_list_view);
		mSearchHistoryAdapter = new SearchHistoryListAdapter(this,
				mSearchHistoryRecords);
		mHistoryListView.setAdapter(mSearchHistoryAdapter);
		mHistoryListView.setOnItemClickListener(this);
		// The footer is added after the adapter is set; its click deletes every record and
		// reloads, which hides the history section.
		mHistoryListView.addFooterView(createHistoryFootButton());
	}

	private void initData()
	{
		initCategoryData();
		initSearchHistoryData();
	}

	/**
	 * Shows the category section with a progress view, then asks the server for this office's
	 * categories. On success it appends one name per category to both name lists. On a failed
	 * request, a returnCode other than "100" or an empty list, the section fades out.
	 */
	private void initCategoryData()
	{
		mCategoryLayout.setVisibility(View.VISIBLE);
		final RelativeLayout prgLayout = (RelativeLayout) findViewById(R.id.list_loading_progress_layout);
		prgLayout.setVisibility(View.VISIBLE);
		// Without an office there is no configId to query, so the section is hidden at once.
		if (mCurOfficeMarker != null
				&& mCurOfficeMarker.getMapOfficeData() != null)
		{
			String configId = mCurOfficeMarker.getMapOfficeData().configId;
			RequestParams params = new RequestParams();
			params.add("configId", configId);
			HttpUtils
					.create(getApplicationContext())
					.setUrl(IUrlUtil.GET_CATEGORY_BY_OFFICE_ID)
					.setParams(params)
					.setExpired(1209600000L)
					.setMethod(HttpRequest.Method.GET)
					.setCallback(
							new ObjectCallback<OfficePoiCategoryBean>()
							{

								@Override
								public void onResponse(int status, String msg,
										OfficePoiCategoryBean result)
								{
									prgLayout.setVisibility(View.GONE);
									mCategoryGridView.setVisibility(View.VISIBLE);
									// The progress view is hidden and the grid shown before the
									// check, so on failure the grid stays visible while the
									// section fades.
									if (status == SUCCESS
											&& result != null
											&& result.returnCode
													.equals("100"))
									{
										List<OfficePoiCategory> categories = result.serviceTypeList;
										if (categories != null
												&& categories.size() > 0)
										{
											// Each category adds to both lists in the same
											// iteration, which keeps their indexes aligned for
											// onItemClick.
											for (OfficePoiCategory category : categories)
											{
												mCategoryNames
														.add(IUtility
																.isChinese() ? category
																.getServiceTypeNameCN()
																: category
																		.getServiceTypeNameEN());
												mCategoryNamesEn
														.add(category
																.getServiceTypeNameEN());
											}
											mCategoryAdapter
													.notifyDataSetChanged();
										} else
										{
											hideCategoryLayoutAnim();
										}
									} else
									{
										hideCategoryLayoutAnim();
									}
								}
							}).execute();
		} else
		{
			prgLayout.setVisibility(View.GONE);
			mCategoryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades the category section from opaque to transparent over 3000 ms, then hides it.
	 */
	private void hideCategoryLayoutAnim()
	{
		ObjectAnimator anim = ObjectAnimator
				.ofFloat(mCategoryLayout, "alpha", 1.0f, 0.0f).setDuration(3000);
		anim.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				mCategoryLayout.setVisibility(View.GONE);
				// Alpha is restored after hiding, so the section is not left transparent if it is
				// made visible again.
				mCategoryLayout.setAlpha(1.0f);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		});
		anim.start();
	}

	/**
	 * Reloads every saved record from the DAO into the shared list; the section is visible only
	 * when at least one record exists.
	 */
	private void initSearchHistoryData()
	{
		List<MapSearchRecord> searchRecords = MapSearchRecordDao.getInstance(
				this).query();
		if (searchRecords != null && searchRecords.size() > 0)
		{
			mHistoryLayout.setVisibility(View.VISIBLE);
			mSearchHistoryRecords.clear();
			mSearchHistoryRecords.addAll(searchRecords);
			mSearchHistoryAdapter.notifyDataSetChanged();
		} else
		{
			mSearchHistoryRecords.clear();
			mSearchHistoryAdapter.notifyDataSetChanged();
			mHistoryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Hides the keyboard for whichever view has focus; with no focused view there is no window
	 * token and nothing happens.
	 */
	protected void hideInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void showInputMethod(EditText editText)
	{
		if (editText != null)
		{
			editText.requestFocus();
			InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so it is called only when the input
			// manager is not already active for this field.
			if (!inputMgr.isActive(editText))
			{
				inputMgr.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_btn:
			finish();
			break;
		// A blank or whitespace-only box shows a toast and stops here, before any history write or
		// request.
		case R.id.search_btn:
			if (verifySearchText())
			{
				mKeyword = mSearchEdit.getText().toString().trim();
				// An existing record with the same text only gets a new timestamp, so repeated
				// keywords do not create duplicate history rows.
				MapSearchRecord searchRecord = MapSearchRecordDao.getInstance(
						this).queryBySearchText(mKeyword);
				if (searchRecord != null)
				{
					searchRecord.setCreateDateTime(System.currentTimeMillis());
				} else
				{
					searchRecord = new MapSearchRecord();
					searchRecord.setSearchText(mKeyword);
					searchRecord.setCreateDateTime(System.currentTimeMillis());
				}
				MapSearchRecordDao.getInstance(this).addOrUpdate(
						searchRecord);
				// The history is reloaded before searching so the new or refreshed record appears
				// right away.
				initSearchHistoryData();
				hideInputMethod();
				// A fresh list per search keeps results from an earlier search out of this one.
				mMapPois = new ArrayList<MapPoi>();
				doSearch(mKeyword);
			}
			break;
		}
	}

	/**
	 * Returns false, after a toast, when the trimmed text is empty.
	 */
	private boolean verifySearchText()
	{
		boolean veriflag = true;
		String searchText = mSearchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(searchText))
		{
			ToastUtil.show(this, R.string.error_map_search_text_empty);
			veriflag = false;
		}
		return veriflag;
	}

	/**
	 * Builds the transparent clear-history button placed under the history list, with text size
	 * taken in pixels from a dimension resource.
	 */
	private View createHistoryFootButton()
	{
		Button btn = new Button(this);
		btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		btn.setText(R.string.clean_records);
		btn.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.font_size_4));
		btn.setTextColor(getResources().getColor(R.color.c_5));
		btn.setPadding(0, 20, 0, 20);
		btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MapSearchRecordDao.getInstance(MapSearchActivity.this)
						.deleteAll();
				initSearchHistoryData();
			}
		});
		return btn;
	}

	/**
	 * Logs the keyword as a statistics event with fixed event labels.
	 */
	private void contentStatistics(String content)
	{
		StatisticsUtil.onEvent(getApplicationContext(), "A_004", "地图搜索内容",
				"周边地图", content, "", "");
	}

	/**
	 * Sends the keyword with the office id and coordinates to the server and turns each returned
	 * merchant into a MapPoi with locale-specific name, address and description. When there is no
	 * office, nothing is sent and no progress dialog appears.
	 */
	private void doSearch(String keyword)
	{
		if (mCurOfficeMarker != null
				&& mCurOfficeMarker.getMapOfficeData() != null)
		{
			contentStatistics(keyword);
			MapOfficeData officeInfo = mCurOfficeMarker.getMapOfficeData();
			RequestParams params = new RequestParams();
			params.add("officeId", officeInfo.configId);
			params.add("officeLat", officeInfo.lat);
			params.add("officeLng", officeInfo.lng);
			params.add("searchText", keyword);
			// The dialog opened here is closed in this callback only when 20 or more results are
			// found; otherwise the provider callback closes it.
			showPDialog();
			HttpUtils
					.create(getApplicationContext())
					.setUrl(IUrlUtil.MAP_SEARCH)
					.setParams(params)
					.setMethod(HttpRequest.Method.GET)
					.setExpired(1209600000L)
					.setCallback(
							new ObjectCallback<MerchInfoBean>()
							{

								@Override
								public void onResponse(int status, String msg,
										MerchInfoBean result)
								{
									// A failed server response does not end the search: the list
									// stays empty and the provider top-up below still runs.
									if (status == SUCCESS
											&& result != null
											&& result.returnCode
													.equals("100"))
									{
										List<MerchInfo> merchs = result.merchInfoList;
										if (merchs != null && merchs.size() > 0)
										{
											for (MerchInfo merch : merchs)
											{
												MapPoi mapPoi = new MapPoi();
												mapPoi.setObject(merch);
												mapPoi.setServiceId(merch
														.getMerchId());
												mapPoi.setTitle(IUtility
														.isChinese() ? merch
														.getMerchNameCN() : merch
														.getMerchNameEN());
												mapPoi.setAddress(IUtility
														.isChinese() ? merch
														.getMerchAddrCN() : merch
														.getMerchAddrEN());
												mapPoi.setDescription(IUtility
														.isChinese() ? merch
														.getMerchDesCN() : merch
														.getMerchDesEN());
												mapPoi.setLatitude(merch
														.getMerchLat());
												mapPoi.setLongitude(merch
														.getMerchLng());
												mapPoi.setMapOfficeData(mCurOfficeMarker
														.getMapOfficeData());
												mMapPois.add(mapPoi);
											}
										}
									}
									// Fill up to 20 results with POIs from the map provider
									if (mMapPois.size() < 20)
									{
										// The Google query takes no count, so this path may return
										// more than 20 results in total.
										if (mIsGoogleMap)
										{
											doSearchOnGMap(mKeyword);
										} else
										{
											// The page size asks only for the missing results; for
											// example, 8 server merchants lead to 20 - 8 = 12
											// requested from AMap.
											doSearchOnAMap(
													mKeyword,
													20
															- mMapPois.size());
										}
									} else
									{
										dismissPDialog();
										jumpMapSearchResultActivity();
									}

								}
							}).execute();
		}
	}

	/**
	 * Asks AMap for the first page of POIs matching the keyword within 5000 m of the office;
	 * results arrive in onPoiSearched(PoiResult, int).
	 */
	private void doSearchOnAMap(String keyword, int pageSize)
	{
		int curPage = 0;
		PoiSearch.Query query = new PoiSearch.Query(keyword, "");
		query.setPageNum(curPage);
		query.setPageSize(pageSize);
		if (mCurOfficeMarker != null)
		{
			LatLonPoint latLngPoint = new LatLonPoint(
					mCurOfficeMarker.getLatitude(),
					mCurOfficeMarker.getLongitude());
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// The bound is a 5000 m circle centred on the office.
			poiSearch.setBound(new PoiSearch.SearchBound(latLngPoint,
					5000, true));
			poiSearch.setLanguage(IUtility.isChinese() ? "zh-CN" : "en");
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * Asks GPoiSearch for POIs matching the keyword within 5000 m of the office; results arrive in
	 * onPoiSearched(GPoiResult, String).
	 */
	private void doSearchOnGMap(String keyword)
	{
		if (mCurOfficeMarker != null)
		{
			GPoiSearch.Query query = new GPoiSearch.Query(keyword);
			query.setLanguage(IUtility.isChinese() ? "zh-CN" : "en");
			GPoiSearch.SearchBound bound = new GPoiSearch.SearchBound(
					new LatLng(mCurOfficeMarker.getLatitude(),
							mCurOfficeMarker.getLongitude()),
					5000);
			bound.setRadius(5000);
			GPoiSearch poiSearch = new GPoiSearch(MapSearchActivity.this, query);
			poiSearch.setSearchBound(bound);
			poiSearch.setOnPoiSearchListener(MapSearchActivity.this);
			poiSearch.searchPOIAsync();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clearing here means a category choice lasts only until this screen resumes, including
		// after returning from the result screen.
		selectCategoryEn = "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (parent.getId() == R.id.search_category_grid_view)
		{
			// The displayed name goes into the box while the English name at the same index is
			// kept for the result screen.
			String category = mCategoryNames.get(position);
			selectCategoryEn = mCategoryNamesEn.get(position);
			mSearchEdit.setText(category);
			mSearchEdit.setSelection(category.length());
			// Clicking the button runs the same path as a manual search, including validation and
			// the history write.
			mSearchBtn.performClick();
		} else if (parent.getId() == R.id.history_record_list_view)
		{
			MapSearchRecord searchRecord = mSearchHistoryRecords.get(position);
			String mKeyword = searchRecord.getSearchText();
			mSearchEdit.setText(mKeyword);
			mSearchEdit.setSelection(mKeyword.length());
			// A history keyword that equals a category display name restores that category's
			// English name; with the lists out of step it is left unchanged.
			for (int i = 0; i < mCategoryNames.size(); i++)
			{
				if (!TextUtils.isEmpty(mKeyword)
						&& mCategoryNames.get(i).equals(mKeyword))
				{
					if (mCategoryNames.size() == mCategoryNamesEn.size())
					{
						selectCategoryEn = mCategoryNamesEn.get(i);
					}
				}
			}
			mSearchBtn.performClick();
		}
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode)
	{
		// The dialog is dismissed before any branch, since this callback ends the search that
		// doSearch started.
		dismissPDialog();
		if (rCode == 1000)
		{
			if (poiResult != null && poiResult.getQuery() != null)
			{
				if (poiResult.getPois() != null
						&& poiResult.getPois().size() > 0)
				{
					List<PoiItem> poiItems = poiResult.getPois();
					for (PoiItem poi : poiItems)
					{
						MapPoi mapPoi = new MapPoi();
						mapPoi.setTitle(poi.getTitle());
						mapPoi.setAddress(poi.getSnippet());
						mapPoi.setLatitude(poi.getLatLonPoint().getLatitude());
						mapPoi.setLongitude(poi.getLatLonPoint().getLongitude());
						// Marks these entries as AMap results; server merchants keep the MapPoi
						// default and Google results use 2.
						mapPoi.setFrom(1);
						mapPoi.setMapOfficeData(mCurOfficeMarker.getMapOfficeData());
						mMapPois.add(mapPoi);
					}
				}
			}
			// Results from the server alone still open the result screen even when AMap returned
			// nothing.
			if (mMapPois != null && mMapPois.size() > 0)
			{
				jumpMapSearchResultActivity();
			} else
			{
				ToastUtil.show(this,
						getString(R.string.error_map_search_result_empty, mKeyword));
			}
		} else
		{
			// When the AMap code is not 1000, any server results already gathered are still shown;
			// only an empty list gives the no-result toast.
			if (mMapPois != null && mMapPois.size() != 0)
			{
				jumpMapSearchResultActivity();
			} else
			{
				ToastUtil.show(this,
						getString(R.string.error_map_search_result_empty, mKeyword));
			}
		}
	}

	/**
	 * Opens the result screen with the keyword, the combined list and the English category, and
	 * waits for its result under REQ_IS_CANCEL_SEARCH.
	 */
	private void jumpMapSearchResultActivity()
	{
		Intent intent = MapSearchResultActivity.newIntent(this, mKeyword,
				mMapPois, selectCategoryEn);
		startActivityForResult(intent, REQ_IS_CANCEL_SEARCH);
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i)
	{
	}

	@Override
	public void onPoiSearched(GPoiResult result, String status)
	{
		dismissPDialog();
		// Only the status "OK", in any letter case, is treated as success; any other status shows
		// the server results or the empty toast.
		if ("OK".equalsIgnoreCase(status))
		{
			onPoiSearchedOK(result);
		} else
		{
			onPoiSearchedFail();
		}
	}

	private void onPoiSearchedFail()
	{
		if (mMapPois != null && mMapPois.size() != 0)
		{
			jumpMapSearchResultActivity();
		} else
		{
			ToastUtil.show(this,
					getString(R.string.error_map_search_result_empty, mKeyword));
		}
	}

	/**
	 * Appends each Google result as a MapPoi and opens the result screen if the combined list is
	 * non-empty; otherwise it shows a toast naming the keyword.
	 */
	private void onPoiSearchedOK(GPoiResult result)
	{
		if (result != null && result.getPois() != null
				&& result.getPois().size() > 0)
		{
			List<GPoiItem> items = result.getPois();
			for (GPoiItem poi : items)
			{
				MapPoi mapPoi = new MapPoi();
				mapPoi.setTitle(poi.getName());
				mapPoi.setAddress(poi.getVicinity());
				mapPoi.setLatitude(poi.getLatLng().latitude);
				mapPoi.setLongitude(poi.getLatLng().longitude);
				mapPoi.setFrom(2);
				mapPoi.setMapOfficeData(mCurOfficeMarker.getMapOfficeData());
				mMapPois.add(mapPoi);
			}
		}
		if (mMapPois != null && mMapPois.size() > 0)
		{
			jumpMapSearchResultActivity();
		} else
		{
			ToastUtil.show(this,
					getString(R.string.error_map_search_result_empty, mKeyword));
		}
	}
}
