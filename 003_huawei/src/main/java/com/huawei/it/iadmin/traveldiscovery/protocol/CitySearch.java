package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 关键字搜索返回值对应的VO
 *
 */
public class CitySearch extends CommonVo {

	/**
	 * 国家
	 */
	public List<City> countryList;

	/**
	 * 当地
	 */
	public List<City> cityList;
}
