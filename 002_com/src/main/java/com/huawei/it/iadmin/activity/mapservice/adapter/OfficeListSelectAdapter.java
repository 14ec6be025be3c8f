/*
 * Shows a plain list of strings with one TextView per row and recycles views through a ViewHolder
 * kept in each row's tag. It keeps the caller's list itself, so the list must not be null, and
 * later changes show only after the caller refreshes the view.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import java.util.List;

public class OfficeListSelectAdapter extends BaseAdapter {

    private Context context;
    private List<String> officeItemData;

    public OfficeListSelectAdapter(Context context, List<String> officeItemData) {
        this.context = context;
        this.officeItemData = officeItemData;
    }

    @Override
    public int getCount() {
        // Unlike OfficeListAdapter and SearchResultListAdapter, this has no null check, so a null
        // list throws here.
        return officeItemData.size();
    }

    @Override
    public Object getItem(int position) {
        return officeItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for a new row; a recycled row reuses the cached TextView from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_office_item, null);
            holder = new ViewHolder();
            holder.itemOfficeTv = (TextView) convertView.findViewById(R.id.item_office_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemOfficeTv.setText(officeItemData.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView itemOfficeTv;
    }
}
