/*
 * Response wrapper that adds a list of City beans to CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class CityList extends CommonVo {

	/**
	 * 城市集合
	 */
	public List<City> tripList;
}
