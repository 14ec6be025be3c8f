/*
 * Fills a search result row with a place's Chinese and English city names and a community label,
 * reading views through the base adapter's holder.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.bean.CityItem;

import java.util.ArrayList;

/**
 * 搜索页面adapter
 *
 */
public class QASearchAdapter extends IAdminBaseAdapter<CityItem> {

    public QASearchAdapter(Context cxt, ArrayList<CityItem> data) {
        super(cxt, data);

    }

    @Override
    public int getItemResource() {
        return R.layout.item_search_country_or_city;
    }

    @Override
    public View getItemView(int position, View convertView,ViewHolder holder) {
        // The item is used without a null check, so getItem must return a value for every
        // position.
        CityItem item = getItem(position);
        TextView cityCnTv= (TextView) holder.getView(R.id.city_cn_tv);
        TextView cityEnTv= (TextView) holder.getView(R.id.city_en_tv);
        TextView communityTv= (TextView) holder.getView(R.id.community_name_tv);
        // 国家编码为227时社区名用城市名，否则用国家名
        if(TextUtils.equals(item.countryCode,"227")){
            cityCnTv.setText(item.cityName);
            cityEnTv.setText(item.cityNameEn);
            // For country code "227" the label is the city name followed by the search_community
            // string; for any other code, including null, it is the Chinese country name followed
            // by the same string.
            communityTv.setText(item.cityName+context.getString(R.string.search_community));
        }else{
            cityCnTv.setText(item.cityName);
            cityEnTv.setText(item.cityNameEn);
            communityTv.setText(item.countryNameCn+context.getString(R.string.search_community));
        }
        return convertView;
    }
}
