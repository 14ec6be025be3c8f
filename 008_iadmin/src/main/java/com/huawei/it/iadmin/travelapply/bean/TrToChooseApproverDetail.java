package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * 审批人
 * 适用于出差使用接口
 */
public class TrToChooseApproverDetail implements Serializable {

    public String uu_code; //工号
    public String uu_name; //名字
    public String cpa_ccu_code; //成本中心
    /**
     * The upper limit is kept as a string; convert it before comparing amounts.
     */
    public String cpa_upper_limit; //最大值

}
