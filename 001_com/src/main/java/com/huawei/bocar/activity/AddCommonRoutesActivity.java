/*
 * Form for creating or editing a saved route with a name, a start point and an end point. Each
 * text change in the start or end field runs an address search, through PoiSearch in the current
 * city when that city is in China and through the Google place search otherwise. Both paths fill
 * the same AddrAdapter list. Picking a result stores its coordinates and address into the from or
 * to fields, chosen by the shared isfrom flag. OK validates the three texts and posts the route as
 * JSON with action "I" or "U"; on a result of "0" the routes list screen is restarted and this
 * screen finishes.
 */
package com.huawei.bocar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.AddrAdapter;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.GooglePlaceItem;
import com.huawei.bocar.entity.GooglePlaceResult;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.LanguageUtil;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommonRoutesActivity extends MyTitleProgressActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, OnGetPoiSearchResultListener
{

    private AddrAdapter searchAdapter;

    private ListView listView;

    private EditText startRoutesText;

    private EditText endRoutesText;

    private EditText routesNameText;

    private Route mRoute;

    /**
     * Set by the last text change, so a picked result fills whichever field was edited last.
     * onEditorAction also sets it to the field that raised the action.
     */
    private boolean isfrom;

    /**
     * Boxed so it can stay null until a route is loaded or a search result is picked; addData
     * sends whatever value is present.
     */
    private Double fromLat;

    private Double fromLon;

    private String fromAddr;

    /**
     * Same life cycle as the from coordinates, but filled when the end field is the search target.
     */
    private Double toLat;

    private Double toLon;

    private String toAddr;

    /**
     * Read from the launching intent; when true the save sends action "U" with mRoute's id, so a
     * modify launch must also carry a Route.
     */
    private boolean isModify = false;
    
    private PoiSearch mPoiSearch;
    
    /**
     * Set in onCreate from the current city's country, and that code reads getCurCity() without a
     * null check, so a current city must exist when this screen opens. True sends searches to the
     * Google place search, false to PoiSearch.
     */
    private boolean bUseGoogle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_add_common_routes);
        //先判断当前城市是否在中国
        bUseGoogle = !(CountryWrapper.getInstance().isChina(CityWrapper.getInstance().getCurCity().getCountryId()));
        
        MyApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this, "新增路线页面", true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this, "新增路线页面", true);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Null when adding a new route; otherwise it supplies the prefilled texts and coordinates.
        mRoute = (Route)getIntent().getSerializableExtra("Route");
        isModify = getIntent().getBooleanExtra("isModify", false);
        // Created and given its listener before any text watcher can fire a search; it is released
        // in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
        routesNameText = (EditText)findViewById(R.id.routes_name_text);
        startRoutesText = (EditText)findViewById(R.id.start_routes_text);
        endRoutesText = (EditText)findViewById(R.id.end_routes_text);
        listView = (ListView)findViewById(R.id.list);
        startRoutesText.setOnEditorActionListener(this);
        startRoutesText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // Set before searching so that a result picked from this search fills the start
                // field; every text change starts a new search.
                isfrom = true;
                execSearchAction(StringUtil.getTrimedText(startRoutesText));
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
            }
        });
        endRoutesText.setOnEditorActionListener(this);
        endRoutesText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                isfrom = false;
                execSearchAction(StringUtil.getTrimedText(endRoutesText));
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
            }
        });

        searchAdapter = new AddrAdapter(this, 0);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);
        // The watchers are already attached, so each setText here starts a search. After both
        // fields are filled, isfrom is left false. Copying the coordinates keeps the original
        // positions if the user saves without picking new results.
        if (mRoute != null)
        {
            routesNameText.setText(mRoute.getName());
            startRoutesText.setText(mRoute.getFromPlace());
            endRoutesText.setText(mRoute.getToPlace());
            fromLon = mRoute.getFromLon();
            fromLat = mRoute.getFromLat();
            fromAddr = mRoute.getFromAddr();
            toLon = mRoute.getToLon();
            toLat = mRoute.getToLat();
            toAddr = mRoute.getToAddr();
        }
    }

    private void addData(String action)
    {
        // Relative path; getUrl turns it into the full request address.
        String url = "app/passenger/route.do";
        Route route = new Route();
        route.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        route.setName(StringUtil.getTrimedText(routesNameText));
        route.setFromPlace(StringUtil.getTrimedText(startRoutesText));
        route.setFromAddr(fromAddr);
        route.setFromLat(fromLat);
        route.setFromLon(fromLon);

        route.setToLat(toLat);
        route.setToLon(toLon);
        route.setToPlace(StringUtil.getTrimedText(endRoutesText));
        route.setToAddr(toAddr);
        if (isModify)
        {
            // Reuses the loaded route's id so the server updates that record instead of inserting
            // one.
            route.setId(mRoute.getId());
        }
        HashMap<String, String> param = new HashMap<String, String>();
        // The whole route is serialized to JSON under "param", and the action ("I" or "U") is sent
        // next to it.
        String obj = Common.writeValueAsString(route);
        param.put("param", obj);
        param.put("action", action);
        HttpUtils.getContentAsync(this, getUrl(url), param, new RequestListener(this, true) {
            @Override
            public void onSuccess(String content) {
                // Stays "" if the response is not JSON or lacks "result", which then takes the
                // failure branch below.
                String result = "";
                try {
                    result = new JSONObject(content).getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!"0".equals(result)) {
                    toast(getString(R.string.str_opt_failed));
                    return;
                }
                toast(getString(R.string.add_routes_success));
                // Closes any open RoutesActivity and starts a new one before finishing this
                // screen.
                MyApplication.getInstance().finishActivity(RoutesActivity.class);
                Intent intent = new Intent(AddCommonRoutesActivity.this, RoutesActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void okClick()
    {
        // Only the three texts are required, judged after trimming; coordinates are not checked,
        // so they may be sent as null.
        if (Common.isNull(StringUtil.getTrimedText(routesNameText))
            || Common.isNull(StringUtil.getTrimedText(startRoutesText))
            || Common.isNull(StringUtil.getTrimedText(endRoutesText)))
        {
            toast(getString(R.string.please_complete_info));
            return;
        }
        addData(isModify ? "U" : "I");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mPoiSearch != null)
        {
            mPoiSearch.destroy();
        }
    }
    
    // 从获取POI信息搜索地址。
    private void execSearchAction(String search)
    {
        // The choice depends only on bUseGoogle, which is fixed once in onCreate.
        if(!bUseGoogle)
        	execTencentSearchAction(search);
        else
        	execGoogleMapSearchAction(search);
    }

    private void execTencentSearchAction(String search)
    {
        City city = CityWrapper.getInstance().getCurCity();
        String strCity;
        // With no current city, the search falls back to the default_city string resource.
        if (city == null)
        {
            strCity = getString(R.string.default_city);
        }
        else
        {
            // Picks between the Chinese and English city names through Common.getLocaleString.
            strCity = Common.getLocaleString(city.getNameCn(), city.getNameEn());
        }
        
		// Closed again in onGetPoiResult when the search answers.
		showProgressDialog(R.string.str_handling);
		
		// Requests only the first page, with at most 30 results.
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(strCity).keyword(search).pageNum(0).pageCapacity(30));
    }
    
	private void execGoogleMapSearchAction(String search) {
		City localeCity = CityWrapper.getInstance().getCurCity();
    	String city;
    	// Uses the Chinese city name when the locale country is "CN" or the language is Chinese,
    	// otherwise the English name.
    	if(MyApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN") || LanguageUtil.isZh(MyApplication.getInstance()))
    		city = localeCity.getNameCn();
    	else
    		city = localeCity.getNameEn();
    	
		// This path shows no progress dialog, unlike the PoiSearch path.
		HttpUtils.getGooglePOIContentAsync(this, getGoogleSearchUrl(city, search), null, new RequestListener(this, true) {

			@Override
			public void onSuccess(String content) {
				Log.d("", content);
				GooglePlaceResult googlePlaceResult = new JsonParser<GooglePlaceResult>()
						.parser(content, GooglePlaceResult.class);
				// A missing body or missing results leave the current list unchanged.
				if (googlePlaceResult == null || googlePlaceResult.getResults() == null)
					return;
				final List<Addr> list = new ArrayList<Addr>();
				for (GooglePlaceItem googlePlaceInfo : googlePlaceResult.getResults()) {
					Addr addr = new Addr();
					String address = "";
					address = googlePlaceInfo.getFormatted_address();
					addr.setAddr(address);
					addr.setName(googlePlaceInfo.getName());

					// Each place is expected to carry geometry with a location; the values are
					// copied into the Addr as latitude and longitude.
					double lat = googlePlaceInfo.getGeometry().getLocation().getLat();
					double lon = googlePlaceInfo.getGeometry().getLocation().getLng();
					addr.setPosLat(lat);
					addr.setPosLon(lon);

					list.add(addr);
				}

				// The adapter is updated on the UI thread, because it backs the ListView.
				runOnUiThread(new Runnable() {
					public void run() {
						searchAdapter.notifyDataSetChanged(list);
					}
				});
			}
		});
	}
	
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        Addr addr = searchAdapter.getItem(position);
        // isfrom reflects the field edited or searched last, so the pick fills that field's text
        // and stored position.
        if (isfrom)
        {
            fromLat = addr.getPosLat();
            fromLon = addr.getPosLon();
            fromAddr = addr.getAddr();
            // This setText fires the field's watcher, which starts another search for the picked
            // name; isfrom keeps its value because the same field changed.
            startRoutesText.setText(addr.getName());
        }
        else
        {
            toLat = addr.getPosLat();
            toLon = addr.getPosLon();
            toAddr = addr.getAddr();
            endRoutesText.setText(addr.getName());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the search and done keys trigger a search; other editor actions fall through to the
        // return of false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
        {

            // Hides the keyboard only when a view has focus, because getCurrentFocus() can return
            // null.
            if (getCurrentFocus() != null)
            {
                InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Compares by identity to decide whether the acting field is the start field.
            isfrom = (v == startRoutesText);
            execSearchAction(StringUtil.getTrimedText(v));
            // Returning true marks the action as handled, so the default editor behavior does not
            // run.
            return true;
        }
        return false;
    }
    
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog opened in execTencentSearchAction is closed before any result check, so every
		// answer dismisses it.
		closeProgressDialog();
		// A null result or RESULT_NOT_FOUND returns early and leaves the previous list on screen.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> addrList = result.getAllPoi();
			if (addrList.size() > 0) {
				final List<Addr> list = new ArrayList<Addr>();
				for (PoiInfo poiInfo : addrList) {			
					Addr addr = new Addr();
					addr.setAddr(poiInfo.address);
					addr.setName(poiInfo.name);
					// POIs without a location are still listed, but their Addr keeps whatever
					// default position it has.
					if (poiInfo.location != null) {
						addr.setPosLat(poiInfo.location.latitude);
						addr.setPosLon(poiInfo.location.longitude);
					}
					list.add(addr);
				}

				runOnUiThread(new Runnable() {
					public void run() {
						searchAdapter.notifyDataSetChanged(list);
					}
				});

			} else {
				// A successful search with zero POIs empties the list.
				searchAdapter.getData().clear();
				searchAdapter.notifyDataSetChanged();
				return;
			}
		} else {
			// Any other error code also empties the list.
			searchAdapter.getData().clear();
			searchAdapter.notifyDataSetChanged();
		}
	}
}
