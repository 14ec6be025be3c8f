/*
 * Response wrapper holding a return code, a return message and a list of rating options that
 * starts empty rather than null.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.ArrayList;
import java.util.List;

public class DataListBean {

	public String returnCode;
	public String returnMessage;

	public List<AppraiseOrderInfoBean> dataList = new ArrayList<AppraiseOrderInfoBean>();
	
}
