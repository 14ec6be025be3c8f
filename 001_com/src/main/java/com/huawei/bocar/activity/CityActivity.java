/*
 * Shows a city picker. Every city from CityWrapper is copied into sortable entries and split by
 * country id into home and overseas lists, and each list has a hot subset shown in a grid header
 * above an alphabetical list. The indicator chooses which pair of lists the two adapters show, and
 * which list an empty search falls back to. The side bar jumps to the first row for a letter, and
 * typing in the filter box replaces the list with matches from all cities and removes the grid
 * header. Picking a city from the grid or the list stores it as current in CityWrapper, returns
 * result code 1 and finishes.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.BaiduLocationWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.HotCityAdapter;
import com.huawei.bocar.adapter.SortAdapter;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.util.CharacterParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.PinyinComparator;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.view.ClearEditText;
import com.huawei.bocar.view.IndicatorCity;
import com.huawei.bocar.view.MyGridView;
import com.huawei.bocar.view.SideBar;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市活动
 */
public class CityActivity extends MyActivity implements IndicatorCity.OnIndicateListener {

	/**
	 * Tab control: index 0 shows the home lists and index 1 the overseas lists, as handled in
	 * onIndicate.
	 */
	private IndicatorCity mIndicator;

	private CharacterParser characterParser;

	private TextView dialog;

	private SideBar sidrbar;

	private SortAdapter adapter;
	
	private ClearEditText mClearEditText;

	private PinyinComparator pinyinComparator;

	private List<City> allCitys;
	
