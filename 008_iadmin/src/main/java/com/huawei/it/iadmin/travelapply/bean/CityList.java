/*
 * Holds a city-list response: the shared CommonVo fields plus a list of city entries that starts
 * empty rather than null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表VO
 * 适用于查询城市列表接口
 */
public class CityList extends CommonVo implements Serializable{
    public ArrayList<CityListVO> cityList = new ArrayList<CityListVO>();
}
