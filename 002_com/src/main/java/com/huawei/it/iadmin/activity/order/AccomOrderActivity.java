/*
 * Screen that hosts the accommodation order list. On creation it inflates its layout, makes the
 * back image close the screen, writes a fixed title string straight into the centre title view,
 * and adds a new AccomOrderFragment into the fragment container. The fragment then does all of the
 * loading and shows the list.
 */
package com.huawei.it.iadmin.activity.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public class AccomOrderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accom_order_activity);
        initData();
    }

    private void initData() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccomOrderActivity.this.finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.centerTitle);
        titleTv.setText("住宿");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AccomOrderFragment orderFragment = new AccomOrderFragment();
        // A fresh fragment is added on every onCreate, and the transaction is committed right
        // away.
        ft.add(R.id.accom_order_fragment_layout, orderFragment).commit();
    }

}
