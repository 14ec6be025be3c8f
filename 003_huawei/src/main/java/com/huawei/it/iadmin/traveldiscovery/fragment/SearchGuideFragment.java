/*
 * Shows a list of cities and countries whose travel guides can be downloaded, in either search
 * mode (keyword query) or recommend mode (server recommendations topped up from local entries to
 * three). Network callbacks post their lists to mHandler, which rewrites the shared cities list in
 * place and refreshes ResultAdapter. Each row's button follows City.state; a click either starts a
 * download through the host GuideDownloadActivity or opens the guide detail. DownloadListener
 * callbacks update the City and then look up the row currently showing it through holderList. The
 * host's getDownloadList is consulted throughout to filter out or mark guides already downloaded.
 */
package com.huawei.it.iadmin.traveldiscovery.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.DiscoveryDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.GuideCacheDao;
import com.huawei.it.iadmin.traveldiscovery.protocol.CityList;
import com.huawei.it.iadmin.traveldiscovery.protocol.CitySearch;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The host activity must be set, by the constructor or onAttach, before any data method runs,
 * because buildData, syncDownloadData, buildSearchData and the adapter all call getDownloadList on
 * it.
 */
public class SearchGuideFragment extends Fragment {
	
	private ListView listView;
	
	private View searchNoDataView;
	
	/**
	 * Backing list of the adapter. Every update clears and refills it rather than reassigning it,
	 * so the adapter, the handlers and the listeners all keep working on the same list object.
	 */
	private List<City> cities = new ArrayList<City>();

	private ResultAdapter resultAdapter = null;

	/**
	 * Set by the constructor and then again in onAttach, which casts the host activity to this
	 * type.
	 */
	private GuideDownloadActivity guideAcitivity;

	public static final int ACTION_SEARCH = 1;

	public static final int ACTION_RECOMMEND = 2;

	/**
	 * Either ACTION_SEARCH or ACTION_RECOMMEND. It chooses the layout, decides whether
	 * recommendations are fetched when the view is built, and decides whether onSuccess removes
	 * downloaded rows.
	 */
	private int action;
	
	/**
	 * When true in recommend mode with a city, the list holds only that city and the adapter
	 * starts its download once without a click.
	 */
	private boolean isAutoDownload = false;
	
	/**
	 * 对应的城市数据
	 */
	private City city;

	/**
	 * The arguments are kept in plain fields, not in a Bundle, so they exist only on an instance
	 * built through this constructor. The no-argument constructor leaves action at 0,
	 * isAutoDownload false and city null.
	 */
	@SuppressLint("ValidFragment")
	public SearchGuideFragment(GuideDownloadActivity guideAcitivity, int action,boolean isAutoDownload,City city) {
		this.guideAcitivity = guideAcitivity;
		this.action = action;
		this.isAutoDownload = isAutoDownload;
		this.city = city;
	}

	public SearchGuideFragment() {
	};

	/**
	 * 待更新的攻略列表
	 */
	private Set<String> updateGuideList = new HashSet<String>();
	