	/**
	 * Filled once in initViews from SourceDateList. A hot list holds the entries whose isOfenUser
	 * is "1", and each of those entries also appears in the matching common list.
	 */
	private final List<City> homeHotCitys = new ArrayList<City>();
	private final List<City> homeCommonCitys = new ArrayList<City>();
	private final List<City> overSeaHotCitys = new ArrayList<City>();
	private final List<City> overSeaCommonCitys = new ArrayList<City>();
	/**
	 * List that an empty search restores. It points at homeCommonCitys or overSeaCommonCitys
	 * rather than a copy, so it follows the current tab.
	 */
	private List<City> searchCitys = new ArrayList<City>();
	/**
	 * Copies of all cities with sort letters set, built by filledData. filterData searches this
	 * whole list, so a search can match cities from either tab.
	 */
	private List<City> SourceDateList;
	private MyGridView hotCityGv;
	private HotCityAdapter hotCityAdapter;
	private View hotCityView;
	private ListView sortListView;
	private String[] searchCityNames;
	/**
	 * Chooses Chinese names and stored pinyin over English names. It is set in initViews before
	 * filledData reads it.
	 */
	private boolean isChinese = false;
	private AbsListView.LayoutParams params;
	/**
	 * True while hotCityView is attached as a list header, which shifts list click positions by
	 * one.
	 */
	private boolean isAddHead = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		View view=findViewById(R.id.title_bar_layout);
		PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR, view);
		// Must run before initViews, which passes allCitys to filledData.
		loadAllCitys();
		
		initViews();
		CityWrapper.getInstance().loadCity(this);
	}

	

	/**
	 * 页面监控
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "\u9009\u62e9\u57ce\u5e02\u9875\u9762", true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BaiduLocationWrapper.getInstance().stopLocation();
		StatService.onPause(this, "\u9009\u62e9\u57ce\u5e02\u9875\u9762", true);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		//判断客户区域，若为中、台，则显示中文
		if("CN".equals(MyApplication.getInstance().getResources().getConfiguration().locale.getCountry())
				||"TW".equals(MyApplication.getInstance().getResources().getConfiguration().locale.getCountry())){
		isChinese = true;
		}
		// Starts on the home tab, matching the lists the adapters are given below.
		mIndicator = (IndicatorCity) findViewById(R.id.indicator);
		mIndicator.setOnIndicateListener(this);
		mIndicator.setIndicator(0);
		
		//实例化汉字转拼音类  
		characterParser = CharacterParser.getInstance();  
		  
		pinyinComparator = new PinyinComparator();  
		  
		sidrbar = (SideBar) findViewById(R.id.sidrbar);  
		dialog = (TextView) findViewById(R.id.dialog);  
		sidrbar.setTextView(dialog);  
		  
		//设置右侧触摸监听  
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {  
		  
		@Override  
		    public void onTouchingLetterChanged(String s) {  
		        //该字母首次出现的位置  
		        int position = adapter.getPositionForSection(s.charAt(0));  
		        // getPositionForSection gives -1 when no row has that letter. The header count is
		        // added because list positions include the grid header while it is attached and
		        // none during a search.
		        if(position != -1){  
		        	sortListView.setSelection(position + sortListView.getHeaderViewsCount());  
		        }  
		          
		    }  
		});  
		  
		sortListView = (ListView) findViewById(R.id.country_lvcountry);  
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		  
		@Override  
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
			 int city_id =0;
			 
			// While the grid header is attached it occupies position 0, so the adapter index is
			// one less; for example, tapping position 3 picks adapter item 2. During a search the
			// header is removed, so positions map directly.
			if(isAddHead){
				 city_id = ((City) adapter.getItem(position-1)).getId();
			}else{
				 city_id = ((City) adapter.getItem(position)).getId();
			}
					// Only result code 1 goes back to the caller; the chosen city itself is stored
					// in CityWrapper.
					CityWrapper.getInstance().setCurCity(city_id);
					Intent intent = new Intent(CityActivity.this, MainActivity.class);
					setResult(1, intent);
					finish();	
		    }  
		});  
		
		//新建城市数据  
		SourceDateList = filledData(allCitys);
		// Cities with country id 227 go to the home lists and all others to the overseas lists. A
		// hot city is added to both its hot list and its common list.
		for (int i = 0; i < SourceDateList.size(); i++) {
			City itemCity = SourceDateList.get(i);
			//国内城市
			if (itemCity.getCountryId() == 227) {
				//设置热门城市
				if (itemCity.getIsOfenUser().equals("1")) {
					homeHotCitys.add(itemCity);
					
				}
				homeCommonCitys.add(itemCity);
			}else{
				//设置热门城市
				if (itemCity.getIsOfenUser().equals("1")) {
					overSeaHotCitys.add(itemCity);
				}
				overSeaCommonCitys.add(itemCity);
			}
		}
		// 根据a-z进行排序  由于汉字字母排序是乱的，所以要重新排序
		Collections.sort(homeHotCitys, pinyinComparator);
		Collections.sort(homeCommonCitys, pinyinComparator);
		Collections.sort(overSeaHotCitys, pinyinComparator);
		Collections.sort(overSeaCommonCitys, pinyinComparator);
		// The home tab is shown first, so an empty search restores the home list until the tab
		// changes.
		searchCitys = homeCommonCitys;
		  
		hotCityView = LayoutInflater.from(this).inflate(R.layout.city_hot_gridview_layout, null);
		hotCityGv = (MyGridView) hotCityView.findViewById(R.id.hotCityGv);
		//设置 hotCityGv 的宽度和 parent 的宽度一样
		params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		// The same params object is applied again when filterData re-attaches the header.
		hotCityView.setLayoutParams(params);
		hotCityAdapter = new HotCityAdapter(this);
		hotCityAdapter.updateListView(homeHotCitys);
		hotCityGv.setAdapter(hotCityAdapter);
		hotCityGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				int city_id = hotCityAdapter.getItem(position).getId();
				
				CityWrapper.getInstance().setCurCity(city_id);
				setResult(1, new Intent(CityActivity.this, MainActivity.class));
				finish();
			}
		});
		adapter = new SortAdapter(this);
		adapter.setData(homeCommonCitys);
		adapter.notifyDataSetChanged();
		// The header is added before setAdapter, which is also why filterData detaches the adapter
		// before adding the header again.
		sortListView.addHeaderView(hotCityView);
		sortListView.setAdapter(adapter);
	
		mClearEditText = (ClearEditText)findViewById(R.id.filter_edit);
		//根据输入框输入值的改变来过滤搜索  
		mClearEditText.addTextChangedListener(new TextWatcher() {  
		  
		@Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表  
		        filterData(s.toString());  
		}  
		  
		@Override  
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		    int after) {  
		          
		}  
		  
		@Override  
		    public void afterTextChanged(Editable s) {  
		}  
		});  

	}
	
	/**
	 * 加载城市
	 */	
	private void loadAllCitys() {
		allCitys = CityWrapper.getInstance().getCityData().getCitys();
		// Builds searchCityNames with one entry per city, in the same order, as the localized
		// name, a space, and the pinyin initial, or nothing after the space when the initial is
		// null.
		searchCityNames = new String[allCitys.size()];
		for (int i = 0; i < allCitys.size(); i++) {
			City city=allCitys.get(i);
			searchCityNames[i] = Common.getLocaleString(city.getNameCn(), 
					city.getNameEn())+" "+(city.getPinyinFirst() == null?"":city.getPinyinFirst());
		}
	}
	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Empty text restores the current tab's list and re-attaches the grid header only if an
		// earlier search removed it. Any other text removes the header and collects matches from
		// SourceDateList.
		List<City> filterDateList = new ArrayList<City>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = searchCitys;
			mIndicator.setVisibility(View.VISIBLE);
			hotCityView.setLayoutParams(params);
			if (!isAddHead) {
				// The adapter is detached first so the header can be added again, then set back so
				// the header shows above the rows.
				sortListView.setAdapter(null);
				sortListView.addHeaderView(hotCityView);
				sortListView.setAdapter(adapter);
			}
			isAddHead = true;
		} else {
			//重新设置valueList为过滤的列表
			mIndicator.setVisibility(View.GONE);
			sortListView.removeHeaderView(hotCityView);
			isAddHead = false;
			filterDateList.clear();
			// A city matches when its name contains the text, when CharacterParser's spelling of
			// the name starts with it ignoring case, or when its pinyin initial equals it ignoring
			// case. The checks stop at the first match, so each city is added at most once.
			for (City sortModel : SourceDateList) {
				String nameString;
				// The name that is checked follows the display language.
				if(isChinese){
					nameString = sortModel.getNameCn();
				}else{
					nameString = sortModel.getNameEn();
				}
				//匹配中文或者英文
					if(nameString.contains(filterStr)){
						
						filterDateList.add(sortModel);
					}
					else if (characterParser.getSelling(nameString).toLowerCase().startsWith(filterStr.toLowerCase())) {
						filterDateList.add(sortModel);
					}
					//匹配拼音首母	
				
				 else if (!TextUtils.isEmpty(sortModel.getPinyinFirst()) 
							&& sortModel.getPinyinFirst().toUpperCase().equals(filterStr.toUpperCase())) {
					 	filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序  由于汉字字母排序是乱的，所以要重新排序
		Collections.sort(filterDateList, pinyinComparator);
		// For an empty search, filterDateList is the tab's own list, so the sort above reorders
		// that shared list in place; initViews has already sorted it.
		adapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 * @param citys
	 * @return
	 */
	private List<City> filledData(List<City> citys) {
		// Builds a new City for each input city, copying the fields shown, instead of changing the
		// objects held by CityWrapper. Every input yields one entry, in the same order.
		List<City> mSortList = new ArrayList<City>();
		for (int i = 0; i < citys.size(); i++) {
			City sortModel = new City();
			sortModel.setNameCn(citys.get(i).getNameCn());
			sortModel.setNameEn(citys.get(i).getNameEn());
			sortModel.setPinyin(citys.get(i).getPinyin());
			sortModel.setPinyinFirst(citys.get(i).getPinyinFirst());
			sortModel.setId(citys.get(i).getId());
			sortModel.setCountryId(citys.get(i).getCountryId());
			sortModel.setIsOfenUser(citys.get(i).getIsOfenUser());
			//汉字转换成拼音
			String pinyin;
			if(isChinese){
				// Chinese locales use the stored pinyin; other locales use CharacterParser's
				// spelling of the English name.
				pinyin = citys.get(i).getPinyin();
			}else{
				pinyin = characterParser.getSelling(citys.get(i).getNameEn());
			}	
			if(!Common.isNull(pinyin)){
				// Takes the first letter in upper case; for example, pinyin "beijing" gives "B",
				// while a first character outside A to Z gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				
				// 正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					sortModel.setSortLetters(sortString.toUpperCase());
				}else{
					sortModel.setSortLetters("#");
				}
				
				mSortList.add(sortModel);
			}
			//拼音为空时归入#
			else{
				// When Common.isNull reports the pinyin as missing, the city is still kept,
				// grouped under "#".
				sortModel.setSortLetters("#");
				mSortList.add(sortModel);
			}		
		}
		return mSortList;

	}

	@Override
	public void onIndicate(View v, int which) {
		// Switches both adapters, and the list an empty search falls back to, to the chosen tab.
		// Any other index leaves everything unchanged.
		switch (which) {
		case 0:
			searchCitys = homeCommonCitys;
			adapter.updateListView(homeCommonCitys);
			hotCityAdapter.updateListView(homeHotCitys);
			break;
		case 1:
			searchCitys = overSeaCommonCitys;
			adapter.updateListView(overSeaCommonCitys);
			hotCityAdapter.updateListView(overSeaHotCitys);
			break;
		default:
			break;
		}
		
	}

}
