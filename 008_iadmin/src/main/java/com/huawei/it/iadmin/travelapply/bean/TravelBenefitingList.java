package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 享受者对象集合
 * 适用于出差申请模块接口
 */
public class TravelBenefitingList extends CommonVo implements Serializable {

    /**
     * 数据列表
     */
    public ArrayList<TravelBenefiting> benefitInfoList = new ArrayList<TravelBenefiting>();

}
