package com.huawei.it.iadmin.travelapply.bean;

/**
 * 外出相差天数VO
 * 适用于外出申请时间计算接口
 */
public class OutOfficeCalculateVo {
    /**
     * Totals are kept as received strings; convert them before doing arithmetic.
     */
    public String totaldays; //天数
    public String totalhours; //小时
}
