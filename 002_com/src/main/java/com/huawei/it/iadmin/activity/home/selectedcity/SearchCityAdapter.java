/*
 * Adapts a list of SearchCityItem to ListView rows, rendering each item's name and subName as HTML
 * so the highlight tags built by the search show as colored text. setItemList swaps the whole list
 * and refreshes the view.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.SearchCityItem;

import java.util.List;

public class SearchCityAdapter extends BaseAdapter {

    private Context mContent;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<SearchCityItem> itemList;
    private LayoutInflater mInflater;

    SearchCityAdapter(Context mContent, List<SearchCityItem> itemList) {
        this.mContent = mContent;
        this.itemList = itemList;
        mInflater = LayoutInflater.from(mContent);
    }

    public void setItemList(List<SearchCityItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public SearchCityItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row is inflated once and then reused through a ViewHolder stored as the view's tag,
        // which avoids findViewById on recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_select_city_search_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.id_tv_name);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.id_tv_group_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SearchCityItem item = getItem(position);
        // Both text views are cleared when a value is empty, so a recycled row never keeps the
        // previous item's text; name fills tv_group_name and subName fills tv_name.
        if(!TextUtils.isEmpty(item.name)){
            holder.tv_group_name.setText(Html.fromHtml(item.name));
        } else {
            holder.tv_group_name.setText("");
        }
        if(!TextUtils.isEmpty(item.subName)){
            holder.tv_name.setText(Html.fromHtml(item.subName));
        } else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_group_name;
    }
}
