/*
 * Shows the country list with a location header row and an alphabetic fast-scroll bar, in a
 * fragment that keeps its instance across configuration changes. onActivityCreated either fetches
 * countries through initData or, when countryItems has survived, sends message 1 to UIHandle
 * straight away. initData's callback stores any returned list in SelectCityItemDao, reads the list
 * back from the DAO, builds the letter-to-first-index map for the bar and sends message 1. The
 * handler then hides the loading view, configures the bar and attaches the adapter. Tapping a row
 * passes its CountryItem to saveSelected.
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

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CountryList;
import com.huawei.it.iadmin.widget.QuickAlphabeticBar;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SelectCountryFragment extends SelectBaseFragment {

    private ListView cityList;
    private SelectCountryAdapter mAdapter;
    private List<CountryItem> countryItems;

    /**
     * Created with no looper argument in onCreate, so it runs messages on the main thread; only
     * what == 1 is handled.
     */
    private Handler UIHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSave = getArguments().getBoolean("isSave");
            setLocation(getArguments().getSerializable("LocationItem"));
            isFirstStartApp = getArguments().getBoolean("isFirstStartApp");
        }
        // The retained instance keeps countryItems across configuration changes, so
        // onActivityCreated can skip the request.
        setRetainInstance(true);
        initHandle();
    }

    void initHandle() {
        UIHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 arrives both after the network callback and when retained data already
                // exists, so this block must work for a first load and for a rebuilt view.
                if (msg.what == 1) {
                    view_loading.setVisibility(View.GONE);
                    if (countryItems != null) {
                        // The bar is configured and shown only when an index map exists.
                        if (alphaIndexer != null) {
                            alpha.setAlphaIndexer(alphaIndexer);
                            alpha.init(SelectCountryFragment.this.getActivity());
                            alpha.setListView(cityList);
                            alpha.setHight(alpha.getHeight());
                            alpha.setVisibility(View.VISIBLE);
                        }
                        // mAdapter is nulled in onDestroyView, so after a view rebuild a fresh
                        // adapter wraps the same retained countryItems list.
                        if (mAdapter == null) {
                            mAdapter = new SelectCountryAdapter(getActivity(), countryItems);
                        }
                        // Set every time because cityList is a new view after onCreateView runs
                        // again.
                        cityList.setAdapter(mAdapter);
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iadmin_fragment_selected_city, container, false);
        cityList = (ListView) view.findViewById(R.id.id_select_city_list);
        alpha = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);
        alpha.setVisibility(View.VISIBLE);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Going through the parent accounts for the header view, which takes position 0
                // and shifts every country by one.
                final CountryItem countryItem = (CountryItem) parent.getItemAtPosition(position);
                saveSelected(countryItem);
            }
        });
        view_loading = view.findViewById(R.id.id_layout_base_loading_view);
        view_loading.setVisibility(View.GONE);

        // Header row holding the location flow layout and the locating and failure views; it
        // scrolls with the list.
        View convertView = inflater.inflate(R.layout.list_select_city_child_01, null);

        loctionFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_select_flowlayout_location_country);
        locationCityAdapter = new LocationCityAdapter(getActivity(),
                locationItems, isSave, LayoutInflater.from(activity), isFirstStartApp, null);
        loctionFlowLayout.setAdapter(locationCityAdapter);
        // 处理头部的listview，免得触发点击某一个Item.
        convertView.setOnClickListener(null);
        // Added in onCreateView, before the handler calls setAdapter; before API 19 a ListView
        // cannot take a header after an adapter is set.
        cityList.addHeaderView(convertView);
        layoutLocationFail = convertView.findViewById(R.id.layout_location_fail);
        layoutLocationing = convertView.findViewById(R.id.layout_location_ing);
        convertView.findViewById(R.id.btn_restart_loaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });

        checkLocationState();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // countryItems lives in the retained instance, so a recreated view replays message 1
        // instead of fetching again.
        if (countryItems == null) {
            initData();
        } else {
            UIHandle.sendEmptyMessage(1);
        }

        setDefaultLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter holds the current activity's context; it is rebuilt with the new view.
        mAdapter = null;
    }

    /**
     * Shows the loading view and fetches one page of up to 1000 countries.
     */
    void initData() {
        view_loading.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageSize", "1000");
        requestParams.add("pageNo", "1");
        requestParams.add("sort", "10");

        // setExpired gets 1209600000, which as milliseconds is 14 days.
        HttpUtils.create(getActivity().getApplicationContext())
                .setUrl(IUrlUtil.GET_COUNTRY_INFO)
                .setParams(requestParams)
                .setExpired(1209600000L)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<CountryList>() {
                    @Override
                    public void onResponse(int statusCode, String header, CountryList response) {
                        // The DAO is written only on a successful response that carries a list,
                        // but the list is read back from the DAO either way. A failed request
                        // therefore still shows whatever the DAO already holds.
                        if (IUrlUtil.isResponseSuccess(response)) {
                            if (response.countryList != null) {
                                SelectCityItemDao.getInstance(activity).addListItem(response.countryList);
                            }
                        }
                        countryItems = SelectCityItemDao.getInstance(getActivity()).getCountryItem();
                        if (countryItems != null) {
                            // Records, for each key from getAlpha, the index of its first item.
                            // For example, if getAlpha returns "A", "A", "B" for three items, the
                            // map is A→0, B→2.
                            alphaIndexer = new HashMap<String, Integer>();
                            // Replaced below by an array sized to the distinct keys.
                            sections = new String[countryItems.size()];
                            for (int i = 0; i < countryItems.size(); i++) {
                                String name = getAlpha(countryItems.get(i).countryNameEn);
                                if (!alphaIndexer.containsKey(name)) {
                                    alphaIndexer.put(name, i);
                                }
                            }
                            Set<String> sectionLetters = alphaIndexer.keySet();
                            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
                            // sections ends up holding the distinct keys in sorted order.
                            Collections.sort(sectionList);
                            sections = new String[sectionList.size()];
                            sectionList.toArray(sections);
                            alpha.setAlphaIndexer(alphaIndexer);
                        }
                        // Sent even when the list is null so the loading view still gets hidden.
                        // All view work goes through UIHandle rather than running in the callback.
                        UIHandle.sendEmptyMessage(1);
                    }
                })
                .execute();
    }

}
