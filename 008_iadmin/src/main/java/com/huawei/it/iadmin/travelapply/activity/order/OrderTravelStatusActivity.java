/*
 * Displays the cancel-order layout under a title formatted with the trNo taken from the launching
 * intent.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.os.Bundle;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.activity.BaseActivity;

public class OrderTravelStatusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.it.iadmin.travelapply.R.layout.travel_cancel_order);
        String trNo = getIntent().getStringExtra("trNo");
        setTitle(String.format(getString(com.huawei.it.iadmin.travelapply.R.string.tr_status_title), trNo));
    }
}
