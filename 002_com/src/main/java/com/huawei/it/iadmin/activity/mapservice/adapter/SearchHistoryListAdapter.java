package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.MapSearchRecord;

import java.util.List;

/**
 * Rows of the earlier map searches (their texts).
 */
public class SearchHistoryListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MapSearchRecord> records;

    public SearchHistoryListAdapter(Context context, List<MapSearchRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.screens_map_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.map_history_text)).setText(records.get(position).getSearchText());
        return convertView;
    }
}
