/*
 * Wraps the approver configuration response; data is created up front, but the approverlist inside
 * it stays null until filled.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;

/**
 * 出差申请直线经理
 * 适用于查询配置接口
 */
public class TravelApprovePerson extends CommonVo implements Serializable{
    public OutOfficeApprovePersonVo data = new OutOfficeApprovePersonVo();
}
