/*
 * Carries a return code and message, a monthly rating reused from RestaurantBasicInfoVO, free rule
 * text and a list of RewardRuleVO score bands.
 */
package com.huawei.it.iadmin.restaurantbundle.vo.NewVo;

import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;

import java.util.List;

public class ReWardRuleModelNetVo {

    /**
     * returnCode : 0
     * returnMessage : success
     * rewardRule : 奖励规则：xxxxxxxxxxx（管理层暂不制定评分及奖励方案）
     * rewardRuleList : [{"ruleLevel":"1","minScore":"6","maxScore":"7.99","manageRwd":"0.1","chiefRwd":"6","cookRwd":"8","teamRwd":"2"}]
     */


        public String returnCode;
    public String returnMessage;
        /**
         * Not in the sample above; it reuses the restaurant info shape.
         */
        public RestaurantBasicInfoVO monthlyRate;

        public String rewardRule;
        public List<RewardRuleVO> rewardRuleList;
}
