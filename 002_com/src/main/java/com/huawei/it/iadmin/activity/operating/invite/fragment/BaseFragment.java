package com.huawei.it.iadmin.activity.operating.invite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the invitation details: makes its view with initView, then fills it with initData.
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView(LayoutInflater inflater);

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        initData();
        return view;
    }
}
