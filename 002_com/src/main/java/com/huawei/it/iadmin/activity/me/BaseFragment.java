/*
 * Keeps the inflated view in a field so it is built only once. Later onCreateView calls return
 * that same view without running initView or initData again. Inflation uses the application
 * context, and initView runs before initData.
 */
package com.huawei.it.iadmin.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.iadmin.ContainerApp;

public abstract class BaseFragment extends Fragment {

    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            LayoutInflater layoutInf = LayoutInflater.from(ContainerApp.getInstance().getApplicationContext());
            view = layoutInf.inflate(inflateResouse(), container, false);
            initView(view);
            initData();
        }
        return view;
    }

    protected abstract int inflateResouse();

    protected abstract void initData();

    protected abstract void initView(View view);

}
