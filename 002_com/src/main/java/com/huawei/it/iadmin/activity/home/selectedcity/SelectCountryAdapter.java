/*
 * Binds a list of CountryItem objects to list rows, showing a localized country name and, above
 * the first row of each initial-letter group, a header letter. getView reuses rows through a
 * ViewHolder kept in the view tag, picks the display name by IUtility.isChinese(), and asks
 * isShowHeader whether the row starts a new group. Because isShowHeader only compares a row with
 * the one before it, each letter gets a single header only when the list arrives already grouped
 * by the first letter of countryNameEn.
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
import com.huawei.it.iadmin.bean.CountryItem;
import com.huawei.it.iadmin.util.IUtility;

import java.util.List;

public class SelectCountryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContent;
    private List<CountryItem> itemList;

    SelectCountryAdapter(Context ctx, List<CountryItem> list) {
        mContent = ctx;
        itemList = list;
        mInflater = LayoutInflater.from(mContent);
    }

    @Override

    public int getCount() {
        return itemList.size();
    }

    @Override
    public CountryItem getItem(int position) {

        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id belongs to whatever item currently sits at that
        // index.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CountryItem item = getItem(position);

        String showName;
        if (IUtility.isChinese()) {
            // In Chinese, the Chinese name is followed by two spaces and the English name in
            // parentheses, e.g. the Chinese name plus "  (France)"; the suffix is dropped when the
            // English name is empty.
            showName = item.countryNameCn + (TextUtils.isEmpty(item.countryNameEn) ? "" : "  (" + item.countryNameEn + ")");
        } else {
            // Outside Chinese, getCountryShowName() is used only when there is no English name.
            if (TextUtils.isEmpty(item.countryNameEn)) {
                showName = item.getCountryShowName();
            } else {
                showName = item.countryNameEn;
            }
        }
        holder.tv_name.setText(showName);
        holder.tv_group_name.setVisibility(isShowHeader(position, holder.tv_group_name) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Sets the header text as a side effect and returns whether the header should show. Position 0
     * always shows one. A later row shows a header only when both it and the previous row have
     * English names whose first letters differ ignoring case: "Chad" after "Brazil" shows "C",
     * while "chile" after "Chad" is hidden. If either name is empty, the header is hidden.
     */
    boolean isShowHeader(int position, TextView tv_group_name) {
        // Reset on every call because the TextView is recycled. It stays "#" only for a first row
        // with no English name.
        tv_group_name.setText("#");
        boolean isShow = true;
        CountryItem item = getItem(position);
        if (position == 0) {
            if (!TextUtils.isEmpty(item.countryNameEn)) {
                tv_group_name.setText(item.countryNameEn.substring(0, 1));
            }
        } else {
            CountryItem itemPre = getItem(position - 1);
            if (!TextUtils.isEmpty(itemPre.countryNameEn) && !TextUtils.isEmpty(item.countryNameEn)) {
                String str1 = itemPre.countryNameEn.substring(0, 1);
                String str2 = item.countryNameEn.substring(0, 1);
                if (str1.equalsIgnoreCase(str2)) {
                    isShow = false;
                } else {
                    tv_group_name.setText(str2);
                }
            } else {
                isShow = false;
            }
        }

        return isShow;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_group_name;
    }
}
