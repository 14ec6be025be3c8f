/*
 * Lets the user pick a destination address and returns it to the calling activity as an Addr. With
 * no starting keyword it lists the user's common addresses for the current city, first from cache
 * and then from the server. If the current city's country is China, typed text is searched with
 * Baidu PoiSearch on every text change; otherwise a Google place search runs when the keyboard's
 * search or done key is pressed. Both paths turn hits into Addr rows in the shared searchAdapter,
 * and tapping a row ends the activity with that Addr as its result.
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

public class NightBusEndDestinationActivity extends MyTitleProgressActivity implements AdapterView.OnItemClickListener,
        TextWatcher, OnGetPoiSearchResultListener {

    private PoiSearch mPoiSearch;
    private ListView searchListView;
    private AddrAdapter searchAdapter;
    private EditText destinationText;
    private double currentLng = 0;
    private double currentLat = 0;
    private ImageView position_icon;
    private String keyword;

    /**
     * True when the current city's country is not China; it selects the Google path over PoiSearch
     * and sets the keyboard action and search trigger in initViews.
     */
    private boolean bUseGoogle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_bus_end_destination);
        // Must be set before initViews, which reads it to choose the keyboard action and whether
        // to attach the editor-action listener.
        bUseGoogle = !CountryWrapper.getInstance().isChina(CityWrapper.getInstance().getCurCity().getCountryId());
        initViews();
        // Keeps the soft keyboard closed when the screen opens, even if the field holds a
        // prefilled keyword.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Runs after initViews because setData needs searchAdapter and the keyword read there.
        setData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The PoiSearch instance lives until onDestroy releases it; its results come back through
        // onGetPoiResult on this activity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        searchListView = (ListView) findViewById(R.id.search_list);
        position_icon = (ImageView) findViewById(R.id.position_icon);
        searchListView.setOnItemClickListener(this);
        destinationText = (EditText) findViewById(R.id.destination_text);
        // Optional starting text; when present it is appended to the field and setData skips
        // loading the common addresses.
        keyword = getIntent().getStringExtra("keyword");
        if(!TextUtils.isEmpty(keyword)){
        	destinationText.append(keyword);
        }
        if (!bUseGoogle) {
            this.destinationText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            this.destinationText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            destinationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 3 and 6 are the values of EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE,
                    // so either key runs the search; the keyboard is hidden first only if some
                    // view has focus, since the window token comes from that view.
                    if (actionId == 3 || actionId == 6) {
                        if (NightBusEndDestinationActivity.this.getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) destinationText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(NightBusEndDestinationActivity.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        execSearchAction();
                    }
                    // Returning false leaves the action unconsumed, so the system's default
                    // handling of the key still runs.
                    return false;
                }
            });
        }
        // Added after the keyword is appended, so the prefilled text does not itself trigger a
        // search or clear the list.
        destinationText.addTextChangedListener(this);
        searchAdapter = new AddrAdapter(this, 0);
        searchListView.setAdapter(searchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "选择上车、下车地点页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "选择上车、下车地点页面", true);
    }

    private void setData() {
        // Coordinates passed by the caller; each defaults to 0 when the extra is absent.
        currentLng = getIntent().getDoubleExtra("Longitude", 0);
        currentLat = getIntent().getDoubleExtra("Latitude", 0);
        CacheDataUtil<Addr> cu = new CacheDataUtil<Addr>();
        // Cached common addresses for all cities; only those whose city id equals the current
        // city's id are kept, e.g. with current city id 5, entries with city 5, 7 and null keep
        // just the first.
        List<Addr> commonAddrs = cu.getList(Constants.getCommonAddrCacheName(), Addr[].class);
        List<Addr> localeAddrs = new ArrayList<Addr>();
        City localeCity = CityWrapper.getInstance().getCurCity();
        if (localeCity != null) {
            for (Addr addr : commonAddrs) {
                if (addr.getCity() != null && addr.getCity().intValue() == localeCity.getId().intValue()) {
                    localeAddrs.add(addr);
                }
            }
        }

        // 请求获取常用地址列表
        if (TextUtils.isEmpty(keyword)) {
            // Shows the cached list at once, then asks the server for the full list; with a
            // keyword nothing is shown here and the list stays empty until the user edits the
            // text.
            searchAdapter.notifyDataSetChanged(localeAddrs);
            Addr addr = new Addr();
            addr.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
            // No keyword was appended on this path, so the address text sent is whatever the field
            // holds, normally nothing yet.
            addr.setAddr(destinationText.getText().toString());
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("param", Common.writeValueAsString(addr));
            param.put("size", "10000");
            HttpUtils.getContentAsync(this, getUrl("app/passenger/addr_list.do"), param, new RequestListener(this,
                    false) {
                @Override
                public void onSuccess(String content) {
                    JsonParser<Addr> parser = new JsonParser<Addr>();
                    Page<Addr> page = parser.parserPage(content, Addr[].class);
                    if (page != null && page.getContent() != null) {
                        CacheDataUtil<Addr> cu = new CacheDataUtil<Addr>();
                        // The fresh server list replaces the cache, so the next opening of this
                        // screen starts from it before its own request returns.
                        cu.save(Constants.getCommonAddrCacheName(), page.getContent());
                        List<Addr> localeAddrs = new ArrayList<Addr>();
                        City localeCity = CityWrapper.getInstance().getCurCity();
                        if (localeCity != null) {
                            for (Addr addr : page.getContent()) {
                                if (addr.getCity() != null && addr.getCity().intValue() == localeCity.getId().intValue()) {
                                    localeAddrs.add(addr);
                                }
                            }
                        }
                        // The adapter is updated only on the UI thread; the filtered list was
                        // rebuilt above with the city that is current when the response arrives.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results of a search typed meanwhile stay on screen.
                                if (destinationText.length() == 0) {
                                    searchAdapter.notifyDataSetChanged(localeAddrs);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    /**
     * Chooses the search backend from bUseGoogle; both paths fill searchAdapter asynchronously.
     */
    public void execSearchAction() {
        if (!bUseGoogle) {
            execTencentSearchAction();
        } else {
            execGoogleMapSearchAction();
        }
    }

    /**
     * Searches within the current city's Chinese name, or 深圳 when there is no current city, for
     * the field's text, asking for the first page with at most 30 hits.
     */
    public void execTencentSearchAction() {
        City city = CityWrapper.getInstance().getCurCity();
        String strCity = null;
        if (city == null) {
            strCity = "深圳";
        } else {
            strCity = city.getNameCn();
        }
        // Shows the title-bar spinner (the message id is ignored by the override); onGetPoiResult
        // hides it whatever the result.
        showProgressDialog(R.string.str_handling);
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(strCity)
                .keyword(destinationText.getText().toString()).pageNum(0).pageCapacity(30));
    }

    /**
     * Sends the field text, URL-encoded as UTF-8, with the current city's name to the place
     * search, and lists each returned place as an Addr with its formatted address, name and
     * coordinates.
     */
    public void execGoogleMapSearchAction() {
        City localeCity = CityWrapper.getInstance().getCurCity();
        String city = null;
        // A locale country of CN or the Chinese language uses the city's Chinese name. Any other
        // locale uses the English name.
        if (MyApplication.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")
                || LanguageUtil.isZh(MyApplication.getInstance())) {
            city = localeCity.getNameCn();
        } else {
            city = localeCity.getNameEn();
        }
        try {
            HttpUtils.getGooglePOIContentAsync(this,
                    getGoogleSearchUrl(city, URLEncoder.encode(destinationText.getText().toString(), "utf-8")), null,
                    new RequestListener(this, true) {
                        @Override
                        public void onSuccess(String content) {
                            Log.d("", content);
                            JsonParser<GooglePlaceResult> parser = new JsonParser<GooglePlaceResult>();
                            GooglePlaceResult googlePlaceResult = parser.parser(content,
                                    GooglePlaceResult.class);
                            // A null parse or a missing results list leaves the current rows
                            // untouched.
                            if (googlePlaceResult != null && googlePlaceResult.getResults() != null) {
                                List<Addr> list = new ArrayList<Addr>();
                                for (GooglePlaceItem googlePlaceInfo : googlePlaceResult.getResults()) {
                                    Addr addr = new Addr();
                                    addr.setAddr(googlePlaceInfo.getFormatted_address());
                                    addr.setName(googlePlaceInfo.getName());
                                    double lat = googlePlaceInfo.getGeometry().getLocation().getLat();
                                    double lon = googlePlaceInfo.getGeometry().getLocation().getLng();
                                    addr.setPosLat(lat);
                                    addr.setPosLon(lon);
                                    list.add(addr);
                                }
                                // The list is built in the callback and handed to the adapter only
                                // on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchAdapter.notifyDataSetChanged(list);
                                    }
                                });
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to run;
            // it only logs a non-empty message.
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's Addr goes back under the extra "addr" with RESULT_OK and the screen
        // closes; setResult only delivers the Intent to the caller and does not start the class
        // named in it.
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
        // An emptied field clears the list rather than restoring the common addresses; on the
        // PoiSearch path each other change starts a new city search, one per keystroke, while the
        // Google path waits for the keyboard action.
        if (destinationText.getText().toString().length() < 1) {
            searchAdapter.notifyDataSetChanged(new ArrayList<Addr>());
        } else {
            if (!bUseGoogle) {
                execSearchAction();
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or no matches only hides the spinner and leaves the previous rows showing.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            closeProgressDialog();
            return;
        }
        // Any other error code falls to the final else and empties the list.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfos = result.getAllPoi();
            if (poiInfos.size() > 0) {
                List<Addr> list = new ArrayList<Addr>();
                for (PoiInfo poiInfo : poiInfos) {
                    Addr addr = new Addr();
                    String address = poiInfo.address;
                    // Drops everything up to and including the first 市 when text follows it, e.g.
                    // 深圳市南山区科技园 becomes 南山区科技园, while 深圳市 alone stays as is because the index plus
                    // one equals the length.
                    if (address != null && address.contains("市") && address.indexOf("市") + 1 < address.length()) {
                        address = address.substring(address.indexOf("市") + 1, address.length());
                    }
                    addr.setAddr(address);
                    addr.setName(poiInfo.name);

                    // Coordinates stay null rather than 0 when the POI carries no location.
                    Double posLat = null;
                    Double posLon = null;
                    if (poiInfo.location != null) {
                        posLat = poiInfo.location.latitude;
                        posLon = poiInfo.location.longitude;
                    }
                    addr.setPosLat(posLat);
                    addr.setPosLon(posLon);
                    list.add(addr);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.notifyDataSetChanged(list);
                    }
                });
            } else {
                searchAdapter.getData().clear();
                searchAdapter.notifyDataSetChanged();
            }

        } else {
            searchAdapter.getData().clear();
            searchAdapter.notifyDataSetChanged();
        }
        // Reached by every branch after the early return, so the spinner hides whether rows were
        // shown or cleared.
        closeProgressDialog();
    }
}
