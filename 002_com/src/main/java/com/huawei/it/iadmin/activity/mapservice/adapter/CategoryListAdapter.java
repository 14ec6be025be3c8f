package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import java.util.List;

/**
 * Cells of the nearby-search categories (their names).
 */
public class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    public CategoryListAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.screens_map_category_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.map_category_name)).setText(names.get(position));
        return convertView;
    }
}
