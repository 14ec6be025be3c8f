/*
 * Adapts a list of city-name strings for a picker. The row whose name equals the cityName given at
 * construction shows a check image, and every other row hides it. The data list belongs to the
 * caller and is used directly.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class TrSelectDepartureAdapter extends BaseAdapter {
    /**
     * The empty list made here is replaced by the constructor argument, so the adapter works on
     * the caller's list.
     */
    private ArrayList<String> selectDepartureData = new ArrayList<String>();
    private Context selectDepartureContext;
    private String cityName;
    private int selected = -1;

    public TrSelectDepartureAdapter(Context cxt, ArrayList<String> data,String cityName) {
        selectDepartureContext = cxt;
        selectDepartureData = data;
        this.cityName=cityName;
    }
    @Override
    public int getCount() {
        return selectDepartureData.size();
    }
    @Override
    public Object getItem(int position) {
        return selectDepartureData.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the caller's list without notifying. The view updates only after
     * notifyDataSetChanged.
     */
    public void clear() {
        selectDepartureData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder selectDepartureHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(selectDepartureContext).inflate(R.layout.tr_more_dest_dialog_item, parent, false);
            selectDepartureHolder = new ViewHolder();
            selectDepartureHolder.trDestCityName = (TextView) convertView.findViewById(R.id.trDestCityName);
            selectDepartureHolder.trDestSelected = (ImageView) convertView.findViewById(R.id.trDestSelected);
            convertView.setTag(selectDepartureHolder);
        } else {
            selectDepartureHolder = (ViewHolder) convertView.getTag();
        }
        String cityNameItem = selectDepartureData.get(position);
        selectDepartureHolder.trDestCityName.setText((IUtility.isChinese())?cityNameItem:cityNameItem);
        // The match is exact and case-sensitive against the name fixed at construction. Duplicate
        // names are all marked, and a null cityName marks no row.
        if (cityNameItem.equals(cityName)) {
            selectDepartureHolder.trDestSelected.setVisibility(View.VISIBLE);
        } else {
            selectDepartureHolder.trDestSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView trDestCityName;
        private ImageView trDestSelected;
    }
}
