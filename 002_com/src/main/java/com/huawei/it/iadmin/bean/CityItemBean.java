/*
 * Wraps a list of cities that starts as an empty ArrayList rather than null.
 */
package com.huawei.it.iadmin.bean;

import java.util.ArrayList;
import java.util.List;

public class CityItemBean {

	public List<CityItem> cityInfoList = new ArrayList<CityItem>();

}
