/*
 * Shows module choices as rows, each with a name and a background image taken from its ModuleInfo.
 * setModuleData replaces the adapter's own list and redraws. setItemSelected tracks which position
 * was tapped last and whether it is toggled on.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.ModuleInfo;

import java.util.ArrayList;

/**
 * 控制module chioce  module选项布局
 */

public class ModuleAdapter extends BaseAdapter {

    /**
     * The adapter owns this list; setModuleData copies the entries into it, so later changes to
     * the caller's list do not show here.
     */
    ArrayList<ModuleInfo> moduleInfoList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * -1 means no position yet, so the first setItemSelected call with any valid position takes
     * the new-position branch.
     */
    private int currentPosition = -1;
    private boolean hasSelected = false;

    public ModuleAdapter(Context mcontext) {
        this.context = mcontext;
        inflater = LayoutInflater.from(context);
    }

    // 更新数据
    public void setModuleData(ArrayList<ModuleInfo> dataList) {
        moduleInfoList.clear();
        moduleInfoList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moduleInfoList.size();
    }

    @Override
    public ModuleInfo getItem(int position) {
        return moduleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Moves currentPosition without touching hasSelected; like setItemSelected, it does not redraw
     * the list.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    // 再次点击同一项时切换选中状态
    public void setItemSelected(int postion) {
        // Starting at position 2 with hasSelected false, tapping 2 sets it true and tapping 2
        // again sets it false. Tapping 5 then moves to 5 with hasSelected false.
        if (postion == currentPosition) {
            hasSelected = !hasSelected;
        } else {
            currentPosition = postion;
            hasSelected = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化：利用viewholde 增加效率
        ViewHolder holder ;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bocar_module_item,parent, false);
            holder.moduleNameTv = (TextView) convertView.findViewById(R.id.moduleNameTv);
            holder.moduleIv = (ImageView) convertView.findViewById(R.id.moduleIv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.moduleNameTv.setText(moduleInfoList.get(position).getName());
        holder.moduleIv.setBackgroundResource(moduleInfoList.get(position).getBackground());
        return convertView;
    }
    class ViewHolder {
        private TextView moduleNameTv;
        private ImageView moduleIv;
    }
}
