/*
 * Holds the submit response: CommonVo fields plus the returned request number, which defaults to
 * an empty string.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 外出申请单号VO
 * 适用于外出提交接口
 */
public class OutOfficeBean extends CommonVo implements Serializable{
    public String outOfOffice = ""; //申请单号
}
