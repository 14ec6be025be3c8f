/*
 * Lists user guide categories, one row per category showing its name. The adapter starts empty and
 * is filled later through setData. Inflating rows and caching their views is left to
 * IAdminBaseAdapter.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.UsrGuideCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user guide's categories (their names).
 */
public class UserGuideCategoryAdapter extends IAdminBaseAdapter<UsrGuideCategory> {

    public UserGuideCategoryAdapter(Context context) {
        super(context, null);
    }

    /**
     * Keeps the caller's list itself (null becomes an empty list) and does not redraw, so the
     * caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<UsrGuideCategory> data) {
        this.data = data == null ? new ArrayList<UsrGuideCategory>() : data;
    }

    @Override
    public int getItemResource() {
        return R.layout.user_guide_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ((TextView) holder.getView(R.id.user_guide_item_name)).setText(data.get(position).getCategoryName());
        return convertView;
    }
}
