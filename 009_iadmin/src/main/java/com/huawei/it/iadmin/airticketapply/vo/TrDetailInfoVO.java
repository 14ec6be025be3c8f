/*
 * Gathers the details of one travel request: its number, the departure country and city with their
 * codes and short name, the destination trips, and the beneficiaries.
 */
package com.huawei.it.iadmin.airticketapply.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start as empty ArrayLists, so readers can iterate them without a null check unless a
 * caller assigns null, while every string field starts null.
 */
public class TrDetailInfoVO extends CommonVo implements Serializable {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * TR单号
     */
    public String trNo;

    /**
     * 出差城市代码
     */
    public String sourCityCode;

    /**
     * 出差国家
     */
    public String sourCountry;

    /**
     * 出差城市
     */
    public String sourCity;

    /**
     * 出差国家简称
     */
    public String sourCountryShort;

    /**
     * 出差国家代码
     */
    public String sourCountryCode;

    /**
     * 出差城市列表
     */
    public List<TripInfoList> tripInfoList = new ArrayList<TripInfoList>();

    /**
     * 受益人列表
     */
    public List<BenefitInfoVO> benefitInfoList = new ArrayList<BenefitInfoVO>();

}
