/*
 * Declares the contracts of the reward-rule screen: what the presenter offers the view, what the
 * view must show, and how the model reports a request's result back to the presenter.
 */
package com.huawei.it.iadmin.restaurantbundle.presenter;

import android.content.Context;

import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;

import java.util.List;

public interface IRewardRuleContacts {
    interface IPresenter {
        void loadData(Context context, String  restaurantId);
        void initBundleExtra();

    }

    interface IView {
        void initBundleExtra();

        void showProgress();

        void hideProgress();

        void netWorkError();

        void showRewardRule(List<RewardRuleVO> rewardRuleList, RestaurantBasicInfoVO monthlyRate, String rewardRule);



    }

    /**
     * The model calls this once per request; RewardRulePresenter treats OnFailed and
     * OnNetWorkError the same way.
     */
    interface OnResponseListener {
        void OnSuccess(List<RewardRuleVO> rewardRuleList, RestaurantBasicInfoVO monthlyRate, String rewardRule);

        void OnFailed();

        void OnNetWorkError();
    }

}
