/*
 * Shows hot city names, picking the Chinese or English name by the device locale. updateListView
 * must be called before the adapter is asked for its count, because getCount reads hotCityList
 * directly and the list starts as null.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.City;

import java.util.List;

/**
 * 用法： new 此类时 传入 上下文
 * 1. 设置list数据  updateListView()
 * 2. 其他三个方法都是固定用法
 */

public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    //存放城市名称和ID
    private List<City> hotCityList;
    public HotCityAdapter(Context mcontext) {
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return hotCityList.size();
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws; later changes to that list show on
     * the next redraw.
     */
    public void updateListView(List<City> data) {
        this.hotCityList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public City getItem(int position) {
        return hotCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 优化：利用viewholde 增加效率
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.city_hot_item,parent, false);
            holder.cityNameTv = (TextView) convertView.findViewById(R.id.cityHotTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }


        // 中文环境显示中文名，其他显示英文名并缩小字号
        String language=MyApplication.getInstance().getResources().getConfiguration().locale.getCountry();
        // The check reads the locale's country code, so zh_CN picks the Chinese name, while en_US
        // takes the English name at 13 sp.
        if("CN".equals(language)|| "ZH".equals(language)){
            holder.cityNameTv.setText(getItem(position).getNameCn());
        }else{
            holder.cityNameTv.setText(getItem(position).getNameEn());
            holder.cityNameTv.setTextSize(13.0F);
        }
        return convertView;
    }
    class ViewHolder {
        private TextView cityNameTv;
    }
}
