/*
 * Lets the user choose a start or end address and returns it to the calling screen as an Addr
 * result. On creation it checks whether the current city's country is China. If so, it uses the
 * Baidu PoiSearch city search, which runs on every text change. Otherwise it uses an HTTP place
 * search, which runs only from the keyboard's search action. Common addresses come from cache,
 * filtered to the current city, and are refreshed from the server when no keyword was passed;
 * history comes from cache. Picking any row or pressing OK sets RESULT_OK with "addr" and "item"
 * extras and finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.huawei.bocar.BaiduLocationWrapper;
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
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 输入目的地
 */
public class DestinationActivity extends MyTitleProgressActivity implements AdapterView.OnItemClickListener, TextWatcher,
        OnGetPoiSearchResultListener {
    private ListView searchListView, historyListView, commonListView;
    private LinearLayout commonLayout, historyLayout, destinationInputLayout, llLoading;
    private EditText destinationText;
    private ImageView position_icon;
    private Button btn_ok;
    private Button saveBtn;
    private AddrAdapter searchAdapter, commonAdapter, historyAdapter;

    /**
     * These start from the caller's Longitude/Latitude extras; execGoogleMapSearchAction
     * overwrites them with the last location fix when one has arrived.
     */
    private double currentLng = 0;
    private double currentLat = 0;
    /**
     * Initial text from the caller. When it is non-empty it is put into the input field, and
     * setData skips the server refresh of common addresses.
     */
    private String keyword;
    private PoiSearch mPoiSearch;
    /**
     * The caller's "item" extra, -1 when absent, echoed back unchanged in every result intent.
     */
    private int item;
    private boolean isHideSearch = false;

    /**
     * Holds the single fix delivered to listener; it stays null until that callback arrives, and
     * then the HTTP search keeps the intent coordinates.
     */
    private BDLocation location = null;

    /**
     * Read from the intent in setData; when it equals "projectCar", common addresses are not
     * pushed into commonAdapter.
     */
    private String from = null;
    private TextView commonAddrTextView = null;
    /**
     * True when the current city's country is not China. It selects the HTTP search path, the
     * search IME action and no per-keystroke searching.
     */
    private boolean bUseGoogle;

    /**
     * One-shot listener: it unregisters itself on the first fix and keeps only that location.
     */
    private BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            BaiduLocationWrapper.getInstance()
                    .removeLocationListener();
            DestinationActivity.this.location = location;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_change_destination);
        // Must be set before initViews, which configures the IME action and editor listener from
        // it.
        bUseGoogle = !CountryWrapper.getInstance()
                .isChina(CityWrapper.getInstance().getCurCity().getCountryId());
        initViews();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setData runs after initViews because it fills the views and adapters created there.
        setData();
        // Registered last; onDestroy removes it again.
        BaiduLocationWrapper.getInstance()
                .setLocationListener(listener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Results of searches started here arrive in onGetPoiResult on this activity; the instance
        // is destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        isHideSearch = getIntent().getBooleanExtra("isHideSearch", false);
        destinationInputLayout = (LinearLayout) findViewById(R.id.destination_input_layout);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        //设置样式
        PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR, btn_ok, 25);

        // With search hidden, only the history and common lists remain for picking an address.
        if (isHideSearch) {
            destinationInputLayout.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);
        }
        searchListView = (ListView) findViewById(R.id.search_list);
        commonListView = (ListView) findViewById(R.id.destination_common_list);
        historyListView = (ListView) findViewById(R.id.destination_history_list);
        commonLayout = (LinearLayout) findViewById(R.id.common_layout);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        position_icon = (ImageView) findViewById(R.id.position_icon);
        saveBtn = (Button) findViewById(R.id.destination_save_button);
        commonAddrTextView = (TextView) findViewById(R.id.tv_common_addr);

        saveBtn.setOnClickListener(this);
        searchListView.setOnItemClickListener(this);
        commonListView.setOnItemClickListener(this);
        historyListView.setOnItemClickListener(this);
        destinationText = (EditText) findViewById(R.id.destination_text);
        keyword = getIntent().getStringExtra("keyword");
        // The keyword is appended before addTextChangedListener is attached further down, so the
        // initial text does not start a search.
        if (!TextUtils.isEmpty(keyword)) {
            destinationText.append(keyword);
        }
        // In the Baidu mode searching happens on each edit, so the key only shows Done. In the
        // HTTP mode the search key is what sends the request.
        if (!bUseGoogle) {
            destinationText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            destinationText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            destinationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Both actions start a search. Returning false lets the default IME handling
                    // of the action continue.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        // getCurrentFocus can be null, so the keyboard is hidden only when a view
                        // holds focus.
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) destinationText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        execSearchAction();
                    }
                    return false;
                }
            });
        }
        destinationText.addTextChangedListener(this);
        searchAdapter = new AddrAdapter(DestinationActivity.this, 1);
        commonAdapter = new AddrAdapter(DestinationActivity.this, 0);
        historyAdapter = new AddrAdapter(DestinationActivity.this, 1);
        searchListView.setAdapter(searchAdapter);
        if (!"projectCar".equals(from)) {
            commonListView.setAdapter(commonAdapter);
        }
        historyListView.setAdapter(historyAdapter);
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

    /**
     * Reads the caller's extras, sets the hint and icon, fills the common and history lists from
     * cache, and optionally refreshes common addresses from the server.
     */
    private void setData() {
        // 回去页面传过来的类型
        from = getIntent().getStringExtra("from");
        String title = getIntent().getStringExtra("address");

        String mode = getIntent().getStringExtra("mode");
        if ("nightBus".equals(mode)) {
            historyLayout.setVisibility(View.GONE);
        }

        currentLng = getIntent().getDoubleExtra("Longitude", 0);
        currentLat = getIntent().getDoubleExtra("Latitude", 0);
        item = getIntent().getIntExtra("item", -1);
        // The "address" extra chooses the mode: "start" gives the start hint and blue icon, and
        // any other value gives the end hint and orange icon.
        if (title.equals("start")) {
            destinationText.setHint(getString(R.string.str_main_start_position));
            position_icon.setImageResource(R.drawable.myorder_location_blue);
        }
        else {
            destinationText.setHint(getString(R.string.str_main_end_position));
            position_icon.setImageResource(R.drawable.myorder_location_orange);
        }

        // Both lists come from local cache, so something is shown at once before any network
        // reply.
        List<Addr> historyAddrs = new CacheDataUtil<Addr>().getList(Constants.getHistoryAddrCacheName(), Addr[].class);
        List<Addr> commonAddrs = new CacheDataUtil<Addr>().getList(Constants.getCommonAddrCacheName(), Addr[].class);
        List<Addr> commonAddrsCity = new ArrayList<>();
        City city = CityWrapper.getInstance().getCurCity();
        if (city != null) {
            // Only common addresses whose city id equals the current city's id are kept; null city
            // ids are dropped, and with no current city the list stays empty. Example: current
            // city id 3 and cached cities 3, 5 and null, so only the first address is shown.
            for (Addr addr : commonAddrs) {
                if (addr.getCity() != null && addr.getCity().intValue() == city.getId().intValue()) {
                    commonAddrsCity.add(addr);
                }
            }
        }
        if (!"projectCar".equals(from)) {
            commonAdapter.notifyDataSetChanged(commonAddrsCity);
        }
        historyAdapter.notifyDataSetChanged(historyAddrs);

        // 如果没有搜索关键字，就去刷新一下常用地址
        if (TextUtils.isEmpty(keyword)) {
            Addr addr = new Addr();
            addr.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
            addr.setAddr(destinationText.getText().toString());
            HashMap<String, String> param = new HashMap<>();
            param.put("param", Common.writeValueAsString(addr));
            param.put("size", "10000");
            HttpUtils.getContentAsync(this, getUrl("app/passenger/addr_list.do"), param, new RequestListener(
                    DestinationActivity.this, false) {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(String content) {
                    Page<Addr> page = new JsonParser<Addr>().parserPage(content, Addr[].class);
                    if (page != null) {
                        if (page.getContent() != null) {
                            // The whole server list replaces the cache unfiltered; only the
                            // on-screen copy gets the same current-city filter as the cached one.
                            new CacheDataUtil<Addr>().save(Constants.getCommonAddrCacheName(), page.getContent());
                            List<Addr> commonAddrsCity = new ArrayList<>();
                            City city = CityWrapper.getInstance().getCurCity();
                            if (city != null) {
                                for (Addr addr : page.getContent()) {
                                    if (addr.getCity() != null && addr.getCity().intValue() == city.getId().intValue()) {
                                        commonAddrsCity.add(addr);
                                    }
                                }
                            }
                            if (!"projectCar".equals(from)) {
                                commonAdapter.notifyDataSetChanged(commonAddrsCity);
                            }
                        }
                    }
                }

            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch and unregisters the location listener so neither calls back into
        // a destroyed activity.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        BaiduLocationWrapper.getInstance().removeLocationListener();
        listener = null;
    }

    /**
     * searchKey is captured here and used by both result handlers, so common addresses are matched
     * against the text at search time, not at reply time.
     */
    public void execSearchAction() {
        searchKey = destinationText.getText()
                .toString();
        if (!bUseGoogle) {
            execTencentSearchAction();
        }
        else {
            execGoogleMapSearchAction();
        }
    }

    /**
     * Searches the current city by its Chinese name, or a fixed default city name when there is no
     * current city. It asks for the first page of up to 30 POIs. The loading view shown here is
     * hidden again in onGetPoiResult.
     */
    public void execTencentSearchAction() {
        City city = CityWrapper.getInstance().getCurCity();
        String strCity;
        if (city == null) {
            strCity = "深圳";
        }
        else {
            strCity = city.getNameCn();
        }
        llLoading.setVisibility(View.VISIBLE);
        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(strCity).keyword(
                destinationText.getText().toString()).pageNum(0).pageCapacity(30));
    }

    /**
     * Uses the last location fix when available, picks the city name by locale, and URL-encodes
     * the query as UTF-8 before building the request URL.
     */
    public void execGoogleMapSearchAction() {
        try {
            if (location != null) {
                currentLng = location.getLongitude();
                currentLat = location.getLatitude();
            }
            City city = CityWrapper.getInstance().getCurCity();
            String strCity;
            Locale defaultLocale = MyApplication.getInstance().getResources().getConfiguration().locale;
            // The Chinese city name is used for the CN region or the Chinese language; every other
            // locale gets the English name.
            if (defaultLocale.getCountry().equals("CN") || LanguageUtil.isZh(MyApplication.getInstance())) {
                strCity = city.getNameCn();
            }
            else {
                strCity = city.getNameEn();
            }
            // The success callback builds the result list and posts the adapter and visibility
            // changes through runOnUiThread.
            HttpUtils.getGooglePOIContentAsync(this,
                    getGoogleSearchUrl(strCity, URLEncoder.encode(destinationText.getText().toString(), "utf-8")), null,
                    new RequestListener(DestinationActivity.this, true) {
                        @Override
                        public void onSuccess(String content) {
                            Log.d("", content);
                            GooglePlaceResult googlePlaceResult = new JsonParser<GooglePlaceResult>().parser(content,
                                    GooglePlaceResult.class);
                            if (googlePlaceResult != null) {
                                if (googlePlaceResult.getResults() != null) {
                                    List<Addr> list = new ArrayList<Addr>();
                                    // Common addresses whose name contains searchKey go first,
                                    // followed by every place result. Example: with searchKey
                                    // "Park" and common names "Central Park" and "Office", only
                                    // "Central Park" leads the list.
                                    AddrAdapter adapter = (AddrAdapter) commonListView.getAdapter();
                                    List<Addr> commonList = adapter.getData();
                                    if (commonList != null && commonList.size() > 0) {
                                        for (int i = 0; i < commonList.size(); i++) {
                                            if (commonList.get(i)
                                                    .getName()
                                                    .indexOf(searchKey) != -1) {
                                                list.add(commonList.get(i));
                                            }
                                        }
                                    }
                                    for (GooglePlaceItem googlePlaceInfo : googlePlaceResult.getResults()) {
                                        Addr addr = new Addr();
                                        String address = googlePlaceInfo.getFormatted_address();
                                        addr.setAddr(address);
                                        addr.setName(googlePlaceInfo.getName());
                                        double lat = googlePlaceInfo.getGeometry()
                                                .getLocation()
                                                .getLat();
                                        double lon = googlePlaceInfo.getGeometry()
                                                .getLocation()
                                                .getLng();
                                        addr.setPosLat(lat);
                                        addr.setPosLon(lon);
                                        list.add(addr);
                                    }
                                    // Unlike onGetPoiResult, an empty list here still replaces the
                                    // search rows and hides the history and common lists.
                                    DestinationActivity.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            searchAdapter.notifyDataSetChanged(list);
                                            historyLayout.setVisibility(View.GONE);
                                            commonLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this branch is not expected to run; the message is
            // logged only when it is non-empty.
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    @Override
    protected void okClick() {
        Addr addr = new Addr();
        addr.setName(destinationText.getText()
                .toString());
        addr.setAddr(getString(R.string.string_addr_nodata));
        Intent intent = new Intent(DestinationActivity.this, WantOrderCarActivity.class);
        intent.putExtra("addr", addr);
        intent.putExtra("item", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Serves all three lists, since each adapter yields Addr rows.
        Addr addr = (Addr) parent.getAdapter()
                .getItem(position);
        Intent intent = new Intent(DestinationActivity.this, WantOrderCarActivity.class);
        // An empty address is replaced by a single space, so the result never carries an empty
        // address.
        if (TextUtils.isEmpty(addr.getAddr())) {
            addr.setAddr(" ");
        }
        intent.putExtra("addr", addr);
        intent.putExtra("item", item);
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
        // Clearing the field drops the search rows and shows history and common again. In the
        // Baidu mode, any non-empty text starts a new search on each keystroke.
        if (destinationText.getText()
                .toString()
                .length() < 1) {
            searchAdapter.notifyDataSetChanged(new ArrayList<Addr>());
            historyLayout.setVisibility(View.VISIBLE);
            commonLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (!bUseGoogle) {
                execSearchAction();
            }
        }
    }

    /**
     * Empty until the first execSearchAction; an empty key matches every common address name.
     */
    private String searchKey = "";

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            }
        }

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Merges common addresses that match searchKey with the Baidu POIs, then either shows them or
     * restores the default lists.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        List<Addr> list = new ArrayList<Addr>();
        AddrAdapter adapter = (AddrAdapter) commonListView.getAdapter();
        List<Addr> commonList = adapter.getData();
        if (commonList != null && commonList.size() > 0) {
            for (int i = 0; i < commonList.size(); i++) {
                if (commonList.get(i)
                        .getName()
                        .indexOf(searchKey) != -1) {
                    list.add(commonList.get(i));
                }
            }
        }
        // Only a NO_ERROR result adds POIs; any other error leaves just the common matches.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> all = result.getAllPoi();
            if (all.size() > 0) {
                for (PoiInfo poiInfo : all) {
                    Addr addr = new Addr();
                    String address = poiInfo.address;
                    // Drops the text up to and including the first "市", unless that character is
                    // the last one. Example: "A市B路" becomes "B路", while "A市" stays unchanged.
                    if (address != null && address.contains("市") && (address.indexOf("市") + 1) < address.length()) {
                        address = address.substring(address.indexOf("市") + 1, address.length());
                    }
                    addr.setAddr(address);
                    addr.setName(poiInfo.name);
                    // Boxed Doubles keep a POI without a location as null instead of 0.
                    Double latitude = null;
                    Double longitude = null;
                    if (poiInfo.location != null) {
                        latitude = poiInfo.location.latitude;
                        longitude = poiInfo.location.longitude;
                    }
                    addr.setPosLat(latitude);
                    addr.setPosLon(longitude);

                    list.add(addr);
                }
            }
        }
        // With nothing to show, the history and common lists come back and the search rows are
        // cleared.
        if (list.size() == 0) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    historyLayout.setVisibility(View.VISIBLE);
                    commonLayout.setVisibility(View.VISIBLE);
                    searchAdapter.getData()
                            .clear();
                    searchAdapter.notifyDataSetChanged();
                }
            });

        }
        else {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    searchAdapter.notifyDataSetChanged(list);
                    historyLayout.setVisibility(View.GONE);
                    commonLayout.setVisibility(View.GONE);
                }
            });
        }
        // The loading view shown by execTencentSearchAction is hidden on every result, whether or
        // not POIs were found.
        llLoading.setVisibility(View.GONE);
    }
}
