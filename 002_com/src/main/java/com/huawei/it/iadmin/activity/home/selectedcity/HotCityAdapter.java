/*
 * Feeds city tags to a FlowLayout and turns a tap on a tag into a city choice. Each tap flips the
 * item's check flag, looks the city up again by code in SelectCityItemDao, serializes that stored
 * record to JSON and writes it through IPreferences. The constructor flags decide the rest: isSave
 * or isFirstStartApp also make it the current city. With isFirstStartApp set, the flow moves on to
 * service selection; otherwise the host Activity is finished with the JSON as its result.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.widget.flowlayout.FlowLayout;
import com.huawei.it.iadmin.widget.flowlayout.TagAdapter;

import java.util.List;

public class HotCityAdapter extends TagAdapter<CityItem> {

    private Activity activity;
    private List<CityItem> datas;
    /**
     * When true, a tap also stores the city as the current city, not just as the temporary
     * location.
     */
    private boolean isSave = false;
    private LayoutInflater mInflater;
    private boolean isFirstStartApp;


    public HotCityAdapter(Activity activity, List<CityItem> datas, boolean isSave, LayoutInflater mInflater, boolean isFirstStartApp) {
        super(datas);
        this.activity = activity;
        this.datas = datas;
        this.isSave = isSave;
        this.mInflater = mInflater;
        this.isFirstStartApp = isFirstStartApp;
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
        View view = mInflater.inflate(R.layout.list_select_city_hot_city_item, parent, false);
        final CheckedTextView tv = (CheckedTextView) view.findViewById(R.id.id_filter_view_item);
        tv.setText(cityItem.cityName);
        // The tag shows as checked when isChecked is 0, so 0 means selected and 1 means
        // unselected.
        tv.setChecked(cityItem.isChecked == 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 to 1 or 1 to 0 and redraws, so the tag's look follows the flag before
                // the city is persisted.
                cityItem.isChecked = cityItem.isChecked == 0 ? 1 : 0;
                tv.setChecked(cityItem.isChecked == 0);
                if (activity != null) {
                    // The DAO record, not the displayed item, is what gets saved; a code the DAO
                    // cannot find makes the tap only toggle the tag.
                    CityItem cityItem1 = SelectCityItemDao.getInstance(ContainerApp.getInstance()).getCityItemById(cityItem.cityCode);
                    if(cityItem1 != null) {
                        cityItem1.generateSelectTime();
                        String cityItemStr = new Gson().toJson(cityItem1);
                        if (cityItem != null) {
                            if (isSave || isFirstStartApp) {
                                IPreferences.saveCurrentCity(cityItemStr);
                                IPreferences.saveCurrentCityCode(cityItem1.cityCode);
                            }
                        }
                        if (!TextUtils.isEmpty(cityItemStr)) {
                            IPreferences.saveSelectCityResultCode(Activity.RESULT_OK);//Activity.RESULT_OK表示城市搜索成功
                            IPreferences.saveTempLocation(cityItemStr);
                            if (isFirstStartApp) {
                                // The else branch hands the JSON back under the extra "CityItem"
                                // with RESULT_OK and finishes the Activity.
                                IActivityUtils.goSelectService(activity);
                            } else {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("CityItem", cityItemStr);
                                activity.setResult(Activity.RESULT_OK, mIntent);
                                activity.finish();
                            }
                        }
                    }
                }


            }
        });
        return view;
    }
}
