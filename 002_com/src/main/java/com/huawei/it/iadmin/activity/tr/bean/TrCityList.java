/*
 * Extends CommonVo to carry a list of cities. The list starts empty rather than null.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TrCityList extends CommonVo implements Serializable {

	public ArrayList<TrCityListBean> cityList = new ArrayList<>();
}
