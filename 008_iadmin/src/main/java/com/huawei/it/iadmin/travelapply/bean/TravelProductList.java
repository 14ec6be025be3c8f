/*
 * Adds to CommonVo a public list of TravelProductInfo entries, created empty so it is non-null
 * unless reassigned.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelProductList extends CommonVo implements Serializable{

	public ArrayList<TravelProductInfo> productInfoList = new ArrayList<TravelProductInfo>();

	public TravelProductList() {
		super();
	}
}
