/*
 * Adds to CommonVo a public list of TravelDepartment rows that callers fill and read directly; the
 * list starts empty, not null.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelDepartmentList extends CommonVo implements Serializable{

	public ArrayList<TravelDepartment> list = new ArrayList<TravelDepartment>();

	public TravelDepartmentList() {
		super();
	}
}
