/*
 * Lists the signed-in passenger's past orders, those with status C, E or T, through
 * MyListActivity's paged loading and cache. It shows an empty-state text when there are none.
 * Tapping a row opens the order's detail screen and passes the chosen order both as an intent
 * extra and through a static field on MyApplication.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ApplyAdapter;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.param.OrderApplySearchParam;
import com.huawei.bocar.util.Common;

import java.util.HashMap;

public class ApplyHistoryActivity extends MyListActivity<OrderApply> {

    private TextView emptyDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.bocar_apply_list_histroy);
        initViews();
        ApplyAdapter mAdapter = new ApplyAdapter(this, this);
        // The list is set up with the adapter, the array type for parsing and the history cache
        // name before the first load is requested.
        initListView(mAdapter,OrderApply[].class,Constants.getHistoryCacheName());
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView txtTitle = (TextView) findViewById(R.id.apply_title);
        txtTitle.setText(getString(R.string.str_myorder_histiory));
        emptyDataTv = (TextView) findViewById(R.id.emptyDataTv);
    }

    private void loadData(){
        OrderApplySearchParam orderApplySearchParam = new OrderApplySearchParam();
        orderApplySearchParam.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        // Several statuses are sent as one comma-joined string inside the serialized search
        // parameter.
        orderApplySearchParam.setStatus("C,E,T");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("param", Common.writeValueAsString(orderApplySearchParam));
        // Pages are requested 10 orders at a time.
        param.put("size", "10");
        String url = MyApplication.getInstance().getUrl("app/passenger/apply_myList.do");
        load(url, param);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the already-loaded data when the user returns to this screen, without
        // refetching.
        showData();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mData.clear();
        mAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is skipped and the data index is position - 1, so for example tapping
        // position 3 opens mData entry 2.
        if (position >= 1) {
            OrderApply mOrderApply = mData.get(position - 1);
            if (mOrderApply != null) {
                MyApplication.morderapply = mOrderApply;
                Intent intent = new Intent(ApplyHistoryActivity.this, ApplyDetailBaseActivity.class);
                intent.putExtra("OrderApply", mOrderApply);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDataChange() {
        // Toggles the empty-state text whenever the loaded data changes: visible when no orders
        // are loaded, hidden otherwise.
        if (mData.size() == 0) {
            if (emptyDataTv != null) {
                emptyDataTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyDataTv != null) {
                emptyDataTv.setVisibility(View.GONE);
            }
        }
    }
}
