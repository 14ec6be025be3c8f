/*
 * Shows a list of first-level reviewers from a list of MidnightDirectManager beans supplied by the
 * caller. Each row is inflated once and its three TextViews are cached in a ViewHolder kept in the
 * row's tag. The name view shows the last name when IUtility.isChinese() is true and the English
 * name otherwise. The other two views show the employee number and the department.
 */
package com.huawei.it.iadmin.midnight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.midnight.MidnightDirectManager;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

//一级审核人列表适配器
public class MidnightDirectManagerAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's, so the adapter works on that same
     * list: changes made by the caller or by clear() are seen by both.
     */
    private ArrayList<MidnightDirectManager> mDirectManagerData = new ArrayList<MidnightDirectManager>();
    private Context mDirectManagerContext;

    public MidnightDirectManagerAdapter(Context cxt, ArrayList<MidnightDirectManager> data) {
        mDirectManagerContext = cxt;
        mDirectManagerData = data;
    }

    @Override
    public int getCount() {
        return mDirectManagerData.size();
    }

    @Override
    public Object getItem(int position) {
        return mDirectManagerData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a bean when the list changes order.
        return position;
    }

    /**
     * Empties the shared list, not a copy; no redraw is requested here, so notifyDataSetChanged is
     * left to the caller.
     */
    public void clear() {
        mDirectManagerData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mDirectManagerHolder;
        // A null convertView means no recycled row is available. The row is inflated with
        // attachToRoot false so the ListView adds it itself, and the holder goes into the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mDirectManagerContext).inflate(R.layout.midnight_direct_manager_list_item, parent, false);
            mDirectManagerHolder = new ViewHolder();
            mDirectManagerHolder.name = (TextView) convertView.findViewById(R.id.name);
            mDirectManagerHolder.jobNumber = (TextView) convertView.findViewById(R.id.jobNumber);
            mDirectManagerHolder.jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
            convertView.setTag(mDirectManagerHolder);
        } else {
            mDirectManagerHolder = (ViewHolder) convertView.getTag();

        }

        MidnightDirectManager bean = mDirectManagerData.get(position);
        // Every recycled row has its name overwritten in one branch or the other, so text from an
        // earlier bean never remains.
        if (IUtility.isChinese()) {
            mDirectManagerHolder.name.setText(bean.getLast_name());

        } else {
            mDirectManagerHolder.name.setText(bean.getEnglish_name());

        }

        mDirectManagerHolder.jobNumber.setText(bean.getEmployee_Number());

        mDirectManagerHolder.jobTitle.setText(bean.getDept());


        return convertView;
    }


    private class ViewHolder {
        private TextView name;
        private TextView jobNumber;
        private TextView jobTitle;

    }
}
