/*
 * Shows located cities as FlowLayout tags labeled "name(country)" in the UI language and turns a
 * tap into a city choice. getView builds the label and wires clicks to setOnClickCity. That method
 * re-reads the city by code from SelectCityItemDao, serializes it to JSON and stores it through
 * IPreferences. The constructor flags choose whether it also becomes the current city, and whether
 * the flow goes on to service selection or finishes the host Activity with the JSON as its result.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.widget.flowlayout.FlowLayout;
import com.huawei.it.iadmin.widget.flowlayout.TagAdapter;

import java.util.List;

public class LocationCityAdapter extends TagAdapter<CityItem> {

    private Activity activity;
    private List<CityItem> datas;
    private boolean isSave = false;
    private LayoutInflater mInflater;
    private boolean isFirstStartApp;
    /**
     * Optional outer view that, when given, also selects a city on tap.
     */
    private View layoutLocation2;

    public LocationCityAdapter(Activity activity, List<CityItem> datas, boolean isSave, LayoutInflater mInflater, boolean isFirstStartApp,View layout_location) {
        super(datas);
        this.isSave = isSave;
        this.activity = activity;
        this.datas = datas;
        this.isFirstStartApp = isFirstStartApp;
        this.mInflater = mInflater;
        this.layoutLocation2 = layout_location;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CityItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(FlowLayout parent, int position, final CityItem cityItem) {
        View view = mInflater.inflate(R.layout.list_location_city_item, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.id_tv_name);
        StringBuffer stringBuffer = new StringBuffer();
        String cityName;
        // A Chinese UI uses cityName; otherwise the label uses the English name, then the pinyin,
        // then cityName as the last fallback. For example, an empty cityNameEn with cityPinYin
        // "abc" and countryNameEn "X" yields "abc(X)".
        if(IUtility.isChinese()){
            cityName = cityItem.cityName;
        }else{
            if(TextUtils.isEmpty(cityItem.cityNameEn)){
                if(TextUtils.isEmpty(cityItem.cityPinYin)){
                    cityName = cityItem.cityName;
                }else{
                    cityName = cityItem.cityPinYin;
                }
            }else{
                cityName = cityItem.cityNameEn;
            }
        }
        stringBuffer.append(cityName).append("(");
        if(IUtility.isChinese()){
            stringBuffer.append(cityItem.countryNameCn);
        }else{
            stringBuffer.append(cityItem.countryNameEn);
        }
        stringBuffer.append(")");
        tv.setText(stringBuffer.toString());
        // Each getView call replaces the container's listener, so a tap on the container selects
        // the item rendered last, while the text view always selects its own item.
        if(layoutLocation2!=null){
            layoutLocation2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickCity(cityItem);
                }
            });
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickCity(cityItem);
                }
            });
        }else{
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClickCity(cityItem);
                }
            });
        }


        return view;
    }
    /**
     * Shared by every click path; does nothing without an Activity or when the DAO has no city for
     * the code.
     */
    private void setOnClickCity(CityItem cityItem){
        if (activity != null) {
            CityItem cityItem1 = SelectCityItemDao.getInstance(ContainerApp.getInstance()).getCityItemById(cityItem.cityCode);
            if(cityItem1 != null) {
                // generateSelectTime runs on the looked-up record before serialization, so the
                // stored JSON carries whatever it sets.
                cityItem1.generateSelectTime();
                String cityItemStr = new Gson().toJson(cityItem1);
                if (cityItem != null) {
                    // The current city and code are kept only when saving is asked for or on first
                    // start; the temporary location and the OK result code below are written in
                    // every case.
                    if (isSave || isFirstStartApp) {
                        IPreferences.saveCurrentCity(cityItemStr);
                        IPreferences.saveCurrentCityCode(cityItem1.cityCode);
                    }
                }
                if (!TextUtils.isEmpty(cityItemStr)) {
                    IPreferences.saveSelectCityResultCode(Activity.RESULT_OK);//Activity.RESULT_OK表示城市搜索成功
                    IPreferences.saveTempLocation(cityItemStr);
                    if (isFirstStartApp) {
                        IActivityUtils.goSelectService(activity);
                    } else {
                        // Returns the JSON to the caller under the extra "CityItem" with
                        // RESULT_OK, then closes the Activity.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("CityItem", cityItemStr);
                        activity.setResult(Activity.RESULT_OK, mIntent);
                        activity.finish();
                    }
                }
            }
        }
    }
}
