/*
 * Restaurant list adapter that uses item_restaurant as its row layout and leaves all row binding
 * to the shared initItemView of BaseRestaurantListAdapter.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;

import java.util.List;

/**
 * 餐厅列表的适配器
 */

public class RestaurantListAdapter extends BaseRestaurantListAdapter {

    public RestaurantListAdapter(Context context, List<RestaurantBasicInfoVO> data){
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_restaurant;
    }

    @Override
    public View getItemView(int position, View convertView, IAdminBaseAdapter<RestaurantBasicInfoVO>.ViewHolder holder) {
        super.initItemView(position, convertView, holder);
        // The convertView that was passed in is returned after binding.
        return convertView;
    }
}
