/*
 * Wraps the time-calculation response; data is created up front, so its day and hour strings can
 * be reached without a null check on data.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 外出申请时间计算VO
 * 适用于外出申请时间计算接口
 */
public class OutOfficeCalculate extends CommonVo implements Serializable{
    public OutOfficeCalculateVo data = new OutOfficeCalculateVo(); //出差信息：包括 天数 小时
}
