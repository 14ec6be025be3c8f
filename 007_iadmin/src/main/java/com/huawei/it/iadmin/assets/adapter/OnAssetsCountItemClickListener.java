package com.huawei.it.iadmin.assets.adapter;

import android.widget.TextView;

/**
 * 资产盘点―列表点击事件回调
 */
public interface OnAssetsCountItemClickListener {
    // 资产编号-图片点击事件
    void onAssetsNumberPhotoClick(int position);

    // 资产照片的添加和编辑
    void onAssetsPhotoClick(int position);

    // 资产详情的查看和编辑
    void onAssetsDetailClick(int position);

    // 丢失资产弹窗
    void onAssetsLosePlaceDialog(TextView tv, int position);

    // 丢失资产
    void onAssetsLose(int position);

    // 资产在位
    void onAssetsRight(int position);

}
