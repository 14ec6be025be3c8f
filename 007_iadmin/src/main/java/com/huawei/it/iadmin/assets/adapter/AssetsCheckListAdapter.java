/*
 * Shows check-list entries, writing each bean's count number, count type and creation date into a
 * recycled row. The list starts empty and is replaced by setData, which refreshes the view.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsCheckListBean;

import java.util.ArrayList;
import java.util.List;

public class AssetsCheckListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setData supplies a list.
     */
    private List<AssetsCheckListBean> datas = new ArrayList<AssetsCheckListBean>();
    private AssetsCheckListBean assetsCheckListBean;
    private Context context;

    public AssetsCheckListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AssetsCheckListBean> assetsCheckListBeans) {
        if(null != assetsCheckListBeans) {
            // Keeps the caller's list object itself, not a copy. A null argument is ignored, and
            // the previous list and display stay as they were.
            datas = assetsCheckListBeans;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView) {
            holder = new ViewHolder();
            // Inflates a new row only when there is no recycled view. The holder stored in the tag
            // then serves later binds.
            convertView = View.inflate(context, R.layout.assets_check_list_item, null);
            holder.redDotIv = convertView.findViewById(R.id.red_dot_iv);
            holder.checkNumTv = (TextView) convertView.findViewById(R.id.check_num_tv);
            holder.checkTypeTv = (TextView) convertView.findViewById(R.id.check_type_tv);
            holder.checkDateTv = (TextView) convertView.findViewById(R.id.check_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The field holds the bean most recently bound, overwritten on every getView.
        assetsCheckListBean = datas.get(position);
        holder.checkNumTv.setText(assetsCheckListBean.getAssetCountNo());
        holder.checkTypeTv.setText(assetsCheckListBean.getAssetCountType());
        holder.checkDateTv.setText(assetsCheckListBean.getCreateDate());

        return convertView;
    }

    private class ViewHolder {
        View redDotIv;
        TextView checkNumTv;
        TextView checkTypeTv;
        TextView checkDateTv;
    }
}
