/*
 * Shows the search text of each stored map search record as one row of the base adapter's list.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.MapSearchRecord;

import java.util.List;

/**
 * Rows of the earlier map searches (their texts).
 */
public class SearchHistoryListAdapter extends IAdminBaseAdapter<MapSearchRecord> {

    public SearchHistoryListAdapter(Context context, List<MapSearchRecord> records) {
        super(context, records);
    }

    @Override
    public int getItemResource() {
        return R.layout.screens_map_history_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ((TextView) holder.getView(R.id.map_history_text)).setText(data.get(position).getSearchText());
        // The row that was passed in is returned after only its text is changed, so nothing else
        // on a recycled row is reset here.
        return convertView;
    }
}
