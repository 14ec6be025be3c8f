/*
 * Adds to CommonVo a public list of TravelDirectManager entries, created empty so readers can
 * iterate it without a null check.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelDirectManagerList extends CommonVo implements Serializable{
	public ArrayList<TravelDirectManager> members = new ArrayList<TravelDirectManager>();

	public TravelDirectManagerList() {
		super();
	}
}
