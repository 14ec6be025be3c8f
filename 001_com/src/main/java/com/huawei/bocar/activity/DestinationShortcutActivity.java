/*
 * Lets the user find a destination by typing a keyword, then returns the chosen Addr to the caller
 * through setResult. onCreate picks one search backend from the current city's country and stores
 * the choice in bUseGoogle. For a city in China it uses a Baidu POI city search; otherwise it
 * sends a Google place-search HTTP request. That flag also decides the keyboard action, whether
 * every keystroke starts a search, and which path execSearchAction takes. Both paths turn their
 * results into Addr objects and push them into the shared searchAdapter on the UI thread.
 * Separately, setData refreshes the cached common-address list from the server when no keyword was
 * passed in.
 */
package com.huawei.bocar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.Constants;
import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.AddrAdapter;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.GooglePlaceItem;
import com.huawei.bocar.entity.GooglePlaceResult;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.CacheDataUtil;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.LanguageUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DestinationShortcutActivity extends MyTitleProgressActivity implements AdapterView.OnItemClickListener, TextWatcher, OnGetPoiSearchResultListener {

	private TextView addressTitileText;
	private ListView searchListView;
	private EditText destinationText;
	private AddrAdapter searchAdapter;
	/**
	 * True when the current city's country is not China. It is set once in onCreate, before
	 * initViews reads it.
	 */
	private boolean bUseGoogle;
	private ImageView position_icon;
	/**
	 * Created in initViews with this activity as its result listener, and destroyed in onDestroy.
	 */
	private PoiSearch mPoiSearch;
	//搜索关键字
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_change_shortcut_destination);
		// This must run before initViews, because initViews reads bUseGoogle to choose the
		// keyboard action and whether to attach the editor-action listener.
		bUseGoogle = !CountryWrapper.getInstance().isChina(CityWrapper.getInstance().getCurCity().getCountryId());
		initViews();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Runs after initViews because it needs destinationText and keyword, which are both set
		// there.
		setData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPoiSearch = PoiSearch.newInstance();
		// The listener is registered before any searchInCity call, so onGetPoiResult receives
		// every result.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		addressTitileText = (TextView) findViewById(R.id.address_titile_text);
		searchListView = (ListView) findViewById(R.id.search_list);
		position_icon = (ImageView) findViewById(R.id.position_icon);
		searchListView.setOnItemClickListener(this);
		destinationText = (EditText) findViewById(R.id.destination_text);
		//获取搜索关键字
		keyword = getIntent().getStringExtra("keyword");
		if(!TextUtils.isEmpty(keyword)){
			// The keyword is appended before the TextWatcher is attached at the end of this
			// method, so prefilling the field does not start a Baidu search.
			destinationText.append(keyword);
		}
		// In Baidu mode the keyboard only offers Done, because onTextChanged already searches on
		// each edit. In Google mode a search runs only when the keyboard action fires.
		if (!bUseGoogle) {
			destinationText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		} else {
			destinationText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			destinationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	            @Override  
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	                // Search and Done are both treated as a search request. Returning false lets
	                // the editor go on with its default handling of the action.
	                if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {  
	                    //关闭键盘  
	                	if (DestinationShortcutActivity.this.getCurrentFocus() != null) {
	                		InputMethodManager imm = (InputMethodManager) destinationText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	        	            //隐藏软键盘  
	        	            imm.hideSoftInputFromWindow(DestinationShortcutActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
						}
	                    //搜索  
	                    execSearchAction();  
	                }  
	                return false;  
	            }  
	        });   
		}
		// Attached last so that earlier edits to the field, such as the keyword prefill, do not
		// reach onTextChanged.
		destinationText.addTextChangedListener(this);
		searchAdapter = new AddrAdapter(this, 0);
		searchListView.setAdapter(searchAdapter);
	}
	
	protected void onResume() {
		super.onResume();
		// Reported under the same page name as the onPause call below, so the two calls bracket
		// the time the screen is visible.
		StatService.onResume(this, "选择上车、下车地点页面", true);
	};
	
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "选择上车、下车地点页面", true);
	};
	
	/**
	 * Sets the labels for a drop-off position and reads the cached common addresses, keeping only
	 * those whose city id matches the current city.
	 */
	private void setData() {
		addressTitileText.setText(getString(R.string.str_confirm_order_end_position));
		destinationText.setHint(getString(R.string.str_main_end_position));
		position_icon.setImageResource(R.drawable.myorder_location_orange);
		// 读取缓存
		CacheDataUtil<Addr> cache = new CacheDataUtil<Addr>();
		List<Addr> commonAddrs = cache.getList(Constants.getCommonAddrCacheName(), Addr[].class);
		List<Addr> localeAddrs = new ArrayList<Addr>();
		City localeCity = CityWrapper.getInstance().getCurCity();
		if (localeCity != null) {
			for (Addr addr : commonAddrs) {
				// Ids are compared with intValue so that two distinct Integer objects holding the
				// same value match. An Addr with a null city is skipped.
				if (addr.getCity() != null && addr.getCity().intValue() == localeCity.getId().intValue()) {
					localeAddrs.add(addr);
				}
			}
		}
		// When the screen was opened with a keyword, the server refresh below is skipped.
		if (!TextUtils.isEmpty(keyword)) {
			return;
		}
		Addr addr = new Addr();
		addr.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
		// This line is reached only when keyword is empty, so the field is still empty here and
		// the filter carries just the work number.
		addr.setAddr(destinationText.getText().toString());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(addr));
		// Asks for up to 10000 addresses, so the whole list arrives as a single page.
		param.put("size", "10000");
		HttpUtils.getContentAsync(this, getUrl("app/passenger/addr_list.do"), param, new RequestListener(this, false) {
			@Override
			public void onSuccess(String content) {
				Page<Addr> page = new JsonParser<Addr>().parserPage(content, Addr[].class);
				// A null page or null content leaves the existing cache untouched.
				if (page == null || page.getContent() == null) {
					return;
				}
				//缓存常用地址
				new CacheDataUtil<Addr>().save(Constants.getCommonAddrCacheName(), page.getContent());
				
				List<Addr> localeAddrs = new ArrayList<Addr>();
				City localeCity = CityWrapper.getInstance().getCurCity();
				if (localeCity != null) {
					for (Addr addr : page.getContent()) {
						if (addr.getCity() != null && addr.getCity().intValue() == localeCity.getId().intValue()) {
							localeAddrs.add(addr);
						}
					}
				}
			
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPoiSearch!=null) {
			// Releases the POI search created in initViews.
			mPoiSearch.destroy();
		}
	}
	
	
	public void execSearchAction() {
		// Dispatches on the backend chosen once in onCreate.
		if (!bUseGoogle) {
			// 百度地图api搜索区域地址
			execTencentSearchAction();
		} else {
			// Google的api搜索目的地
			execGoogleMapSearchAction();
		}
	}

	/**
	 * 百度地图api搜索区域地址
	 */
	public void execTencentSearchAction(){
		City city = CityWrapper.getInstance().getCurCity();
		String strCity;
		// Without a current city, the search falls back to a fixed city name.
		if (city == null) {
			strCity = "深圳";
		} else {
			strCity = city.getNameCn();
		}
		// The dialog is closed in onGetPoiResult, which calls closeProgressDialog on every
		// outcome.
		showProgressDialog(R.string.str_handling);
		// Requests the first page of results, with up to 30 POIs.
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(strCity).keyword(destinationText.getText().toString())
				.pageNum(0).pageCapacity(30));
	}

	/**
	 * Google的api搜索目的地
	 */
	public void execGoogleMapSearchAction() {
		City localeCity = CityWrapper.getInstance().getCurCity();
		String city;
		// Chinese city name when the locale country is CN or the language is Chinese, English
		// name otherwise.
		if (MyApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN") 
                || LanguageUtil.isZh(MyApplication.getInstance())) {
			city = localeCity.getNameCn();
		} else {
			city = localeCity.getNameEn();
		}
		try {
			// The typed text is URL-encoded as UTF-8 before getGoogleSearchUrl builds the request.
			// Every Java platform must support UTF-8, so the catch only logs.
			HttpUtils.getGooglePOIContentAsync(this,getGoogleSearchUrl(city, URLEncoder.encode(destinationText.getText().toString(), "utf-8")), null, 
					new RequestListener(this,true) {

						@Override
						public void onSuccess(String content) {
							Log.d("", content);
							JsonParser<GooglePlaceResult> parser = new JsonParser<GooglePlaceResult>();
							final GooglePlaceResult googlePlaceResult = parser.parser(content, GooglePlaceResult.class);
							// A null response or null results list returns early and leaves the
							// list as it was.
							if (googlePlaceResult == null || googlePlaceResult.getResults() == null) {
								return;
							}
							final List<Addr> list = new ArrayList<Addr>();
							for (GooglePlaceItem item : googlePlaceResult.getResults()) {
								Addr addr = new Addr();
								String address = item.getFormatted_address();
								addr.setAddr(address);
								addr.setName(item.getName());
								double geotude = 0;
								double longitude = 0;
								// The zero defaults above are always overwritten by the item's
								// geometry location.
								geotude = item.getGeometry().getLocation().getLat();
								longitude = item.getGeometry().getLocation().getLng();
								addr.setPosLat(geotude);
								addr.setPosLon(longitude);
								list.add(addr);
							}
							// The adapter update is posted to the UI thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									searchAdapter.notifyDataSetChanged(list);
								}
							});
						}
			});
		} catch (UnsupportedEncodingException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped Addr goes back to the caller as the "addr" extra. The intent serves only as
		// result data for setResult and is never started.
		Addr addr = (Addr) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, WantOrderCarActivity.class);
		intent.putExtra("addr", addr);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field clears the list. In Baidu mode any non-empty edit starts a new POI
		// search, while Google mode waits for the keyboard action.
		if (destinationText.getText().toString().length() < 1) {
			searchAdapter.notifyDataSetChanged(new ArrayList<Addr>());
		} else if (!bUseGoogle) {
			// 百度地图搜索区域地址
			execSearchAction();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return ;
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result closes the dialog and keeps the current list shown.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			closeProgressDialog();
			return ;
		}
		// Any error other than NO_ERROR and RESULT_NOT_FOUND clears the list.
		if(result.error == SearchResult.ERRORNO.NO_ERROR){
			List<PoiInfo> allPois = result.getAllPoi();
			if (allPois.size() > 0) {
				final List<Addr> list = new ArrayList<Addr>();
				for (PoiInfo item : allPois) {
					Addr addr = new Addr();
					String address = item.address;
					// Drops everything up to and including the first "市", but only when text
					// follows it. For example "A市B路1号" becomes "B路1号", while an address that ends
					// in "市" is kept whole.
					if (address!=null && address.contains("市")) {
						if (address.indexOf("市")+1 < address.length()) {
							address = address.substring(address.indexOf("市")+1, address.length());
						}
					}
					addr.setAddr(address);
					addr.setName(item.name);
					// These are boxed so that a POI without a location stores null coordinates
					// instead of zero.
					Double geotude = null;
					Double longitude = null;
					if (item.location!=null) {
						geotude = item.location.latitude;
						longitude = item.location.longitude;
					}
					addr.setPosLat(geotude);
					addr.setPosLon(longitude);
					list.add(addr);
				}
				// The list is handed to the adapter on the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						searchAdapter.notifyDataSetChanged(list);
					}
				});
			}else{
				// Clears the adapter's backing list in place, then refreshes the view.
				searchAdapter.getData().clear();
				searchAdapter.notifyDataSetChanged();
			}
		}else{
			searchAdapter.getData().clear();
			searchAdapter.notifyDataSetChanged();
		}
		// Reached on every path except the early return above, which closes the dialog itself.
		closeProgressDialog();
	}
	
}
