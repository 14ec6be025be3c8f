/*
 * Hosts the main order list: it inflates the layout, places an OrderFragment in the list container
 * and opens ApplyHistoryActivity from the title's history control. It registers with MyApplication
 * on create and removes itself in onDestroy, which lets other screens close it by class.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.fragment.OrderFragment;

/**
 * 订单界面的主界面
 * 
 */

public class ApplyNewActivity extends MyActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_newlist);
        initViews();
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initViews () {

        super.initViews();

        findViewById(R.id.apply_title_history).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                // 打开历史订单界面
                Intent intent = new Intent(ApplyNewActivity.this, ApplyHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Adding only when the container is empty stops a second fragment from stacking on top of
        // the one restored after recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.list_fargment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.list_fargment, new OrderFragment()).commit();
        }

    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's list never keeps a destroyed
        // screen.
        MyApplication.getInstance().RemoveActivity(this);
    }
}
