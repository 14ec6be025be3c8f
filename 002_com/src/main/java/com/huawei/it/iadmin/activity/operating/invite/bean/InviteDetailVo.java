package com.huawei.it.iadmin.activity.operating.invite.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取活动明细描述及已邀请人数相关
 */
public class InviteDetailVo extends CommonVo implements Serializable {
    /*
* 返回值     类型    注释
* activityContent string 活动内容
* activityExplain string 活动说明
* inviteCount     int    已邀请人数
* currentPrizeGrade       string 当前奖品
* currentPrizeName        string 当前奖品内容
* currentPrizeTerm        string 当前奖品有效期
* prizeGradeInfo  array  奖品等级*/

    public String activityContent;
    public String activityExplain;
    /**
     * inviteCount is an int, while the other scalar fields here are strings.
     */
    public int inviteCount;
    public String currentPrizeGrade;
    public String currentPrizeName;
    public String currentPrizeTerm;
    /**
     * Each entry pairs an invite count with a prize name and its validity term.
     */
    public List<PrizeGradeInfo> prizeGradeInfo;

}
