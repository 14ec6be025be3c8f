/*
 * Connects the reward-rule view to RewardRuleModel. loadData shows progress, starts the model's
 * request and, in every listener callback, hides progress before showing either the rules or a
 * network error. The formatting methods pass straight through to the model, so the view needs only
 * the presenter.
 */
package com.huawei.it.iadmin.restaurantbundle.presenter;

import android.content.Context;

import com.huawei.it.iadmin.restaurantbundle.model.RewardRuleModel;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;

import java.util.List;

public class RewardRulePresenter implements IRewardRuleContacts.IPresenter {
    private IRewardRuleContacts.IView mView;
    private final RewardRuleModel mRuleModel;

    public RewardRulePresenter(IRewardRuleContacts.IView iView) {
        this.mView = iView;
        mRuleModel = new RewardRuleModel();
    }


    @Override
    public void initBundleExtra() {
        // The presenter keeps no bundle data itself; the view reads its own extras.
        mView.initBundleExtra();
    }

    @Override
    public void loadData(Context context, String restaurantId) {
        // Progress is shown before the request so that each callback below can hide it, whatever
        // the outcome.
        mView.showProgress();
        mRuleModel.loadData(context,restaurantId, new IRewardRuleContacts.OnResponseListener() {
            @Override
            public void OnSuccess(List<RewardRuleVO> rewardRuleList, RestaurantBasicInfoVO monthlyRate, String rewardRule) {
                mView.hideProgress();
                mView.showRewardRule(rewardRuleList, monthlyRate, rewardRule);
            }

            @Override
            public void OnFailed() {
                mView.hideProgress();
                // A non-"100" return code and a null body both reach the view as netWorkError, the
                // same as OnNetWorkError.
                mView.netWorkError();
            }

            @Override
            public void OnNetWorkError() {
                mView.hideProgress();
                mView.netWorkError();
            }
        });
    }

    /**
     * Delegates so the view can format rule rows without holding its own RewardRuleModel.
     */
    public String getLevelScope(RewardRuleVO model) {
      return  mRuleModel.getLevelScope(model);
    }

    public String getCategory(Context mContext, List<RestaurantBasicInfoVO.CategoryVO> detailCategory) {
       return mRuleModel.getCategory(mContext,detailCategory);

    }
}