	/**
	 * Replaces the whole set rather than merging into it. If any row matches, this needs
	 * onCreateView to have run, because resultAdapter is created there.
	 */
	public void setUpdateList(Set<String> updateClass) {
		updateGuideList.clear();
		updateGuideList.addAll(updateClass);
		if (syncUpdateCity()) {
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新界面数据的state
	 */
	public boolean syncUpdateCity() {
		// Only raises matching rows to the update state and never resets any row. The return value
		// tells the caller whether the list needs a refresh.
		boolean isNeedNotify = false;
		for (City city : cities) {
			if (updateGuideList.contains(city.cityNameCn)) {
				city.state = STATE_GUIDE_UPDATE;
				isNeedNotify = true;
			}
		}
		return isNeedNotify;
	}

	/**
	 * Values of City.state. WAIT is also set after a failed download with any code but 7. ERROR is
	 * set only for code 7 and carries errorMsg. Any other value, including 0, is drawn with the
	 * plain download button.
	 */
	public static final int STATE_GUIDE_WAIT = 1;
	public static final int STATE_GUIDE_DOWNLOADING = 2;
	public static final int STATE_GUIDE_DOWNLOADED = 3;
	public static final int STATE_GUIDE_ERROR = 4;
	public static final int STATE_GUIDE_UPDATE = 5;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = null;
		// Only the search layout has the no-result view, so searchNoDataView stays null in
		// recommend mode; mHandler checks for that.
		if (action == ACTION_SEARCH) {
			view = inflater.inflate(R.layout.fragment_guide_search, container, false);
			searchNoDataView = view.findViewById(R.id.guide_search_no_result);
		} else {
			view = inflater.inflate(R.layout.fragment_guide_recommend, container, false);
		}
		// A single green span shared by all rows to highlight the search keyword.
		colorSpan = new ForegroundColorSpan(Color.GREEN);
		
		summaryTitleTxt = (TextView) view.findViewById(R.id.summary_title);
		// A value of 0 means setSummaryTitle was not called before the view was built;
		// setSummaryTitle only stores the id, so a later call has no effect on this text.
		if (summaryTitleRes != 0) {
			summaryTitleTxt.setText(summaryTitleRes);
		}
		
		listView = (ListView) view.findViewById(R.id.guide_search_lv);

		// The single auto-download city replaces the list, and the condition a few lines below
		// skips the network fetch in this case.
		if (action == ACTION_RECOMMEND && isAutoDownload && city != null) {
			cities.clear();
			cities.add(city);
			summaryTitleTxt.setVisibility(View.GONE);
		} else {
			summaryTitleTxt.setVisibility(View.VISIBLE);
		}
		
		resultAdapter = new ResultAdapter(getActivity(),isAutoDownload);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Ignores positions outside cities. The row's City travels to the detail screen as
				// a Serializable extra with showType 2.
				if (position < cities.size()) {
					Intent intent = new Intent(guideAcitivity, DiscoveryDetailActivity.class);
					intent.putExtra("showType", 2);
					intent.putExtra("city", (Serializable) cities.get(position));
					guideAcitivity.startActivity(intent);
				}
			}
		});
		
		// Recommend mode without auto download fetches recommendations each time the view is
		// created; the result comes back through mHandler with what 1.
		if (action == ACTION_RECOMMEND && !isAutoDownload) {
			Log.i("xiao---->", "onCreateView");
			getRecommend();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Removes every row whose country or city Chinese name equals a downloaded guide's
	 * guideClassNameCn. The filtering is done on a copy, whose contents then replace cities.
	 */
	public void syncDownloadData() {
		List<GuideEntity> list = guideAcitivity.getDownloadList();
		List<City> tempCities = new ArrayList<City>(cities);
		IUtility.isChinese();
		for (int i = 0; i < tempCities.size(); i++) {
			City city1 = tempCities.get(i);
			boolean isDownloaded = false;
			for (GuideEntity vo : list) {
				if (vo.guideClassNameCn != null && (vo.guideClassNameCn.equals(city1.countryNameCn) || vo.guideClassNameCn
						.equals(city1.cityNameCn))) {
					isDownloaded = true;
					break;
				}
			}
			if (isDownloaded) {
				tempCities.remove(i);
				// Stepping back keeps the loop on the element that moved into slot i. Example:
				// with [A, B, C] and B downloaded, B is removed at i=1, i becomes 0, and the loop
				// increment brings it back to 1, which now holds C.
				i--;
			}
		}
		cities.clear();
		cities.addAll(tempCities);
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 去除已经下载了的城市
	 */
	private void removeDownloadCity(List<City> tempCities,List<City> resultList,List<GuideEntity> list){
		if(tempCities != null){
			for (int i = 0; i < tempCities.size(); i++) {
				City city1 = tempCities.get(i);
				boolean isDownloaded = false;
				for (GuideEntity vo : list) {
					if (vo.guideClassNameCn != null && (vo.guideClassNameCn.equals(city1.countryNameCn) || vo.guideClassNameCn
							.equals(city1.cityNameCn))) {
						isDownloaded = true;
						break;
					}
				}
				if (isDownloaded) {
					tempCities.remove(i);
					i--;
				}
			}
			resultList.addAll(tempCities);
		}
	}
	
	/**
	 * 构建数据
	 */
	public void buildData(List<City> tempCities) {
		List<City> resultList = new ArrayList<City>();
		List<GuideEntity> list = guideAcitivity.getDownloadList();
		IUtility.isChinese();
		removeDownloadCity(tempCities, resultList, list);
		if (resultList.size() >= 3) {
			cities.clear();
			cities.addAll(resultList);
		}else{
		
			// Uses the container application as the context, so this works without the fragment's
			// own activity.
			EntryDao purposeDao = EntryDao.getInstance(Plugin.getContainerApplication());
			List<EntryVo> purposeVos = purposeDao.getEntryListGroupByCityName();
			
			if(purposeVos != null){
				
				for (int i = 0;i < purposeVos.size();i++) {
					EntryVo entryVo = purposeVos.get(i);
					boolean isDownloaded = false;
					//排除下载了的
					for (GuideEntity vo : list) {
						// A local entry counts as downloaded when a guide's class name equals the
						// entry's city name or its country name.
						if (vo.guideClassNameCn != null && (vo.guideClassNameCn.equals(entryVo.cityNameCN) || vo.guideClassNameCn
								.equals(entryVo.countryNameCN))) {
							isDownloaded = true;
							break;
						}
					}
					//排除重复的
					if(!isDownloaded){
						for(City tCity : resultList){
							// Treats the entry as a duplicate when it has the same country and
							// either has no city code (a country-level entry) or the same city
							// code. This means a country-level entry is dropped whenever any row
							// for that country is already in the list.
							if(tCity.countryCode.equals(entryVo.countryCode) && ( entryVo.cityCode == null || entryVo.cityCode.equals(tCity.cityCode)) ){
								isDownloaded = true;
								break;
							}
						}
					}
					
					if (!isDownloaded) {
						City city = null;
						city = new City();
						city.cityCode = entryVo.cityCode;
						city.cityNameCn = entryVo.cityNameCN;
						city.cityNameEn = entryVo.cityNameEN;
						city.countryCode = entryVo.countryCode;
						city.countryNameEn = entryVo.countryNameEN;
						city.countryNameCn = entryVo.countryNameCN;
						resultList.add(city);
						// Stops scanning local entries as soon as the list reaches three.
						if(resultList.size() >= 3){
							break;
						}
					}
				}
			}
			// In this branch the list is replaced even if fewer than three rows were found.
			cities.clear();
			cities.addAll(resultList);
		}
	}

	/**
	 * Requests page 1 with three recommendations for the employee number stored in shared
	 * preferences; the number is an empty string if none is stored. isApproved is sent as the
	 * two-character text "".
	 */
	public void getRecommend() {
		String empNo = SharedPreferencesUtil.read("jobNumber", "");
		RequestParams requestParams = new RequestParams();
		requestParams.add("empNo", empNo);
		requestParams.add("isApproved", "\"\"");
		requestParams.add("orientation", "0");
		requestParams.add("pageSize", "3");
		requestParams.add("sort", "11");
		requestParams.add("pageNo", "1");
		HttpRequest<CityList> hp = HttpUtils.create(getActivity().getApplicationContext());
		// 缓存有效期为两周
		hp.setUrl(IUrlUtil.GUIDE_RECOMMEND).setParams(requestParams).setMethod(HttpRequest.Method.GET)
				.setExpired(1209600000L).setCallback(new ObjectCallback<CityList>() {
					@Override
					public void onResponse(int statusCode, String message, CityList result) {
						// A null result posts a null list. buildData handles it because
						// removeDownloadCity adds nothing, so the list is filled entirely from
						// local entries.
						List<City> tempCities = null;
						if (result != null) {
							tempCities = result.tripList;
						}
						// The list is handed to mHandler instead of being applied here, so list
						// changes and the adapter refresh run on the looper that mHandler was
						// created on.
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = tempCities;
						mHandler.sendMessage(msg);
					}
				}).execute();
	}

	/**
	 * 搜索指定的城市或国家
	 */
	public void searchCity(String input) {
		// Stored before the request so that initGuideName highlights the keyword. It stays set for
		// every later row binding.
		mInput = input;
		RequestParams requestParams = new RequestParams();
		requestParams.add("keywords", input);
		requestParams.add("lang", "zh_CN");
		HttpRequest<CitySearch> hp = HttpUtils.create(getActivity().getApplicationContext());
		hp.setUrl(IUrlUtil.GUIDE_SEARCH).setParams(requestParams).setMethod(HttpRequest.Method.GET)
				.setCallback(new ObjectCallback<CitySearch>() {
					@Override
					public void onResponse(int statusCode, String message, CitySearch result) {
						List<City> resultList = new ArrayList<City>();
						if (result != null) {
							List<City> tempCities = result.cityList;
							List<City> countries = result.countryList;
							// City matches come before country matches in the combined list.
							resultList.addAll(tempCities);
							resultList.addAll(countries);
							resultList = buildSearchData(resultList);
						}
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.obj = resultList;
						mHandler.sendMessage(msg);
					}
				}).execute();
	}

	private ForegroundColorSpan colorSpan;

	private String mInput;

	/**
	 * Keeps the order and drops null entries. A row is marked downloaded at 100 when its city code
	 * equals a guide's cityCode, or, when both city codes are null, when the country codes match.
	 * Unlike recommend mode, no rows are removed.
	 */
	public List<City> buildSearchData(List<City> resultList) {
		// 标记已经下载的攻略
		List<City> tList = new ArrayList<City>();
		List<GuideEntity> list = guideAcitivity.getDownloadList();
		for (City city : resultList) {
			if (city != null) {
				for (GuideEntity guideEntity : list) {
					if (city.cityCode != null && city.cityCode.equals(guideEntity.cityCode)) {
						city.state = STATE_GUIDE_DOWNLOADED;
						city.progress = 100;
						break;
					}else if(city.cityCode == null && guideEntity.cityCode == null && city.countryCode.equals(guideEntity.countryCode) ){
						city.state = STATE_GUIDE_DOWNLOADED;
						city.progress = 100;
						break;
					}
				}
				tList.add(city);
			}
		}
		return tList;
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment. what 1 carries recommendation results and what 2 carries search results.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<City> tempCities = (List<City>) msg.obj;
				buildData(tempCities);
				resultAdapter.notifyDataSetChanged();
				break;
			case 2:
				List<City> resultList = (List<City>) msg.obj;
				// searchCity always posts a list object, so resultList is not null here. An empty
				// result swaps the list for the no-result view, but only when that view exists.
				if (resultList.isEmpty()) {
					if (searchNoDataView != null) {
						listView.setVisibility(View.GONE);
						searchNoDataView.setVisibility(View.VISIBLE);
					}
				}else {
					listView.setVisibility(View.VISIBLE);
					searchNoDataView.setVisibility(View.GONE);
				}
				
				cities.clear();
				cities.addAll(resultList);
				// Reapplies the pending update marks to the fresh search rows, then tells the host
				// activity the search has finished.
				syncUpdateCity();
				resultAdapter.notifyDataSetChanged();
				guideAcitivity.endSearch();
				break;
			}

		}
	};
	
	private TextView summaryTitleTxt;
	
	/**
	 * String resource id for the summary title; 0 means none has been set.
	 */
	private int summaryTitleRes;

	public void setSummaryTitle(int txtRes){
		this.summaryTitleRes = txtRes;
	}

	/**
	 * Draws rows from cities. Each newly inflated row view registers an ItemHolder in holderList
	 * that points to the City currently bound to it, so download callbacks can find the row to
	 * update.
	 */
	public class ResultAdapter extends BaseAdapter {

		private ListView listView;

		private LayoutInflater inflater = null;

		private Context mContext;
		
		/**
		 * Counts automatic starts, so in auto mode only the first row that reaches the download
		 * branch starts a download, once per adapter.
		 */
		private int downloadAutoCount = 0;

		private boolean isAutoDownload;

		public ResultAdapter(Context context,boolean isAutoDownload) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			this.isAutoDownload = isAutoDownload;
			downloadAutoCount = 0;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewChildHolder holder = null;
			// Each new view adds one ItemHolder to holderList, so holderList grows with the number
			// of views created, not the number of rows. A recycled view reuses its holder, and
			// initView rebinds its city.
			if (convertView == null) {
				holder = new ViewChildHolder();
				convertView = inflater.inflate(R.layout.guide_recommedn_item, null);

				holder.nameTv = (TextView) convertView.findViewById(R.id.guide_download_item_country_name_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.guide_download_item_update_time_tv);

				holder.downloadBtn = (Button) convertView.findViewById(R.id.download_btn);
				holder.prossBarhandlell = (LinearLayout) convertView.findViewById(R.id.guide_download_item_progress_ll);
				holder.downloadGuideLayout = (RelativeLayout) convertView.findViewById(R.id.download_guide_layout);
				holder.progressSizeTv = (TextView) convertView.findViewById(R.id.guide_download_item_progress_size_tv);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.guide_download_item_progress_pb);

				holder.delImg = (ImageView) convertView.findViewById(R.id.del_img);

				holder.downloadFl = (FrameLayout) convertView.findViewById(R.id.download_fl);

				holder.errorText = (TextView)convertView.findViewById(R.id.down_error_msg);
				
				holder.relatedTitleTxt = (TextView) convertView.findViewById(R.id.related_title);
				
				ItemHolder itemHolder = new ItemHolder();
				itemHolder.viewHolder = holder;

				holder.itemHolder = itemHolder;
				holderList.add(itemHolder);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewChildHolder) convertView.getTag();
			}
			// These tags are refreshed on every bind because a recycled view can move to a
			// different position.
			holder.delImg.setTag(holder);
			holder.nameTv.setTag(position);

			holder.downloadFl.setVisibility(View.VISIBLE);
			holder.delImg.setVisibility(View.GONE);

			City vo = cities.get(position);
			initView(vo, holder);
			return convertView;
		}

		private void initView(final City vo, final ViewChildHolder holder) {
			// Rebinding the city here is what makes findViewHolderByCity return this view for the
			// City it now shows.
			holder.itemHolder.city = vo;
			initGuideName(vo, holder);
			initDownBtn(vo, holder);
			
			// isFirstRelated shows the related-results header above a row; removeDownCity passes
			// the flag to the next row when it removes the flagged one.
			if (vo.isFirstRelated){
				holder.relatedTitleTxt.setVisibility(View.VISIBLE);
			} else {
				holder.relatedTitleTxt.setVisibility(View.GONE);
			}
			
			if (vo.state == STATE_GUIDE_ERROR) {
				holder.downloadFl.setVisibility(View.GONE);
				holder.errorText.setText(vo.errorMsg);
				holder.errorText.setVisibility(View.VISIBLE);
			}else{
				holder.downloadFl.setVisibility(View.VISIBLE);
				holder.errorText.setVisibility(View.GONE);
			}

			// In search mode, a result without guide entries shows the no-guide text instead of
			// the button, overriding the error branch above.
			if (action == ACTION_SEARCH && !vo.isHasEntry) {
				holder.downloadFl.setVisibility(View.GONE);
				holder.errorText.setText(R.string.not_have_guide);
				holder.errorText.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Builds "city(country)" in the language chosen by IUtility.isChinese, or the country name
		 * alone when the city name is empty. If the chosen name is null it falls back to
		 * countryCode. Example: an empty cityNameCn with a null countryNameCn gives countryCode,
		 * while a non-empty city name with a null country gives "name(null)".
		 */
		private void initGuideName(City vo, ViewChildHolder holder) {
			String address;
			boolean isChina = IUtility.isChinese();
            if (isChina){
                if(!TextUtils.isEmpty(vo.cityNameCn)){
                	address = vo.cityNameCn + "(" + vo.countryNameCn + ")";
                }else{
                	address = vo.countryNameCn;
                }
            }else {
            	if(!TextUtils.isEmpty(vo.cityNameEn)){
                	address = vo.cityNameEn + "(" + vo.countryNameEn + ")";
                }else{
                	address = vo.countryNameEn;
                }
            }
            if(address == null){
            	address = vo.countryCode;
            }
            if(mInput != null){
				SpannableStringBuilder spannable = new SpannableStringBuilder(address);
				// Highlights only the first, case-sensitive occurrence. Example: input "Par" in
				// "Paris(France)" gives start 0 and colors characters 0 to 3.
				int start = address.indexOf(mInput);
				if(start >= 0){
					spannable.setSpan(colorSpan, start, start + mInput.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				holder.nameTv.setText(spannable);
			} else {
				holder.nameTv.setText(address);
			}
		}

		/**
		 * Compares each downloaded guide's guideClassNameCn with the city's cityNameCn, ignoring
		 * case, and keeps scanning after a match.
		 */
		private boolean isDownloaded(City city) {
			boolean isDownloader = false;
			List<GuideEntity> list = guideAcitivity.getDownloadList();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).guideClassNameCn != null && list.get(i).guideClassNameCn.equalsIgnoreCase(city.cityNameCn)) {
					isDownloader = true;
				}
			}
			return isDownloader;
		}

		/**
		 * Removes the row from cities without refreshing the adapter.
		 */
		public void remove(int position) {
			cities.remove(position);
		}
		
		/**
		 * The action depends on the button's current text: the download or update text starts a
		 * download, the open text opens the guide, and any other text does nothing.
		 */
		private void onGuideBtnClick(final ViewChildHolder holder, final City vo){
			if (mContext.getResources().getString(R.string.down_load_hint).equals(holder.downloadBtn.getText())
					|| mContext.getResources().getString(R.string.update_hint).equals(holder.downloadBtn.getText())) {
				downloadGuide(holder, vo);
			} else if (mContext.getResources().getString(R.string.down_load_open_hint).equals(holder.downloadBtn.getText())) {
				openGuide(vo);
			}
		}
		
		/**
		 * For what 1, arg1 is a list position and the "size" data is a progress value. The
		 * position is turned into a child index by subtracting the first visible position. When
		 * progress reaches the maximum, the row switches to the open button and is stamped with
		 * today's date.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int index = msg.arg1;
					int firstPos = listView.getFirstVisiblePosition();
					int index1 = index - firstPos;

					if(index1 >= 0  ){
						View view = listView.getChildAt(index1);
						ViewChildHolder holder=(ViewChildHolder) view.getTag();
						holder.progressBar.setProgress(msg.getData().getInt("size"));
						// With a maximum of 100, a progress of 40 gives 0.4 and shows "40%".
						float num = (float)holder.progressBar.getProgress()/(float)holder.progressBar.getMax();
						int result = (int)(num*100); 
						holder.progressSizeTv.setText(result+"%");

						if (holder.progressBar.getProgress()==holder.progressBar.getMax()) {
							holder.downloadBtn.setBackgroundResource(R.drawable.down_load_open_btn);
							holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.download_done));
							holder.downloadBtn.setText(mContext.getResources().getString(R.string.down_load_open_hint));
							holder.prossBarhandlell.setVisibility(View.GONE);
							holder.downloadBtn.setVisibility(View.VISIBLE);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							holder.timeTv.setText(sdf.format(new Date()) + mContext.getResources().getString(R.string.update_hint));
						}
						break;
					}
				default: 
					break;
				}
			}
		};
		
		/**
		 * Looks up the cached guide by cityNameCn, or by countryNameCn when the city name is
		 * empty. The guide's detailClassName selects the entries; without a cached guide, the name
		 * itself is used.
		 */
		private void openGuide(final City vo){
			List<EntryVo> localList = null;
			String className = null;
			GuideCacheDao dao = GuideCacheDao.getInstance(mContext);
			GuideEntity guideEntity = dao.getGuideByName(TextUtils.isEmpty(vo.cityNameCn) ? vo.countryNameCn : vo.cityNameCn);

			if (guideEntity != null) {
				className = guideEntity.detailClassName;
			}else {
				className = TextUtils.isEmpty(vo.cityNameCn) ? vo.countryNameCn : vo.cityNameCn;
			}
			EntryDao purposeDao = EntryDao.getInstance(Plugin.getContainerApplication());
			localList = purposeDao.getClassNameEntryList(className);

			// The name put into the intent is chosen separately from the lookup name. In a
			// non-Chinese locale, a non-empty countryNameCn replaces it even when a cached guide
			// exists. Both className and cnClassName receive the same value.
			boolean isChina = IUtility.isChinese();
			if(isChina){
				if(guideEntity != null){
					className = guideEntity.detailClassName;
				}else{
					 if(!TextUtils.isEmpty(vo.cityNameCn)){
						className = vo.cityNameCn;
					 }
				}
			}else{
				if(!TextUtils.isEmpty(vo.countryNameCn)){
					className = vo.countryNameCn;
				}
			}
			
			Intent intent = new Intent(mContext, DiscoveryDetailActivity.class);
			intent.putExtra("entryVo", (Serializable)localList);
			intent.putExtra("className", className);
			intent.putExtra("cnClassName", className);
			intent.putExtra("guideVo", guideEntity);
			intent.putExtra("showType", 1);
			mContext.startActivity(intent);
		}
		
		/**
		 * With no network it shows a toast and leaves the state unchanged. Otherwise it records
		 * the analytics event, marks the City as downloading at 0, swaps the button for the
		 * progress bar, and asks the host to download with a new DownloadListener.
		 */
		private void downloadGuide(final ViewChildHolder holder, final City vo){
			NetworkUtil.NETWORK_TYPE type = NetworkUtil.getNewWorkStryle(mContext);
			if(type == NetworkUtil.NETWORK_TYPE.NETWORK_NULL){
				Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
			}else{
				obtainEventCount();
				vo.state = STATE_GUIDE_DOWNLOADING;
				vo.progress = 0;
				holder.downloadBtn.setVisibility(View.GONE);
				holder.prossBarhandlell.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(0);
				
				if(isAutoDownload){
					if(guideAcitivity != null){  
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// In auto mode the 1.5 s wait runs on a background thread, and
									// the download call is posted back through the adapter's
									// handler. An interrupted sleep still goes on to post the
									// call.
									Thread.sleep(1500);
								} catch (InterruptedException e) {
				    		    	e.printStackTrace();
				    		    }
							 	handler.post(new Runnable() {
									@Override
									public void run() {
										guideAcitivity.downloadGude(vo,false,new DownloadListener(holder,vo));
									}
								});  
							}
						}).start(); 
					}
				}else {
					if(guideAcitivity != null){
						guideAcitivity.downloadGude(vo,false,new DownloadListener(holder,vo));
					}
				}
			}
		}

		// 根据下载生成状态生成不同的按钮状态
		private void initDownBtn(final City vo, final ViewChildHolder holder) {
			holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.download_update));
			
			if(isAutoDownload && isDownloaded(vo)){
				holder.downloadGuideLayout.setVisibility(View.GONE);
			}else{
				holder.downloadGuideLayout.setVisibility(View.VISIBLE);
				if(isAutoDownload && downloadAutoCount == 0){ 
					//自动下载
					downloadAutoCount ++;
					onGuideBtnClick(holder, vo);
				}
				
				// The listener is replaced on every bind so it holds the City this row shows now.
				holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onGuideBtnClick(holder, vo);
					}
				});
				
				// The button appearance follows City.state: downloading shows the stored progress,
				// downloaded shows open, update shows the update text, and anything else shows
				// download.
				if (vo.state == STATE_GUIDE_DOWNLOADING) {
					holder.downloadBtn.setVisibility(View.GONE);
					holder.prossBarhandlell.setVisibility(View.VISIBLE);
					holder.progressBar.setProgress(vo.progress);
				} else if(vo.state == STATE_GUIDE_DOWNLOADED){
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.prossBarhandlell.setVisibility(View.GONE);
					holder.downloadBtn.setBackgroundResource(R.drawable.guide_detail_open_bg);
					holder.downloadBtn.setTextColor(mContext.getResources().getColor(R.color.c_0));
					holder.downloadBtn.setText(R.string.down_load_open_hint);
				} else if (vo.state == STATE_GUIDE_UPDATE) {
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.prossBarhandlell.setVisibility(View.GONE);
					holder.downloadBtn.setBackgroundResource(R.drawable.guide_detail_download_bg);
					holder.downloadBtn.setTextColor(Color.WHITE);
					holder.downloadBtn.setText(mContext.getResources().getString(R.string.update_hint));
				}else{
					holder.downloadBtn.setVisibility(View.VISIBLE);
					holder.prossBarhandlell.setVisibility(View.GONE);
					holder.downloadBtn.setBackgroundResource(R.drawable.guide_detail_download_bg);
					holder.downloadBtn.setTextColor(Color.WHITE);
					holder.downloadBtn.setText(R.string.down_load_hint);
				}
			}
		}

		private void pregress(final int postion) {
			new Thread() {
				@Override
				public void run() {
					int i = 0;
					while (i <= 500) {
						try {
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = postion;
							msg.getData().putInt("size", i);
							handler.sendMessage(msg);  
							sleep(100);
							i += 500 / 50;
						} catch (Exception e) {
							handler.obtainMessage(-1).sendToTarget();  
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * view 单元格holder
	 * 
	 */
	public static class ViewChildHolder {
		public TextView nameTv;
		private TextView timeTv;
		private Button downloadBtn;
		private LinearLayout prossBarhandlell;
		private RelativeLayout downloadGuideLayout;
		private TextView progressSizeTv;
		private ProgressBar progressBar;

		public ImageView delImg;
		
		private FrameLayout downloadFl;
		
		private TextView errorText;
		
		private TextView relatedTitleTxt;

		private ItemHolder itemHolder;
	}

	/**
	 * view holder 数据项
	 */
	class ItemHolder {
		City city;
		ViewChildHolder viewHolder;
	}

	/**
	 * 下载监听器
	 */
	class DownloadListener implements GuideDetailService.GuideDetailDownloadListener {
		ViewChildHolder viewHolder = null;
		private City city;
		private int progress;

		public DownloadListener(ViewChildHolder view, City city) {
			this.viewHolder = view;
			this.city = city;
		}

		@Override
		public void onStart() {
			city.state = STATE_GUIDE_DOWNLOADING;
			city.progress = 1;

			ItemHolder itemHolder = findViewHolderByCity(city);
			if (itemHolder == null || itemHolder.viewHolder == null) {
				return;
			}else{
				viewHolder = itemHolder.viewHolder;
				viewHolder.downloadBtn.setVisibility(View.GONE);
				viewHolder.prossBarhandlell.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setProgress(1);
			}
		}
		
		@Override
		public void onProgress(int progress) {
			// Stored on the City so that initDownBtn shows the same progress when the row is bound
			// again.
			this.progress = progress;
			city.progress = progress;
			
			ItemHolder itemHolder = findViewHolderByCity(city);
			if (itemHolder == null || itemHolder.viewHolder == null || itemHolder.city == null) {
				return;
			}

			viewHolder = itemHolder.viewHolder;
			viewHolder.downloadBtn.setVisibility(View.GONE);
			viewHolder.prossBarhandlell.setVisibility(View.VISIBLE);
			viewHolder.progressSizeTv.setText(progress + "%");
			viewHolder.progressBar.setProgress(progress);
		}

		@Override
		public void onSuccess() {
			city.state = STATE_GUIDE_DOWNLOADED;
			city.progress = 100;
			for(int i = 0;i < cities.size();i++){
				City tCity = cities.get(i); 
				if(action == ACTION_RECOMMEND){
					if(removeDownCity(tCity, i)){
						break;
					}
				}
			}
			for (int i = 0; i < cities.size(); i++) {
				City tCity = cities.get(i);
				if(city.cityCode != null && city.cityCode.equals(tCity.cityCode)){
					tCity.state = STATE_GUIDE_DOWNLOADED;
					tCity.progress = 100;
				}else if(city.cityCode == null && tCity.cityCode == null && city.countryCode.equals(tCity.countryCode) ){
					tCity.state = STATE_GUIDE_DOWNLOADED;
					tCity.progress = 100;
				}
			}
			resultAdapter.notifyDataSetChanged();
			
			String className = null;
			if (TextUtils.isEmpty(city.cityNameCn)){
				className = city.countryNameCn;
			}else {
				className = city.cityNameCn;
			}
			updateGuideList.remove(className);
			guideAcitivity.downloadSuccess(className,action == ACTION_SEARCH);
		}

		/**
		 * A row matches when it has the same country and either both city codes are null or the
		 * city codes are equal. If the listener's City carries isFirstRelated, the flag moves to
		 * the following row before the match is removed.
		 */
		private boolean removeDownCity(City tCity,int i) {
			if(tCity.countryCode.equals(city.countryCode)){
				if(city.cityCode == null){
					if(tCity.cityCode == null){
						if(city.isFirstRelated && cities.size() > (i + 1) ){
							cities.get(i + 1).isFirstRelated = true;
						}
						cities.remove(tCity);
						return true;
					}
				}else{
					if(city.cityCode.equals(tCity.cityCode)){
						if(city.isFirstRelated && cities.size() > (i + 1) ){
							cities.get(i + 1).isFirstRelated = true;
						}
						cities.remove(tCity);
						return true;
					}
				}
			}
			return false;
		}
		
		@Override
		public void onFail(int code,String msg) {
			city.state = STATE_GUIDE_WAIT;
			ItemHolder itemHolder = findViewHolderByCity(city);
			
			if(code == 7){
				city.state = STATE_GUIDE_ERROR;
				city.errorMsg = msg;
			}
			if (itemHolder == null || itemHolder.viewHolder == null) {
				return;
			}else{
				viewHolder = itemHolder.viewHolder;
				viewHolder.downloadBtn.setVisibility(View.VISIBLE);
				viewHolder.downloadBtn.setBackgroundResource(R.drawable.guide_detail_download_bg);
				viewHolder.downloadBtn.setTextColor(Color.WHITE);
				viewHolder.prossBarhandlell.setVisibility(View.GONE);
				
				viewHolder.downloadFl.setVisibility(code == 7 ? View.GONE : View.VISIBLE);
				viewHolder.errorText.setText(msg);
				viewHolder.errorText.setVisibility(code == 7 ? View.VISIBLE : View.GONE);
			 }
		}
	}

	/**
	 * 查找匹配的holder
	 */
	public ItemHolder findViewHolderByCity(City city) {
		Iterator<ItemHolder> iterator = holderList.iterator();
		ItemHolder holder;
		while (iterator.hasNext()) {
			holder = iterator.next();
			if (holder.city == city) {
				return holder;
			} else if(city.cityCode != null && city.cityCode.equals(holder.city.cityCode) ){
				return holder;
			}else if(city.cityCode == null && holder.city.cityCode == null && city.countryCode.equals(holder.city.countryCode)){
				return holder;
			}
		}
		return null;
	}

	/**
	 * Attaches a new listener to a download for a city that a row currently shows, through the
	 * host's registerDownListener. It does nothing if no row shows the city.
	 */
	public void onDownCity(City city){
		ItemHolder itemHolder = findViewHolderByCity(city);
		if (itemHolder == null || itemHolder.viewHolder == null) {
    		return ;
		}
		ViewChildHolder holder = itemHolder.viewHolder;
		
		DownloadListener downloadListener = new DownloadListener(holder,city);
		guideAcitivity.registerDownListener(itemHolder.city, downloadListener);
	}
	
	/**
	 * Records one analytics event for each download started through downloadGuide.
	 */
	private void obtainEventCount(){
		StatServiceProxy.onEvent(getActivity(), AnalyseEvent.GUIDE_DOWNLOAD, true);
	}
	
	/**
	 * Grows by one for each inflated row view and is searched by findViewHolderByCity.
	 */
	private List<ItemHolder> holderList = new ArrayList<ItemHolder>();
	
	private List<City> downingCities = new ArrayList<City>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any activity passed to the constructor with the attached host, so the host must
		// be a GuideDownloadActivity.
		guideAcitivity = (GuideDownloadActivity)activity;
	}

	/**
	 * Needs resultAdapter, which exists only after onCreateView has run.
	 */
	public void clearData() {
		cities.clear();
		resultAdapter.notifyDataSetChanged();
	}
	
}
