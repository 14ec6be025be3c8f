package com.huawei.it.iadmin.activity.operating.invite.bean;

import java.io.Serializable;

/**
 * Serializable because InviteDetailVo, which is itself Serializable, holds a list of these.
 */
public class PrizeGradeInfo implements Serializable {
    /**
     * * 返回值                 类型     注释
     * nextInviteCount   int      邀请人数
     * prizeName         string   奖品内容
     * prizeTerm         string   奖品有效期*/
    public int nextInviteCount;
    public String prizeName;
    public String prizeTerm;
}
