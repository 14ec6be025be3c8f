/*
 * Adapter for the full city list. Each row shows a city name in the display language with its
 * country in parentheses. A letter header and divider appear above the first row of each new
 * initial. The type value picks the grouping key: 0, or a Chinese locale, groups by cityPinYin;
 * any other value groups by cityNameEn. Row views are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.util.IUtility;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
    private Context mContent;
    private List<CityItem> itemList;
    private LayoutInflater mInflater;
    /**
     * Comes from the fragment's view_type and must match the key the fragment used to build its
     * alphabet index.
     */
    private int type = 0;

    SelectCityAdapter(Context mContent, List<CityItem> itemList,int type) {
        this.mContent = mContent;
        this.itemList = itemList;
        mInflater = LayoutInflater.from(mContent);
        this.type =  type;

    }

    /**
     * Swaps in a new list and redraws; getCount and getItem read whichever list is current.
     */
    public void setItemList(List<CityItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CityItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_select_city_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.id_tv_name);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.id_tv_group_name);
            holder.tv_group_name_line = convertView.findViewById(R.id.id_tv_group_name_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityItem item = getItem(position);
        StringBuffer stringBuffer = new StringBuffer();
        String cityName;
        // In a Chinese locale cityName is always used. Otherwise cityNameEn is used, falling back
        // to cityPinYin and then cityName. For example, an empty cityNameEn with pinyin "hangzhou"
        // gives "hangzhou(" + countryNameEn + ")".
        if(IUtility.isChinese()){
            cityName = item.cityName;
        }else {
            if(TextUtils.isEmpty(item.cityNameEn)){
                if(TextUtils.isEmpty(item.cityPinYin)){
                    cityName = item.cityName;
                }else {
                    cityName =  item.cityPinYin;
                }
            }else {
                cityName = item.cityNameEn;
            }
        }
        stringBuffer.append(cityName).append("(");
        if(IUtility.isChinese()){
            stringBuffer.append(item.countryNameCn);
        }else {
            stringBuffer.append(item.countryNameEn);
        }
        stringBuffer.append(")");
        cityName = stringBuffer.toString();
        holder.tv_name.setText(cityName);
        // isShowHeader also sets the header text, so it must run before the divider line copies
        // the header's visibility.
        holder.tv_group_name.setVisibility(isShowHeader(position, holder.tv_group_name) ? View.VISIBLE : View.GONE);
        holder.tv_group_name_line.setVisibility(holder.tv_group_name.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Returns whether this row starts a new letter group and writes the letter into tv_group_name,
     * with "#" as the default. Row 0 always shows a header, using its lower-cased first letter or
     * "#" when the key is empty. A later row shows one only when its first letter differs from the
     * previous row's, ignoring case. If either key is empty, no header is shown. For example,
     * "Baotou" after "Beijing" gets no header, while "Changsha" after "Baotou" gets "c".
     */
    boolean isShowHeader(int position, TextView tv_group_name) {
        boolean show = true;
        tv_group_name.setText("#");
        CityItem item = getItem(position);
        if (position == 0) {
            if(type == 0 || IUtility.isChinese()){
                if (!TextUtils.isEmpty(item.cityPinYin)) {
                    tv_group_name.setText(item.cityPinYin.substring(0, 1).toLowerCase());
                }
            }else {
                if (!TextUtils.isEmpty(item.cityNameEn)) {
                    tv_group_name.setText(item.cityNameEn.substring(0, 1).toLowerCase());
                }
            }
        } else {
            CityItem itemPre = getItem(position - 1);
            if(type == 0 || IUtility.isChinese()){
                if (TextUtils.isEmpty(itemPre.cityPinYin) || TextUtils.isEmpty(item.cityPinYin)) {
                    return false;
                }
                String prevLetter = itemPre.cityPinYin.substring(0, 1);
                String letter = item.cityPinYin.substring(0, 1);
                if (!prevLetter.equalsIgnoreCase(letter)) {
                    // In the pinyin branch the letter is shown as stored, without lower-casing.
                    tv_group_name.setText(letter);
                } else {
                    show = false;
                }
            }else {
                if (TextUtils.isEmpty(itemPre.cityNameEn) || TextUtils.isEmpty(item.cityNameEn)) {
                    return false;
                }
                String prevLetter = itemPre.cityNameEn.substring(0, 1).toLowerCase();
                String letter = item.cityNameEn.substring(0, 1).toLowerCase();
                if (!prevLetter.equalsIgnoreCase(letter)) {
                    tv_group_name.setText(letter);
                } else {
                    show = false;
                }
            }

        }
        return show;
    }

    private class ViewHolder {
        private TextView tv_group_name;
        private TextView tv_name;
        private View tv_group_name_line;
    }
}
