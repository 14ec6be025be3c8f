/*
 * Renders the asset rows of one transfer detail record, each showing description, number and the
 * first accessory as "description*quantity". The caller replaces the whole list through setData,
 * which refreshes the view. A divider shows under every row except the last.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsDetailAccessory;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产移交详情记录列表
 */
public class AssetsTransferDetailsAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is zero before setData. setData must not be given null, because
     * getCount reads its size.
     */
    List<AssetsDetailInfo> data = new ArrayList<>();
    private Context context;
    /**
     * Holds only the row currently being bound in getView.
     */
    private AssetsDetailInfo assetsDetailInfo;


    public AssetsTransferDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AssetsDetailInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.assets_transfer_details_item, null);
            holder.componentsTv = convertView.findViewById(R.id.assets_components_tv);
            holder.numTv = convertView.findViewById(R.id.assets_num_tv);
            holder.desTv = convertView.findViewById(R.id.assets_des_tv);
            holder.dividerLayout = convertView.findViewById(R.id.divider_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        assetsDetailInfo = data.get(position);


        // 资产描述内容
        holder.desTv.setText(assetsDetailInfo.assetDescription);

        // 资产编号
        holder.numTv.setText(assetsDetailInfo.assetNumber);


        // 资产附件
        List<AssetsDetailAccessory> assetsDetailAccessories = assetsDetailInfo.accessoryInformation;

        // Only the first accessory is shown: accessories charger×1 and mouse×2 display
        // "charger*1". An empty or null list clears the text, so a recycled view does not keep the
        // previous row's value.
        if (assetsDetailAccessories != null && assetsDetailAccessories.size() > 0) {
            AssetsDetailAccessory assetsDetailAccessory = assetsDetailAccessories.get(0);

            holder.componentsTv.setText(assetsDetailAccessory.accessoryDescription + "*" + assetsDetailAccessory.accessoryQuantity);
        } else {
            holder.componentsTv.setText("");
        }

        // Both branches set visibility because recycled views keep their old state. With three
        // rows, position 2 hides the divider and positions 0 and 1 show it.
        if(position == data.size() -1){
            holder.dividerLayout.setVisibility(View.GONE);
        }else {
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        TextView desTv;
        TextView numTv;
        TextView componentsTv;
        View dividerLayout;
    }
}
