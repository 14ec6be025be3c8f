package com.huawei.it.iadmin.activity.operating.adapter;

/**
 * 邀请搜索列表的监听接口
 */
public interface OnItemClickListener {
    // a callback method be called when the item in listview is clicked
    public void onItemClick();

}
