package com.huawei.it.iadmin.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.huawei.it.iadmin.activity.order.OrderFragment;

/**
 * The orders (the order tab's pages) on a screen of their own, opened at page "pageIndex".
 */
public class OrderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderFragment fragment = new OrderFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.updateCurrentItem(getIntent().getIntExtra("pageIndex", 0));
    }
}
