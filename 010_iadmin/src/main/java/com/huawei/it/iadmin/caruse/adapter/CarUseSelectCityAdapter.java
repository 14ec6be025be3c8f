/*
 * Lists cities, one name per row. getView inflates the row layout only when no recycled view is
 * given, stores a one-field ViewHolder as the row's tag, and on every call sets the text from the
 * city at that position. The name is cityName when IUtility.isChinese() is true and cityNameEn
 * otherwise, decided on each bind. The list is held as passed in, so the caller's changes appear
 * after notifyDataSetChanged.
 */
package com.huawei.it.iadmin.caruse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.CityListVO;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

/**
 * 城市选择Adapter
 * 
 */
public class CarUseSelectCityAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context selectCityContext;
    private ArrayList<CityListVO> selectCityData;

    public CarUseSelectCityAdapter(Context cxt, ArrayList<CityListVO> data) {
        this.selectCityContext = cxt;
        this.selectCityData = data;
    }

    @Override
    public int getCount() {
        return selectCityData.size();
    }

    @Override
    public Object getItem(int position) {
        return selectCityData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies a city only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder selectCityHolder;
        if (convertView == null) {
            // Attached to the parent only for layout parameters; ListView adds the row itself.
            convertView = LayoutInflater.from(selectCityContext).inflate(R.layout.car_use_select_city_list_item, parent,
                    false);
            selectCityHolder = new ViewHolder();
            selectCityHolder.travelObjectTypeName = (TextView) convertView
                    .findViewById(R.id.travelObjectTypeName);
            convertView.setTag(selectCityHolder);// 绑定ViewHolder对象
        }
        else {
            selectCityHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        CityListVO d = selectCityData.get(position);
        // Checked on every bind, so each row follows the language in effect when it is drawn.
        if (IUtility.isChinese()) {
            selectCityHolder.travelObjectTypeName.setText(d.cityName);
        }
        else {
            selectCityHolder.travelObjectTypeName.setText(d.cityNameEn);
        }
        return convertView;
    }

    /**
     * Holds the single text view of a row so it is found only once.
     */
    private class ViewHolder {
        private TextView travelObjectTypeName;
    }

}
