/*
 * Screen for choosing a city from a list. The list has a header with located cities and hot
 * cities, and an alphabet bar for quick scrolling. onActivityCreated reuses lists kept from
 * earlier when both exist; otherwise initData requests city info, stores the cities in
 * SelectCityItemDao, reads them back for the current view_type and builds the letter index. All
 * binding of lists, adapters and the alphabet bar happens when UIHandle gets message 1, on the
 * thread that created the handler. Tapping a row saves that city through saveSelected, and the
 * retry button in the header restarts location.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IDateUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CityList;
import com.huawei.it.iadmin.widget.QuickAlphabeticBar;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SelectCityFragment extends SelectBaseFragment implements View.OnClickListener {

    private ListView cityList;
    private Handler UIHandle;
    private List<CityItem> hotCityList;
    private List<CityItem> cityItems;
    private SelectCityAdapter mAdapter;
    private HotCityAdapter hotCityAdapter;
    private TagFlowLayout hot_city;
    private TextView tv_title01;
    /**
     * The value 0 adds a fixed countryCode to the request and indexes by pinyin. Other values skip
     * the country filter, index by English name outside a Chinese locale and use their own
     * timestamp key.
     */
    private int view_type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSave = getArguments().getBoolean("isSave");
            view_type = getArguments().getInt("view_type");
            isFirstStartApp = getArguments().getBoolean("isFirstStartApp");
            setLocation(getArguments().getSerializable("LocationItem"));
        }
        initHandle();
    }

    /**
     * Handler() binds to the looper of the thread running onCreate, the main thread, so the
     * network callback posts here instead of touching views itself.
     */
    void initHandle() {
        UIHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one sent; it hides the loading view and binds whatever
                // data has loaded so far.
                if (msg.what == 1) {
                    view_loading.setVisibility(View.GONE);
                    if (hotCityList != null && hotCityList.size() > 0) {
                        // Adapters are built once per view; onDestroyView drops them with the
                        // activity they hold.
                        if (hotCityAdapter == null)
                            hotCityAdapter =
                                    new HotCityAdapter(getActivity(), hotCityList, isSave, LayoutInflater.from(activity), isFirstStartApp);
                        hot_city.setAdapter(hotCityAdapter);
                        tv_title01.setVisibility(View.VISIBLE);
                        hot_city.setVisibility(View.VISIBLE);
                    }
                    // alphaIndexer stays null until a load has read a non-null city list.
                    if (alphaIndexer != null) {
                        alpha.setAlphaIndexer(alphaIndexer);
                        alpha.init(getActivity());
                        alpha.setListView(cityList);
                        alpha.setHight(alpha.getHeight());
                        alpha.setVisibility(View.VISIBLE);
                    }
                    if (cityItems != null) {
                        // An existing adapter is kept; initData sets it to null after each load so
                        // the new list gets a fresh adapter.
                        if (mAdapter == null) {
                            mAdapter = new SelectCityAdapter(activity, cityItems,view_type);
                        }
                        cityList.setAdapter(mAdapter);
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iadmin_fragment_selected_city, container, false);
        alpha = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);
        alpha.setVisibility(View.VISIBLE);
        view_loading = view.findViewById(R.id.id_layout_base_loading_view);
        view_loading.setVisibility(View.GONE);
        cityList = (ListView) view.findViewById(R.id.id_select_city_list);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header counts as position 0 and addHeaderView(view) gives it null data, so
                // the null check ignores taps on the header.
                CityItem cityItem = (CityItem) parent.getItemAtPosition(position);
                if (cityItem != null) {
                    saveSelected(cityItem);
                }
            }
        });
        // Inflated without a parent, it holds the location, hot city and status panels shown above
        // the list rows.
        View view1 = inflater.inflate(R.layout.list_select_city_header, null);
        View layoutLocation2 =  view1.findViewById(R.id.layout_location2);
        tv_title01 = (TextView) view1.findViewById(R.id.id_tv_title_02);
        tv_title01.setText(ContainerApp.getInstance().getString(R.string.str_select_city_hot));
        loctionFlowLayout = (TagFlowLayout) view1.findViewById(R.id.id_select_flowlayout_location_city);
        loctionFlowLayoutTv = (TextView) view1.findViewById(R.id.id_select_flowlayout_location_city_tv);
        // Gets locationItems itself, so setLocation can refill that list and only needs to notify
        // the adapter.
        locationCityAdapter = new LocationCityAdapter(
                getActivity(), locationItems, isSave, LayoutInflater.from(activity), isFirstStartApp,layoutLocation2);
        loctionFlowLayout.setAdapter(locationCityAdapter);
        // The header is added before any adapter is set, which older Android versions require.
        cityList.addHeaderView(view1);
        hot_city = (TagFlowLayout) view1.findViewById(R.id.id_select_flowlayout_hot_city);
        tv_title01.setVisibility(View.GONE);
        hot_city.setVisibility(View.GONE);
        layoutLocationFail = view1.findViewById(R.id.layout_location_fail);
        layoutLocationing = view1.findViewById(R.id.layout_location_ing);
        view1.findViewById(R.id.btn_restart_loaction).setOnClickListener(this);
        // Sets the header state from the cached location right away, before the activity's own
        // location item is applied.
        checkLocationState();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With retained lists, a rebuilt view only needs rebinding and skips the network request.
        if (hotCityList != null && cityItems != null) {
            UIHandle.sendEmptyMessage(1);
        } else {
            initData();
        }

        // The host must be a UseSelectCityActivity; without a location item, the
        // setDefaultLocation hook runs instead.
        Object localItem = ((UseSelectCityActivity) getActivity()).getLocationItem();
        if (localItem != null) {
            setLocationImme(localItem);
        } else {
            setDefaultLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both adapters were built with the old activity; clearing them makes the next bind create
        // new ones.
        mAdapter = null;
        hotCityAdapter = null;
    }

    /**
     * Requests page 1 with up to 1000 rows. The last update time is read from preferences under a
     * key chosen by view_type, with a fixed default date. The cache expiry is 14 days, which is
     * 1,209,600,000 ms.
     */
    void initData() {
        view_loading.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageSize", "1000");
        requestParams.add("pageNo", "1");
        if(view_type == 0){
            requestParams.add("countryCode", "227");
        }
        requestParams.add("lastupdateTime", SharedPreferencesUtil.read(view_type == 0 ? "lastupdateTime" : "lastupdateTimeOut","2016-08-15"));

        HttpUtils.create(getActivity().getApplicationContext())
                .setUrl(IUrlUtil.GET_CITY_INFO)
                .setParams(requestParams)
                .setExpired(14 * 24 * 60 * 60 * 1000L)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<CityList>() {
                    @Override
                    public void onResponse(int status, String message, CityList result) {
                        // When the result is null, the cities are still read from the local DAO,
                        // so cached data is shown. Hot cities and the stored timestamp change only
                        // when a result arrives.
                        if (null != result) {
                            ArrayList<CityItem> cityList = result.cityList;
                            ArrayList<CityItem> hotcityList = result.hotcityList;
                            hotCityList = hotcityList;
                            SelectCityItemDao.getInstance(activity).addListItem(cityList);
                            SharedPreferencesUtil.save(view_type == 0 ? "lastupdateTime" : "lastupdateTimeOut", IDateUtil.getDateString());
                        }
                        cityItems = SelectCityItemDao.getInstance(getActivity()).getCityItem(view_type);
                        mAdapter = null;
                        if (cityItems != null) {
                            // Maps each letter to the index of its first city. For example, pinyin
                            // "anshan", "baoding", "beijing" gives {A:0, B:1}. The indexes count
                            // from the first city, not the list header.
                            alphaIndexer = new HashMap<String, Integer>();
                            sections = new String[cityItems.size()];
                            if(view_type == 0 || IUtility.isChinese()){
                                for (int i = 0; i < cityItems.size(); i++) {
                                    String name = getAlpha(cityItems.get(i).cityPinYin);
                                    if (!alphaIndexer.containsKey(name)) {
                                        alphaIndexer.put(name, i);
                                    }
                                }
                            }else {
                                for (int i = 0; i < cityItems.size(); i++) {
                                    String name = getAlpha(cityItems.get(i).cityNameEn);
                                    if (!alphaIndexer.containsKey(name)) {
                                        alphaIndexer.put(name, i);
                                    }
                                }
                            }

                            Set<String> sectionLetters = alphaIndexer.keySet();
                            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
                            // Sorting places "#" before the letters, because '#' has a lower char
                            // code than 'A'.
                            Collections.sort(sectionList);
                            sections = new String[sectionList.size()];
                            sectionList.toArray(sections);
                            alpha.setAlphaIndexer(alphaIndexer);
                        }

                        // Sent even when the city list is null, so the loading view is still
                        // hidden.
                        UIHandle.sendEmptyMessage(1);
                    }
                })
                .execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_tv_name:
                // A located city takes priority over a located country.
                if (locationItem != null) {
                    saveSelected(locationItem);
                } else if (locationItem1 != null) {
                    saveSelected(locationItem1);
                }
                break;
            case R.id.btn_restart_loaction:
                startLocation();
                break;
        }
    }
}
