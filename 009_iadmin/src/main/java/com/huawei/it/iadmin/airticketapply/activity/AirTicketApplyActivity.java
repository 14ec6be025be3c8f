/*
 * Hosts the air ticket apply screen: it inflates that layout and registers itself with
 * ActivityCollector, and has no other logic of its own.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;

public class AirTicketApplyActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_apply);
        ActivityCollector.addActivity(this);
    }
}
