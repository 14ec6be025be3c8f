/*
 * Pairs the fields inherited from CommonVo with one ChangeInfo, which stays null until assigned.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 改签航班选择接口Vo
 */
public class ChangeFlightVo extends CommonVo implements Serializable {
    public ChangeInfo changeInfo;
}
