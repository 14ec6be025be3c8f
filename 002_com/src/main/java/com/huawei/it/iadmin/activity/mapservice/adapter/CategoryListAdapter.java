/*
 * Shows each category name as the text of one cell of a list built on the project's base adapter,
 * with the row layout given by getItemResource.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;

import java.util.List;

/**
 * Cells of the nearby-search categories (their names).
 */
public class CategoryListAdapter extends IAdminBaseAdapter<String> {

    public CategoryListAdapter(Context context, List<String> names) {
        super(context, names);
    }

    @Override
    public int getItemResource() {
        return R.layout.screens_map_category_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ((TextView) holder.getView(R.id.map_category_name)).setText(data.get(position));
        // The view that was passed in is returned after its text is set, so the base adapter has
        // to supply an already inflated row.
        return convertView;
    }
}
