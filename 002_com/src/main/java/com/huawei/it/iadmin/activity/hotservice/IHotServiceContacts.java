/*
 * Groups the contracts of the hot-service screen. IView shows progress, errors and items, and
 * IPresenter is what the view drives. IMode loads data and reports through OnResponseListener
 * whether the load succeeded, failed or hit a network error.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.content.Context;

import java.util.List;

public interface IHotServiceContacts {
    //视图的显示和隐藏，数据的展现
    interface IView{
        void initView();

        void showProgress();

        void netWorkError();

        void showHotService(List<HotServiceVO> list);

        void hideProgress();
    }

    //数据的加载，逻辑的处理
    interface IPresenter{
        void initVariable();

        void loadData(Context context, boolean showProgress);

        String getCityName(Context context);
    }

    //关联Presenter，用来请求数据，数据请求成功的回调
    interface OnResponseListener{
        void OnSuccess(List<HotServiceVO> list);

        void OnFailed();

        void OnNetWorkError();
    }
    //数据和逻辑的处理
    interface IMode{
        void loadData(Context context, OnResponseListener listener);

        String getCityName(Context context);
    }
}
