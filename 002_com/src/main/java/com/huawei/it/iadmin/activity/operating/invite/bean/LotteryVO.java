package com.huawei.it.iadmin.activity.operating.invite.bean;

/**
 * 抽奖回参result
 *返回值   类型  注释
    returnCode  string  返回码 0操作成功
    returnMessage   string  返回码详细说明
    activityStatus  string  活动状态  0时表示此次活动上架成功 1时表示当前时间不在活动抽奖的时间段
    activityId  string  可参与文档下载活动id
    activityUrl string  大转盘活动URL  当此结果不为空时，其值值为大转盘活动访问地址
 */
public class LotteryVO {
    /**
     * All fields are strings, including the codes returnCode and activityStatus, so compare them
     * as text ("0", not 0).
     */
    public String returnCode;
    public String returnMessage;
    public String activityId;
    public String activityStatus;
    public String activityUrl;
    public String entryUrl;
}
