/*
 * Callbacks from search result rows: a remove press that carries its asset, and a change of check
 * state.
 */
package com.huawei.it.iadmin.assets.adapter;

import com.huawei.it.iadmin.assets.bean.AssetsSearch;

public interface OnItemClickListener {
    void onRemoveBtn(AssetsSearch assetsSearch); //移除事件

    void onItemClick(); //勾选状态改变
}
