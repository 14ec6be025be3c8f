/*
 * Feeds the complaint list: each row shows a localized category label, the submit time, and a
 * status label taken from the complain_status string array by the numeric taskState. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.huawei.it.iadmin.complainbundle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.bean.ComplainListVO;

import java.util.List;

public class ComplainListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the constructor's list itself, so setComplainListVO clears and refills the caller's
     * list object too.
     */
    private List<ComplainListVO> dataList;

    /**
     * Passing null leaves the list empty; either way the view is told to redraw.
     */
    public void setComplainListVO(List<ComplainListVO> dataList) {
        this.dataList.clear();
        if (null != dataList) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }


    public ComplainListAdapter(Context context, List<ComplainListVO> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.complain_list_item, null);
            holder = new ViewHolder();
            holder.complainItemTypeTv = (TextView) view.findViewById(R.id.complain_item_type_tv);
            holder.complainItemCreateTimeTv = (TextView) view.findViewById(R.id.complain_item_create_time_tv);
            holder.complainItemStatusTv = (TextView) view.findViewById(R.id.complain_item_status_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Calls equals on the category, so it must not be null. Values other than "Complaint" and
        // "Suggestion" leave the type text as it was.
        if (dataList.get(i).category.equals("Complaint")) {
            holder.complainItemTypeTv.setText(mContext.getResources().getString(R.string.complain_type_complaint));
        } else if (dataList.get(i).category.equals("Suggestion")) {
            holder.complainItemTypeTv.setText(mContext.getResources().getString(R.string.complain_type_suggestion));
        }

        holder.complainItemCreateTimeTv.setText(mContext.getResources().getString(R.string.submit_time) + dataList.get(i).bizTime);
        String[] complainStatus = mContext.getResources().getStringArray(R.array.complain_status);

        // taskState must be numeric text, because parseInt throws otherwise. "1" selects
        // complainStatus[1]; numbers outside 0 to 2 leave the status text unchanged.
        int taskStateResource = Integer.parseInt((dataList.get(i).taskState));
        switch (taskStateResource) {
            case 0:
                holder.complainItemStatusTv.setText(complainStatus[0]);
                break;
            case 1:
                holder.complainItemStatusTv.setText(complainStatus[1]);
                break;
            case 2:
                holder.complainItemStatusTv.setText(complainStatus[2]);
                break;
        }
        return view;
    }

    /**
     * Caches the three text views of a row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView complainItemTypeTv;
        TextView complainItemCreateTimeTv;
        TextView complainItemStatusTv;
    }
}
