/*
 * Searches cities for a keyword, and also countries when view_type is 0, and lists the matches; a
 * tap returns or stores the chosen place. The host calls searchKeywords, which runs SearchTask.
 * Its doInBackground queries SelectCityItemDao and wraps each hit in a SearchCityItem with the
 * keyword in font tags, and onPostExecute hands the list to SearchCityAdapter. The click listener
 * set in onCreateView serializes the chosen item, writes it through IPreferences, then either
 * starts service selection or finishes the Activity with the JSON. The arguments isSave, view_type
 * and isFirstStartApp, read in onCreate, steer both parts.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.bean.SearchCityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.IActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    private ListView cityList;
    private SearchCityAdapter mAdapter;
    private Activity activity;
    private boolean isSave = false;
    /**
     * Passed to the DAO city query; 0 also adds country results after the cities.
     */
    private int view_type = 0;
    private List<SearchCityItem> cityItems;
    private boolean isFirstStartApp = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter and for service selection on first start.
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, all three fields keep their defaults: no saving, view_type 0, not
        // first start.
        if(getArguments() !=null){
            isSave = getArguments().getBoolean("isSave");
            view_type = getArguments().getInt("view_type");
            isFirstStartApp = getArguments().getBoolean("isFirstStartApp");
        }
        super.onCreate(savedInstanceState);
    }

    public void searchKeywords(String keywords){
        // Each call starts a new task; whichever task finishes replaces the shown list, in
        // finishing order.
        new SearchTask().execute(keywords);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iadmin_fragment_search_view, container, false);
        View tv_empty = view.findViewById(R.id.id_select_city_search_tv_empty);
        cityList = (ListView) view.findViewById(R.id.id_select_city_search_list);
        // The empty view shows while the list has no rows, including before the first search sets
        // an adapter.
        cityList.setEmptyView(tv_empty);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchCityItem cityItem = (SearchCityItem)parent.getItemAtPosition(position);
                String cityItemStr = new Gson().toJson(cityItem.getSelectedItem());
                        // A null countryItem means a city row, and the city becomes the current
                        // city and code; for a country row the JSON is saved through
                        // saveCurrentCountryCode. Either case needs isSave or isFirstStartApp.
                        if (cityItem.countryItem == null) {
                            if (isSave || isFirstStartApp) {
                                IPreferences.saveCurrentCity(cityItemStr);
                                IPreferences.saveCurrentCityCode(cityItem.cityItem.cityCode);
                            }
                        } else {
                            if (isSave || isFirstStartApp) {
                                IPreferences.saveCurrentCountryCode(cityItemStr);
                            }
                        }
                IPreferences.saveSelectCityResultCode(Activity.RESULT_OK);//Activity.RESULT_OK表示城市搜索成功
                IPreferences.saveTempLocation(cityItemStr);
                if(isFirstStartApp){
                    IActivityUtils.goSelectService(activity);
                }else{
                    Intent mIntent = new Intent();
                    mIntent.putExtra("CityItem", cityItemStr);
                    // type tells the caller what the JSON holds: 0 for a city, 1 for a country.
                    mIntent.putExtra("type",cityItem.countryItem==null?0:1);
                    getActivity().setResult(Activity.RESULT_OK, mIntent);
                    getActivity().finish();
                }
            }
        });
        return view;
    }


    /**
     * 搜索城市
     */
    class SearchTask extends AsyncTask<String,String,List<SearchCityItem>>{
        String keyword = "";
        @Override
        protected List<SearchCityItem> doInBackground(String... params) {
            // Only the first parameter is searched.
            keyword = params[0];
            List<CityItem> cityItems = SelectCityItemDao.getInstance(getActivity()).getCityItemByKey(keyword,view_type);
            List<SearchCityItem> cityItem = new ArrayList<>();
            if(cityItems != null && cityItems.size() >0){
                for(CityItem item : cityItems){
                    SearchCityItem searchItem = new SearchCityItem();
                    searchItem.cityItem=item;
                    if(!TextUtils.isEmpty(item.cityName)){
                        // Highlighting replaces the keyword as typed, then its upper-case form,
                        // with a colored font span. With keyword "bc", "abcd" becomes "a<font
                        // color='#ff6464'>bc</font>d". Matching is case-sensitive, so only those
                        // two forms are marked, and "aBcd" gets no highlight for "bc".
                        String name = item.cityName.replace(keyword,"<font color='#ff6464'>"+keyword+"</font>")
                                .replace(keyword.toUpperCase(),"<font color='#ff6464'>"+keyword.toUpperCase()+"</font>");
                        searchItem.name=name;
                        if(!TextUtils.isEmpty(item.countryNameCn)){
                            // The Chinese country name is appended in parentheses only when
                            // present.
                            searchItem.name=name+" ("+item.countryNameCn+")";
                        }
                    }
                    // When countryCode equals "227" (in any case), the subtitle uses the pinyin,
                    // otherwise the English name. Both get countryNameEn in parentheses, and an
                    // empty source leaves subName null.
                    if(item.countryCode.equalsIgnoreCase("227")){
                        if(!TextUtils.isEmpty(item.cityPinYin)){
                            String subName = item.cityPinYin.replace(keyword,"<font color='#ff6464'>"+keyword+"</font>")
                                    .replace(keyword.toUpperCase(),"<font color='#ff6464'>"+keyword.toUpperCase()+"</font>");
                            searchItem.subName=subName;
                            searchItem.subName=subName+" ("+item.countryNameEn+")";
                        }
                    }else{
                        if(!TextUtils.isEmpty(item.cityNameEn)) {
                            String subName = item.cityNameEn.replace(keyword,"<font color='#ff6464'>"+keyword+"</font>")
                                    .replace(keyword.toUpperCase(),"<font color='#ff6464'>"+keyword.toUpperCase()+"</font>");
                            searchItem.subName=subName;
                            searchItem.subName=subName+" ("+item.countryNameEn+")";
                        }
                    }
                    // Every city hit is added, even when both name and subName stayed null; the
                    // adapter then shows empty text.
                    cityItem.add(searchItem);
                }
            }
            if(view_type == 0){//为0时加入搜索国家
                List<CountryItem> countryItems = SelectCityItemDao.getInstance(getActivity()).getCountryItemByKey(keyword);
                if(countryItems != null && countryItems.size()>0){
                    for(CountryItem item:countryItems){
                        SearchCityItem searchItem = new SearchCityItem();
                        // Country rows carry countryItem and leave cityItem unset, which the click
                        // listener uses to tell them apart.
                        searchItem.countryItem=item;
                        if(!TextUtils.isEmpty(item.countryNameCn)){
                            String name = item.countryNameCn.replace(keyword,"<font color='#ff6464'>"+keyword+"</font>")
                                    .replace(keyword.toUpperCase(),"<font color='#ff6464'>"+keyword.toUpperCase()+"</font>");
                            searchItem.name=name;
                        }
                        if(!TextUtils.isEmpty(item.countryNameEn)){
                            String subName = item.countryNameEn.replace(keyword,"<font color='#ff6464'>"+keyword+"</font>")
                                    .replace(keyword.toUpperCase(),"<font color='#ff6464'>"+keyword.toUpperCase()+"</font>");
                            searchItem.subName=subName;
                        }
                        cityItem.add(searchItem);
                    }
                }
            }
            // Never null: an empty list comes back when nothing matches.
            return cityItem;
        }

        @Override
        protected void onPostExecute(List<SearchCityItem> cityItem) {
            super.onPostExecute(cityItem);
            if(cityItem != null){
                cityItems = cityItem;
                // The adapter is created once and updated afterwards; setAdapter is called on
                // every result so that the first result attaches it.
                if(mAdapter == null){
                    mAdapter = new SearchCityAdapter(activity,cityItems);
                }else {
                    mAdapter.setItemList(cityItems);
                }
                cityList.setAdapter(mAdapter);
            }
        }
    }

}
