/*
 * Fetches a restaurant's reward rules for the month given by StringUtils.getLastDate() and turns
 * rule and rating data into display text. loadData sends a GET through HttpUtils and reports to an
 * IRewardRuleContacts.OnResponseListener, replacing missing parts of a successful reply with empty
 * objects. getLevelScope and getCategory build strings from their arguments alone and share no
 * state with loadData.
 */
package com.huawei.it.iadmin.restaurantbundle.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.presenter.IRewardRuleContacts;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.utils.StringUtils;
import com.huawei.it.iadmin.restaurantbundle.vo.NewVo.ReWardRuleModelNetVo;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询奖励规则 数据模型层
 */
public class RewardRuleModel {

    private static final String TAG = "RewardRuleModel";

    /**
     * The HTTP client is built from RestaurantApp.getInstance(), not from the context argument,
     * and expiry is set to 0, unlike the 14 days used for the favourite-menu request.
     */
    public void loadData(Context context, String restaurantId, final IRewardRuleContacts.OnResponseListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("restaurantId",restaurantId);
        requestParams.add("queryMonth", StringUtils.getLastDate());
        HttpUtils.create(RestaurantApp.getInstance()).setUrl(IUrlUtil.POST_REWARD_RULE).setExpired(0).setMethod(HttpRequest.Method.GET).setParams(requestParams).setCallback(new ObjectCallback<ReWardRuleModelNetVo>() {

            @Override
            public void onResponse(int i, String s, ReWardRuleModelNetVo reWardRuleModelNetVo) {
                // A null body, which the callback receives when the reply cannot be turned into
                // ReWardRuleModelNetVo, counts as a failure.
                if (reWardRuleModelNetVo == null) {
                    listener.OnFailed();
                } else if ("100".equalsIgnoreCase(reWardRuleModelNetVo.returnCode)) {
                    List<RewardRuleVO> rewardRuleList = reWardRuleModelNetVo.rewardRuleList;
                    RestaurantBasicInfoVO monthlyRate = reWardRuleModelNetVo.monthlyRate;
                    String rewardRule = reWardRuleModelNetVo.rewardRule;
                    // Null list and rate are replaced so OnSuccess always receives non-null values
                    // for both; rewardRule is passed on unchanged and may be null.
                    if (rewardRuleList == null) {
                        rewardRuleList=new ArrayList<>();
                    }
                    if (monthlyRate == null) {
                        monthlyRate = new RestaurantBasicInfoVO();
                    }
                    listener.OnSuccess(rewardRuleList, monthlyRate, rewardRule);
                } else {
                    // Any return code other than "100" is reported the same way as a null body.
                    listener.OnFailed();
                }
            }
        }).execute();
    }

    /**
     * Builds the score range label for one rule; TextUtils.isEmpty treats null and "" alike. With
     * min "60", max "80" and level "B" the result is "60-80(B)"; only min "90" gives ">90(B)";
     * only max "60" gives "<60(B)"; with both empty the result is just "-" and the level is left
     * out.
     */
    @NonNull
    public String getLevelScope(RewardRuleVO model) {
        StringBuilder builder = new StringBuilder();
        String level = "";
        if (TextUtils.isEmpty(model.getMaxScore()) && TextUtils.isEmpty(model.getMinScore())) {
            level = builder.append("-").toString();
        } else {
            if (TextUtils.isEmpty(model.getMaxScore())) {
                builder.append(">").append(model.getMinScore());
            } else if (TextUtils.isEmpty(model.getMinScore())) {
                builder.append("<").append(model.getMaxScore()).toString();
            } else {
                builder.append(model.getMinScore()).append("-").append(model.getMaxScore());
            }

            builder.append("(").append(model.getRuleLevel()).append(")");

            level = builder.toString();
        }
        return level;
    }

    /**
     * Returns "" for a null list. Each entry adds the label string for type DT, MH, SA or CT, then
     * its score through StringUtils.getDefaultString, then three full-width spaces; an entry of
     * any other type adds only its score.
     */
    public String getCategory(Context mContext, List<RestaurantBasicInfoVO.CategoryVO> detailCategory) {
        if (detailCategory == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            int size = detailCategory.size();
            for (int i = 0; i < size; i++) {
                RestaurantBasicInfoVO.CategoryVO model = detailCategory.get(i);

                // A line break goes before the third entry, so entries 1 and 2 share the first
                // line and every later entry follows on the second; four entries give two lines of
                // two.
                if (i == 2) {
                    builder.append("\n");
                }
                if (TextUtils.equals(model.type, "DT")) {
                    builder.append(mContext.getString(R.string.item_taste_desc));
                }
                if (TextUtils.equals(model.type, "MH")) {
                    builder.append(mContext.getString(R.string.item_environment_desc));
                }
                if (TextUtils.equals(model.type, "SA")) {
                    builder.append(mContext.getString(R.string.item_attitude_desc));
                }
                if (TextUtils.equals(model.type, "CT")) {
                    builder.append(mContext.getString(R.string.item_speed_desc));
                }

                builder.append(StringUtils.getDefaultString(model.score));
                builder.append("　　　");
            }
            return builder.toString();
        }
    }
}
