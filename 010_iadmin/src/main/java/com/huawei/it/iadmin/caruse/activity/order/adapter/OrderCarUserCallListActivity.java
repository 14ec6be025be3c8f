/*
 * Shows the passengers of one car-use application as a callable list. onCreate reads the
 * serialized VehicleApplyVO from the intent extra "VehicleApplyVO" and hands its users list to an
 * OrderCarUserCallListAdapter, so the caller must put that extra, with a users list, in the
 * intent.
 */
package com.huawei.it.iadmin.caruse.activity.order.adapter;

import android.os.Bundle;
import android.widget.ListView;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;

/**
 * 电话列表
 * 
 */
public class OrderCarUserCallListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_use_call_list);
        VehicleApplyVO mVehicleApplyVO = (VehicleApplyVO) this.getIntent().getSerializableExtra("VehicleApplyVO");
        ListView listView = (ListView) findViewById(R.id.call_list);
        OrderCarUserCallListAdapter adapter = new OrderCarUserCallListAdapter(this, mVehicleApplyVO.users);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
