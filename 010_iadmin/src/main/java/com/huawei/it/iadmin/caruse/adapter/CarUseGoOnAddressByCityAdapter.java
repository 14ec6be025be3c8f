/*
 * Shows address suggestions, AMap search Tip objects, as rows with the place name and its
 * district. getView inflates a row only when no recycled view is given, caches its two text views
 * in a ViewHolder stored as the tag, then fills them from the tip at that position. The list is
 * held as passed in, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.huawei.it.iadmin.caruse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.huawei.it.iadmin.caruse.R;

import java.util.ArrayList;

/**
 * 地址搜索Adapter
 * 
 */
public class CarUseGoOnAddressByCityAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context goOnAddressContext;
    private ArrayList<Tip> goOnAddressData;

    public CarUseGoOnAddressByCityAdapter(Context cxt, ArrayList<Tip> data) {
        this.goOnAddressContext = cxt;
        this.goOnAddressData = data;
    }

    @Override
    public int getCount() {
        return goOnAddressData.size();
    }

    @Override
    public Object getItem(int position) {
        return goOnAddressData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder goOnAddressHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(goOnAddressContext).inflate(
                    R.layout.car_use_input_city_list_item, parent, false);
            goOnAddressHolder = new ViewHolder();
            goOnAddressHolder.travelObjectTypeName = (TextView) convertView
                    .findViewById(R.id.travelObjectTypeName);
            goOnAddressHolder.travelObjectTypeTag = (TextView) convertView
                    .findViewById(R.id.travelObjectTypeTag);
            convertView.setTag(goOnAddressHolder);
        }
        else {
            goOnAddressHolder = (ViewHolder) convertView.getTag();// 提升ListView效率问题
        }
        Tip d = goOnAddressData.get(position);
        goOnAddressHolder.travelObjectTypeName.setText(d.getName());
        // The district fills the second text view, under the name, to tell apart places that share
        // a name.
        goOnAddressHolder.travelObjectTypeTag.setText(d.getDistrict());
        return convertView;
    }

    /**
     * Holds the two text views of one row so they are looked up only at inflation.
     */
    private class ViewHolder {
        private TextView travelObjectTypeName;
        private TextView travelObjectTypeTag;
    }

}
