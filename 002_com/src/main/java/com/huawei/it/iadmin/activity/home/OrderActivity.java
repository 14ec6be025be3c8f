package com.huawei.it.iadmin.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.huawei.it.iadmin.activity.order.OrderFragment;

/**
 * The orders (the order tab's pages) on a screen of their own, opened at page "pageIndex".
 */
public class OrderActivity extends FragmentActivity {

    private OrderFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (OrderFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new OrderFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the fragment's pager exists once the activity has started
        fragment.updateCurrentItem(getIntent().getIntExtra("pageIndex", 0));
    }
}
