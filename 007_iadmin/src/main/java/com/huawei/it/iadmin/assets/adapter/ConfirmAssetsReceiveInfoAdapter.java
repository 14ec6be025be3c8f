/*
 * Builds the rows of the receive-confirmation list, one per asset, showing its number, its
 * description and all its accessories. The list is taken by reference in the constructor and can
 * be swapped through setData, which also refreshes. getItem returns the asset itself and the row
 * id is its position.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsDetailAccessory;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfirmAssetsReceiveInfoAdapter extends BaseAdapter {
    private List<AssetsDetailInfo> data = new ArrayList<>();
    private Context assetsPersonContext;


    /**
     * The list must be non-null because getCount reads its size. Later changes to it appear after
     * the next refresh.
     */
    public ConfirmAssetsReceiveInfoAdapter(Context cxt, List<AssetsDetailInfo> data) {
        assetsPersonContext = cxt;
        this.data = data;
    }

    public void setData(List<AssetsDetailInfo> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder assetsReceiveHolder;
        if (view == null) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params while leaving attachment to the list view.
            view = LayoutInflater.from(assetsPersonContext).inflate(R.layout.confirm_assets_receive_info_list_item,
                    viewGroup, false);
            assetsReceiveHolder = new ViewHolder();
            assetsReceiveHolder.assetsNo = view.findViewById(R.id.assetsNo);
            assetsReceiveHolder.assetsDesc = view.findViewById(R.id.assetsDesc);
            assetsReceiveHolder.assetsComponents = view.findViewById(R.id.assetsComponents);
            view.setTag(assetsReceiveHolder);
        } else {
            assetsReceiveHolder = (ViewHolder) view.getTag();
        }

        AssetsDetailInfo assetsDetailInfo = data.get(position);

        // 资产编号
        assetsReceiveHolder.assetsNo.setText(assetsDetailInfo.assetNumber);
        // 资产描述
        assetsReceiveHolder.assetsDesc.setText(assetsDetailInfo.assetDescription);

        // 资产附件
        List<AssetsDetailAccessory> assetsDetailAccessorys = assetsDetailInfo.accessoryInformation;

        // A fresh builder per bind keeps accessories from one row out of the next.
        StringBuilder sb = new StringBuilder();
        if (assetsDetailAccessorys != null && assetsDetailAccessorys.size() > 0) {
            for (int j = 0; j < assetsDetailAccessorys.size(); j++) {
                AssetsDetailAccessory assetsDetailAccessory = assetsDetailAccessorys.get(j);
                String accessortyStr = assetsDetailAccessory.accessoryDescription + "*" + assetsDetailAccessory.accessoryQuantity;
                // Only the first entry goes in without a separator. Accessories (charger, 1) and
                // (cable, 2) give "charger*1,cable*2".
                if (j == 0) {
                    sb.append(accessortyStr);
                } else {
                    sb.append("," + accessortyStr);
                }
            }

            assetsReceiveHolder.assetsComponents.setText(sb.toString());
        } else {
            // Cleared explicitly so a recycled view does not keep another asset's accessories.
            assetsReceiveHolder.assetsComponents.setText("");
        }


        return view;
    }

    private static class ViewHolder {
        private TextView assetsNo;
        private TextView assetsDesc;
        private TextView assetsComponents;
    }
}
