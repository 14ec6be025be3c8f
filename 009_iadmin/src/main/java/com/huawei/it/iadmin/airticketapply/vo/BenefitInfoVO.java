/*
 * Describes one beneficiary entry of a travel request as public strings: approver number and name,
 * percentage share, priority type, beneficiary code, and English and Chinese names.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import java.io.Serializable;

public class BenefitInfoVO implements Serializable {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 审批人工号
     */
    public String approver;

    /**
     * 比例占比
     */
    public String percentage;

    /**
     * 受益优先级
     */
    public String benifitType;

    /**
     * 受益人代码
     */
    public String benifitCode;

    /**
     * 受益人英文姓名
     */
    public String benifitNameEn;

    /**
     * 审批人姓名
     */
    public String approverName;

    /**
     * 受益人中文姓名
     */
    public String benifitNameCn;

    /**
     * Has no initializer, so it stays null until assigned, like every other field here.
     */
    public String approverNo;

}
