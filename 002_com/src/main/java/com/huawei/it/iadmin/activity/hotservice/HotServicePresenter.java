/*
 * Connects the view to a HotServiceModeProxy that the presenter creates itself. Each load can show
 * progress first. Every model callback hides progress, then either hands the items to the view or
 * switches it to the network-error layout. OnFailed and OnNetWorkError are shown the same way.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.content.Context;

import java.util.List;

public class HotServicePresenter implements IHotServiceContacts.IPresenter {
    private final IHotServiceContacts.IView mIView;
    private final IHotServiceContacts.IMode mIMode;

    public HotServicePresenter(IHotServiceContacts.IView iView) {
        this.mIView = iView;
        this.mIMode = new HotServiceModeProxy();
    }

    @Override
    public void initVariable() {
        // Only calls back into the view, so the view must have bound its widgets before it creates
        // the presenter.
        mIView.initView();
    }

    @Override
    public void loadData(Context context, boolean showProgress) {
        if (showProgress) {
            mIView.showProgress();
        }
        mIMode.loadData(context, new IHotServiceContacts.OnResponseListener() {
            @Override
            public void OnSuccess(List<HotServiceVO> items) {
                mIView.hideProgress();
                mIView.showHotService(items);
            }

            @Override
            public void OnFailed() {
                mIView.hideProgress();
                mIView.netWorkError();
            }

            @Override
            public void OnNetWorkError() {
                mIView.hideProgress();
                mIView.netWorkError();
            }
        });
    }

    @Override
    public String getCityName(Context context) {
        return mIMode.getCityName(context);
    }
}
