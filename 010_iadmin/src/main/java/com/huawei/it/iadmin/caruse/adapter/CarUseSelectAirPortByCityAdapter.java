/*
 * Lists airports, one name per row. getView inflates the row layout only when no recycled view is
 * given, stores a one-field ViewHolder as the row's tag, and on every call sets the text from the
 * airport at that position. The name is chosen per bind: airportName when IUtility.isChinese() is
 * true, otherwise airportNameEn. Because the check runs on each bind, rows drawn after a language
 * change use the new choice.
 */
package com.huawei.it.iadmin.caruse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.bean.AirportListVO;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

/**
 * 机场选择Adapter
 * 
 */
public class CarUseSelectAirPortByCityAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context selectAirPortContext;
    /**
     * The list as passed in; count, item lookup and binding all read it directly.
     */
    private ArrayList<AirportListVO> selectAirPortData;

    public CarUseSelectAirPortByCityAdapter(Context cxt, ArrayList<AirportListVO> data) {
        this.selectAirPortContext = cxt;
        this.selectAirPortData = data;
    }

    @Override
    public int getCount() {
        return selectAirPortData.size();
    }

    @Override
    public Object getItem(int position) {
        return selectAirPortData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies an airport only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder selectAirPortHolder;
        if (convertView == null) {
            // Attached to the parent only for layout parameters; ListView adds the row itself.
            convertView = LayoutInflater.from(selectAirPortContext).inflate(R.layout.car_use_select_airportbycity_list_item, parent,
                    false);
            selectAirPortHolder = new ViewHolder();
            selectAirPortHolder.travelObjectTypeName = (TextView) convertView
                    .findViewById(R.id.travelObjectTypeName);
            convertView.setTag(selectAirPortHolder);// 绑定ViewHolder对象
        }
        else {
            selectAirPortHolder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        AirportListVO d = selectAirPortData.get(position);
        // Checked on every bind, not cached, so no language state is stored in the adapter.
        if (IUtility.isChinese()) {
            selectAirPortHolder.travelObjectTypeName.setText(d.airportName);
        }
        else {
            selectAirPortHolder.travelObjectTypeName.setText(d.airportNameEn);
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
