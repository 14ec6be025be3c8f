/*
 * Lists the entries of one user guide category, each row showing the entry's name in the same row
 * layout the category list uses. Inflation and view caching come from IAdminBaseAdapter.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.UserGuideItem;

import java.util.List;

/**
 * Rows of one user guide category (the entries' names).
 */
public class UserGuideItemAdapter extends IAdminBaseAdapter<UserGuideItem> {

    /**
     * A null list becomes an empty one in the base class.
     */
    public UserGuideItemAdapter(Context context, List<UserGuideItem> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.user_guide_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ((TextView) holder.getView(R.id.user_guide_item_name)).setText(data.get(position).getItemName());
        return convertView;
    }
}
