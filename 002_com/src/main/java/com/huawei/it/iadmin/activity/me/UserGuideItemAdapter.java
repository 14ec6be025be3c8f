package com.huawei.it.iadmin.activity.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.UserGuideItem;

import java.util.List;

/**
 * Rows of one user guide category (the entries' names).
 */
public class UserGuideItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserGuideItem> data;

    public UserGuideItemAdapter(Context context, List<UserGuideItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_guide_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.user_guide_item_name)).setText(data.get(position).getItemName());
        return convertView;
    }
}
