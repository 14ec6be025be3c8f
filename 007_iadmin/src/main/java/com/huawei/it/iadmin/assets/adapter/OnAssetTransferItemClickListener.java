package com.huawei.it.iadmin.assets.adapter;

/**
 * 记录列表点击回调
 */
public interface OnAssetTransferItemClickListener {
    // 资产行选中
    void onItemChecked(int postion);

    // 资产行取消选中
    void onItemUnChecked(int postion);

    // 资产移交
    void onItemTransferClick(int position);
}
